/*
 * Hosts the rights center screen: a user-info header above a tab strip and a ViewPager with one
 * page per rights item. initData attaches observers to the view model's centerData and
 * errorMessage, then requestData shows the progress layer and calls loadData. A non-null
 * RightsCenterBean flows through bindData to setupPager, which builds a fresh adapter and picks
 * the starting tab. selectedTabType is saved before an event-triggered reload so the same tab is
 * chosen again afterwards. Tab text and indicator colors come from getTabColor, keyed by the item
 * type.
 */
package com.tormedex.functions.rights.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.rights.ui2.RightsTabPagerAdapter;

import com.dz.lib.utils.ALog;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.rights.model.RightsCenterBean;
import com.tormedex.functions.rights.model.RightsTabItem;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.BindingActivity;
import com.iss.app.IssActivity;

import app.binding.UserTabsBaseBinding;

import payment.rights.ui.RightsPayPage;

import viewmodel.RightsViewModel;

import java.util.ArrayList;

/**
 * 权益中心
 *
 */
public class RightsCenterActivity extends BindingActivity {

    public static RightsCenterActivity instance = null;
    public String TAG_NAME = "RightsCenterActivity";

    public RightsViewModel viewModel;
    public UserTabsBaseBinding binding;

    public RightsTabPagerAdapter pagerAdapter;
    public String selectedTabType;

    public static void launch(Context context) {
        launch(context, null);
    }

