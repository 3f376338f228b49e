/*
 * Builds the login screen: it turns a serialized list of login ways into up to four tappable
 * slots, a phone-number verification view and an award hint, then starts the chosen login through
 * LoginWayManager. initView looks up the views. initData reads the "login.way.beans" argument,
 * picks the phone or login-way layout and binds the slots through showLoginWays and bindLoginWay.
 * setListener wires the clicks and a keyboard-visibility watcher. bindLoginWay stores each slot's
 * LoginWayBean as the view tag, and onClick reads that tag back to route the tap to
 * onLoginWayClick. Both methods share the phoneLoginMode flag and the awardPoints list, and the
 * host activity must be a LoginActivity that implements OnPhoneLoginSelectedListener.
 */
package app.ui.fragment;

import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.AppInfoUtil;
import app.core.ColoredTextBuilder;
import app.core.DeviceInfoUtils2;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.maintype.BaseFragment2;
import app.share.ThirdPartyShareHelper;
import util.TextFormatUtils;
import app.widget.ToastUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.LoginWayBean;
import com.tormedex.bean.LoginWaysBeanInfo;
import com.tormedex.view.LoginPhoneNumVerifyView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The host activity is cast to OnPhoneLoginSelectedListener in onAttach and to LoginActivity in
 * onLoginWayClick, so it must be both.
 */
@SensorsDataFragmentTitle(title = "LoginMainFragment")
public class LoginMainFragment extends BaseFragment2 implements View.OnClickListener {

    public TextView userAgreementView;
    public CheckBox agreementCheckBox;
    public TextView privacyPolicyView;
    public LinearLayout titleLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout loginWaysContainer;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
    /**
     * Slot 0 is the highlighted primary way: bindLoginWay gives index 0 a full background, a large
     * icon and a long label, while slots 1 to 3 get a small icon and a short label.
     */
    public LinearLayout loginWayLayout0;
    public TextView loginLabelView0;
    public ImageView loginIconView0;
    public LinearLayout loginWayLayout1;
    public TextView loginLabelView1;
    public ImageView loginIconView1;
    public LinearLayout loginWayLayout2;
    public TextView loginLabelView2;
    public ImageView loginIconView2;
    public LinearLayout loginWayLayout3;
    public TextView loginLabelView3;
    public ImageView loginIconView3;
    public TextView awardTipView;
    public LoginPhoneNumVerifyView phoneNumVerifyView;
    public ImageView phoneLoginIcon;
    public FrameLayout agreementCheckLayout;
    /**
     * Assigned in onAttach; the interface declares no methods, so the cast only checks that the
     * host implements it.
     */
    public OnPhoneLoginSelectedListener phoneLoginListener;
    /**
     * showLoginWayMode leaves this true and showPhoneLoginMode leaves it false; onLoginWayClick
     * reads it when a platform-5 slot is tapped to choose between phone verification and a
     * platform-1 login with slot 0's bean.
     */
    public boolean phoneLoginMode = false;
    /**
     * Written only by the global layout listener, so repeated layout passes with the keyboard open
     * don't hide the same views again.
     */
    public boolean keyboardShown;
    /**
     * Each award read from PrefsStore during binding is appended here, including re-binds from
     * restoreLoginWay, so duplicates are possible; only the maximum is shown.
     */
    public ArrayList<Integer> awardPoints = new ArrayList<Integer>();

