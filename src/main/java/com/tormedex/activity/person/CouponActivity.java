/*
 * Shows the user's coupons as swipeable tabs, one CouponFragment per tab, under a title bar whose
 * right-hand action opens a coupon rules page. initView builds the tab labels and binds the views.
 * initData turns those labels into pager items and attaches them to the ViewPager and
 * SmartTabLayout, so it relies on initView having run first. setListener wires both title buttons
 * and a statistics event on tab selection, and every resume after the first asks each attached
 * CouponFragment to reload.
 */
package com.tormedex.activity.person;

import app.core.PrefsStore;
import app.core.StyleConfig;
import app.analytics.StatisticsManager;
import app.ui.fragment.CouponFragment;

import reader.ReaderLauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tormedex.AbsSkinActivity;
import com.tormedex.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.iss.app.IssActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import pager.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券页面
 *
 */
public class CouponActivity extends AbsSkinActivity {
    public static String TAG = "CouponActivity";
    private DianZhongCommonTitle title;
    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    /**
     * Tab labels in display order; each label's index becomes that tab's couponStatus argument, so
     * reordering this list changes the status each tab receives.
     */
    private List<String> measureStrList;
    /**
     * Stays false until the first onResume ends, so the initial display skips the refresh loop and
     * every later resume runs it.
     */
    private boolean needRefresh = false;

    /**
     * launch
     *
     * @param context context
     */
    public static void launch(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, CouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the Activity overload, this one stores pushId under the "push_id" extra.
     */
    public static void launch(Context context, String pushId) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("push_id", pushId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // If measureStrList is still null or empty, getPagerItems returns null and the pager is
        // left without an adapter.
        FragmentPagerItems fragmentPagerItems = getPagerItems(measureStrList);
        if (fragmentPagerItems == null) {
            return;
        }
        FragmentPagerItemAdapter mainTypePagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        mViewPager.setAdapter(mainTypePagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
    }

    /**
     * Builds one pager item per non-empty label, each a CouponFragment whose couponStatus argument
     * is the label's index as a string. Empty labels are skipped but keep their index, so statuses
     * stay tied to list position. With the three labels from intiSmartLayoutData the tabs get "0",
     * "1" and "2", and selectPosition, overwritten on each add, ends at 2. A null or empty list
     * yields null.
     */
    private FragmentPagerItems getPagerItems(List<String> strList) {
        if (strList != null && strList.size() > 0) {
            FragmentPagerItems adapter = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < strList.size(); i++) {
                if (!TextUtils.isEmpty(strList.get(i))) {
                    Bundle bundle = new Bundle();
                    adapter.selectPosition = i;
                    bundle.putString("couponStatus", i + "");
                    adapter.add(FragmentPagerItem.of(strList.get(i), CouponFragment.class, bundle));
                }
            }
            return adapter;
        } else {
            return null;
        }

    }

    @Override
    public void initView() {
        super.initView();
        mSmartTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        // Has to run before initData reads measureStrList.
        intiSmartLayoutData();

        title = findViewById(R.id.view_title);
        showRightTitle("优惠券规则");
        title.setViewLineVisible(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Runs the same exit step as the title's back button before the default back handling
        // finishes the screen.
        ReaderLauncher.handleExit(this);
        super.onBackPressed();
    }

    /**
     * Picks the right-hand title colour from the current style name; style2 and style3 share one
     * colour and any unlisted name falls through to the default.
     */
    private void showRightTitle(String title) {
        String style = StyleConfig.getStyle();
        int colorId;
        switch (style) {
            case "style1":
                colorId = Color.parseColor("#FF8811");
                break;
            case "style2":
                colorId = Color.parseColor("#ffffff");
                break;
            case "style3":
                colorId = Color.parseColor("#ffffff");
                break;
            default:
                colorId = Color.parseColor("#706EC5");
                break;
        }
        if (colorId != 0) {
            this.title.setRightOperTitle(title, colorId);
        } else {
            this.title.setRightOperTitle(title);
        }
    }

    /**
     * Fixed labels for unused, used and expired coupons; their order gives them couponStatus
     * values 0, 1 and 2.
     */
    private void intiSmartLayoutData() {
        measureStrList = new ArrayList<>();
        measureStrList.add("未使用");
        measureStrList.add("已使用");
        measureStrList.add("已过期");
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean isTargetPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a return to this screen, for example from the rules page, every CouponFragment the
        // fragment manager currently holds reloads its coupons.
        if (needRefresh) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && !fragmentList.isEmpty()) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment instanceof CouponFragment) {
                        ((CouponFragment) fragment).refreshCoupons();
                    }
                }
            }
        }
        needRefresh = true;
    }


    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ReaderLauncher.handleExit(CouponActivity.this);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        title.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The rules page URL is read from the stored preference "dz.coupon.url" and passed
                // to CenterDetailActivity along with a fixed page title.
                String url = PrefsStore.initInstance(CouponActivity.this).readString("dz.coupon.url");
                Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("notiTitle", "优惠券规则");
                getContext().startActivity(intent);
                IssActivity.showActivity(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs the selected tab index as a string, so the three tabs report "0", "1" or
                // "2".
                StatisticsManager.getInstance().logEvent("mycoupon", "hb_page", position + "", null, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
