/*
 * Hosts one main tab's channel. initData reads a MainTabBean from the "tab" argument and adds
 * either a WebFragment for the tab's URL (channel type "2") or a FeedFragment to the content
 * container. For feeds, VipPresenter loads channel data and calls back into setTempletDatas, which
 * passes the templates to the feed, hides loading and the empty view, and shows the fragment
 * container. Failures go to showEmptyView or showNoNetView, which show the placeholder only while
 * that container is still hidden. initView registers the fragment for event-bus messages, and
 * theme-change messages recolour the title bar; onPause and onResume pass visibility changes to
 * the feed.
 */
package app.maintype;

import app.comic.select.TempletView;
import app.core.PaletteCache;
import app.core.PrefsStore;
import app.core.ThemeStyles;
import app.presenter.VipPresenter;
import app.store.FeedFragment;
import app.store.WebFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@SensorsDataFragmentTitle(title = "MainVipFragment")
public class MainVipFragment extends BaseFragment2 implements TempletView, View.OnClickListener {
    public VipPresenter presenter;
    public FrameLayout fragmentContainer;
    public DianzhongDefaultView emptyView;
    public LinearLayout searchEntry;
    public LinearLayout loadingView;
    public RelativeLayout titleView;
    public TextView rankEntry;
    public FeedFragment feedFragment;
    public String channelId;
    public RelativeLayout rootLayout;
    public TextView searchHint;
    public ImageView searchIcon;
    public LinearLayout searchBar;
    /**
     * Swatch count applied by the previous theme event; it starts at -10, so the first handled
     * event is always applied.
     */
    public int lastTheme = -10;
    /**
     * Shared by the search and rank entries, so a click on either within 1000 ms of an accepted
     * click on the other is ignored.
     */
    public long lastClickTime = 0;
    /**
     * Stays null when the arguments lack "tab"; initData then returns before adding any child
     * fragment or loading data.
     */
    public MainTabBean tabBean = null;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_vip, container, false);
    }

    @Override
    public void initData(View root) {
        presenter = new VipPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabBean = (MainTabBean) arguments.getSerializable("tab");
        }
        if (tabBean == null) {

            return;
        }
        channelId = tabBean.channel_id;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Channel type "2" is a web page. The WebFragment gets the tab's action URL under
        // "web_commen_url", and the method returns without asking the presenter for data.
        // feedFragment stays null, so setTempletDatas ignores any results.
        if (TextUtils.equals(tabBean.channel_type, "2")) {
            Fragment mWebFragment = new WebFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("web_commen_url", tabBean.action_url);
            mWebFragment.setArguments(mBundle);
            transaction.add(R.id.container_content, mWebFragment).commit();
            return;
        } else {
            feedFragment = new FeedFragment();
            transaction.add(R.id.container_content, feedFragment).commit();
        }

        // Feed templates are requested with the user's stored reading preference and the tab's
        // channel type.
        presenter.loadChannelData(channelId, PrefsStore.initInstance(getContext()).getPersonReadPref(), tabBean.channel_type);
    }

    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public void initView(View root) {
        // Registering here lets onEventMainThread receive theme-change messages once the view is
        // built.
        EventBusUtils.register(this);
        titleView = root.findViewById(R.id.rl_main_title);
        searchEntry = root.findViewById(R.id.search_entry);
        rankEntry = root.findViewById(R.id.tv_rank_entry);

        loadingView = root.findViewById(R.id.progress_wait);
        emptyView = root.findViewById(R.id.default_view);
        fragmentContainer = root.findViewById(R.id.container_fragment);
        rootLayout = root.findViewById(R.id.rl_main_layout);
        searchHint = root.findViewById(R.id.tv_search_hint);
        searchIcon = root.findViewById(R.id.iv_search_icon);
        // Uses the same id as searchEntry, so searchBar and searchEntry refer to the same view.
        searchBar = root.findViewById(R.id.search_entry);
        //根据主题背景颜色设置
        ThemeStyles.applyStyleBackground(getContext(), rootLayout);
        // Styles 2 and 3 get white rank text; every other style gets the colour that
        // applyDefaultTheme also restores.
        if (ThemeStyles.isStyle2() || ThemeStyles.isStyle3()) {
            rankEntry.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            rankEntry.setTextColor(getResources().getColor(R.color.color_80411));
        }
    }

    @Override
    public void setListener(View view) {
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The 1000 ms window against the shared lastClickTime stops a double tap from
                // launching two screens; the click is tracked whether or not it launches anything.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000L) {
                    lastClickTime = currentTime;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rankEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000L) {
                    lastClickTime = currentTime;
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only reports the click to analytics; the search and rank entries use their own listeners
        // from setListener.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showEmptyView() {
        //第一：如果当前已经显示了内容 那么无需再操作
        if (fragmentContainer == null || fragmentContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        //第二：允许进行显示结构操作的
        //设置数据
        emptyView.setImageviewMark(R.drawable.dz_empty_tushu);
        emptyView.settextViewTitle(getActivity().getString(R.string.empty_no_book_data_title));
        emptyView.setTextviewOper(getActivity().getString(R.string.empty_no_book_data_current_oper));

        //设置显示
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetView() {
        // Same guard as showEmptyView: the no-network placeholder appears only while the content
        // container is hidden.
        if (fragmentContainer == null || fragmentContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        emptyView.setImageviewMark(R.drawable.dz_empty_no_net);
        emptyView.settextViewTitle(getActivity().getString(R.string.empty_no_net_common_title));
        emptyView.setTextviewOper(getActivity().getString(R.string.empty_no_net_current_oper));
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTempletDatas(List<TempletInfo> dataList) {
        if (feedFragment == null) {
            return;
        }
        // VIP tabs use the VIP setter with the tab title and the fixed "10" and "nscvip" values;
        // all other tabs use the plain setter with "nsc".
        if (tabBean != null && tabBean.isVip()) {
            feedFragment.setVipTempletData(channelId, tabBean.title, "10", dataList, true, "nscvip");
        } else {
            feedFragment.setTempletData(dataList, true, "", channelId, "nsc");
        }

        // Loading and the placeholder are hidden only after the feed has its data, then the
        // content container is shown, so the empty-view guards return early from then on.
        hideLoadding();
        //隐藏无数据缺省页
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }

        //设置内容显示
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadding() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing tells the feed it is hidden, while resuming only sets pageVisible back to true
        // on it.
        if (feedFragment != null) {
            feedFragment.onHidePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedFragment != null) {
            feedFragment.pageVisible = true;
        }
    }


    /**
     * 接收主题变换的消息
     *
     * @param message 信息
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        // Only request code 460001 under style 1 is handled, and the swatch count picks the look.
        // A count of 3 resets to the white default; 1 applies the selected colour with white-text
        // search styling; 2 applies only the background colour. Any other count changes nothing
        // but is still remembered. A second 3 in a row is skipped because the default look is
        // already in place.
        if (460001 == message.getRequestCode() && ThemeStyles.isStyle1()) {
            int defaultColor = PaletteCache.getInstance(getContext()).getSelectedColor();
            int currentTheme = PaletteCache.getInstance(getContext()).getSwatchCount();
            if (lastTheme == 3 && lastTheme == currentTheme) {
                //默认主题色的时候，
                return;
            }
            if (currentTheme == 3) {
                applyDefaultTheme();
            } else if (currentTheme == 1) {
                applyTheme(defaultColor, true);
            } else if (currentTheme == 2) {
                applyTheme(defaultColor, false);
            }
            lastTheme = currentTheme;
        }
    }

    /**
     * The background is set whenever the root exists. The search bar, icon, hint and rank text are
     * restyled only when isTextWhite is true, so a false call keeps their previous look.
     */
    public final void applyTheme(int theme1, boolean isTextWhite) {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(theme1);
        }
        if (isTextWhite) {
            if (searchBar != null) {
                searchBar.setBackgroundResource(R.drawable.shape_search_green_bg);
            }
            if (searchIcon != null) {
                searchIcon.setImageResource(R.drawable.icon_search_grey_main);
            }

            if (searchHint != null) {
                searchHint.setHintTextColor(getResources().getColor(R.color.color_ffffff_50p));
                searchHint.setTextColor(getResources().getColor(R.color.color_ffffff_50p));
            }

            if (rankEntry != null) {
                rankEntry.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    /**
     * Restores a white background, grey search styling, and the rank colour that initView uses for
     * styles other than 2 and 3.
     */
    public final void applyDefaultTheme() {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        if (searchBar != null) {
            searchBar.setBackgroundResource(R.drawable.shape_search_grey_bg);
        }
        if (searchIcon != null) {
            searchIcon.setImageResource(R.drawable.icon_search_grey);
        }

        if (searchHint != null) {
            searchHint.setHintTextColor(getResources().getColor(R.color.color_4e4e4e));
            searchHint.setTextColor(getResources().getColor(R.color.color_999999));
        }

        if (rankEntry != null) {
            rankEntry.setTextColor(getResources().getColor(R.color.color_80411));
        }
    }
}
