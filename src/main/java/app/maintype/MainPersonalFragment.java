/*
 * Drives the personal center screen. inflate picks one of several layouts from the configured
 * style string. initView then looks up every widget id any layout may use, and the ones missing
 * from the chosen layout stay null. initData creates the presenter and hands it to whichever
 * headers are present, and setListener routes taps to onClick. The presenter reports back through
 * the RechargeView methods, mainly updateRechargeState, which calls the update helpers; event-bus
 * messages and onResume trigger further refreshes. Almost every method null-checks each field,
 * because any widget may be absent from the current layout.
 */
package app.maintype;

import app.comic.select.RechargeView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.CellRechargeRouter;
import app.core.DeviceInfoUtils2;
import app.core.ImmersionHelper;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import app.core.TimeUtils;
import app.jsbridge.ActionRouter;
import app.presenter.ActivityCallbacks;
import app.presenter.PersonCenterPresenter;
import app.reader.ApiUrls;
import app.widget.ToastUtils;
import reader.ReaderSettings;
import util.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonReadPrefActivity;
import com.tormedex.activity.person.PersonReadSetActivity;
import com.tormedex.activity.teenager.TeenagerOpenActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.MarketingConfig;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.tormedex.router.SchemeRouter;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.ScrollListenerScrollView;
import com.tormedex.view.person.PersonCellView;
import com.tormedex.view.person.PersonCommon2View;
import com.tormedex.view.person.PersonCommon3View;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonCommon5View;
import com.tormedex.view.person.PersonCommon6View;
import com.tormedex.view.person.PersonCommonView;
import com.tormedex.view.person.PersonNumView;
import com.tormedex.view.person.PersonTop11View;
import com.tormedex.view.person.PersonTop12View;
import com.tormedex.view.person.PersonTop13View;
import com.tormedex.view.person.PersonTop15View;
import com.tormedex.view.person.PersonTop18View;
import com.tormedex.view.person.PersonTop20View;
import com.tormedex.view.person.PersonTop2View;
import com.tormedex.view.person.PersonTop4View;
import com.tormedex.view.person.PersonTop5View;
import com.tormedex.view.person.PersonTop6View;
import com.tormedex.view.person.PersonTop8View;
import com.tormedex.view.person.PersonTopStyle10;
import com.tormedex.view.person.PersonTopStyle6;
import com.tormedex.view.person.PersonTopStyle7;
import com.tormedex.view.person.PersonTopView;
import com.tormedex.view.person.PersonTopViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 个人中心
 *
 */
@SensorsDataFragmentTitle(title = "MainPersonalFragment")
public class MainPersonalFragment extends BaseFragment2 implements View.OnClickListener, RechargeView {


    public PersonNumView numView;
    public PersonTop4View top4View;
    /**
     * Debounce timestamp shared by onClick and the VIP right-button listeners on commonView3 and
     * commonView6. It changes only when a tap is accepted, so a tap within 500 ms of the last
     * accepted one is dropped.
     */
    public long lastClickTime = 0L;
    /**
     * Created once in initData and kept across view rebuilds. Several click branches, the
     * right-button listeners and onResume call it without a null check, so they need initData to
     * have run first.
     */
    public ActivityCallbacks presenter;

    public PersonTop6View top6View;
    public PersonTop11View top11View;
    public PersonTop13View top13View;
    public PersonTopStyle6 topStyle6View;
    public PersonTopStyle7 topStyle7View;
    public PersonTopStyle10 topStyle10View;
    public PersonTop8View top8View;
    public PersonTop12View top12View;

    /**
     * Holds the last vertical offset reported by the style1 scroll listener set up in setListener.
     */
    public int scrollY;
    public PersonTop15View top15View;
    public PersonTop18View top18View;
    public PersonTop20View top20View;

    public PersonCommon3View commonView3;
    public PersonCommon6View commonView6;

    public PersonTop5View top5View;
    public PersonCommon5View styleItem;

    public ImageView imageView;
    public ScrollListenerScrollView scrollView;
    /**
     * Set only for style1, in setListener: 71 dp converted to pixels, so roughly 213 px at a
     * display density of 3. updateTitleAlpha compares the scroll offset against it.
     */
    public int scrollThreshold;

    public PersonCommon3View commonView3B;
    public PersonCommon6View commonView6B;
    public PersonCommon5View messageItem;
    public PersonCommon5View systemSetAltItem;
    public PersonCommon5View readModeSwitchItem;
    public PersonCommon5View vipItem;

    public PersonCommon5View contactLayout;
    public PersonCommon5View loginItem;
    public PersonCommon5View safeItem;
    public PersonCommon5View cloudExtraItem;
    public PersonCommon5View cloudSelfItem;
    public PersonCommon5View accountSafeItem2;
    public PersonCommon5View giftCenterItem2;
    public PersonCommon5View dotItem;
    public PersonCommon5View couponItem2;
    /**
     * Not looked up in initView. updateCouponEntry builds it the first time the entry is enabled
     * and inserts it into a grid itself, so it stays null until then.
     */
    public PersonCommon5View shareCouponItem;

    /**
     * Created in initView for every layout. showRechargeTip shows it and hideRechargeView
     * dismisses it, so both only have to guard against a call that comes before initView.
     */
    public DialogLoading loadingDialog;
    public TextView vipHintTextView;
    public TextView vipTipTextView;
    public TextView vipTextView;
    public PersonCommonView pointsItem;
    public PersonCommonView accountItem;
    public PersonCommonView walletItem;
    public PersonCommonView accountSafeItem;
    public PersonCommonView giftCenterItem;
    public PersonCommonView cloudItem;
    public PersonCommonView aboutItem;
    public PersonCommon4View signInItem;
    public PersonCommonView readPrefItem;
    public PersonCommonView systemSetItem;
    public PersonCommonView readModeItem;
    public PersonCommon4View couponItem;
    public PersonCommon4View couponTipItem;
    public LinearLayout walletLayout;
    public LinearLayout infoLayout;
    /**
     * teenagerView is the continue_layout entry. updateTeenagerView shows it in place of
     * messageItem when the teenager flag is set.
     */
    public View dividerView, teenagerView;
    public View titleView;
    public View serviceView;
    /**
     * True while the style1 status bar is in its scrolled state with dark font. setImmersiveAlpha
     * flips it only on a change of state, and onResume reapplies the dark-font setting from it.
     */
    public boolean immersiveApplied = false;

    public PersonCommon2View contactUsItem;
    public PersonCellView cellView;
    public GridLayout topGridLayout;
    public PersonTopView topView;
    public PersonTopViewNew topViewNew;
    public PersonTop2View top2View;

    public LinearLayout bottomLayout;
    public PersonCommonView customerItemBottom;
    public GridLayout gridLayout;
    public GiftCellView giftCellView;

    public PersonCommonView loginLayout;
    public PersonCommonView vipItemView;
    public PersonCommonView contactItemBottom;
    public PersonCommon4View extraItem;
    /**
     * Filled from the static marketing config in updateMarketing. A tap opens mineItem.uri from
     * that same config.
     */
    public PersonCommon5View marketingItem;
    /**
     * Built lazily by setRechargeEnabled for style20 only and inserted into topGridLayout. The
     * field also keeps it from being inserted twice.
     */
    public PersonCommon5View helpItem;


    @Override
    public View getTitleView() {
        // Null when the inflated layout has no titleView id.
        return titleView;
    }

    /**
     * 模式切换
     *
     */
    public void toggleReadMode() {
        // Reads the current mode from AppState and writes the opposite through ReaderSettings. It
        // is reached only from a tap on readModeItem, so updateReadModeState can use that field
        // without a null check.
        boolean isCurrentModeOn = AppState.isEyeMode();
        boolean targetMode = !isCurrentModeOn;
        ReaderSettings readerSettings = ReaderSettings.getInstance(getContext());
        readerSettings.setEyeMode(targetMode);

        // updateReadModeState also logs a statistics event, so each toggle records exactly one
        // open or close count before the event-bus message goes out.
        updateReadModeState(targetMode);
        EventBusUtils.sendMessage(110017);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is detached.
        // updateMineViews checks for that before doing any work.
        return getActivity();
    }