    /**
     * onClick ignores routed clicks that come within 1000 ms of the last accepted one.
     */
    public long lastClickTime = 0;
    /**
     * Time of the last login tap, refreshed even when a tap is rejected, so a burst of taps keeps
     * extending the 1500 ms block.
     */
    public long lastLoginTime;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group, Bundle state) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_main, group, false);
    }

    @Override
    public void initView(View view) {
        contentLayout = view.findViewById(R.id.content_layout);
        loginWayLayout0 = view.findViewById(R.id.login_way_layout_0);
        loginIconView0 = view.findViewById(R.id.login_icon_view_0);
        loginLabelView0 = view.findViewById(R.id.login_label_view_0);
        titleLayout = view.findViewById(R.id.titleLayout);

        loginWayLayout1 = (LinearLayout) view
                .findViewById(R.id.login_way_layout_1);
        loginLabelView1 = view.findViewById(R.id.login_label_view_1);
        loginIconView1 = view.findViewById(R.id.login_icon_view_1);
        loginWayLayout2 = (LinearLayout) view
                .findViewById(R.id.login_way_layout_2);
        loginLabelView2 = view.findViewById(R.id.login_label_view_2);
        loginIconView2 = view.findViewById(R.id.login_icon_view_2);
        loginWayLayout3 = (LinearLayout) view
                .findViewById(R.id.login_way_layout_3);
        loginLabelView3 = view.findViewById(R.id.login_label_view_3);
        loginIconView3 = view.findViewById(R.id.login_icon_view_3);
        loginWaysContainer = view.findViewById(R.id.login_ways_container);

        awardTipView = view.findViewById(R.id.tv_login_reward_hint);
        phoneNumVerifyView = view.findViewById(R.id.login_verify);
        // Gives the verification view a back reference to this fragment before any data is bound.
        phoneNumVerifyView.setContainerFragment(this);
        phoneLoginIcon = view.findViewById(R.id.login_phone_login);

        rootLayout = view.findViewById(R.id.login_rootview_layout);

        userAgreementView = view.findViewById(R.id.tv_login_user_agreement);
        privacyPolicyView = view.findViewById(R.id.tv_login_privacy_policy);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        agreementCheckBox = view.findViewById(R.id.tv_login_checkbox);
        agreementCheckLayout = view.findViewById(R.id.layout_login_checkbox);
    }

    @Override
    public void initData(View view) {
        // Html.fromHtml turns the <u> tags into underline spans, so the two labels look like
        // links.
        userAgreementView.setText(Html.fromHtml("<u>用户协议</u>"));
        privacyPolicyView.setText(Html.fromHtml("<u>隐私政策</u>"));

        Bundle arguments = getArguments();
        // The caller must put a LoginWaysBeanInfo under "login.way.beans"; the slots, the layout
        // mode and the award hint all come from it.
        LoginWaysBeanInfo loginWaysBeanInfo = (LoginWaysBeanInfo) arguments.getSerializable("login.way.beans");

        List<LoginWayBean> loginWayBeans = loginWaysBeanInfo.loginWayBeanList;
        if (loginWayBeans != null && loginWayBeans.size() > 0) {
            // The hint is hidden in both branches and becomes visible only later, when the largest
            // collected award is positive.
            awardTipView.setVisibility(View.GONE);
            LoginWayBean loginWayBean = loginWaysBeanInfo.loginWayBeanList.get(0);
            // A first entry with platform code 5 starts the screen in phone layout and adds the
            // phone award before any slot is bound.
            if (loginWayBean != null && LoginWayManager.getPlatformCode(loginWayBean.key) == 5) {
                phoneLoginMode = true;
                PrefsStore instance = PrefsStore.initInstance(mActivity);
                int awardPoint = instance.getInt("dz.login.phone.award");
                awardPoints.add(awardPoint);
            }
        } else {
            awardTipView.setVisibility(View.GONE);
        }

        // Each show method also rewrites phoneLoginMode: showPhoneLoginMode ends with false and
        // showLoginWayMode ends with true.
        if (phoneLoginMode) {
            showPhoneLoginMode();
        } else {
            showLoginWayMode();
        }
        // This runs before the maximum is taken, so the awards that bindLoginWay appends count
        // toward the hint.
        showLoginWays(loginWaysBeanInfo);

        if (awardPoints != null && awardPoints.size() > 0) {
            // For example, awards [0, 30, 50] give 50, so the hint ends with "50看点" in the orange
            // colour, unless PrefsStore says to hide details.
            int maxAwardCount = Collections.max(awardPoints);
            if (maxAwardCount > 0 && !PrefsStore.initInstance(getActivity()).isHideDetail()) {
                ColoredTextBuilder builder = new ColoredTextBuilder();
                builder.append("首次登录客户端送看点，最高送");
                builder.appendColored(maxAwardCount + "看点", getResources().getColor(R.color.color_ff5e00));
                awardTipView.setText(builder);
                awardTipView.setVisibility(View.VISIBLE);
            }
        }

        // On devices with a navigation bar, the title is pushed down by 24 dp.
        if (DeviceInfoUtils2.hasNavigationBar(mActivity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(mActivity, 24);
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Filters the incoming list, binds up to four entries to slots 0 to 3 in order, and hides the
     * unused slots. The platform-20 entry is handled differently depending on the first entry.
     * Codes [5,1,20,2] become [5,1,2] because a leading 5 drops every 20. Codes [20,1,2] become
     * [1,2] because a leading 20 is skipped. Codes [1,20,2] stay as they are.
     */
    public final void showLoginWays(LoginWaysBeanInfo loginWaysBeanInfo) {
        LinkedList loginWaysLinkedList = new LinkedList();
        List<LoginWayBean> loginWayBeans = loginWaysBeanInfo.loginWayBeanList;
        if (loginWayBeans != null && loginWayBeans.size() > 0) {
            boolean isPhoneLogin = false;
            for (int i = 0; i < loginWaysBeanInfo.loginWayBeanList.size(); i++) {
                LoginWayBean loginBean = loginWaysBeanInfo.loginWayBeanList.get(i);
                if (LoginWayManager.getPlatformCode(loginBean.key) == 5) {
                    // isPhoneLogin can only become true at index 0, so a platform-5 entry later in
                    // the list does not switch on the filter that drops 20s.
                    if (i == 0) {
                        isPhoneLogin = true;
                    }
                }
                if (isPhoneLogin) {
                    if (LoginWayManager.getPlatformCode(loginBean.key) != 20) {
                        loginWaysLinkedList.add(loginBean);
                    }
                } else {
                    if (LoginWayManager.getPlatformCode(loginBean.key) == 20 && i == 0) {
                        continue;
                    } else {
                        loginWaysLinkedList.add(loginBean);
                    }
                }
            }
        }

        if (loginWaysLinkedList.size() > 0) {
            loginWaysContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < loginWaysLinkedList.size(); i++) {
                LoginWayBean wayBean = (LoginWayBean) loginWaysLinkedList.get(i);
                // An entry with a null bean or an empty key still uses up its position i, so that
                // slot keeps its layout defaults and gets no tag.
                if (wayBean != null && !TextUtils.isEmpty(wayBean.key)) {
                    switch (i) {
                        case 0:
                            bindLoginWay(0, loginIconView0, loginLabelView0, wayBean, loginWayLayout0);
                            break;
                        case 1:
                            bindLoginWay(1, loginIconView1, loginLabelView1, wayBean, loginWayLayout1);
                            break;
                        case 2:
                            bindLoginWay(2, loginIconView2, loginLabelView2, wayBean, loginWayLayout2);
                            break;
                        case 3:
                            bindLoginWay(3, loginIconView3, loginLabelView3, wayBean, loginWayLayout3);
                            break;
                    }
                }
            }
        }
        // Slots are hidden from the end by list size; five or more entries leave all four visible,
        // and entries past the fourth are never bound.
        if (loginWaysLinkedList.size() < 4) {
            loginWayLayout3.setVisibility(View.GONE);
        }
        if (loginWaysLinkedList.size() < 3) {
            loginWayLayout2.setVisibility(View.GONE);
        }
        // With fewer than two entries the whole container is hidden; slot 0 itself is shown or
        // hidden only by the two mode methods.
        if (loginWaysLinkedList.size() < 2) {
            loginWayLayout1.setVisibility(View.GONE);
            loginWaysContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is checked after super.onAttach, and a host that doesn't implement the
        // listener fails here with a descriptive ClassCastException.
        if (mActivity != null) {
            try {
                phoneLoginListener = (OnPhoneLoginSelectedListener) mActivity;
            } catch (ClassCastException e) {
                throw new ClassCastException(mActivity.toString()
                        + " must implement OnPhoneLoginSelectedListener");
            }
        }
    }

    /**
     * 绑定登录方式
     */
    public void bindLoginWay(int index, ImageView loginIconView, TextView loginLabelView, LoginWayBean wayBean, ViewGroup loginWayLayout) {
        // Each platform code picks its drawables and label. Index 0 gets the highlighted style
        // with the award appended as "+N看点". Other indexes get a short label without the award.
        // Codes 20 and 22 ignore index and always use the compact style. Codes 1, 2, 5, 16, 20 and
        // 22 append their stored award to awardPoints.
        if (LoginWayManager.getPlatformCode(wayBean.key) == 1) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.wx.award");
            awardPoints.add(awardPoint);
            if (index == 0) {
                loginWayLayout.setBackgroundResource(R.drawable.bg_login_wechat_2);
                loginIconView.setImageResource(R.drawable.ic_login_wechat_icon_2);
                loginLabelView.setTextColor(getResources().getColor(2131100835));
                // The award suffix is shown only when the stored value is positive and PrefsStore
                // doesn't ask to hide details; with 0 the plain label is used.
                if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                    ColoredTextBuilder builder = new ColoredTextBuilder();
                    builder.append("微信一键登录");
                    builder.appendColored("+" + awardPoint + "看点", getResources().getColor(R.color.color_ff5e00));
                    loginLabelView.setText(builder);
                } else {
                    loginLabelView.setText("微信一键登录");
                }

            } else {
                loginIconView.setImageResource(R.drawable.login_wechat);
                loginLabelView.setText("微信");
            }
        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 2) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.qq.award");
            awardPoints.add(awardPoint);
            if (index == 0) {
                loginWayLayout.setBackgroundResource(R.drawable.bg_login_qq_2);
                loginIconView.setImageResource(R.drawable.ic_login_qq_icon_2);
                loginLabelView.setTextColor(getResources().getColor(2131100835));
                if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                    ColoredTextBuilder builder = new ColoredTextBuilder();
                    builder.append("QQ一键登录");
                    builder.appendColored("+" + awardPoint + "看点", getResources().getColor(R.color.color_ff5e00));
                    loginLabelView.setText(builder);
                } else {
                    loginLabelView.setText("QQ一键登录");
                }
            } else {
                loginIconView.setImageResource(R.drawable.login_qq);
                loginLabelView.setText("QQ");
            }

        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 5) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.phone.award");
            awardPoints.add(awardPoint);
            if (index == 0) {
                loginWayLayout.setBackgroundResource(R.drawable.bg_login_phone_2);
                loginIconView.setImageResource(R.drawable.ic_login_phone_icon_2);
                loginLabelView.setTextColor(getResources().getColor(R.color.color_ccc));
                if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                    ColoredTextBuilder builder = new ColoredTextBuilder();
                    builder.append("手机号登录");
                    builder.appendColored("+" + awardPoint + "看点", getResources().getColor(R.color.color_ff5e00));
                    loginLabelView.setText(builder);
                } else {
                    loginLabelView.setText("手机号登录");
                }
            } else {
                loginIconView.setImageResource(R.drawable.login_phone);
                loginLabelView.setText("手机号");
            }
        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 16) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.oppo.award");
            awardPoints.add(awardPoint);
            if (index == 0) {
                loginWayLayout.setBackgroundResource(R.drawable.bg_login_oppo_2);
                loginIconView.setImageResource(R.drawable.ic_login_oppo_icon_2);
                loginLabelView.setTextColor(getResources().getColor(R.color.color_003aff));
                if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                    ColoredTextBuilder builder = new ColoredTextBuilder();
                    builder.append("OPPO一键登录");
                    builder.appendColored("+" + awardPoint + "看点", getResources().getColor(R.color.color_ff5e00));
                    loginLabelView.setText(builder);
                } else {
                    loginLabelView.setText("OPPO一键登录");
                }
            } else {
                loginIconView.setImageResource(R.drawable.login_oppo);
                loginLabelView.setText("OPPO");
            }
        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 10) {
            // Code 10 reads no award, so it never adds to awardPoints or shows a suffix.
            if (index == 0) {
                loginWayLayout.setBackgroundResource(R.drawable.bg_login_hw_2);
                loginIconView.setImageResource(R.drawable.ic_login_hw_icon_2);
                loginLabelView.setTextColor(getResources().getColor(R.color.color_ff5e00));
                loginLabelView.setText("华为一键登录");
            } else {
                loginIconView.setImageResource(R.drawable.login_huawei);
                loginLabelView.setText("华为");
            }
        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 20) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.gy.award");
            awardPoints.add(awardPoint);

            // Code 20 uses the same small phone icon as a non-primary code 5, with the whole label
            // in one colour, e.g. "手机号+20看点" for an award of 20.
            loginIconView.setImageResource(R.drawable.login_phone);
            if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                ColoredTextBuilder builder = new ColoredTextBuilder();
                builder.appendColored("手机号+" + awardPoint + "看点", getResources().getColor(R.color.color_F7B63B));
                loginLabelView.setText(builder);
            } else {
                loginLabelView.setText("手机号");
            }
        } else if (LoginWayManager.getPlatformCode(wayBean.key) == 22) {
            PrefsStore prefsStore = PrefsStore.initInstance(mActivity);
            int awardPoint = prefsStore.getInt("dz.login.xiaomi.award");
            awardPoints.add(awardPoint);

            loginIconView.setImageResource(R.drawable.login_xiaomi_icon);
            if (awardPoint > 0 && !PrefsStore.initInstance(mActivity).isHideDetail()) {
                ColoredTextBuilder builder = new ColoredTextBuilder();
                builder.appendColored("小米账号登录" + "+" + awardPoint + "看点", getResources().getColor(2131100835));
                loginLabelView.setText(builder);
            } else {
                loginLabelView.setText("小米账号登录");
            }
        }

        // The tag is set for every code, including unmatched ones, because onClick and
        // restoreLoginWay read the bean back from the layout.
        loginWayLayout.setTag(wayBean);
    }

    @Override
    public void setListener(View view) {
        // All slots and agreement controls share this fragment's onClick, which tells them apart
        // by view id.
        loginWayLayout0.setOnClickListener(this);
        loginWayLayout1.setOnClickListener(this);
        loginWayLayout2.setOnClickListener(this);
        loginWayLayout3.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        agreementCheckLayout.setOnClickListener(this);

        //监听键盘弹起
        final int oneThird = mActivity.getWindowManager().getDefaultDisplay().getHeight() / 3;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the root view is taller than this layout by more than a third of the
                // screen, the keyboard is taken as open. For example, 1920 − 1200 = 720 > 640
                // counts as open.
                if ((rootLayout.getRootView().getHeight() - rootLayout.getHeight()) > oneThird) {
                    //键盘显示了
                    if (keyboardShown) {
                        //如果键盘已经显示则直接返回
                        return;
                    }
                    phoneLoginIcon.setVisibility(View.GONE);
                    // The login-ways container is hidden when the keyboard opens but is not
                    // restored when it closes, so it stays hidden until something else shows it
                    // again.
                    loginWaysContainer.setVisibility(View.GONE);
                    //底部协议那块也要隐藏
                    bottomLayout.setVisibility(View.GONE);
                    //顶部
                    titleLayout.setVisibility(View.GONE);
                    keyboardShown = true;
                } else {
                    //键盘不显示了
                    keyboardShown = false;
                    phoneLoginIcon.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Tightens the phone icon and verification view to 20 dp top margins; used on short screens
     * and when the content overlaps the login-ways row.
     */
    public final void updateVerifyMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneLoginIcon.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(mActivity, 20);
        phoneLoginIcon.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) phoneNumVerifyView.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(mActivity, 20);
        phoneNumVerifyView.setLayoutParams(params);
    }

    /**
     * Switches to the plain login-way layout. It hides phone verification, shows slot 0 and places
     * the phone icon 98 dp down. It spaces the container and bottom bar by screen class, then
     * leaves phoneLoginMode true.
     */
    public final void showLoginWayMode() {

        phoneNumVerifyView.setVisibility(View.GONE);
        loginWayLayout0.setVisibility(View.VISIBLE);

        int distance = DensityUtils.dpToPx(mActivity, 98);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneLoginIcon.getLayoutParams();
        params.topMargin = distance;
        phoneLoginIcon.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) loginWaysContainer.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Only a screen that is both compact in width and height gets the smaller 60 dp / 15 dp
        // spacing; otherwise 110 dp / 29 dp. onConfigurationChanged repeats this choice.
        if (StyleConfig.isCompactWidth(mActivity) && StyleConfig.isCompactHeight(mActivity)) {
            params.topMargin = DensityUtils.dpToPx(mActivity, 60);
            bottomLayoutParams.bottomMargin = DensityUtils.dpToPx(mActivity, 15);
        } else {
            params.topMargin = DensityUtils.dpToPx(mActivity, 110);
            bottomLayoutParams.bottomMargin = DensityUtils.dpToPx(mActivity, 29);
        }
        loginWaysContainer.setLayoutParams(params);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        phoneLoginMode = true;
    }

    /**
     * Switches to the phone layout. It shows verification, hides slot 0, puts the icon at 40 dp
     * and tightens margins when needed, then leaves phoneLoginMode false.
     */
    public final void showPhoneLoginMode() {
        phoneNumVerifyView.setVisibility(View.VISIBLE);
        loginWayLayout0.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneLoginIcon.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(mActivity, 40);
        phoneLoginIcon.setLayoutParams(params);
        // Screens 1280 px tall or shorter always get the tighter 20 dp margins; taller ones get
        // them only if adjustLayoutForKeyboard finds an overlap.
        if (DeviceInfoUtils2.getScreenHeight(mActivity) <= 1280) {
            updateVerifyMargins();
        }
        adjustLayoutForKeyboard();
        phoneLoginMode = false;
    }

    /**
     * Does nothing while the login-ways container is gone, because there is nothing to overlap.
     */
    public final void adjustLayoutForKeyboard() {
        if (loginWaysContainer.getVisibility() == View.GONE) {
            return;
        }
        // Posted so the check runs after the next layout pass, when getBottom and getTop hold
        // measured positions instead of zeros.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                //内容区与登录方式区重叠时缩小上边距
                if (contentLayout.getBottom() >= loginWaysContainer.getTop()) {
                    updateVerifyMargins();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered and the verification view released before super tears down
        // the views.
        LoginWayManager.unregisterWechatReceiver(mActivity);
        if (phoneNumVerifyView != null) {
            phoneNumVerifyView.releaseView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Final cleanup of the verification view runs after the fragment itself is destroyed;
        // onDestroyView only released it.
        super.onDestroy();
        if (phoneNumVerifyView != null) {
            phoneNumVerifyView.destroy();
        }
    }

    /**
     * Forwards a resume to the verification view with the host activity; a no-op before initView
     * has run.
     */
    public void onPhoneVerifyResume() {
        if (phoneNumVerifyView != null) {
            phoneNumVerifyView.resume(mActivity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unchecking on stop forces the user to agree again after leaving the screen, since every
        // login tap requires the box to be checked.
        if (agreementCheckBox != null) {
            agreementCheckBox.setChecked(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the container and bottom-bar spacing from showLoginWayMode on rotation or
        // resize; the phone-icon margins are left unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginWaysContainer.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (StyleConfig.isCompactWidth(mActivity) && StyleConfig.isCompactHeight(mActivity)) {
            params.topMargin = DensityUtils.dpToPx(mActivity, 60);
            bottomLayoutParams.bottomMargin = DensityUtils.dpToPx(mActivity, 15);
        } else {
            params.topMargin = DensityUtils.dpToPx(mActivity, 110);
            bottomLayoutParams.bottomMargin = DensityUtils.dpToPx(mActivity, 29);
        }
        loginWaysContainer.setLayoutParams(params);
        bottomLayout.setLayoutParams(bottomLayoutParams);
    }


    @Override
    public String getTagName() {
        return "LoginMainFragment";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks less than 1000 ms apart skip all routing below. For example, clicks at t=5000 and
        // t=5800 leave only the first routed. The checkbox toggle and tracking after the block
        // still run.
        long currentClickTime = System.currentTimeMillis();
        ALog.debug("currentClickTime:" + currentClickTime + " lastClickTime:" + lastClickTime);
        if (currentClickTime - lastClickTime > 1000) {
            lastClickTime = currentClickTime;
            if (v != null) {
                switch (v.getId()) {
                    case R.id.login_way_layout_0:
                        // Without agreement the tap only shakes and toasts; each early return must
                        // call trackViewOnClick itself, because the final tracking call is
                        // skipped.
                        if (!isAgreementChecked()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The bean was stored by bindLoginWay; a slot whose entry was skipped has
                        // no tag.
                        LoginWayBean wayBean0 = (LoginWayBean) loginWayLayout0.getTag();
                        onLoginWayClick(wayBean0, loginWayLayout0, loginLabelView0, loginIconView0);
                        break;
                    case R.id.login_way_layout_1:
                        if (!isAgreementChecked()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        LoginWayBean wayBean1 = (LoginWayBean) loginWayLayout1.getTag();
                        onLoginWayClick(wayBean1, loginWayLayout1, loginLabelView1, loginIconView1);
                        break;
                    case R.id.login_way_layout_2:
                        if (!isAgreementChecked()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        LoginWayBean wayBean2 = (LoginWayBean) loginWayLayout2.getTag();
                        onLoginWayClick(wayBean2, loginWayLayout2, loginLabelView2, loginIconView2);
                        break;
                    case R.id.login_way_layout_3:
                        if (!isAgreementChecked()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        LoginWayBean wayBean3 = (LoginWayBean) loginWayLayout3.getTag();
                        onLoginWayClick(wayBean3, loginWayLayout3, loginLabelView3, loginIconView3);
                        break;
                    case R.id.tv_login_user_agreement:
                        Intent intentu = new Intent(mActivity, CenterDetailActivity.class);

                        // The agreement URL template comes from PrefsStore, and its appname,
                        // company and companyl parameters are filled with UTF-8 URL-encoded
                        // values.
                        String userAgreement = PrefsStore.initInstance(mActivity).getAgreementUrl();

                        try {
                            userAgreement = TextFormatUtils.replaceParam(userAgreement, "appname", URLEncoder.encode(AppState.getAppName(mActivity), "utf-8"));
                            userAgreement = TextFormatUtils.replaceParam(userAgreement, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(mActivity), "utf-8"));
                            userAgreement = TextFormatUtils.replaceParam(userAgreement, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(mActivity), "utf-8"));
                            // The time parameter is the current milliseconds, which makes each
                            // opened URL different.
                            userAgreement = TextFormatUtils.replaceParam(userAgreement, "time", System.currentTimeMillis() + "");
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }

                        intentu.putExtra("url", userAgreement);
                        intentu.putExtra("notiTitle", "用户协议");
                        startActivity(intentu);
                        // Called right after startActivity with the same host activity, for both
                        // agreement links.
                        IssActivity.showActivity(mActivity);
                        break;
                    case R.id.tv_login_privacy_policy:
                        Intent intentp = new Intent(mActivity, CenterDetailActivity.class);

                        String privacyPolicy = PrefsStore.initInstance(mActivity).getSecretUrl();

                        try {
                            privacyPolicy = TextFormatUtils.replaceParam(privacyPolicy, "appname", URLEncoder.encode(AppState.getAppName(mActivity), "utf-8"));
                            privacyPolicy = TextFormatUtils.replaceParam(privacyPolicy, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(mActivity), "utf-8"));
                            privacyPolicy = TextFormatUtils.replaceParam(privacyPolicy, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(mActivity), "utf-8"));
                            privacyPolicy = TextFormatUtils.replaceParam(privacyPolicy, "time", System.currentTimeMillis() + "");
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }

                        intentp.putExtra("url", privacyPolicy);
                        intentp.putExtra("notiTitle", "隐私政策");
                        startActivity(intentp);

                        IssActivity.showActivity(mActivity);
                        break;
                }
            }
        }

        // The checkbox row is toggled outside the throttle, so rapid taps on it always flip the
        // box.
        if (v != null && v.getId() == R.id.layout_login_checkbox) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }

        // Tracking runs for every click that reaches the end, whether or not it was routed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Marker interface with no methods; onAttach requires the host activity to implement it.
     */
    public interface OnPhoneLoginSelectedListener {
    }

    /**
     * 登录方式点击事件。
     */
    public final void onLoginWayClick(final LoginWayBean wayBean, LinearLayout loginLayout, TextView labelView, ImageView iconView) {
        // Routes a tapped slot to a login. Platform 5 either opens phone verification or, out of
        // phone mode, logs in as platform 1 with slot 0's bean. Every other code shows a progress
        // dialog on LoginActivity and calls loginSimple with its own code and the shared
        // dzAuthListener.
        ALog.debug("点击的登录方式是：" + wayBean.key);
        long currentClickTime = System.currentTimeMillis();
        // A tap less than 1500 ms after the previous one is dropped but still resets the timer.
        // Taps at t=0, 1000 and 2000 start only the first login, because each gap is 1000 ms.
        if (currentClickTime - lastLoginTime < 1500) {
            lastLoginTime = currentClickTime;
            return;
        }
        lastLoginTime = currentClickTime;
        if (LoginWayManager.getPlatformCode(wayBean.key) == 5) {
            if (phoneLoginMode) {
                StatisticsHelper.logEventCount(getActivity(), "p_center_login_phone", null, 1L);
                // Switches the verification view to phone input, changes the layout, turns the
                // tapped slot into slot 0's way, then unchecks agreement so the user must confirm
                // again.
                phoneNumVerifyView.setUsePhone();
                showPhoneLoginMode();
                restoreLoginWay(loginLayout, labelView, iconView);
                agreementCheckBox.setChecked(false);
            } else {
                // Uses the bean that bindLoginWay stored on slot 0, not the tapped one; an empty
                // appid aborts with a toast before any dialog is shown.
                LoginWayBean wxWayBean = (LoginWayBean) loginWayLayout0.getTag();
                if (TextUtils.isEmpty(wxWayBean.appid)) {
                    ToastUtils.showShortGravity("参数appid为空，登录失败");
                    return;
                }
                ((LoginActivity) mActivity).showDialog("正在登录...");
                StatisticsManager.getInstance().logEvent("zydl", "wxdl", null, null, null);
                ThirdPartyShareHelper.setWxAppId(mActivity, wxWayBean.appid);
                LoginWayManager.getInstance().loginSimple(mActivity,
                        1,
                        wxWayBean.appid,
                        ((LoginActivity) mActivity).dzAuthListener);
                StatisticsHelper.logEventCount(getActivity(), "p_center_login_wx", null, 1L);
            }
        } else {
            // The appid check comes before the dialog, so a failed check never leaves a progress
            // dialog open.
            if (TextUtils.isEmpty(wayBean.appid)) {
                ToastUtils.showShortGravity("参数appid为空，登录失败");
                return;
            }

            ((LoginActivity) mActivity).showDialog("正在登录...");
            ALog.info("wayBean.appid:" + wayBean.appid);

            if (LoginWayManager.getPlatformCode(wayBean.key) == 1) {
                StatisticsManager.getInstance().logEvent("zydl", "wxdl", null, null, null);
                ThirdPartyShareHelper.setWxAppId(mActivity, wayBean.appid);
                LoginWayManager.getInstance().loginSimple(mActivity,
                        1,
                        wayBean.appid,
                        ((LoginActivity) mActivity).dzAuthListener);
                StatisticsHelper.logEventCount(getActivity(), "p_center_login_wx", null, 1L);
            } else if (LoginWayManager.getPlatformCode(wayBean.key) == 2) {
                StatisticsManager.getInstance().logEvent("zydl", "qqdl", null, null, null);
                LoginWayManager.getInstance().loginSimple(mActivity,
                        2,
                        wayBean.appid,
                        ((LoginActivity) mActivity).dzAuthListener);
                StatisticsHelper.logEventCount(getActivity(), "p_center_login_qq", null, 1L);
            } else if (LoginWayManager.getPlatformCode(wayBean.key) == 10) {
                StatisticsManager.getInstance().logEvent("zydl", "hwdl", null, null, null);
                LoginWayManager.getInstance().loginSimple(mActivity,
                        10,
                        wayBean.appid,
                        ((LoginActivity) mActivity).dzAuthListener);
            } else if (LoginWayManager.getPlatformCode(wayBean.key) == 16) {
                StatisticsManager.getInstance().logEvent("zydl", "oppodl", null, null, null);
                // Codes 16, 20 and 22 pass an empty appid to loginSimple, so for them the check
                // above only needs the bean's appid to be non-empty.
                LoginWayManager.getInstance().loginSimple(mActivity,
                        16,
                        "",
                        ((LoginActivity) mActivity).dzAuthListener);
            } else if (LoginWayManager.getPlatformCode(wayBean.key) == 20) {
                StatisticsManager.getInstance().logEvent("zydl", "gydl", null, null, null);
                LoginWayManager.getInstance().loginSimple(mActivity,
                        20,
                        "",
                        ((LoginActivity) mActivity).dzAuthListener);
            } else if (LoginWayManager.getPlatformCode(wayBean.key) == 22) {
                LoginWayManager.getInstance().loginSimple(mActivity,
                        22,
                        "",
                        ((LoginActivity) mActivity).dzAuthListener);
            }
        }
    }

    /**
     * Rebinds the given slot with slot 0's bean in compact style (index 1), so the slot shows the
     * way that was in slot 0. It also takes that bean as its tag and appends its award again.
     */
    public final void restoreLoginWay(LinearLayout loginLayout, TextView labelView, ImageView iconView) {
        LoginWayBean wayBean = (LoginWayBean) loginWayLayout0.getTag();
        bindLoginWay(1, iconView, labelView, wayBean, loginLayout);
    }

    /**
     * Returns true only for a checked box; a null or unchecked box also gives the shake and toast,
     * so callers just return on false.
     */
    public boolean isAgreementChecked() {
        if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
            return true;
        } else {
            //晃一晃同意协议那块
            shakeAgreement();
            ToastUtils.showShortGravity("请同意《用户协议》及《隐私政策》");
            return false;
        }
    }

    public final void shakeAgreement() {
        // Moves the bottom bar −10 → 10 → 0 pixels horizontally in 200 ms, and a repeat count of 2
        // plays it three times.
        ObjectAnimator anim = ObjectAnimator.ofFloat(bottomLayout, "translationX", -10, 10, 0);
        anim.setDuration(200).setRepeatCount(2);
        anim.start();
    }


}
