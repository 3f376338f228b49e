/*
 * Shows book categories as a swipeable tab strip, where each named category in a MainTypeBean
 * becomes a MainTypeStyle4Fragment page that gets its details through a Bundle. loadData starts
 * CategoryPresenter from the network, or from a cached response when offline, and the presenter
 * answers through the MainTypeIndexView callbacks. setMainTypeData builds the tab views, the pager
 * items and the adapter, then jumps to the tab that matches the saved reading preference. The
 * callback methods switch between the loading, content and empty views, and both click listeners
 * share one 500 ms debounce timestamp.
 */
package app.ui.fragment;

import app.comic.select.MainTypeIndexView;

import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ThemeStyles;
import app.maintype.BaseFragment2;
import app.presenter.CategoryPresenter;
import app.config.AppState;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.search.SearchActivity;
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

@SensorsDataFragmentTitle(title = "MainTypeStyle11Fragment")
public class MainTypeStyle11Fragment extends BaseFragment2 implements MainTypeIndexView {
    /**
     * Set in initView and read by the tab provider for dp conversion and inflation, so it is null
     * until initView has run.
     */
    public Context context;

    public ImageView searchIcon;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView emptyView;
    /**
     * Time in milliseconds of the last accepted click. The retry and search listeners share it, so
     * an accepted click on either one blocks both for 500 ms.
     */
    public long lastClickTime = 0;
    public CategoryPresenter presenter;

    /**
     * Returns null for a null or empty list, and setMainTypeData then skips adapter setup. Entries
     * that are null or have an empty name get no page, so a page position can be lower than its
     * list index. selectDefaultTab counts positions the same way.
     */
    public final FragmentPagerItems createPagerItems(List<MainTypeBean.CategoryIndexBean> categoryNameList
            , MainTypeBean mainTypeBean) {
        if (categoryNameList == null || categoryNameList.size() <= 0) {
            return null;
        }
        FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();
        for (int i = 0; i < categoryNameList.size(); i++) {
            MainTypeBean.CategoryIndexBean itemName = categoryNameList.get(i);
            if (itemName == null || TextUtils.isEmpty(itemName.categoryName)) {
                continue;
            }
            Bundle mainTypeBundle1 = new Bundle();
            FragmentPagerItem pagerItem3;
            if (!TextUtils.isEmpty(itemName.categoryName)) {
                pages.selectPosition = i;
                // The "categoryName" key holds the detail object looked up from the bean, not the
                // name string. "categoryPos" is the raw list index as text: if list index 1 was
                // skipped, the entry at index 2 sits at page 1 but carries "2".
                mainTypeBundle1.putSerializable("categoryName",
                        mainTypeBean.getCategoryDetailByCategoryName(itemName));
                mainTypeBundle1.putString("categoryId", itemName.categoryId);
                mainTypeBundle1.putString("categoryPos", String.valueOf(i));

            }
            // The category name becomes the page title, which the custom tab provider reads back
            // through getPageTitle.
            pagerItem3 = FragmentPagerItem.of(itemName.categoryName,
                    MainTypeStyle4Fragment.class, mainTypeBundle1);
            pages.add(pagerItem3);
        }
        return pages;
    }

    public final void updateSearchVisibility() {
        // The icon is hidden only when both the theme group check and the stored hide preference
        // hold. Every other combination shows it.
        boolean isGroupA = ThemeStyles.isStyleGroupA() && PrefsStore.initInstance(getContext()).isHideKindSearch();
        int visibility = isGroupA ? View.GONE : View.VISIBLE;
        if (searchIcon != null) {
            searchIcon.setVisibility(visibility);
        }
    }

