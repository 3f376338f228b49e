/*
 * Shows one main-screen channel tab described by the MainTabBean passed under the "tab" argument.
 * initData either hosts a WebFragment for the tab's action URL, or hosts a FeedFragment and asks
 * the VipPresenter for the channel's templets. The presenter answers through the TempletView
 * methods, which fill the feed and switch between the loading layout, the default view and the
 * content frame. The search and type buttons open their activities and share one click timestamp
 * for debouncing.
 */
package app.maintype;

import app.store.FeedFragment;
import app.store.WebFragment;

import app.comic.select.TempletView;

import app.core.PrefsStore;
import app.core.ThemeStyles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.VipPresenter;

import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@SensorsDataFragmentTitle(title = "MainCommenFragment")
public class MainChannelFragment extends BaseFragment2 implements TempletView, View.OnClickListener {


    /**
     * Created in initData with this fragment as its TempletView, so its results come back through
     * setTempletDatas, showNoNetView or showEmptyView.
     */
    public VipPresenter presenter;
    public RelativeLayout titleLayout;
    public LinearLayout searchLayout;
    public TextView typeButton;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView emptyView;
    public FrameLayout contentLayout;
    /**
     * Shared by the search and type listeners, so a tap on either button within one second of the
     * last accepted tap on the other is also dropped.
     */
    public long lastClickTime = 0;
    /**
     * Stays null when the arguments are missing or hold no "tab"; initData then returns before
     * adding any child fragment or requesting data.
     */
    public MainTabBean tabBean = null;
    public String channelId;
    public String title;
    /**
     * Set only on the templet path; for a web tab it stays null, and setTempletDatas then returns
     * without doing anything.
     */
    public FeedFragment templetFragment;


    @Override
    public View getTitleView() {
        return titleLayout;
    }

    @Override
    public void hideLoadding() {
        // Only ever hides the layout; nothing in this class makes it visible again.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_commen, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new VipPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabBean = (MainTabBean) arguments.getSerializable("tab");
        }
        // Without a tab there is no channel id, title or type, so the rest of initData cannot run.
        if (tabBean == null) {
            return;
        }
        channelId = tabBean.channel_id;
        title = tabBean.title;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // channel type "2" is a web page, the others are loaded as templets
        if (TextUtils.equals(tabBean.channel_type, "2")) {
            Fragment f = new WebFragment();
            Bundle b = new Bundle();
            b.putString("web_commen_url", tabBean.action_url);
            f.setArguments(b);
            // The page is hosted in the frameContent container of the child fragment manager, so
            // it belongs to this fragment's lifecycle.
            ft.add(R.id.frameContent, f).commit();
        } else {
            templetFragment = new FeedFragment();
            ft.add(R.id.frameContent, templetFragment).commit();
            // The person-read preference from PrefsStore and the channel type are passed with the
            // id; the reply arrives later through the TempletView callbacks, not as a return
            // value.
            presenter.loadChannelData(channelId, PrefsStore.initInstance(getContext()).getPersonReadPref(), tabBean.channel_type);
        }
    }

    @Override
    public void initView(View view) {
        titleLayout = view.findViewById(R.id.relativeLayoutTitle);
        searchLayout = view.findViewById(R.id.layoutSearch);
        typeButton = view.findViewById(R.id.typeButton);
        loadingLayout = view.findViewById(R.id.layoutLoading);
        emptyView = view.findViewById(R.id.defaultView);
        contentLayout = view.findViewById(R.id.frameLayout);
        // The theme background is applied to the scrollView, not to the root view.
        ThemeStyles.applyStyleBackground(getContext(), view.findViewById(R.id.scrollView));
        // Styles 2 and 3 get white type-button text, and every other style gets the screen text
        // colour.
        if (ThemeStyles.isStyle2() || ThemeStyles.isStyle3()) {
            typeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            typeButton.setTextColor(getResources().getColor(R.color.screen_text_color));
        }
    }

    @Override
    public void setListener(View view) {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if ((currentTime - lastClickTime) > 1000) {
                    lastClickTime = currentTime;
                    SearchActivity.launch(getActivity());
                }
                // Tracking runs on every tap, including taps the debounce drops.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        typeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 1000) {
                    lastClickTime = currentTime;
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }

    @Override
    public void setTempletDatas(List<TempletInfo> templetInfos) {

        if (templetFragment == null) {
            return;
        }
        // VIP tabs pass "10" and sing tabs pass "11", both with the "nscvip" source; any other tab
        // goes through setTempletData with "nsc". A tab that reports both VIP and sing takes the
        // VIP branch because it is tested first.
        if (tabBean != null && tabBean.isVip()) {
            templetFragment.setVipTempletData(channelId, title, "10", templetInfos, true, "nscvip");
        } else if (tabBean != null && tabBean.isSing()) {
            templetFragment.setVipTempletData(channelId, title, "11", templetInfos, true, "nscvip");
        } else {
            templetFragment.setTempletData(templetInfos, true, "", channelId, "nsc");
        }
        // After data arrives, the placeholders are hidden and the content frame is shown, which
        // also turns the two show methods below into no-ops.
        hideLoadding();
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showNoNetView() {
        // Acts only while the content frame is hidden, so a later failure leaves an already loaded
        // feed on screen. For example, after setTempletDatas has made the frame visible, this call
        // changes nothing.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            emptyView.setImageviewMark(R.drawable.def_no_net);
            emptyView.settextViewTitle(getActivity().getString(R.string.net_work_notuse));
            emptyView.setTextviewOper(getActivity().getString(R.string.net_work_setting));
            if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showEmptyView() {
        // Uses the same guard as showNoNetView, but with the no-book image and the discover texts.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            emptyView.setImageviewMark(R.drawable.def_no_book);
            emptyView.settextViewTitle(getActivity().getString(R.string.no_discover_title));
            emptyView.setTextviewOper(getActivity().getString(R.string.no_discover_title_opition));
            if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