    /**
     * Does nothing for a null context. A context that is not an Activity, such as an application
     * context, has no task to join, so FLAG_ACTIVITY_NEW_TASK is added. An empty or null tab is
     * not put into the extras, and getTabFromIntent then returns null.
     */
    public static void launch(Context context, String tab) {
        if (context != null) {
            Intent intent = new Intent(context, RightsCenterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!TextUtils.isEmpty(tab)) {
                intent.putExtra("tab", tab);
            }
            context.startActivity(intent);
            IssActivity.showActivity(context);
        }
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public void initData() {
        ALog.debug(TAG_NAME, "initData");
        getTabFromIntent();
        viewModel = getPageViewModel(RightsViewModel.class);
        // Each emitted value hides the progress layer. A null bean only hides it and leaves the
        // current pages in place.
        viewModel.centerData.observe(this, new Observer<RightsCenterBean>() {
            @Override
            public void onChanged(RightsCenterBean rightsCenterBean) {
                dismissLoadProgress();
                if (rightsCenterBean != null) {
                    bindData(rightsCenterBean);
                }
            }
        });
        // Load failures reach showDataError, which also hides the progress layer and shows the
        // retry view.
        viewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showDataError(s);
            }
        });
        // Shows the progress layer and then starts the first load; its result arrives through the
        // two observers above.
        requestData();
    }

    public final void bindData(RightsCenterBean centerBean) {
        binding.userInfo.bindData(centerBean.getUserInfo());
        setupPager(centerBean);
    }

    /**
     * Maps the pager's current index back to the tab type in the loaded bean, so selectInitialTab
     * can restore that tab once the bean is replaced. Nothing is saved when no bean is loaded or
     * the index is past the end of the item list, and selectedTabType then keeps its previous
     * value.
     */
    public final void saveCurrentTabType() {
        int currentIndex = binding.viewPager.getCurrentItem();
        RightsCenterBean centerBean = viewModel.centerData.getValue();
        if (centerBean != null) {
            ArrayList<RightsTabItem> tabItems = centerBean.getRightsItems();
            if (tabItems != null && tabItems.size() > currentIndex){
                selectedTabType = tabItems.get(currentIndex).getType();
            }
        }
    }

    /**
     * Returns the "tab" extra put in by launch, or null when the activity was started without one.
     */
    public final String getTabFromIntent() {
        String result = null;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getStringExtra("tab");
        }
        return result;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_f6f6f6;
    }

    @Override
    public void initListener() {
        registerOnClickView(binding.imageView);
        // This retry reloads without showing the progress layer. showDataError later replaces this
        // listener with one that goes through requestData.
        binding.defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.loadData();
            }
        });
    }

    @Override
    public void initView() {
        // On each page switch, reports a page show for the new tab type and recolors every tab
        // title. The selected title and the indicator take getTabColor of its type, and the other
        // titles get the grey resource color. Tab views that are not TextViews are skipped.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                ALog.debug("mContentViewBinding.viewpager", "onPageSelected:position=" + i);
                RightsCenterBean centerBean = viewModel.centerData.getValue();
                if (centerBean != null) {
                    ArrayList<RightsTabItem> tabItems = centerBean.getRightsItems();
                    String selectTabType = tabItems.get(i).getType();
                    RightsPayPage.trackPageShow(selectTabType);
                    for (int index = 0; index < tabItems.size(); index++) {
                        View textView = binding.tabLayout.getTabAt(index);
                        if (textView instanceof TextView) {
                            if (index == i) {
                                ((TextView) textView).setTextColor(Color.parseColor(getTabColor(selectTabType)));
                                binding.tabLayout.setSelectedIndicatorColors(Color.parseColor(getTabColor(selectTabType)));
                            } else {
                                ((TextView) textView).setTextColor(getResources().getColor(R.color.color_999999));
                            }
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void loadView() {
        setSwipeBackEnable(false);
        // Every other method dereferences binding, so all of them must run after this assignment.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rights_center);
    }

    /**
     * Maps a tab type to an ARGB hex string for Color.parseColor. svip, vip and unknown types
     * share one color; for example "mgk" gives #FFFB761F, and null falls through to the default.
     */
    public final String getTabColor(String tabType) {
        if (TextUtils.equals(tabType, "svip")) {
            return "#FFD5921D";
        } else if (TextUtils.equals(tabType, "vip")) {
            return "#FFD5921D";
        } else if (TextUtils.equals(tabType, "sqk")) {
            return "#FFE47043";
        } else if (TextUtils.equals(tabType, "mgk")) {
            return "#FFFB761F";
        } else {
            return "#FFD5921D";
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.imageView) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // For request code 81111135, the current tab is saved before the reload, so the rebuilt
        // pager returns to it rather than to the intent tab or the first item.
        if (81111135 == message.getRequestCode()) {
            saveCurrentTabType();
            viewModel.loadData();
        }
    }

    /**
     * Each bean builds a new adapter rather than updating the old one, then reattaches the tab
     * strip so its tab views match the new items. A bean with a null item list leaves the existing
     * pages untouched.
     */
    public final void setupPager(RightsCenterBean bookBean) {
        if (bookBean != null && bookBean.getRightsItems() != null) {
            pagerAdapter = new RightsTabPagerAdapter();
            pagerAdapter.bindRightsCenter(bookBean);
            binding.viewPager.setAdapter(pagerAdapter);
            binding.tabLayout.setViewPager(binding.viewPager);
            selectInitialTab();
        }
    }

    /**
     * Chooses the tab in priority order: the type saved by saveCurrentTabType, then the intent's
     * "tab" extra, then the first item's type. For example, after a reload that saved "sqk", sqk
     * is selected again even if the screen was launched with tab "vip". If all three are empty, no
     * tab is selected and the pager keeps its default position.
     */
    public final void selectInitialTab() {
        String selectedTab = null;
        if (!TextUtils.isEmpty(selectedTabType)) {
            selectedTab = selectedTabType;
        }
        if (TextUtils.isEmpty(selectedTab)) {
            selectedTab = getTabFromIntent();
        }
        if (TextUtils.isEmpty(selectedTab)) {
            ArrayList<RightsTabItem> tabItems = viewModel.centerData.getValue().getRightsItems();
            if (tabItems != null && tabItems.size() > 0) {
                selectedTab = tabItems.get(0).getType();
            }
        }
        if (!TextUtils.isEmpty(selectedTab)) {
            selectTab(selectedTab);
        }
    }

    public void rechargeWechatWapPay(String payUrl) {
        UtilDzpay.getDefault().rechargeWechatWapPay(this, payUrl);
        ALog.debug(TAG_NAME + ",UtilDzpay_rechargeWechatWapPay");
    }

    public final void requestData() {
        showLoadProgress();
        viewModel.loadData();
    }

    /**
     * Switches to the UI thread before touching the default view, then shows the load-error image,
     * title and retry text. Retry hides the view and goes through requestData, so the progress
     * layer shows again during the reload.
     */
    public void showDataError(final String msg) {
        dismissLoadProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.defaultView.setImageviewMark(R.mipmap.dz_choice_default_load_error);
                binding.defaultView.settextViewTitle(getActivity().getString(R.string.pull_refresh_net_bad));
                binding.defaultView.setTextviewOper(getActivity().getString(R.string.pull_refresh_again));
                binding.defaultView.setOprateTypeState(View.VISIBLE);
                binding.defaultView.setVisibility(View.VISIBLE);
                binding.defaultView.setOperClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.defaultView.setVisibility(View.GONE);
                        requestData();
                    }
                });
            }
        });
    }

    /**
     * Resolves the type to a position through getRightsTabItem. Page-show tracking runs first in
     * every case; an unknown type or an unloaded bean changes nothing else. Only the chosen tab is
     * recolored here. setCurrentItem also triggers onPageSelected when the page actually changes,
     * and that recolors the remaining tabs.
     */
    public void selectTab(String selectedTab) {
        ALog.debug("selectTab", "tabType=" + selectedTab);
        RightsPayPage.trackPageShow(selectedTab);
        RightsCenterBean centerBean = viewModel.centerData.getValue();
        if (centerBean != null) {
            RightsTabItem tabItem = centerBean.getRightsTabItem(selectedTab);
            if (tabItem != null) {
                int position = tabItem.getTabPosition();
                binding.viewPager.setCurrentItem(position);
                ALog.debug("selectTab", "tabPosition=" + position);
                View tabView = binding.tabLayout.getTabAt(position);
                if (tabView instanceof TextView) {
                    ((TextView) tabView).setTextColor(Color.parseColor(getTabColor(tabItem.getType())));
                    binding.tabLayout.setSelectedIndicatorColors(Color.parseColor(getTabColor(tabItem.getType())));
                }
            }
        }
    }

    /**
     * frameLayout is the loading layer; these two methods only toggle its visibility.
     */
    public void dismissLoadProgress() {
        binding.frameLayout.setVisibility(View.GONE);
    }

    public void showLoadProgress() {
        binding.frameLayout.setVisibility(View.VISIBLE);
    }
}
