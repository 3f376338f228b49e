/*
 * Shows a row of rank tabs, each backed by a ChannelRankChildFragment page. initData creates a
 * RankTopPresenter and, when the network is available, asks it for rank data. Results come back
 * through the StoreRankView callbacks. setFirstLoadRankTopInfo turns the data into pager pages via
 * bindRankTops and buildRankItems. setLoadFail and the progress methods switch between the error
 * view and the spinner. selectedId and selectedSecond pick the tab to open first and the extra
 * value given to it. The header buttons open the category and search screens, and onDestroy
 * releases the presenter.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.maintype.BaseFragment2;
import app.comic.select.StoreRankView;
import app.core.NetworkUtils;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import presenter.IRankTopPresenter;
import app.presenter.RankTopPresenter;

import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@SensorsDataFragmentTitle(title = "ChannelRankFragment")
public class ChannelRankFragment extends BaseFragment2 implements StoreRankView {

    /**
     * The search and category buttons may be absent from the inflated layout; setListener
     * null-checks both before attaching listeners.
     */
    public TextView searchButton;
    public TextView categoryButton;
    public DianzhongDefaultView errorView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public IRankTopPresenter presenter;
    public RelativeLayout progressView;
    /**
     * Id of the rank entry whose tab should open first, and the value handed to that tab's page
     * under "second". Both are compared and sent to the presenter as they stand at the time of the
     * call.
     */
    public String selectedId = "";
    public String selectedSecond = "";

    @Override
    public String getTagName() {
        return "ChannelRankFragment";
    }

    @Override
    public void setLoadFail(Boolean type) {
        // The spinner is hidden before the error view appears, so the two are never shown
        // together.
        dismissProgress();

        // The flag is stored as the error view's tag. The view is then shown in its no-network
        // state, with the matching icon and the net_error title.
        errorView.setTag(type);
        errorView.setVisibility(View.VISIBLE);
        errorView.setOprateTypeState(0);
        errorView.setImageviewMark(R.drawable.icon_no_network);
        errorView.settextViewTitle(getString(R.string.net_error));
    }

    @Override
    public void dismissProgress() {

        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Style 15 has its own layout. Both layouts are expected to contain the ids that initView
        // looks up.
        if (ThemeStyles.isStyle15()) {
            return inflater.inflate(R.layout.fragment_channel_rank_style15, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_channel_rank, container, false);
        }
    }

    @Override
    public void initData(View view) {
        // The presenter is created here, so any callback or retry needs initData to have run. With
        // no network, no request is sent, and setLoadFail(true) shows the error view straight
        // away.
        presenter = new RankTopPresenter(this);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            selectedId = "";
            selectedSecond = "";
            presenter.loadRankTop(false, selectedId, selectedSecond);
        } else {
            setLoadFail(true);
        }
    }

    @Override
    public void initView(View view) {
        searchButton = (TextView) view.findViewById(R.id.channel_search);
        categoryButton = (TextView) view.findViewById(R.id.channel_wifi);
        errorView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_book_presenter);
        progressView = (RelativeLayout) view.findViewById(R.id.presenter_progress_layout);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.stl_tabs);
        // The default tab text and indicator colours are overridden unless the style is "style7"
        // or style 15; those two keep the colours from their layouts.
        if (!"style7".equals(StyleConfig.getStyle()) && !ThemeStyles.isStyle15()) {
            tabLayout.setDefaultTabTextColor(getResources().getColor(R.color.color_585c6c));
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_585c6c));
        }
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The tab strip is bound here, before any adapter exists. bindRankTops binds it again once
        // pages are built, so the tabs pick up the page titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before initData runs.
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        errorView.setVisibility(View.GONE);

        bindRankTops(rankTopResBeanInfo);

    }

    /**
     * If buildRankItems returns null (the response has no tops), the current adapter and tabs are
     * left untouched.
     */
    public void bindRankTops(RankTopResBeanInfo rankTopResBeanInfo) {
        final FragmentPagerItems viewPagerItems = buildRankItems(rankTopResBeanInfo);
        if (null == viewPagerItems) {
            return;
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), viewPagerItems);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The tab jump is posted so that it runs after the pager has taken the new adapter. It is
        // skipped when selectPosition is -10, and false switches pages without a smooth scroll.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (viewPagerItems.selectPosition != -10) {
                    viewPager.setCurrentItem(viewPagerItems.selectPosition, false);
                }
            }
        });
    }

    /**
     * Builds one page per rank entry that has a name, in list order. selectPosition is read from
     * size() before the add, so it equals the index of the page being added. Example: entries A(id
     * "1"), null, B(id "2") with selectedId "2" give pages A and B, and selectPosition becomes 1.
     * Skipped entries use up no index.
     */
    public final FragmentPagerItems buildRankItems(RankTopResBeanInfo rankTopResBeanInfo) {
        if (rankTopResBeanInfo.isContainsTops()) {
            List<RankTopResBeanInfo.RandTopBean> resBeanList = rankTopResBeanInfo.rankTopResBean;
            String mainTypeUpdateTime = rankTopResBeanInfo.utime;
            FragmentPagerItems viewPagerItems = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < resBeanList.size(); i++) {
                RankTopResBeanInfo.RandTopBean rankTopBean = resBeanList.get(i);
                // Null entries and entries without a name are dropped, since the name becomes the
                // tab title.
                if (rankTopBean == null || TextUtils.isEmpty(rankTopBean.name)) {
                    continue;
                }
                Bundle bundle = new Bundle();
                // Every page gets its own entry plus the response-wide utime.
                bundle.putSerializable("top", rankTopBean);
                bundle.putSerializable("utime", mainTypeUpdateTime);

                // Only the page matching selectedId receives "second". Other pages have no such
                // key.
                if (TextUtils.equals(selectedId, rankTopBean.id)) {
                    viewPagerItems.selectPosition = viewPagerItems.size();
                    bundle.putSerializable("second", selectedSecond);
                }
                viewPagerItems.add(FragmentPagerItem.of(rankTopBean.name, ChannelRankChildFragment.class, bundle));
            }
            return viewPagerItems;
        }
        return null;
    }

    @Override
    public void setListener(View view) {
        if (null != categoryButton) {
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MainTypeActivity.launch(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (null != searchButton) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    StatisticsHelper.logEventCount(getActivity(), "b_store_seach", null, 1L);
                    SearchActivity.launch(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The retry hides the error view and asks again with true as the first argument, unlike
        // the false used by initData. It does not re-check the network first.
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                errorView.setVisibility(View.GONE);
                presenter.loadRankTop(true, selectedId, selectedSecond);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public String getStoreRankMark() {
        return "0";
    }
}
