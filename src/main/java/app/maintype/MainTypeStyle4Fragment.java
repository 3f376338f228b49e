/*
 * initData keeps the context, creates a CategoryPresenter bound to this fragment, and calls
 * loadData. loadData either fetches over the network or hands a cached response to the presenter.
 * The MainTypeIndexView callbacks switch between the content, loading and empty views, and
 * setMainTypeData turns the category list into padded custom tabs with one pager page for each
 * named category. The empty view's button hides that view and runs loadData again through the
 * static retryLoad helper. Every callback uses views that initView looks up, so initView has to
 * run before any of them.
 */
package app.maintype;

import app.comic.select.MainTypeIndexView;

import app.core.BookDbHelper;
import app.core.TabWidthCalculator;
import app.core.StyleConfig;
import app.core.NetworkUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.presenter.CategoryPresenter;

import app.config.AppState;


import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed page of categories used by style3 and style4. It shows tabs in a SmartTabLayout over a
 * ViewPager and switches between the loading, content and empty views. Data comes from
 * CategoryPresenter, or from the HTTP cache when offline.
 */
@SensorsDataFragmentTitle(title = "MainTypeFragmentHintStyle4")
public class MainTypeStyle4Fragment extends BaseFragment2 implements MainTypeIndexView {

    /**
     * Created in initData with this fragment as its view; loadData uses it, so it must exist
     * before the first load.
     */
    public CategoryPresenter presenter;

    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView emptyView;

    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    /**
     * Context captured in initData; setMainTypeData uses it for dp conversion and tab inflation,
     * so it is null until initData has run.
     */
    public Context appContext;

