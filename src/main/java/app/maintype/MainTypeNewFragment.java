/*
 * Shows a tabbed category screen that implements MainTypeIndexView, so CategoryPresenter can
 * report results to it. initData creates the presenter and calls loadData. loadData either fetches
 * the categories over the network or feeds a cached response to the presenter. The presenter then
 * calls back showView, hideLoadingView, showEmpty, onError or setMainTypeData. setMainTypeData
 * turns each named category into a MainTypeContentFragment page with its own argument bundle, then
 * preselects a tab from the user's reading preference. The back and search buttons share one click
 * timestamp, so a click on either button blocks both for a second.
 */
package app.maintype;

import app.comic.select.MainTypeIndexView;

import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ThemeStyles;
import app.config.AppState;
import app.presenter.CategoryPresenter;
import app.ui.fragment.MainTypeContentFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.TypeSignAndCellView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 分类页面
 */
@SensorsDataFragmentTitle(title = "MainTypeNewFragment")
public class MainTypeNewFragment extends BaseFragment2 implements MainTypeIndexView {

    /**
     * Created in initData, so loadData, including the retry click, depends on initData having run
     * first.
     */
    private CategoryPresenter presenter;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout contentLayout;
    private DianzhongDefaultView defaultView;
    private LinearLayout loadingLayout;
    /**
     * Set in initData and used by the tab provider to inflate tab views and convert dp values.
     */
    private Context context;

    private ImageView backIv;
    private ImageView searchImg;
    private TypeSignAndCellView typeSignView;

    /**
     * Shared by the back and search listeners, so a click on either button starts the 1000 ms
     * window for both.
     */
    private long lastClickTime;

    @Override
    public String getTagName() {
        return "MainTypeNewFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_maintype_new_layout, container, false);
    }

