/*
 * Shows a ranking page as a tabbed pager. The presenter created in initData loads rank data and
 * reports back through the StoreRankView methods. Those methods toggle the progress and empty
 * views and hand the result to setRankData. setRankData turns each named rank entry into a
 * RankTopDetailFragmentStyle6 page, then binds a new adapter to the pager and tab strip.
 * setListener wires the empty view's retry, a search entry, and an avatar that opens login when
 * the user is logged out; onResume loads the avatar image once a login is detected.
 */
package app.maintype;

import app.config.AppState;

import app.comic.select.StoreRankView;

import app.core.ImageLoader3;
import app.core.LoginWayManager;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ThemeStyles;

import presenter.IRankTopPresenter;
import app.presenter.RankTopPresenter;

import app.ui.fragment.RankTopDetailFragmentStyle6;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.SelectableRoundedImageView;
import com.iss.app.IssActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 排行榜页面
 */
@SensorsDataFragmentTitle(title = "MainCommonRankFragment")
public class MainCommonRankFragment extends BaseFragment2 implements StoreRankView {

    public DianzhongDefaultView emptyView;
    public RelativeLayout progressView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout searchEntry;
    public RelativeLayout titleView;
    public SelectableRoundedImageView avatarView;
    public IRankTopPresenter presenter;
    /**
     * Set once the avatar image has been loaded, so showOpenGuide loads it at most once per
     * fragment instance.
     */
    public boolean guideShown = false;
    /**
     * Time of the last avatar click that opened login; later clicks within 1000 ms of it are
     * ignored.
     */
    public long lastClickTime = 0;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_common_rank, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new RankTopPresenter(this);
        // Without a network no request is made and the no-network view is shown straight away,
        // with true stored as its tag.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            //初始化数据
            presenter.loadRankTop(false, "", "");
        } else {
            setLoadFail(true);
        }
    }

    @Override
    public String getTagName() {
        return "MainCommonRankFragment";
    }

    @Override
    public void initView(View root) {
        titleView = root.findViewById(R.id.rl_rank_title);
        searchEntry = root.findViewById(R.id.rl_main_actionbar);
        emptyView = root.findViewById(R.id.default_view);
        progressView = root.findViewById(R.id.rl_progress_loading);
        tabLayout = root.findViewById(R.id.viewpagertab);
        viewPager = root.findViewById(R.id.vp_pager);
        // The tabs are bound to the pager before any adapter exists. setRankData calls
        // setViewPager again after attaching the adapter.
        tabLayout.setViewPager(viewPager);
        avatarView = root.findViewById(R.id.iv_avatar);
        // Style 19 recolours the tab indicator and tab text and shrinks the tab strip to 240 by 44
        // dp with no left or bottom margin. It makes the avatar 32 dp square and stretches the
        // search entry to full width, 28 dp high, at 60% opacity. The casts require these views to
        // sit in a RelativeLayout.
        if (ThemeStyles.isStyle19()) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.style19_de1815));
            tabLayout.setDefaultTabTextColor(ContextCompat.getColor(AppState.getContext(), R.color.color_100427));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.width = DensityUtils.dpToPx(AppState.getContext(), 240);
            layoutParams.height = DensityUtils.dpToPx(AppState.getContext(), 44);
            tabLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams2.width = DensityUtils.dpToPx(AppState.getContext(), 32);
            layoutParams2.height = DensityUtils.dpToPx(AppState.getContext(), 32);
            avatarView.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) searchEntry.getLayoutParams();
            layoutParams3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams3.height = DensityUtils.dpToPx(AppState.getContext(), 28);
            searchEntry.setLayoutParams(layoutParams3);
            searchEntry.setAlpha(0.6f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showOpenGuide();
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public void setListener(View view) {
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchActivity.launch(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The empty view is hidden before the reload so that a failed retry can show it
                // again through setLoadFail; this reload passes true as its first argument, unlike
                // the first load in initData.
                emptyView.setVisibility(View.GONE);
                presenter.loadRankTop(true, "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (avatarView != null) {

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only logged-out users are sent to login; for a logged-in user the click is
                    // just tracked. The 1000 ms check stops a double tap from opening two login
                    // screens, and pending action 14 is handed to the login manager with each
                    // accepted click.
                    if (!PrefsStore.initInstance(getContext()).isLoggedIn()) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > 1000L) {
                            lastClickTime = currentTime;
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                            IssActivity.showActivity(getContext());
                            LoginWayManager.getInstance().setPendingAction(14);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Returns without touching the pager when buildPagerItems yields null, so any earlier adapter
     * stays. Otherwise a new adapter is made on every call and the tab strip is rebound so it
     * picks up the new page titles.
     */
    public void setRankData(final RankTopResBeanInfo rankTopResBeanInfo) {
        final FragmentPagerItems data = buildPagerItems(rankTopResBeanInfo);
        if (data == null) {
            return;
        }
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), data);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The jump is posted so that it runs after the pager has taken the new adapter; a
        // selectPosition of -10 skips it, leaving the pager on the item the new adapter starts at.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (data.selectPosition != -10) {
                    viewPager.setCurrentItem(data.selectPosition, false);
                }
            }
        });
    }

    /**
     * Returns null when the response reports no rank lists. Otherwise each non-null entry with a
     * non-empty name becomes one page titled by that name: entries named A, empty and B give two
     * pages, A and B. Each page gets its own entry under "top" and the response's shared update
     * time under "utime".
     */
    public final FragmentPagerItems buildPagerItems(RankTopResBeanInfo rankTopResBeanInfo) {
        if (rankTopResBeanInfo.isContainsTops()) {
            List<RankTopResBeanInfo.RandTopBean> rankTopResBean = rankTopResBeanInfo.rankTopResBean;
            String utime = rankTopResBeanInfo.utime;
            FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < rankTopResBean.size(); i++) {
                RankTopResBeanInfo.RandTopBean randTopBean = rankTopResBean.get(i);
                if (randTopBean != null && !TextUtils.isEmpty(randTopBean.name)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("top", randTopBean);
                    bundle.putSerializable("utime", utime);
                    pages.add(FragmentPagerItem.of(randTopBean.name, RankTopDetailFragmentStyle6.class, bundle));
                }
            }
            return pages;
        }
        return null;
    }

    @Override
    public void showLoadProgresss() {
        // Visibility is changed only when it differs from the target, here and in dismissProgress,
        // so repeated calls do nothing.
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadFail(Boolean isClickTag) {
        //网络不好,没有请求数据
        dismissProgress();
        // The flag is kept as the empty view's tag, and initData passes true on its no-network
        // path. The view is reset to operation state 0 with the no-network image and title.
        emptyView.setTag(isClickTag);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOprateTypeState(0);
        emptyView.setImageviewMark(R.drawable.dz_empty_no_net);
        emptyView.settextViewTitle(getString(R.string.empty_no_net_common_title));
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // Clears any failure view left by an earlier attempt before the pages are built.
        emptyView.setVisibility(View.GONE);
        setRankData(rankTopResBeanInfo);
    }

    @Override
    public String getStoreRankMark() {
        return "0";
    }

    /**
     * 已登录时只加载一次头像
     */
    public void showOpenGuide() {
        // Runs on every resume, but guideShown limits the avatar load to the first resume at which
        // the user is logged in; a user who logs in later gets the avatar on the next resume.
        if (avatarView != null && !guideShown
                && PrefsStore.initInstance(getContext()).isLoggedIn()) {
            ImageLoader3.loadAvatar((Activity) getContext(), avatarView);
            guideShown = true;
        }
    }
}