    /**
     * 个人中心开关控制
     * 刷新界面
     *
     */
    public final void refreshAllViews() {
        // Posts the work to the activity's UI thread, so it can be called from any thread, but
        // mActivity must not be null when it is called.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // topView and topViewNew are each refreshed whenever they exist. The headers after
                // them are handled differently, as the following branches show.
                if (topView != null) {
                    topView.refresh();
                }

                if (topViewNew != null) {
                    topViewNew.refresh();
                }

                // From here most branches refresh one header and return, so a layout holding
                // several of these headers updates only the first one in this order. top11View,
                // top13View and top20View do not return; after top11View or top13View the checks
                // go on down the list.
                if (top2View != null) {
                    top2View.updateUserInfo();
                    // numView is refreshed only together with top2View. In a layout without
                    // top2View, this method leaves its counts unchanged.
                    if (numView != null) {
                        numView.updateCounts();
                    }
                    return;
                }
                if (top4View != null) {
                    top4View.refreshUserInfo();
                    return;
                }
                if (top5View != null) {
                    top5View.refresh();
                    return;
                }
                if (top6View != null) {
                    top6View.refresh();
                    return;
                }
                if (top11View != null) {
                    top11View.refresh();
                }
                if (top13View != null) {
                    top13View.refresh();
                }
                if (topStyle6View != null) {
                    topStyle6View.refreshData();
                    return;
                }
                if (topStyle7View != null) {
                    topStyle7View.refreshData();
                    return;
                }
                if (topStyle10View != null) {
                    topStyle10View.refreshData();
                    return;
                }
                if (topStyle10View != null) {
                    topStyle10View.refreshData();
                }
                if (top8View != null) {
                    top8View.refreshData();
                    return;
                }
                if (top12View != null) {
                    top12View.refresh();
                    return;
                }
                if (top15View != null) {
                    top15View.refresh();
                    return;
                }
                if (top18View != null) {
                    top18View.refresh();
                    return;
                }
                if (top20View != null) {
                    top20View.refresh();
                }
            }
        });
    }

    @Override
    public void showRechargeTip(final String message) {
        // Shows the dialog only when it is not already showing and the activity is alive. While it
        // is showing, a second call is ignored and keeps the first message text instead of
        // replacing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.setMessage(message);
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 绑定礼品单元
     */
    public void bindGiftCell() {
        // Called only from initView for style7. Without the gift view or an attached activity
        // nothing is read.
        if (giftCellView == null || getActivity() == null) {
            return;
        }
        // The cell data comes from a JSON string cached under GIFT_CELL, not from the presenter.
        // An empty or missing value leaves the view as inflated.
        String response = PrefsStore.initInstance(mActivity).readString("GIFT_CELL");

        if (!TextUtils.isEmpty(response)) {
            CellRechargeBean bean = new CellRechargeBean();

            try {
                JSONObject jsonObject = new JSONObject(response);
                bean.parse(jsonObject);
                // Fixed source tags are passed with the data: "wd" twice and the page name 个人中心.
                giftCellView.setData(bean, "wd", "wd", "个人中心");

            } catch (JSONException e) {
                // A malformed string is only logged, so the gift view keeps its inflated state.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showRechargeInfo(CellRechargeBean cellBean) {

        // A null bean hides the cell rather than clearing its contents. Unlike showRechargeTip,
        // this callback does not switch threads, so the caller must already be on the UI thread to
        // touch the view.
        if (cellView != null) {
            if (cellBean != null) {
                cellView.setData(cellBean);
                cellView.setVisibility(View.VISIBLE);
            } else {
                cellView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void hideRechargeView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses a showing dialog, also while the activity is finishing, so its window
                // is released before the activity is destroyed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * 刷新个人中心各项状态
     *
     */
    @Override
    public void updateRechargeState(int countMessage, int anInt, int couponNum, boolean isVisiblePramotionRight, int isShowRedDot) {

        // Entry point for the presenter's full refresh. Header visibility is set before
        // refreshAllViews runs, and then come balance, menu items, message dots, coupon counts,
        // wallet text, the share-coupon entry and the marketing entry.
        updateTopLayoutVisibility();
        refreshAllViews();

        referencePriceView();

        updateMineViews();

        updateMessageDot(countMessage);

        // anInt feeds couponItem2's dot and couponNum the number on couponItem; the two are
        // independent.
        updateCouponState(anInt, couponNum);

        updateWalletText();

        updateCouponEntry(isVisiblePramotionRight, isShowRedDot);

        updateMarketing();

    }

    /**
     * 根据营销配置显示营销入口
     */
    public final void updateMarketing() {
        // Only layouts with an item_marketing view do anything here.
        if (marketingItem == null) {
            return;
        }

        // Reads the static config from Interface9000BeanInfo. A null config or a null mineItem
        // hides the entry.
        MarketingConfig marketingConfig = Interface9000BeanInfo.marketingConfig;
        if (marketingConfig == null || marketingConfig.mineItem == null) {
            marketingItem.setVisibility(View.GONE);
        } else {
            marketingItem.setVisibility(View.VISIBLE);
            // An empty title or icon URL leaves whatever the view showed before, so the layout's
            // own default stays in place.
            if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.title)) {
                marketingItem.setTitle(Interface9000BeanInfo.marketingConfig.mineItem.title);
            }
            if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl)) {
                marketingItem.setImageUrl(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl);
            }
        }
    }

    /**
     * 是否显示新版个人中心头部
     *
     */
    public final void updateTopLayoutVisibility() {
        // style1 always shows topViewNew and returns without touching topView.
        if (ThemeStyles.isStyle1()) {
            if (topViewNew != null) {
                topViewNew.setVisibility(View.VISIBLE);
            }
            return;
        }
        // For other styles, a pageStyle of "1" shows topView and hides topViewNew. Any other
        // value, null included, does the reverse, because "1".equals(null) is false.
        String styleType = AppState.pageStyle;
        if ("1".equals(styleType)) {
            if (topViewNew != null) {
                topViewNew.setVisibility(View.GONE);
            }
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
        } else {
            if (topView != null) {
                topView.setVisibility(View.GONE);
            }
            if (topViewNew != null) {
                topViewNew.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateMessageDot(int countMessage) {
        // Any positive count highlights the message icon on each header present, and zero or a
        // negative count clears it. For example, 3 highlights the icon and 0 clears it.
        if (topView != null) {
            if (countMessage > 0) {
                topView.highlightMessageIcon();
            } else {
                topView.clearMessageSelection();
            }
        }

        if (topViewNew != null) {
            if (countMessage > 0) {
                topViewNew.highlightMessageIcon();
            } else {
                topViewNew.clearMessageSelection();
            }
        }

        if (top20View != null) {
            if (countMessage > 0) {
                top20View.selectMessageIcon();
            } else {
                top20View.deselectMessageIcon();
            }
        }

        // dotItem and top15View receive the raw count and decide inside their own setters how to
        // show it.
        if (dotItem != null) {
            dotItem.setDotVisiable(countMessage);
        }

        // signInItem's dot is only switched on here; a zero count does not change it.
        if (signInItem != null && countMessage > 0) {
            signInItem.setDotVisiable(true);
        }
        if (top15View != null) {
            top15View.setMessageDot(countMessage);
        }
    }

    public final void updateCouponState(int anInt, int couponNum) {
        // couponItem shows couponNum as a number. couponItem2 gets anInt through its dot setter,
        // whose handling of the value lives in that view.
        if (couponItem != null) {
            couponItem.setCouponNumber(couponNum);
        }

        if (couponItem2 != null) {
            couponItem2.setDotVisiable(anInt);
        }
    }

    public final void updateCouponEntry(boolean isVisiblePramotionRight, int isShowRedDot) {
        // When the share-coupon entry is enabled, couponTipItem appears with its tip marker set by
        // isShowRedDot. For example, 1 shows the marker and 0 hides it.
        if (isVisiblePramotionRight) {
            if (couponTipItem != null) {
                couponTipItem.setVisibility(View.VISIBLE);

                if (isShowRedDot > 0) {
                    couponTipItem.setCouponTipVisible(true);
                } else {
                    couponTipItem.setCouponTipVisible(false);
                }
            }

            // Built once and reused on later calls, with its own click listener attached here,
            // because setListener only wires it if it already exists at that point.
            if (shareCouponItem == null) {
                shareCouponItem = new PersonCommon5View(getContext());
                shareCouponItem.setTitle(getString(R.string.set_friends_coupon_share));
                shareCouponItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ShareCouponsActivity.launch(getActivity());
                        StatisticsManager.getInstance().logEvent("wd", "wdqqzx", "", null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // style3 puts it at index 2 of the top grid with a show count of 3. style10 puts it at
            // index 3 of the bottom grid and swaps dotItem for extraItem. The getParent check
            // matters because adding a view that already has a parent makes a ViewGroup throw
            // IllegalStateException.
            if (topGridLayout != null && ThemeStyles.isStyle3()) {
                shareCouponItem.setImage(ColorResolver.getDrawable(getContext(), R.drawable.icon_setting_coupon));
                shareCouponItem.setShowCount(3);
                if (shareCouponItem.getParent() == null) {
                    topGridLayout.addView(shareCouponItem, 2);
                }
            } else if (gridLayout != null && ThemeStyles.isStyle10()) {

                shareCouponItem.setImage(ColorResolver.getDrawable(getContext(), R.drawable.icon_setting_coupon_2));
                shareCouponItem.setShowCount(4);
                if (shareCouponItem.getParent() == null) {
                    gridLayout.addView(shareCouponItem, 3);
                }

                if (dotItem != null) {
                    dotItem.setVisibility(View.GONE);
                }
                if (extraItem != null) {
                    extraItem.setVisibility(View.VISIBLE);
                }
            }

            // In styles other than style3 and style10 the view is built but never attached, so
            // making it visible here has no effect on screen.
            if (shareCouponItem != null) {
                shareCouponItem.setVisibility(View.VISIBLE);
                if (isShowRedDot > 0) {

                    shareCouponItem.setCouponTipVisible(true);
                } else {
                    shareCouponItem.setCouponTipVisible(false);
                }
            }
        } else {
            // The disabled branch hides couponTipItem and detaches shareCouponItem from whichever
            // grid the current style uses. The object itself stays in the field, so a later enable
            // re-inserts the same view.
            if (couponTipItem != null) {
                couponTipItem.setVisibility(View.GONE);
            }

            if (shareCouponItem != null) {
                if (topGridLayout != null && ThemeStyles.isStyle3()) {
                    topGridLayout.removeView(shareCouponItem);
                }
                if (gridLayout != null && ThemeStyles.isStyle10()) {
                    gridLayout.removeView(shareCouponItem);
                }
            }

            // In style10 this reverses the enabled branch: dotItem shows again and extraItem is
            // hidden.
            if (gridLayout != null && ThemeStyles.isStyle10()) {
                gridLayout.removeView(shareCouponItem);
                if (dotItem != null) {
                    dotItem.setVisibility(View.VISIBLE);
                }
                if (extraItem != null) {
                    extraItem.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void updateWalletText() {
        // Only a wallet item that is visible is updated. Once onResume hides it in restricted
        // mode, this method and event 400004 stop touching its text.
        if (walletItem != null && walletItem.getVisibility() == View.VISIBLE) {
            // The text comes from DeviceInfoUtils2.getMinutesText and is shown in the
            // common_color_ff470f color.
            walletItem.setTextViewContent(DeviceInfoUtils2.getMinutesText());
            walletItem.setTextViewContentShowStatus(View.VISIBLE);
            walletItem.setTextViewContentColor(ColorResolver.getColor(mActivity, R.color.common_color_ff470f));
        }
    }

    /**
     * 刷新余额显示
     */
    public final void referencePriceView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads balance and voucher values with their units fresh from PrefsStore on each
                // call. The work runs on the UI thread because it writes into views.
                PrefsStore prefsStore = PrefsStore.initInstance(getContext());
                // The value and its unit are joined by string concatenation. For example, a remain
                // price of 100 with unit "A" gives "100A".
                String price1 = prefsStore.getRemainPrice() + prefsStore.getRemainUnit();
                String price2 = prefsStore.getVoucherValue() + prefsStore.getVoucherUnit();
                if (commonView3B != null) {
                    // style1 and style20 pass the two bare values to separate fields. Other styles
                    // build one line; with remain 100 "A" and voucher 20 "B" that line is "余额：100A
                    // + 20B".
                    if (ThemeStyles.isStyle1() || ThemeStyles.isStyle20()) {
                        commonView3B.setPriceTextStyle1(String.valueOf(prefsStore.getRemainPrice()));
                        commonView3B.setVoucherTextStyle1(String.valueOf(prefsStore.getVoucherValue()));
                    } else {
                        commonView3B.setContentText("余额：" + price1 + " + " + price2);
                    }
                }

                if (commonView6B != null) {
                    // The style5 bottom wallet item gets the same pair without the 余额 prefix, for
                    // example "100A + 20B".
                    commonView6B.setContentText(price1 + " + " + price2);
                }
            }
        });
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Maps the style string to a layout, and any string not listed, such as "style9", gets
        // fragment_person1. The value must not be null here, because a switch on a String
        // dereferences it.
        switch (StyleConfig.getStyle()) {
            case "style1":
                return inflater.inflate(R.layout.fragment_person_new, container, false);
            case "style2":
                return inflater.inflate(R.layout.fragment_person2, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_person3, container, false);
            case "style4":
                return inflater.inflate(R.layout.fragment_person4, container, false);
            case "style5":
                return inflater.inflate(R.layout.fragment_person5, container, false);
            case "style6":
                return inflater.inflate(R.layout.fragment_person6, container, false);
            case "style7":
                return inflater.inflate(R.layout.fragment_person7, container, false);
            case "style8":
                return inflater.inflate(R.layout.fragment_person8, container, false);
            case "style10":
                return inflater.inflate(R.layout.fragment_person10, container, false);
            case "style11":
                return inflater.inflate(R.layout.fragment_person11, container, false);
            case "style12":
                return inflater.inflate(R.layout.fragment_person12, container, false);
            case "style13":
                return inflater.inflate(R.layout.fragment_person13, container, false);
            case "style15":
                return inflater.inflate(R.layout.fragment_person15, container, false);
            case "style18":
                return inflater.inflate(R.layout.fragment_person18, container, false);
            case "style20":
                return inflater.inflate(R.layout.fragment_person20, container, false);
            default:
                return inflater.inflate(R.layout.fragment_person1, container, false);
        }
    }

    @Override
    public void initData(View view) {

        // Registers this fragment so event-bus messages reach onEventMainThread; onDestroy
        // unregisters it.
        EventBusUtils.register(this);

        // The presenter is created once; the tab host makes the page's view anew on each return, so
        // each new header is bound. bindPresenter reads the header fields that initView filled.
        if (presenter == null) {
            presenter = new PersonCenterPresenter(this);
        }
        bindPresenter();

        String requestUrl = ApiUrls.getServerUrl();
        // The points entry appears only when ApiUrls.getServerUrl returns a non-empty string.
        // onClick checks the same URL again before opening it.
        if (pointsItem != null) {
            if (!TextUtils.isEmpty(requestUrl)) {
                pointsItem.setVisibility(View.VISIBLE);
            } else {
                pointsItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView(View view) {
        // Every id that any layout may define is looked up. An id missing from the inflated layout
        // leaves its field null, and that null is how the rest of the class tells which widgets
        // the current style has.
        scrollView = view.findViewById(R.id.scrollview);
        walletLayout = view.findViewById(R.id.layout_wallet);
        infoLayout = view.findViewById(R.id.view_top_info);
        dividerView = view.findViewById(R.id.view_divider);
        topView = view.findViewById(R.id.top_view);

        topViewNew = view.findViewById(R.id.top_view_new);
        top2View = view.findViewById(R.id.top_view2);
        numView = view.findViewById(R.id.num_view);
        top4View = view.findViewById(R.id.top_view4);
        top5View = view.findViewById(R.id.top5view);
        top6View = view.findViewById(R.id.top_view6);
        top11View = view.findViewById(R.id.top11view);
        top13View = view.findViewById(R.id.top13view);
        topStyle6View = view.findViewById(R.id.top_view_style6);
        topStyle7View = view.findViewById(R.id.top_style7_view);
        topStyle10View = view.findViewById(R.id.top_style10_view);
        top8View = view.findViewById(R.id.top8view);
        top12View = view.findViewById(R.id.top12view);
        top15View = view.findViewById(R.id.top15view);
        top18View = view.findViewById(R.id.top18view);
        top20View = view.findViewById(R.id.top20view);

        signInItem = view.findViewById(R.id.item_sign_in);
        cloudItem = view.findViewById(R.id.item_cloudstore);
        aboutItem = view.findViewById(R.id.item_about);
        readPrefItem = view.findViewById(R.id.item_read_pref);
        systemSetItem = view.findViewById(R.id.item_system_set);
        readModeItem = view.findViewById(R.id.item_read_mode);
        accountSafeItem = view.findViewById(R.id.item_account_safe);
        giftCenterItem = view.findViewById(R.id.item_award);
        cellView = view.findViewById(R.id.itemRecharge);
        contactUsItem = view.findViewById(R.id.item_contact_us);
        serviceView = view.findViewById(R.id.manual_service_divider);
        titleView = view.findViewById(R.id.titleView);

        loadingDialog = new DialogLoading(getContext());

        walletItem = view.findViewById(R.id.item_wallet);
        couponItem = view.findViewById(R.id.item_coupon);
        couponTipItem = view.findViewById(R.id.item_coupon_tip);
        cloudExtraItem = view.findViewById(R.id.item_cloudstore_extra);
        dotItem = view.findViewById(R.id.item_message);
        cloudSelfItem = view.findViewById(R.id.item_cloudstore_self);
        systemSetAltItem = view.findViewById(R.id.item_system_set_alt);
        accountSafeItem2 = view.findViewById(R.id.item_account_safe2);
        giftCenterItem2 = view.findViewById(R.id.item_award2);
        safeItem = view.findViewById(R.id.item_safe_center);
        messageItem = view.findViewById(R.id.item_message_center);
        readModeSwitchItem = view.findViewById(R.id.item_read_mode_switch);

        contactLayout = view.findViewById(R.id.item_contact_us_5);

        loginItem = view.findViewById(R.id.item_login_5);
        couponItem2 = view.findViewById(R.id.item_coupon2);
        vipItem = view.findViewById(R.id.item_vip);
        vipHintTextView = view.findViewById(R.id.vip_hint2);
        vipTipTextView = view.findViewById(R.id.vip_hint);
        topGridLayout = view.findViewById(R.id.top_grid_layout);
        bottomLayout = view.findViewById(R.id.bottom_layout);

        loginLayout = view.findViewById(R.id.item_login);
        vipItemView = view.findViewById(R.id.item_vip_center);
        contactItemBottom = view.findViewById(R.id.item_contact_us_bottom);
        customerItemBottom = view.findViewById(R.id.item_customer);
        vipTextView = view.findViewById(R.id.vip_hint3);
        gridLayout = view.findViewById(R.id.bottom_grid_layout);

        // Only style7 has a gift cell, and it is filled at once from the cached GIFT_CELL JSON.
        // The explicit null check keeps equals from running on a null style.
        if (StyleConfig.getStyle() != null && StyleConfig.getStyle().equals("style7")) {
            giftCellView = view.findViewById(R.id.itemGift);
            bindGiftCell();
        }

        // Some ids map to different view classes by style. In style5, item_account is an ImageView
        // and item_wallet_5 and item_wallet_bottom are PersonCommon6View; other styles use
        // PersonCommonView and PersonCommon3View. The field type must match the layout's class, or
        // the generic cast from findViewById throws ClassCastException.
        if (TextUtils.equals(StyleConfig.getStyle(), "style5")) {
            styleItem = view.findViewById(R.id.item_style);
            imageView = view.findViewById(R.id.item_account);
            commonView6 = view.findViewById(R.id.item_wallet_5);
            commonView6B = view.findViewById(R.id.item_wallet_bottom);

        } else if (ThemeStyles.isStyle20()) {
            // style20 uses neither item_account nor item_wallet_5, and its item_wallet_bottom is a
            // PersonCommon3View.
            styleItem = view.findViewById(R.id.item_style);
            commonView3B = view.findViewById(R.id.item_wallet_bottom);
        } else {
            accountItem = view.findViewById(R.id.item_account);
            commonView3 = view.findViewById(R.id.item_wallet_5);
            commonView3B = view.findViewById(R.id.item_wallet_bottom);
        }

        pointsItem = view.findViewById(R.id.item_coin);
        // Runs after contactUsItem and contactItemBottom are looked up, because it writes the
        // contact phone into both.
        updateContactText();

        // The about entry starts hidden; setRechargeEnabled decides later whether to show it.
        if (aboutItem != null) {
            aboutItem.setVisibility(View.GONE);
        }

        extraItem = view.findViewById(R.id.item_sign_in_extra);

        marketingItem = view.findViewById(R.id.item_marketing);
        teenagerView = view.findViewById(R.id.continue_layout);
    }

    /**
     * 控制个人中心什么显示 什么不显示
     *
     */
    @Override
    public void setRechargeEnabled(boolean rechargeIncluded) {

        // Sets the about entry's visibility in both directions on each call.
        if (aboutItem != null) {
            aboutItem.setVisibility(rechargeIncluded ? View.VISIBLE : View.GONE);
        }

        // For style20 with a top grid, a help entry is built once, given its icon and placed at
        // index 2. The helpItem null check keeps repeated calls from inserting a second copy.
        if (rechargeIncluded && topGridLayout != null && ThemeStyles.isStyle20()) {
            if (helpItem == null) {
                helpItem = new PersonCommon5View(getContext());
                helpItem.setTitle(getString(R.string.set_user_quanyi_help));
                helpItem.setImage(ColorResolver.getDrawable(getContext(), R.drawable.icon_setting_list_help));
                topGridLayout.addView(helpItem, 2);
                helpItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CellRechargeRouter.openUserRights(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the presenter after the base class has handled it. Nothing is
        // forwarded if initData has not created the presenter yet.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every view wired to this listener shares one 500 ms debounce. Taps at 1000, 1400 and
        // 1600 ms: the first is accepted, the second is dropped (400 ms later), and the third
        // passes (600 ms after the first).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {
            // 个人中心的点击事件
            int id = v.getId();
            // Marks the points entry read, so updateMineViews drops its arrow icon next time. It
            // then sets the channel source name and opens the same server URL the entry was shown
            // for.
            if (id == R.id.item_coin) {
                // 积分兑换
                String openWebUrl = ApiUrls.getServerUrl();

                if (!TextUtils.isEmpty(openWebUrl)) {
                    PrefsStore.getInstance().markPointsItemRead();
                    EventTracker.updateChannelSourceName("个人中心积分兑换");
                    CenterDetailActivity.show(getContext(), openWebUrl, getResources().getString(R.string.person_points), "");
                }

            } else if (id == R.id.item_account) {
                // Restricted mode shows AppState.restrictedTip as a toast, or the toast_trial_body
                // string when that tip is empty. Several branches below repeat the same fallback.
                if (PrefsStore.initInstance(getContext()).isRestrictedMode()) {
                    String toastDesc = AppState.restrictedTip;
                    ToastUtils.showShortGravity(TextUtils.isEmpty(toastDesc) ? mActivity.getString(R.string.toast_trial_body) : toastDesc);
                } else {
                    // Marking the entry read makes updateAccountItem clear the red dot on
                    // accountItem. style5's ImageView uses the same id, so it reaches this branch
                    // too.
                    PrefsStore.getInstance().markAccountItemRead();
                    String SOURCE_ACCOUNT = "wd";
                    String SOURCE_ACCOUNT_CENTER = "个人中心";
                    ActionRouter.getInstance().openLogin(SOURCE_ACCOUNT, SOURCE_ACCOUNT_CENTER, getContext());
                }

            } else if (id == R.id.item_wallet) {
                // Does nothing in restricted mode, where onResume also hides walletItem.
                if (!PrefsStore.initInstance(getContext()).isRestrictedMode()) {
                    ActionRouter.getInstance().openWallet(getContext());
                }

            } else if (id == R.id.item_sign_in || id == R.id.item_message || id == R.id.item_sign_in_extra) {
                // 我的消息
                ActionRouter.getInstance().openMessageCenter(getContext());
                StatisticsManager.getInstance().logEvent("wd", "wdxx", "", null, null);

            } else if (id == R.id.item_award) {

                // Both award ids open whatever is cached under dz.award.url with type 2. The value
                // is passed on as read, empty or not.
                String giftH5Url = PrefsStore.initInstance(getContext()).readString("dz.award.url");
                ActionRouter.getInstance().openUrl(getContext(), 2, giftH5Url);
                StatisticsManager.getInstance().logEvent("fx", "menu", "礼品中心", null, null);

            } else if (id == R.id.item_award2) {

                String web_url_margin = PrefsStore.initInstance(getContext()).readString("dz.award.url");
                ActionRouter.getInstance().openUrl(getContext(), 2, web_url_margin);
                StatisticsManager.getInstance().logEvent("fx", "menu", "礼品中心", null, null);

            } else if (id == R.id.item_safe_center || id == R.id.item_customer || id == R.id.item_style) {
                // item_safe_center, item_customer and item_style all open the growth URL with the
                // title 等级 and web extra 1020.
                if (PrefsStore.initInstance(getContext()).isRestrictedMode()) {
                    String pass = AppState.restrictedTip;
                    ToastUtils.showShortGravity(TextUtils.isEmpty(pass) ? mActivity.getString(R.string.toast_trial_body) : pass);
                } else {
                    try {
                        Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
                        intent.putExtra("url", ApiUrls.getGrowthUrl());
                        intent.putExtra("notiTitle", "等级");
                        intent.putExtra("web", "1020");
                        getActivity().startActivity(intent);
                    } catch (Throwable e) {
                        // Any throwable from building or starting the intent is logged, including
                        // a NullPointerException from a detached fragment's null activity. The
                        // statistics event after the try still fires.
                        ALog.error(e.toString());
                    }
                    StatisticsManager.getInstance().logEvent("wd", "wdyhq", "成长中心", null, null);
                }

            } else if (id == R.id.item_coupon || id == R.id.item_coupon2) {
                CouponActivity.launch(getActivity());
                StatisticsManager.getInstance().logEvent("wd", "wdyhq", "", null, null);
            } else if (id == R.id.item_about) {

                CellRechargeRouter.openUserRights(getActivity());

            } else if (id == R.id.item_read_pref) {
                StatisticsHelper.logEventCount(getActivity(), "p_center_menu", "person_center_readpref_value", 1L);
                PersonReadPrefActivity.launch(getActivity());

            } else if (id == R.id.item_read_set) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readset_value", 1L);
                PersonReadSetActivity.launch(getActivity());

            } else if (id == R.id.item_system_set || id == R.id.item_system_set_alt) {
                // This branch and the next several log their statistics and then hand the action
                // to a presenter method. The presenter is not null-checked in any of them.
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                presenter.onStop();
            } else if (id == R.id.item_cloudstore || id == R.id.item_cloudstore_self) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_cloudself_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "ysj", "", null, null);
                presenter.onRestart();
            } else if (id == R.id.item_read_mode) {
                toggleReadMode();
            } else if (id == R.id.item_account_safe || id == R.id.item_account_safe2) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_accountsafe_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "zhaq", "", null, null);
                presenter.onResume();
            } else if (id == R.id.item_contact_us || id == R.id.item_contact_us_5 || id == R.id.item_contact_us_bottom) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_contact_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "lxkf", "", null, null);
                presenter.onLoginSuccess();
            } else if (id == R.id.item_coupon_tip) {
                ShareCouponsActivity.launch(getActivity());
                StatisticsManager.getInstance().logEvent("wd", "wdqqzx", "", null, null);
            } else if (id == R.id.item_read_mode_switch) {
                // Flips the mode directly, without touching any switch icon. The value logged is
                // "1" when turning off and "2" when turning on, the same codes updateReadModeState
                // uses.
                if (AppState.isEyeMode()) {
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "yjms", "1", null, null);
                    ReaderSettings.getInstance(getActivity()).setEyeMode(false);
                } else {
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "yjms", "2", null, null);
                    ReaderSettings.getInstance(getActivity()).setEyeMode(true);
                }
                EventBusUtils.sendMessage(110017);


            } else if (id == R.id.vip_hint2 || id == R.id.item_wallet_5 || id == R.id.item_vip_center || id == R.id.item_vip) {
                StatisticsManager.getInstance().logEvent("wd", "wdvip", "", null, null);
                presenter.onDestroy();

            } else if (id == R.id.vip_hint3) {
                // A stored dz.sp.is.vip of exactly 1 logs the renew event; any other value,
                // including the default 0, logs the open event.
                int isSuperVip = PrefsStore.initInstance(getActivity()).getIntValue("dz.sp.is.vip", 0);
                boolean isVip = isSuperVip == 1;
                if (isVip) {
                    StatisticsManager.getInstance().logEvent("wd", "vipxf", null, null, null);
                } else {
                    StatisticsManager.getInstance().logEvent("wd", "vipkt", null, null, null);
                }
                presenter.onStart();
            } else if (id == R.id.item_login_5) {
                String pass = AppState.restrictedTip;
                if (PrefsStore.initInstance(mActivity).isRestrictedMode()) {
                    ToastUtils.showShortGravity(TextUtils.isEmpty(pass) ? mActivity.getString(R.string.toast_trial_body) : pass);
                } else {
                    ActionRouter.getInstance().openLogin("wd", "个人中心", getContext());
                }
            } else if (id == R.id.item_login || id == R.id.item_cloudstore_extra || id == R.id.vip_hint || id == R.id.item_wallet_bottom) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_myaccount_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "wdzh", "", null, null);
                presenter.onSaveState();
            } else if (id == R.id.manual_service_divider) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_contact_zxkf_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "zxkf", "", null, null);
                presenter.onPause();
            } else if (id == R.id.item_message_center) {
                // Only shows a tip string and opens nothing.
                showMessage(R.string.person_message_tip);
            } else if (id == R.id.item_marketing) {
                MarketingConfig marketingConfig = Interface9000BeanInfo.marketingConfig;
                // Repeats the null checks from updateMarketing, because the static config is read
                // again at tap time.
                if (marketingConfig != null && marketingConfig.mineItem != null) {
                    SchemeRouter.openUrl(getActivity(), Interface9000BeanInfo.marketingConfig.mineItem.uri);
                }
            } else if (id == R.id.continue_layout) {
                TeenagerOpenActivity.launch(getContext());
            }
            // Updated only for accepted taps, so dropped taps do not extend the 500 ms window.
            lastClickTime = currentTime;
        }
        // Tracking is reported for every tap, whether the debounce accepted it or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        /**
         * 监听消息
         * 监听刷新界面消息
         *
         */
        if (message.getRequestCode() == 400004) {
            updateWalletText();

        } else if ("type_selectphoto".equals(message.getType()) && 110014 == message.getRequestCode()) {
            Bundle bundle = message.getBundle();
            if (bundle != null) {
                boolean isReferencePhoto = bundle.getBoolean("isReferencePhoto");

                if (!isReferencePhoto) {
                    return;
                }
                // Every branch returns, so only the first header found in this order reloads its
                // avatar. This differs from refreshAllViews, where topView and topViewNew are both
                // handled.
                if (topView != null) {
                    topView.loadAvatar();
                    return;
                }
                if (topViewNew != null) {
                    topViewNew.loadAvatar();
                    return;
                }
                if (top2View != null) {
                    top2View.loadAvatar();
                    return;
                }
                if (top4View != null) {
                    top4View.loadAvatar();
                    return;
                }
                if (top5View != null) {
                    top5View.loadAvatar();
                    return;
                }

                if (top6View != null) {
                    top6View.loadAvatar();
                    return;
                }
                if (top11View != null) {
                    top11View.loadAvatar();
                    return;
                }
                if (top13View != null) {
                    top13View.loadAvatar();
                    return;
                }

                if (topStyle6View != null) {
                    topStyle6View.loadAvatar();
                    return;
                }

                if (topStyle7View != null) {
                    topStyle7View.loadAvatar();
                    return;
                }
                if (topStyle10View != null) {
                    topStyle10View.loadAvatar();
                    return;
                }
                if (topStyle10View != null) {
                    topStyle10View.loadAvatar();
                    return;
                }
                if (top8View != null) {
                    top8View.loadAvatar();
                    return;
                }
                if (top12View != null) {
                    top12View.loadAvatar();
                    return;
                }
                if (top15View != null) {
                    top15View.loadAvatar();
                    return;
                }
                if (top18View != null) {
                    top18View.loadAvatar();
                    return;
                }
                if (top20View != null) {
                    top20View.loadAvatar();
                    return;
                }

            }

        } else if (410009 == message.getRequestCode()) {
            // 410009 refreshes menu items and some headers, and 410020 redraws the account dot.
            // 410026 calls the presenter without a null check.
            refreshTopViews();
        } else if (410020 == message.getRequestCode()) {
            updateAccountItem();
        } else if (410026 == message.getRequestCode()) {
            presenter.onLoginFailed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Here the presenter gets the result before the base class, the opposite of the order in
        // onActivityResult.
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs first on every resume and assumes initData has already created the presenter.
        presenter.onLoginFailed();
        // Restricted mode removes some entries from the top grid rather than hiding them.
        // indexOfChild confirms each one is a direct child of that grid first. Nothing in this
        // class adds these four views back to the top grid.
        if (PrefsStore.initInstance(getContext()).isRestrictedMode()) {
            if (this.topGridLayout != null) {
                if (this.couponItem2 != null) {
                    if (this.topGridLayout.indexOfChild(this.couponItem2) >= 0) {
                        this.topGridLayout.removeView(this.couponItem2);
                    }
                }
                if (this.dotItem != null) {
                    if (this.topGridLayout.indexOfChild(this.dotItem) >= 0) {
                        this.topGridLayout.removeView(this.dotItem);
                    }
                }
                if (this.giftCenterItem2 != null) {
                    if (this.topGridLayout.indexOfChild(this.giftCenterItem2) >= 0) {
                        this.topGridLayout.removeView(this.giftCenterItem2);
                    }
                }
                if (this.safeItem != null) {
                    if (this.topGridLayout.indexOfChild(this.safeItem) >= 0) {
                        this.topGridLayout.removeView(this.safeItem);
                    }
                }
            }

            // These entries are only set GONE. Hiding walletItem also stops updateWalletText,
            // which only writes to a visible wallet item.
            if (this.couponItem != null) {
                this.couponItem.setVisibility(View.GONE);
            }

            if (this.signInItem != null) {
                this.signInItem.setVisibility(View.GONE);
            }

            if (this.giftCenterItem != null) {
                this.giftCenterItem.setVisibility(View.GONE);
            }

            if (this.walletItem != null) {
                this.walletItem.setVisibility(View.GONE);
            }

            if (this.bottomLayout != null) {
                this.bottomLayout.setVisibility(View.GONE);
            }

            if (this.gridLayout != null) {
                this.gridLayout.setVisibility(View.GONE);
            }
        }

        // For styles other than style1, with a live activity, a logged-out user gets status bar
        // type 2. The cast requires the host to be Main2Activity, or it throws ClassCastException.
        if (mActivity != null && !mActivity.isFinishing() && !ThemeStyles.isStyle1()) {

            if (!PrefsStore.initInstance(mActivity).isLoggedIn()) {
                ((Main2Activity) mActivity).setStatusBarColorByType(2);
            } else {
                // Type 3 is used when either dz.sp.is.vip or dz.is.super.vip is 1, and type 2
                // otherwise. For example, 0 and 1 give type 3, while 0 and 0 give type 2.
                int isSuperVip = PrefsStore.initInstance(mActivity).getInt("dz.sp.is.vip");
                boolean isVip = isSuperVip == 1;
                int isGlobalVip = PrefsStore.initInstance(mActivity).getInt("dz.is.super.vip");
                boolean isSuperVip1 = isGlobalVip == 1;
                if (isVip || isSuperVip1) {
                    ((Main2Activity) mActivity).setStatusBarColorByType(3);
                } else {
                    ((Main2Activity) mActivity).setStatusBarColorByType(2);
                }
            }
            // Header VIP states are refreshed only inside this non-style1 block.
            updateVipState();
        }

        // style1 and style20 get a transparent status bar with dark font taken from
        // immersiveApplied, so returning to the page restores the state the scroll handler last
        // chose.
        if ((mActivity != null && ThemeStyles.isStyle1()) || ThemeStyles.isStyle20()) {

            ImmersionHelper.setStatusBarColor(mActivity
                    .getImmersionBar(), R.color.transparent);
            ImmersionHelper.setStatusBarDarkFont(mActivity
                    .getImmersionBar(), this.immersiveApplied);
        }

        // The teenager entry is re-evaluated on every resume. The read-mode icon is re-synced only
        // for style18, and that call also logs an open or close statistic each time.
        updateTeenagerView();
        if (ThemeStyles.isStyle18() && readModeItem != null) {
            updateReadModeState(AppState.isEyeMode());
        }
    }

    /**
     * 更新模式开关状态
     * @param isOn  是否开启
     */
    public void updateReadModeState(boolean isOn) {
        // Needs readModeItem to be non-null. Callers guarantee it either by checking the field or
        // by being reached from a tap on that view. Besides setting the icon, it logs "2" for on
        // and "1" for off.
        if (isOn) {
            StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "yjms", "2", null, null);
            readModeItem.setRightImg(R.drawable.icon_setting_list_switch_on);
        } else {
            StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "yjms", "1", null, null);
            readModeItem.setRightImg(R.drawable.icon_setting_list_switch_off);
        }
    }

    @Override
    public void setListener(View view) {
        // Each entry present gets this fragment as its listener, so taps go through onClick's id
        // chain and share its debounce. An entry whose id has no branch there is only tracked.
        if (pointsItem != null) {
            pointsItem.setOnClickListener(this);
        }
        if (accountItem != null) {
            accountItem.setOnClickListener(this);
        }
        if (walletItem != null) {
            walletItem.setOnClickListener(this);
        }

        if (signInItem != null) {
            signInItem.setOnClickListener(this);
        }
        if (cloudItem != null) {
            cloudItem.setOnClickListener(this);
        }
        if (aboutItem != null) {
            aboutItem.setOnClickListener(this);
        }
        if (readPrefItem != null) {
            readPrefItem.setOnClickListener(this);
        }
        if (systemSetItem != null) {
            systemSetItem.setOnClickListener(this);
        }
        if (readModeItem != null) {
            readModeItem.setOnClickListener(this);
        }
        if (accountSafeItem != null) {
            accountSafeItem.setOnClickListener(this);
        }
        if (giftCenterItem != null) {
            giftCenterItem.setOnClickListener(this);
        }
        if (contactUsItem != null) {
            contactUsItem.setOnClickListener(this);
        }
        if (serviceView != null) {
            serviceView.setOnClickListener(this);
        }
        if (couponItem != null) {
            couponItem.setOnClickListener(this);
        }
        if (couponTipItem != null) {
            couponTipItem.setOnClickListener(this);
        }
        // Only set if the view already exists; otherwise updateCouponEntry attaches its own
        // listener when it builds the view.
        if (shareCouponItem != null) {
            shareCouponItem.setOnClickListener(this);
        }
        if (safeItem != null) {
            safeItem.setOnClickListener(this);
        }
        if (vipHintTextView != null) {
            vipHintTextView.setOnClickListener(this);
        }
        if (vipTipTextView != null) {
            vipTipTextView.setOnClickListener(this);
        }
        if (giftCenterItem2 != null) {
            giftCenterItem2.setOnClickListener(this);
        }
        if (accountSafeItem2 != null) {
            accountSafeItem2.setOnClickListener(this);
        }
        if (dotItem != null) {
            dotItem.setOnClickListener(this);
        }
        if (styleItem != null) {
            styleItem.setOnClickListener(this);
        }
        if (contactLayout != null) {
            contactLayout.setOnClickListener(this);
        }
        if (cloudExtraItem != null) {
            cloudExtraItem.setOnClickListener(this);
        }
        if (cloudSelfItem != null) {
            cloudSelfItem.setOnClickListener(this);
        }
        if (couponItem2 != null) {
            couponItem2.setOnClickListener(this);
        }
        if (systemSetAltItem != null) {
            systemSetAltItem.setOnClickListener(this);
        }
        if (messageItem != null) {
            messageItem.setOnClickListener(this);
        }
        if (readModeSwitchItem != null) {
            readModeSwitchItem.setOnClickListener(this);
        }
        if (loginItem != null) {
            loginItem.setOnClickListener(this);
        }
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        if (vipItem != null) {
            vipItem.setOnClickListener(this);
        }
        if (commonView6 != null) {
            commonView6.setOnClickListener(this);
        }

        if (commonView6B != null) {
            commonView6B.setOnClickListener(this);
        }

        if (commonView3 != null) {
            commonView3.setOnClickListener(this);
        }
        if (commonView3B != null) {
            commonView3B.setOnClickListener(this);
        }
        if (vipTextView != null) {
            vipTextView.setOnClickListener(this);
        }
        if (teenagerView != null) {
            teenagerView.setOnClickListener(this);
        }

        if (commonView3B != null) {
            // The recharge buttons on commonView3B and commonView6B call the presenter on every
            // tap, with no debounce.
            commonView3B.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    presenter.recharge();
                    StatisticsManager.getInstance().logEvent("wd", "wdcz", "", null, null);
                    // After the short event, a longer statistics call with fixed positional values
                    // and the current time is sent; both fire on each tap.
                    StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", TimeUtils.getCurrentTime());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (commonView3 != null) {
            commonView3.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // The VIP buttons use the same lastClickTime as onClick. For example, a VIP
                    // tap 300 ms after an accepted menu tap is dropped.
                    if (currentTime - lastClickTime > 500) {

                        // Renew versus open is chosen by dz.sp.is.vip being exactly 1, defaulting
                        // to 0 when the key is unset.
                        int isSuperVip = PrefsStore.initInstance(getActivity()).getIntValue("dz.sp.is.vip", 0);

                        boolean isVip = isSuperVip == 1;
                        if (isVip) {
                            StatisticsManager.getInstance().logEvent("wd", "vipxf", null, null, null);
                            StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", TimeUtils.getCurrentTime());
                        } else {
                            StatisticsManager.getInstance().logEvent("wd", "vipkt", null, null, null);
                            StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", TimeUtils.getCurrentTime());
                        }
                        presenter.onStart();
                        lastClickTime = currentTime;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (commonView6B != null) {
            commonView6B.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    presenter.recharge();
                    StatisticsManager.getInstance().logEvent("wd", "wdcz", "", null, null);
                    StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", TimeUtils.getCurrentTime());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (commonView6 != null) {
            commonView6.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 500) {

                        int isSuperVip = PrefsStore.initInstance(getActivity()).getIntValue("dz.sp.is.vip", 0);
                        boolean isVip = isSuperVip == 1;
                        if (isVip) {
                            StatisticsManager.getInstance().logEvent("wd", "vipxf", null, null, null);
                            StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", TimeUtils.getCurrentTime());
                        } else {
                            StatisticsManager.getInstance().logEvent("wd", "vipkt", null, null, null);
                            StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", TimeUtils.getCurrentTime());
                        }
                        presenter.onStart();
                        lastClickTime = currentTime;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (loginLayout != null) {
            loginLayout.setOnClickListener(this);
        }

        if (vipItemView != null) {
            vipItemView.setOnClickListener(this);
        }

        if (contactItemBottom != null) {
            contactItemBottom.setOnClickListener(this);
        }

        if (customerItemBottom != null) {
            customerItemBottom.setOnClickListener(this);
        }

        // Only style1 tracks scrolling. Each scroll change stores the offset and passes it on to
        // decide the status bar state.
        if (ThemeStyles.isStyle1()) {
            this.scrollThreshold = DensityUtils.dpToPx(getContext(), 71);

            if (scrollView != null) {
                scrollView.setListener(new ScrollListenerScrollView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldX, int oldY) {

                        scrollY = y;
                        updateTitleAlpha(y);
                    }
                });
            }
        }

        if (extraItem != null) {
            extraItem.setOnClickListener(this);
        }

        if (marketingItem != null) {
            marketingItem.setOnClickListener(this);
        }

    }

    /**
     * 个人中心UI 绑定presenter
     */
    public final void bindPresenter() {

        // Within each else-if chain the presenter goes to at most one header, the first non-null
        // one in order. topViewNew, top11View, top13View, numView, signInItem and couponItem are
        // each set independently.
        if (topView != null) {
            topView.setPresenter(presenter);
        } else if (topStyle7View != null) {
            topStyle7View.setPresenter(presenter);
        } else if (top8View != null) {
            top8View.setPresenter(presenter);
        } else if (topStyle6View != null) {
            topStyle6View.setPresenter(presenter);
        } else if (top2View != null) {
            top2View.setPresenter(presenter);
        } else if (top4View != null) {
            top4View.setPresenter(presenter);
        }

        if (topViewNew != null) {
            topViewNew.setPresenter(presenter);
        }

        if (top5View != null) {
            top5View.setPresenter(presenter);
        } else if (top6View != null) {
            top6View.setPresenter(presenter);
        } else if (topStyle10View != null) {
            topStyle10View.setPresenter(presenter);
        } else if (top12View != null) {
            top12View.setPresenter(presenter);
        } else if (top15View != null) {
            top15View.setPresenter(presenter);
        } else if (top18View != null) {
            top18View.setPresenter(presenter);
        } else if (top20View != null) {
            top20View.setPresenter(presenter);
        }

        if (top11View != null) {
            top11View.setPresenter(presenter);
        }

        if (top13View != null) {
            top13View.setPresenter(presenter);
        }

        if (numView != null) {
            numView.setPresenter(presenter);
        }

        if (signInItem != null) {
            signInItem.setPresenter(presenter);
        }

        if (couponItem != null) {
            couponItem.setPresenter(presenter);
        }
    }

    /**
     * 检测vip情况变更字样
     *
     */
    public final void updateVipState() {
        // A header is put in the selected state when either dz.is.super.vip or dz.sp.is.vip equals
        // 1. For example, 0 and 1 give selected, and 0 and 0 give unselected.
        int isSuperVip = PrefsStore.initInstance(mActivity).getInt("dz.is.super.vip");
        boolean isSuperVip1 = isSuperVip == 1;

        int isGlobalVip = PrefsStore.initInstance(mActivity).getInt("dz.sp.is.vip");
        boolean isGlobalVip1 = isGlobalVip == 1;

        if (!isGlobalVip1 && !isSuperVip1) {
            if (topView != null) {
                topView.setUnselectedState();
            }
        } else {
            if (topView != null) {
                topView.setSelectedState();
            }
        }
        if (!isGlobalVip1 && !isSuperVip1) {
            if (topViewNew != null) {
                topViewNew.setUnselectedState();
            }
        } else {

            if (topViewNew != null) {

                topViewNew.setSelectedState();

            }
        }
    }

    /**
     * 根据滚动距离改变标题栏头部任务栏背景透明度
     */
    public final void updateTitleAlpha(int scrollY) {

        // There are only two states. With a threshold of 213 px, an offset of 214 gives 255 and an
        // offset of 213 gives 0.
        if (scrollY > scrollThreshold) {
            setImmersiveAlpha(255);
        } else {
            setImmersiveAlpha(0);
        }
    }

    public final void setImmersiveAlpha(float alpha) {
        // Only style1 reacts, and the style string must not be null for the switch. The alpha is
        // cast to int, and any value above 0 counts as scrolled.
        String styleType = StyleConfig.getStyle();
        switch (styleType) {
            case "style1":
                if ((int) alpha > 0) {
                    // immersiveApplied makes each transition run once, so continued scrolling on
                    // the same side of the threshold does not reapply the bar.
                    if (!immersiveApplied) {
                        immersiveApplied = true;

                        ImmersionHelper.setStatusBarColor(mActivity
                                .getImmersionBar(), R.color.transparent);
                        ImmersionHelper.setStatusBarDarkFont(mActivity
                                .getImmersionBar(), true);
                    }
                } else {
                    if (immersiveApplied) {
                        immersiveApplied = false;
                        ImmersionHelper.setStatusBarColor(mActivity
                                .getImmersionBar(), R.color.transparent);
                        ImmersionHelper.setStatusBarDarkFont(mActivity
                                .getImmersionBar(), false);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean getSupportImmerse() {
        // Returns true for style1, style6, style11, style12, style13, style15 and style20. Any
        // other string gives false.
        switch (StyleConfig.getStyle()) {
            case "style11":
            case "style12":
            case "style13":
            case "style15":
            case "style20":
            case "style1":
            case "style6":
                return true;
            default:
                return false;
        }
    }

    public final void updateAccountItem() {
        // The red dot stays on accountItem until onClick's item_account branch marks it read. This
        // runs from updateMineViews and on event 410020.
        if (accountItem != null) {
            if (PrefsStore.getInstance().isAccountItemRead()) {
                accountItem.clearRightIcon();
            } else {
                accountItem.showRightIcon(R.drawable.icon_setting_list_red_dot, true);
            }
        }
    }

    /**
     * 显示联系方式文案
     *
     */
    public final void updateContactText() {
        // The same stored contact phone is written into both contact views, through each view's
        // own setter.
        String contactText = PrefsStore.initInstance(getContext()).getContactPhone();
        if (contactUsItem != null) {
            contactUsItem.setContentText(contactText);
        }
        if (contactItemBottom != null) {
            contactItemBottom.setTextViewContent(contactText);
        }
    }

    /**
     * 登录状态变化后刷新头部
     *
     */
    public final void refreshTopViews() {
        // Menu items are refreshed first, and then only topView, topViewNew and top5View. Other
        // headers are left as they are.
        updateMineViews();
        if (topView != null) {
            topView.refreshLoginState();
        }
        if (topViewNew != null) {
            topViewNew.refresh();
        }
        if (top5View != null) {
            top5View.refresh();
        }
    }

    /**
     * 根据会员与账号状态刷新菜单项
     *
     */
    public final void updateMineViews() {

        Context context = getContext();
        // Returns while the fragment is detached, because getContext returns the activity.
        if (context == null) {
            return;
        }

        // Renew text when dz.sp.is.vip is 1, open text otherwise. commonView3 also forces its
        // right-hand button visible.
        boolean isVip = PrefsStore.initInstance(context).getIntValue("dz.sp.is.vip", 0) == 1;
        if (commonView3 != null) {

            if (isVip) {
                commonView3.setRightClickContent(context.getResources().getString(R.string.person_set_vip_renew));
            } else {
                commonView3.setRightClickContent(context.getResources().getString(R.string.person_set_vip_open));
            }
            commonView3.setRightViewVisible(true);
        }

        if (commonView6 != null) {
            if (isVip) {
                commonView6.setRightClickContent(context.getResources().getString(R.string.person_set_vip_renew));
            } else {
                commonView6.setRightClickContent(context.getResources().getString(R.string.person_set_vip_open));
            }
        }

        if (vipTextView != null) {
            if (isVip) {
                vipTextView.setText(context.getResources().getString(R.string.person_set_vip_renew));
            } else {
                vipTextView.setText(context.getResources().getString(R.string.person_set_vip_open));
            }
        }

        boolean isSupportLogin = LoginWayManager.hasLoginWays(getActivity());

        ALog.debug("initData: isSupportLogin: " + isSupportLogin);
        // The account-and-safety entry shows only when LoginWayManager.hasLoginWays is true. Its
        // extra text shows only for a logged-out user when hasAnyAward is true.
        if (isSupportLogin && accountSafeItem != null) {
            ALog.debug("显示账户与安全");
            accountSafeItem.setVisibility(View.VISIBLE);

            if (!PrefsStore.initInstance(mActivity).isLoggedIn()) {

                if (LoginWayManager.getInstance().hasAnyAward()) {
                    accountSafeItem.setTextViewContentShowStatus(View.VISIBLE);
                    accountSafeItem.setTextViewContent(getString(R.string.new_introduction_task_text));
                } else {
                    accountSafeItem.setTextViewContentShowStatus(View.GONE);
                }
            } else {
                accountSafeItem.setTextViewContentShowStatus(View.GONE);
            }
        } else {
            if (accountSafeItem != null) {
                accountSafeItem.setVisibility(View.GONE);
            }
        }

        ALog.debug("显示我的账户");

        // Outside restricted mode, the account, VIP, wallet, info, divider and contact pieces are
        // shown, with commonView3 hidden for style1. In restricted mode the same pieces, plus
        // contactUsItem, are hidden.
        if (!PrefsStore.initInstance(context).isRestrictedMode()) {
            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
            }

            if (vipItemView != null) {
                vipItemView.setVisibility(View.VISIBLE);
            }
            if (walletLayout != null) {
                walletLayout.setVisibility(View.VISIBLE);
            }

            if (infoLayout != null) {
                infoLayout.setVisibility(View.VISIBLE);
            }
            if (commonView3B != null) {
                commonView3B.setVisibility(View.VISIBLE);
            }
            if (ThemeStyles.isStyle1()) {
                if (commonView3 != null) {
                    commonView3.setVisibility(View.GONE);
                }
            } else {
                if (commonView3 != null) {
                    commonView3.setVisibility(View.VISIBLE);
                }
            }

            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (customerItemBottom != null) {
                customerItemBottom.setVisibility(View.VISIBLE);
            }

            // serviceView is made visible only when online_customer_service_switch holds exactly
            // "1". Neither branch hides it.
            boolean isOpenCustomService = TextUtils.equals("1", PrefsStore.getInstance().readString("online_customer_service_switch"));

            if (isOpenCustomService && serviceView != null) {
                serviceView.setVisibility(View.VISIBLE);
            }

            if (contactLayout != null) {

                contactLayout.setVisibility(View.VISIBLE);
            }

            if (contactItemBottom != null) {
                contactItemBottom.setVisibility(View.VISIBLE);
            }

            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
            }

            if (vipItemView != null) {
                vipItemView.setVisibility(View.VISIBLE);
            }

        } else {

            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }
            if (vipItemView != null) {
                vipItemView.setVisibility(View.GONE);
            }
            if (walletLayout != null) {
                walletLayout.setVisibility(View.GONE);
            }
            if (infoLayout != null) {
                infoLayout.setVisibility(View.GONE);
            }

            if (commonView3B != null) {
                commonView3B.setVisibility(View.GONE);
            }

            if (commonView3 != null) {
                commonView3.setVisibility(View.GONE);
            }

            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
            if (customerItemBottom != null) {

                customerItemBottom.setVisibility(View.GONE);
            }

            if (contactUsItem != null) {
                contactUsItem.setVisibility(View.GONE);
            }

            if (contactLayout != null) {
                contactLayout.setVisibility(View.GONE);
            }
            if (contactItemBottom != null) {
                contactItemBottom.setVisibility(View.GONE);
            }

            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }

            if (vipItemView != null) {
                vipItemView.setVisibility(View.GONE);
            }
        }

        if (accountItem != null) {
            // accountItem is hidden when the sign config's isShow is "0"; this method never sets
            // it visible.
            PersonalSignConfigInfo bean = Interface9000BeanInfo.personalSignConfigInfo;
            if (bean != null && "0".equals(bean.isShow)) {
                accountItem.setVisibility(View.GONE);
            }
        }

        updateAccountItem();

        if (pointsItem != null) {
            // Once the points entry has been tapped, its arrow icon is cleared; until then it
            // shows.
            if (PrefsStore.getInstance().isPointsItemRead()) {
                pointsItem.clearRightIcon();
            } else {
                pointsItem.showRightIcon(R.drawable.icon_setting_list_right_arrow, false);
            }
        }
    }

    /**
     * 更新青少年模式
     *
     */
    public final void updateTeenagerView() {
        if (teenagerView == null) {
            return;
        }

        // The dz.sp.teenager.mode.hit flag swaps the two entries: true shows the teenager entry
        // and hides messageItem, and false does the reverse.
        boolean isTeenagerModeOpen = PrefsStore.getInstance().getFlag("dz.sp.teenager.mode.hit");
        teenagerView.setVisibility(isTeenagerModeOpen ? View.VISIBLE : View.GONE);
        if (messageItem != null) {
            messageItem.setVisibility(isTeenagerModeOpen ? View.GONE : View.VISIBLE);
        }
    }
}