    /**
     * Needs presenter to be set first. When online it calls fetchCategories(null). When offline
     * the response cached under key "264" goes to loadCategories, and a missing cache or empty
     * response shows the network error view.
     */
    public final void loadData() {
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            presenter.fetchCategories(null);
        } else {
            // 无网络时读取本地缓存
            HttpCacheInfo httpCacheInfo = BookDbHelper.findHttpCache(AppState.getContext(), "264");
            if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                presenter.loadCategories(httpCacheInfo.response);
            } else {
                onError();
            }
        }
    }


    /**
     * 处理默认的tab
     *
     * @param categoryNameList categoryNameList
     */
    public final void selectDefaultTab(List<MainTypeBean.CategoryIndexBean> categoryNameList) {
        if (categoryNameList == null || categoryNameList.size() <= 0) {
            return;
        }
        int selectPosition = -1;
        int defaultSex = PrefsStore.initInstance(getContext()).getPersonReadPref();
        if (defaultSex == 1 || defaultSex == 2) {
            int pageIndex = 0;
            for (int i = 0; i < categoryNameList.size(); i++) {
                String tempSexKey = (defaultSex == 1 ? "男" : "女");
                MainTypeBean.CategoryIndexBean categoryIndexBean = categoryNameList.get(i);
                if (categoryIndexBean == null || TextUtils.isEmpty(categoryIndexBean.categoryName)) {
                    continue;
                }
                if (categoryIndexBean.categoryName.contains(tempSexKey)) {
                    selectPosition = pageIndex;
                    break;
                }
                pageIndex++;
            }
            if (selectPosition == -1) {
                return;
            }
            final int position = selectPosition;
            // Posting to the tab layout's queue runs setCurrentItem after the current setup call
            // returns, when the adapter and tab strip are attached. Passing false switches pages
            // without a scroll animation.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_style_11, container, false);
    }

    @Override
    public void initData(View rootView) {
        // The presenter is created before loadData because loadData calls it straight away.
        presenter = new CategoryPresenter(this);
        loadData();
    }

    @Override
    public void initView(View rootView) {
        context = getContext();
        searchIcon = (ImageView) rootView.findViewById(R.id.imageView_search_icon);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabBarLayout_base_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpaper_main_type_tab);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lin_mainType_con);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lin_main_type_load);
        emptyView = (DianzhongDefaultView) rootView.findViewById(R.id.emptyView);

        // The style 19 theme hides search, recolors the selection indicator and makes the shadow
        // strip 3 dp tall.
        if (ThemeStyles.isStyle19()) {
            searchIcon.setVisibility(View.GONE);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_fdf6e3));
            ImageView shadowMark = (ImageView) rootView.findViewById(R.id.shadow_mark);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowMark.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(AppState.getContext(), 3);
            shadowMark.setLayoutParams(layoutParams);
        }
    }

    @Override
    public String getTagName() {
        return "MainTypeStyle11Fragment";
    }

    @Override
    public void setMainTypeData(final MainTypeBean mainTypeBean) {
        ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList = mainTypeBean.getCategoryNameList();
        // The provider is set before setViewPager, because SmartTabLayout builds the tab views
        // when the pager is attached. Each tab is as wide as its text, with a 15 dp left margin
        // and a 10 dp right margin.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(context, 15);
                layoutParams.rightMargin = DensityUtils.dpToPx(context, 10);
                TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
                tab.setText(adapter.getPageTitle(position));
                tab.setLayoutParams(layoutParams);
                if (ThemeStyles.isStyle19()) {
                    tab.setTextColor(getResources().getColor(R.color.color_c7c7c7));
                }
                return tab;
            }
        });
        // When there are no usable categories, the pager and tabs stay unset and no default tab is
        // chosen.
        FragmentPagerItems pages = createPagerItems(categoryNameList, mainTypeBean);
        if (pages == null) {
            return;
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        selectDefaultTab(categoryNameList);
        // Outside style 18, the tab strip is stretched to the width of its parent.
        if (!ThemeStyles.isStyle18()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void hideLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the no-internet image and a reconnect label. Clicking the label, as wired in
     * setListener, hides this view and calls loadData again.
     */
    @Override
    public void onError() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setImageviewMark(R.mipmap.icon_no_internet1);
        emptyView.settextViewTitle(getString(R.string.a_order_netView_erro));
        emptyView.setTextviewOper(getString(R.string.xunfeiView_reconnect_text));
        emptyView.setOprateTypeState(0);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void setListener(View rootView) {
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Debounce example: an accepted click at 1000 ms makes a click at 1400 ms do
                // nothing (gap 400, not over 500), while a click at 1600 ms goes through and
                // becomes the new lastClickTime. Analytics tracking runs either way.
                if (currentTime - lastClickTime > 500) {
                    emptyView.setVisibility(View.GONE);
                    loadData();
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    SearchActivity.launch(getActivity());

                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Unlike onError, this sets no reconnect text and passes state 8 instead of 0.
     */
    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setImageviewMark(R.mipmap.icon_no_book2);
        emptyView.settextViewTitle(getString(R.string.empty_other_page));
        emptyView.setOprateTypeState(8);
        emptyView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSearchVisibility();
    }
}