    @Override
    public void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.layout_maintype_content);
        defaultView = rootView.findViewById(R.id.default_view);
        loadingLayout = rootView.findViewById(R.id.layout_maintype_progress);
        tabLayout = rootView.findViewById(R.id.main_sliding_tabs);
        viewPager = rootView.findViewById(R.id.maintype_viewpager);
        backIv = rootView.findViewById(R.id.iv_back);
        searchImg = rootView.findViewById(R.id.iv_search);
        typeSignView = rootView.findViewById(R.id.maintype_sign_view);
    }

    @Override
    public void initData(View parentView) {
        context = getContext();
        presenter = new CategoryPresenter(this);
        loadData();
        // When hosted by MainTypeActivity, the back arrow is shown and the sign view is hidden,
        // which also stops onResume from refreshing it.
        if (getActivity() != null && getActivity() instanceof MainTypeActivity) {
            backIv.setVisibility(View.VISIBLE);
            typeSignView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry path: the default view is hidden before loadData reruns, and loadData ends
                // in a callback that sets the visible state again.
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Clicks less than 1000 ms after the last accepted one are ignored. The timestamp
                // only moves when a click passes the check.
                if (clickTime - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 1000) {
                    lastClickTime = clickTime;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (typeSignView.getVisibility() == View.VISIBLE) {
            typeSignView.refresh();
            typeSignView.showWithAnimation();
        }
        updateSearchVisibility();
    }


    @Override
    public void setMainTypeData(final MainTypeBean mainTypeBean) {
        // filterData runs before the name list is read, so the tabs and pages are built from the
        // filtered data.
        mainTypeBean.filterData();
        List<MainTypeBean.CategoryIndexBean> categoryIndexList = mainTypeBean.getCategoryNameList();
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.item_maintype_tab, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 24));
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                // The first tab sits flush left and every later tab gets a 30 dp left margin. All
                // tabs are 24 dp tall.
                if (position == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = DensityUtils.dpToPx(context, 30);
                }
                tab.setGravity(Gravity.CENTER);
                tab.setLayoutParams(layoutParams);
                tab.setText(adapter.getPageTitle(position));
                return tab;
            }
        });
        // The returned value is null when the category list is null or empty, and then no adapter
        // is set.
        FragmentPagerItems items = buildPagerItems(categoryIndexList, mainTypeBean);
        if (items == null) return;
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Runs after setViewPager, so setCurrentItem acts on a pager that already has its pages.
        selectDefaultTab(categoryIndexList);
    }

    /**
     * 创建pagerItems
     */
    private FragmentPagerItems buildPagerItems(List<MainTypeBean.CategoryIndexBean> mainTypeName, final MainTypeBean mainTypeBean) {
        if (mainTypeName != null && mainTypeName.size() > 0) {
            FragmentPagerItems pages = FragmentPagerItems.with(getContext())
                    .create();
            for (int i = 0; i < mainTypeName.size(); i++) {
                MainTypeBean.CategoryIndexBean categoryIndexBean = mainTypeName.get(i);
                // Entries with a null bean or an empty name get no page. After such an entry, the
                // page index falls behind the list index, which selectDefaultTab makes up for.
                if (categoryIndexBean == null || TextUtils.isEmpty(categoryIndexBean.categoryName)) {
                    continue;
                }
                String name = categoryIndexBean.categoryName;
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(name)) {
                    pages.selectPosition = i;
                    // Each page receives the topic, category and rank lists that mainTypeBean
                    // looks up for this category. It also gets the category id, the name, and the
                    // list index i as a string, and i counts skipped entries.
                    bundle.putSerializable("topicList", mainTypeBean.getCategoryTopicList(categoryIndexBean));
                    bundle.putSerializable("categoryList", mainTypeBean.getCategoryDetailByCategoryName(categoryIndexBean));
                    bundle.putSerializable("rankList", mainTypeBean.getRankListByCategoryName(categoryIndexBean));
                    bundle.putString("categoryId", categoryIndexBean.categoryId);
                    bundle.putString("categoryName", categoryIndexBean.categoryName);
                    bundle.putString("categoryPos", String.valueOf(i));
                }
                pages.add(FragmentPagerItem.of(name,
                        MainTypeContentFragment.class, bundle));
            }

            return pages;
        }
        // A null or empty list yields null rather than an empty page set.
        return null;
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        // Despite its name, this shows the loading layout and hides the content and the default
        // view.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        // Shows the empty image and text with no retry label.
        defaultView.setImageviewMark(R.drawable.ic_empty3);
        defaultView.settextViewTitle(getString(R.string.str_empty_desc2));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_empty5);
        defaultView.settextViewTitle(getString(R.string.str_no_internet));
        // Adds the reload label, and the default view's operation click listener in setListener
        // then calls loadData again.
        defaultView.setTextviewOper(getString(R.string.reOnLoad));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    private void updateSearchVisibility() {
        boolean hideSearch = false;
        // The search icon can be hidden only when ThemeStyles.isStyleGroupA() is true and the
        // stored preference asks for it. In every other case it is shown.
        if (ThemeStyles.isStyleGroupA()) {
            hideSearch = PrefsStore.initInstance(getContext()).isHideKindSearch();
        }
        if (searchImg != null) {
            searchImg.setVisibility(hideSearch ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 选中当前tab
     */
    private void selectDefaultTab(List<MainTypeBean.CategoryIndexBean> categoryIndexList) {
        if (categoryIndexList != null && categoryIndexList.size() > 0) {
            // A preference of 1 matches category names containing "男" and 2 matches "女". Any other
            // value leaves matchStr null, and the first page stays selected.
            int userGenderIsMan = PrefsStore.initInstance(getContext()).getPersonReadPref();//只有 用户性别为男，和女 才有选中tab 一说
            String matchStr = null;
            String categoryName = "null";
            int selectPosition = 0;
            int skipped = 0;
            if (userGenderIsMan == 1) {
                matchStr = "男";
            } else if (userGenderIsMan == 2) {
                matchStr = "女";
            }
            if (!TextUtils.isEmpty(matchStr)) {

                for (int i = 0; i < categoryIndexList.size(); i++) {
                    MainTypeBean.CategoryIndexBean categoryIndexBean = categoryIndexList.get(i);
                    // Null or unnamed entries become "null", which contains neither character, and
                    // they are counted so the index can be mapped to a page.
                    if (categoryIndexBean == null || TextUtils.isEmpty(categoryIndexBean.categoryName)) {
                        categoryName = "null";
                        skipped++;
                    } else {
                        categoryName = categoryIndexBean.categoryName;
                    }
                    if (categoryName.contains(matchStr)) {
                        // Converts a list index to a page index. For example, with entries [A,
                        // null, "男生"] and preference 1, the match is at i = 2 with skipped = 1, so
                        // page 1 is selected.
                        selectPosition = i - skipped;
                        break;
                    }
                }
            }
            // Passing false jumps straight to the page without a smooth scroll. When nothing
            // matches, page 0 is selected.
            viewPager.setCurrentItem(selectPosition, false);
        }

    }

    private void loadData() {
        // Uses the network when it is available. Otherwise it falls back to the response cached
        // under the key "264".
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            presenter.fetchCategories(null);
        } else {
            HttpCacheInfo cacheInfo = BookDbHelper.findHttpCache(AppState.getContext(), "264");
            String cache = null;
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                cache = cacheInfo.response;
            }
            if (!TextUtils.isEmpty(cache)) {
                presenter.loadCategories(cache);
            } else {
                // With no network and no usable cache, the error view with its reload action is
                // shown.
                onError();
            }
        }
    }

}