    @Override
    public String getTagName() {
        return "MainTypeFragmentHintStyle4";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493265, container, false);
    }

    @Override
    public void initData(View view) {
        appContext = getContext();
        presenter = new CategoryPresenter(this);
        loadData();
    }

    @Override
    public void initView(View view) {
        contentLayout = (LinearLayout) view.findViewById(com.tormedex.lib.rdeapp.disputes.R.id.load_content);
        emptyView = (DianzhongDefaultView) view.findViewById(com.dianzhong.common.R.id.mt_default);
        loadingLayout = (LinearLayout) view.findViewById(com.tormedex.lib.rde.R.id.loading);

        tabLayout = (SmartTabLayout) view.findViewById(com.tormedex.lib.rdeapp.bluesky.R.id.viewpage_title);
        // style3 gets a different tab indicator colour from style4 and every other style; a null
        // style throws here.
        if (StyleConfig.getStyle().equals("style3")) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(2131100409));
        } else {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(2131100064));
        }
        viewPager = (ViewPager) view.findViewById(com.tormedex.lib.rdeapp.bluesky.R.id.viewpager);
    }

    @Override
    public void setListener(View view) {
        // The retry goes back through loadData, which again chooses between network and cache, so
        // a retry while still offline with no cache ends in onError again.
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getEmptyView(MainTypeStyle4Fragment.this).setVisibility(View.GONE);
                retryLoad(MainTypeStyle4Fragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * onError and showEmpty fill the shared empty view with different images, titles and operation
     * states, and only onError sets the operation text used for the retry button.
     */
    @Override
    public void onError() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setImageviewMark(2131231482);
        emptyView.settextViewTitle(getString(2131756348));
        emptyView.setTextviewOper(getString(2131756352));
        emptyView.setOprateTypeState(0);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setImageviewMark(2131231478);
        emptyView.settextViewTitle(getString(2131756080));
        emptyView.setOprateTypeState(8);
        emptyView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Loading state: the loading layout is shown, and the content and empty views are hidden.
     */
    @Override
    public void hideLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Tab padding comes from TabWidthCalculator, which gets all category names, a sample tab
     * inflated from the non-style3 tab layout, the 24 dp gap, 16 dp and 48 dp values and the
     * screen width in pixels. The result is applied to both sides of the tab strip.
     */
    @Override
    public void setMainTypeData(MainTypeBean mainTypeBean) {
        List<MainTypeBean.CategoryIndexBean> nameList = mainTypeBean.getCategoryNameList();
        int margin16 = DensityUtils.dpToPx(appContext, 16);
        int margin24 = DensityUtils.dpToPx(appContext, 24);
        int measuredWidth = getResources().getDisplayMetrics().widthPixels;
        int paddingMargin = DensityUtils.dpToPx(appContext, 48);
        List<String> textList = extractCategoryNames(nameList);
        View viewItem = LayoutInflater.from(appContext).inflate(2131493932, null);
        TextView textView = (TextView) viewItem;
        int padding = TabWidthCalculator.calculateTabPadding(textList, textView, margin24, margin16, measuredWidth, paddingMargin);
        tabLayout.setPadding(padding, 0, padding, 0);

        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            // Each tab is 24 dp tall and as wide as its text. The first tab has no left margin and
            // every later tab has a 24 dp gap, the same margin24 given to the padding calculation.
            // The label is the page title, which is the category name passed to
            // FragmentPagerItem.of.
            @Override
            public View createTabView(ViewGroup container, int index, PagerAdapter adapter) {
                TextView view;
                if (StyleConfig.getStyle().equals("style3")) {
                    view = (TextView) LayoutInflater.from(appContext).inflate(2131493942, null);
                } else {
                    view = (TextView) LayoutInflater.from(appContext).inflate(2131493932, null);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(appContext, 24));
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                if (index == 0) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = DensityUtils.dpToPx(appContext, 24);
                }

                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(params);
                view.setText(adapter.getPageTitle(index));
                return view;
            }
        });

        FragmentPagerItems pagerItems = buildTabItems(nameList, mainTypeBean);
        // A null or empty category list leaves the pager without an adapter and the tab strip with
        // only its padding.
        if (pagerItems == null) {
            return;
        }
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Skips null entries but keeps names that are null or empty, so this list can hold more names
     * than buildTabItems makes tabs; for example, entries [A, "", C] give three names but only two
     * tabs.
     */
    public final List<String> extractCategoryNames(List<MainTypeBean.CategoryIndexBean> nameList) {
        List<String> textList = new ArrayList<>();
        for (MainTypeBean.CategoryIndexBean beanItem : nameList) {
            if (beanItem != null) {
                textList.add(beanItem.categoryName);
            }
        }
        return textList;
    }

    /**
     * Makes one page, of class app.ui.fragment.MainTypeStyle4Fragment rather than this class, for
     * each entry with a non-empty name. Positions come from the original list, so skipped entries
     * leave gaps: [A, null, C] gives categoryPos "0" and "2", and selectPosition ends at 2, the
     * index of the last named entry.
     */
    public final FragmentPagerItems buildTabItems(List<MainTypeBean.CategoryIndexBean> nameList, MainTypeBean mainTypeBean) {
        if (nameList == null || nameList.size() <= 0) {
            return null;
        }

        FragmentPagerItems pagerItems = FragmentPagerItems.with(getContext()).create();
        for (int i = 0; i < nameList.size(); i++) {
            MainTypeBean.CategoryIndexBean categoryIndexBean = nameList.get(i);
            if (categoryIndexBean == null || TextUtils.isEmpty(categoryIndexBean.categoryName)) {
                continue;
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(categoryIndexBean.categoryName)) {
                pagerItems.selectPosition = i;
                // Under "categoryName" goes the category detail object found through the bean,
                // while the name string itself goes under "categoryTitle".
                bundle.putSerializable("categoryName", mainTypeBean.getCategoryDetailByCategoryName(categoryIndexBean));
                bundle.putString("categoryId", categoryIndexBean.categoryId);
                bundle.putString("categoryTitle", categoryIndexBean.categoryName);
                bundle.putString("categoryPos", String.valueOf(i));
            }
            pagerItems.add(FragmentPagerItem.of(categoryIndexBean.categoryName, app.ui.fragment.MainTypeStyle4Fragment.class, bundle));
        }
        return pagerItems;
    }

    /**
     * Static helpers that take the fragment as an argument; the anonymous click listener in
     * setListener calls retryLoad and getEmptyView.
     */
    public static void retryLoad(MainTypeStyle4Fragment mainTypeStyle4Fragment) {
        mainTypeStyle4Fragment.loadData();
    }

    /**
     * When the network is available the presenter fetches fresh data. Offline, the cached response
     * stored under key "264" is parsed by the presenter instead. With no usable cache, the error
     * view is shown directly.
     */
    public final void loadData() {
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            presenter.fetchCategories(null);
        } else {
            // 无网络时使用缓存数据
            HttpCacheInfo httpCacheInfo = BookDbHelper.findHttpCache(AppState.getContext(), "264");
            if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                presenter.loadCategories(httpCacheInfo.response);
            } else {
                onError();
            }
        }
    }

    public static DianzhongDefaultView getEmptyView(MainTypeStyle4Fragment mainTypeStyle4Fragment) {
        return mainTypeStyle4Fragment.emptyView;
    }

    public static Context getAppContext(MainTypeStyle4Fragment mainTypeStyle4Fragment) {
        return mainTypeStyle4Fragment.appContext;
    }

}
