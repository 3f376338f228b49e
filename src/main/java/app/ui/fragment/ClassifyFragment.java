/*
 * Shows a category browser. It checks the network, asks ClassifyPresenter2 for data, and gets
 * results back through the ClassifyView callbacks showLoading, showClassifyData, showEmpty,
 * showView and onError, which switch between the tab pager and the default empty/error view.
 * showClassifyData turns each named top-level category into a ClassifyChannelFragment page. Each
 * page's arguments carry its sub-categories, its rank list, the shared status list and the book
 * list. It then opens the tab that matches the saved reading preference, shows an optional bottom
 * cell, and hides the search button under two settings, while the status bar is set whenever the
 * page is started and visible.
 */
package app.ui.fragment;

import app.comic.select.ClassifyView;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.ImmersionHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ThemeStyles;
import app.maintype.BaseFragment2;
import app.presenter.ClassifyPresenter2;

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
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyLevelOne;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.store.StoreBottomCellView;
import com.iss.app.IssActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 *
 */
@SensorsDataFragmentTitle(title = "ClassifyFragment")
public class ClassifyFragment extends BaseFragment2 implements ClassifyView {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private View contentLayout;
    private DianzhongDefaultView defaultView;

    private ClassifyPresenter2 presenter;
    /**
     * Set in inflate only when the host is an IssActivity and otherwise stays null, which turns
     * applyStatusBar into a no-op.
     */
    private IssActivity activity;
    private Context context;
    private ImageView backButton;
    private ImageView searchButton;
    /**
     * Kept from the last showClassifyData call; updateSearchVisibility does nothing until it is
     * set.
     */
    private ClassifyBean classifyBean;
    /**
     * Shared by the back and search buttons, so a tap on either one within 1000 ms of the last
     * accepted tap on either one is ignored.
     */
    private long lastClickTime;
    private StoreBottomCellView bottomCellView;
    /**
     * The last bottom cell actually shown; onEventMainThread reads it to decide whether to hide
     * the cell.
     */
    private CellRechargeBean cellRechargeBean;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because applyStatusBar needs this host's immersion bar and its own status
        // bar color and font settings.
        if (getActivity() instanceof IssActivity) {
            activity = (IssActivity) getActivity();
        }
        return inflater.inflate(R.layout.fragment_classify, container, false);
    }

    @Override
    public void initView(View contentView) {
        defaultView = contentView.findViewById(R.id.classify_default_view);
        contentLayout = contentView.findViewById(R.id.classify_content_layout);
        tabLayout = contentView.findViewById(R.id.classify_layout_tab);
        viewPager = contentView.findViewById(R.id.classify_view_pager);
        backButton = contentView.findViewById(R.id.backButton);
        searchButton = contentView.findViewById(R.id.classify_iv_search);
        if (getActivity() instanceof Main2Activity) {
            Main2Activity main2Activity = (Main2Activity) getActivity();
            // When the main activity does not fit system windows, the content would sit under the
            // status bar, so the status bar height is added as top padding.
            if (!main2Activity.isFitsSystemWindows()) {
                contentView.setPadding(0, DeviceInfoUtils2.getStatusBarHeightReflect(getContext()), 0, 0);
            }
        }
        bottomCellView = contentView.findViewById(R.id.cellView);
    }

    @Override
    public void initData(View contentView) {
        context = getContext();
        presenter = new ClassifyPresenter2(this);
        // Runs only after the presenter exists, since loadClassifyData calls it.
        loadClassifyData();
    }

    @Override
    public void setListener(View contentView) {
        // 重试
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view is hidden before retrying; if the network is still down,
                // loadClassifyData calls onError and shows it again.
                defaultView.setVisibility(View.GONE);
                loadClassifyData();
            }
        });
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: a back tap accepted at 5000 ms makes a search tap at 5600 ms do
                // nothing, while a tap at 6100 ms is accepted. The time is stored even when the
                // activity is already finishing.
                if (currentTimeMillis - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = currentTimeMillis;
                }
            }
        });
        // 搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SearchActivity.launch(getActivity());
                    }
                    lastClickTime = currentTimeMillis;
                }
            }
        });
    }

    /**
     * 加载分类数据
     */
    private void loadClassifyData() {
        // Without a network the presenter is not called, and the error view with its retry action
        // shows at once.
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            presenter.requestClassifyData(null);
        } else {
            onError();
        }
    }

    /**
     * 添加默认分类条目
     *
     * @param categoryList ArrayList
     */
    private Serializable addDefaultCategory(ArrayList<ClassifyLevelTwo> categoryList) {
        // Changes the list in place and puts the default tag first only when there are real
        // sub-categories; a null or empty list is left as it is. The caller relies on this side
        // effect and ignores the return value.
        if (categoryList != null && categoryList.size() > 0) {
            categoryList.add(0, ClassifyLevelTwo.generateDefaultTag());
        }
        return categoryList;
    }

    /**
     * 选中排行榜条目
     *
     * @param rankList ArrayList
     */
    private Serializable selectFirstRank(ArrayList<ClassifyRank> rankList) {
        // Marks only the first rank as checked; the other entries keep whatever checked state they
        // already had.
        if (rankList != null && rankList.size() > 0) {
            rankList.get(0).setChecked(true);
        }
        return rankList;
    }

    /**
     * 选中状态条目
     *
     * @param statusList ArrayList
     */
    private Serializable selectFirstStatus(ArrayList<ClassifyStatus> statusList) {
        if (statusList != null && statusList.size() > 0) {
            statusList.get(0).setChecked(true);
        }
        return statusList;
    }

    /**
     * 设置内容是否显示
     *
     * @param visible 是否可见
     */
    private void setContentVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        viewPager.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    /**
     * 刷新返回按钮，如果在MainTypeActivity中，则显示返回键，否则隐藏
     */
    private void updateBackButton() {
        // Only a MainTypeActivity host shows the back button; any other host, or no host, hides
        // it.
        if (getActivity() != null && getActivity() instanceof MainTypeActivity) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 生成分类title和fragment
     *
     * @param titleBeanList  标题fragment数据源
     * @param classifyBean 分类数据源
     */
    private FragmentPagerItems buildPagerItems(List<ClassifyLevelOne> titleBeanList, ClassifyBean classifyBean) {
        // Returning null makes showClassifyData stop before any adapter is set.
        if (titleBeanList == null || titleBeanList.size() <= 0) {
            return null;
        }
        FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();
        for (int i = 0; i < titleBeanList.size(); i++) {
            ClassifyLevelOne p = titleBeanList.get(i);
            // Entries without a name get no page; selectGenderTab skips the same entries, so its
            // page count matches the pager positions.
            if (p == null || TextUtils.isEmpty(p.getCategory_name())) {
                continue;
            }
            Bundle bundle = new Bundle();
            // Overwritten on every kept entry, so after the loop it holds the source-list index of
            // the last page added.
            pages.selectPosition = i;
            ArrayList<ClassifyLevelTwo> categoryList = p.getCategory_detail();
            addDefaultCategory(categoryList);
            bundle.putSerializable("categoryList", categoryList);
            ArrayList<ClassifyRank> rankList = p.getRank_list();
            selectFirstRank(rankList);
            bundle.putSerializable("rankList", rankList);
            // The status list and the book list come from the whole bean, so every page's bundle
            // gets the same lists; selecting the first status again on later pages changes
            // nothing.
            ArrayList<ClassifyStatus> statusList = classifyBean.getStatus_mark();
            selectFirstStatus(statusList);
            bundle.putSerializable("statusList", statusList);
            bundle.putSerializable("bookList", classifyBean.getBook_list());
            bundle.putString("categoryId", p.getCategory_id());
            bundle.putString("categoryName", p.getCategory_name());
            // This is the position in the source list, which differs from the pager position when
            // earlier entries were skipped.
            bundle.putString("categoryPos", String.valueOf(i));
            String title = p.getCategory_name();
            FragmentPagerItem pagerItem = FragmentPagerItem.of(title,
                    ClassifyChannelFragment.class, bundle);
            pages.add(pagerItem);
        }
        return pages;
    }

    @Override
    public void showLoading() {
        // Loading keeps contentLayout shown while the pager and the tabs stay hidden until
        // showView.
        contentLayout.setVisibility(View.VISIBLE);
        setContentVisible(false);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showClassifyData(ClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
        updateBackButton();
        ArrayList<ClassifyLevelOne> titleBeanList = classifyBean.getCategory_list();
        // Builds each tab as a text view. The first tab has no left margin, and every later tab is
        // placed 30 dp after its neighbour.
        SmartTabLayout.TabProvider viewCreator = new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                if (position == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = DensityUtils.dpToPx(context, 30);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(layoutParams);
                tv.setText(adapter.getPageTitle(position));
                return tv;
            }
        };
        // Set before setViewPager, because SmartTabLayout creates its tab views when the pager is
        // attached.
        tabLayout.setCustomTabView(viewCreator);
        FragmentPagerItems pagerItems = buildPagerItems(titleBeanList, classifyBean);
        // With no named categories, the previous adapter, the bottom cell and the search button
        // are all left as they were.
        if (pagerItems == null) {
            return;
        }
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Runs after the adapter is set, so setCurrentItem has pages to select.
        selectGenderTab(titleBeanList);
        showBottomCell(classifyBean.getBottomCellRechargeBean());
        updateSearchVisibility();
    }

    /**
     * 两个开关都打开时隐藏搜索按钮
     */
    private void updateSearchVisibility() {
        if (classifyBean == null) {
            return;
        }
        // The search button is hidden only when the style group A check and the hide-kind-search
        // preference are both true; otherwise it is shown.
        boolean goneFlag = ThemeStyles.isStyleGroupA() && PrefsStore.initInstance(getContext()).isHideKindSearch();
        if (searchButton != null) {
            searchButton.setVisibility(goneFlag ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        setContentVisible(false);
        // The empty state shows the common picture and tip with operation state 8, unlike the 0
        // that onError passes.
        defaultView.setImageviewMark(R.drawable.ic_default_common);
        defaultView.settextViewTitle(getString(R.string.default_empty_tip));
        defaultView.setOprateTypeState(8);
        defaultView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        setContentVisible(true);
        // Once data is shown, the pager and the tabs appear while contentLayout and the default
        // view are hidden.
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        contentLayout.setVisibility(View.GONE);
        setContentVisible(false);
        // The error state shows the network picture and a retry label; the retry click itself is
        // wired in setListener.
        defaultView.setImageviewMark(R.drawable.ic_default_net);
        defaultView.settextViewTitle(getString(R.string.default_error_title));
        defaultView.setTextviewOper(getString(R.string.default_error_oper));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTagName() {
        return "ClassifyFragment";
    }

    /**
     * 选中性别tab
     */
    private void selectGenderTab(List<ClassifyLevelOne> titleBeanList) {
        if (titleBeanList == null || titleBeanList.size() <= 0) {
            return;
        }
        // A reading preference of 1 looks for the first tab whose name contains "男" and 2 looks
        // for "女"; any other value keeps the first page.
        int channelId = PrefsStore.initInstance(getContext()).getPersonReadPref();
        int index = 0;
        if (channelId == 1 || channelId == 2) {
            String lv1 = "男";
            if (channelId == 2) {
                lv1 = "女";
            }
            int page = 0;
            // page counts only named entries, the same way buildPagerItems does. Example: with
            // entries null, "男生" and "女生" and preference 2, the null is skipped, "男生" raises page
            // to 1, and "女生" matches at page 1, which is the second pager page.
            for (int i = 0; i < titleBeanList.size(); i++) {
                ClassifyLevelOne entity = titleBeanList.get(i);
                if (entity == null || TextUtils.isEmpty(entity.getCategory_name())) {
                    continue;
                }
                if (entity.getCategory_name().contains(lv1)) {
                    index = page;
                    break;
                }
                page++;
            }
        }
        // Jumps without animation; when nothing matched, index is still 0.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the fragment is started, the status bar is white with dark text; onStop restores
        // the host's own color and font.
        applyStatusBar(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        applyStatusBar(false);
    }

    /**
     * 底部cell
     *
     * @param cellRechargeBean cellRechargeBean
     */
    public void showBottomCell(CellRechargeBean cellRechargeBean) {
        // Nothing is shown without a cell view or data. A type 35 cell is also skipped once the
        // preference records that it was dismissed.
        if (bottomCellView == null || cellRechargeBean == null) {
            return;
        } else if (cellRechargeBean.getType() == 35 && PrefsStore.getInstance().isBottomCellDismissed()) {
            return;
        }
        // Stored so that onEventMainThread can later hide this same cell.
        this.cellRechargeBean = cellRechargeBean;
        bottomCellView.setVisibility(View.VISIBLE);
        bottomCellView.setData(cellRechargeBean, "fl", "fl",
                "分类", "cell_sort_bottom", "gif_cell_bottom");
        // The cell hides itself after the bean's showTime.
        bottomCellView.hideAfterDelay(cellRechargeBean.showTime);
    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // For request code 410020, only a shown cell of type 35 is hidden; other cell types stay
        // visible.
        if (eventMessage.getRequestCode() == 410020) {
            if (bottomCellView != null && cellRechargeBean != null && cellRechargeBean != null) {
                if (cellRechargeBean.getType() == 35) {
                    bottomCellView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 沉浸式
     *
     * @param isDark 是否使用白色状态栏和深色字体
     */
    private void applyStatusBar(boolean isDark) {
        if (activity == null) {
            return;
        }
        // Starts from the host's own values; isDark replaces them with white and a dark font.
        int color = activity.getStatusBarColor();
        boolean dark = activity.isStatusBarDarkFont();
        if (isDark) {
            color = R.color.public_white_ffffff;
            dark = true;
        }
        ImmersionHelper.setStatusBarColor(activity.getImmersionBar(), color);
        ImmersionHelper.setStatusBarDarkFont(activity.getImmersionBar(), dark);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so a changed preference takes effect when the user comes
        // back.
        updateSearchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden restores the host's status bar, and shown applies the white one again.
        applyStatusBar(!hidden);
    }
}
