/*
 * Drives a personal-center screen through a RechargeView. Most callbacks open one destination:
 * rights center, settings, account safety, comment list, cloud shelf, online service, account page
 * or growth page. Several of them first check login state in PrefsStore and send the user to
 * LoginActivity with a pending action for LoginWayManager. The avatar flow takes three steps:
 * onCreate requests a permission through the shared permissionHandler, onRequestPermissionsResult
 * feeds the grant back to it, and onActivityResult turns the picked gallery image (request 10002)
 * into a file path for the crop screen. onLoginFailed fetches the user's balance info on an io
 * thread, then writes it into PrefsStore and AppState on the main thread before updating the view.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.permission.PermissionManager;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentPersonCenterActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonKFOnLineActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;

import java.util.Map;

import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import app.analytics.StatisticsManager;
import app.cloud.ErrorReporter;
import app.comic.select.RechargeView;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.FileUtils;
import app.core.LoginManager;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.TimeUtils;
import app.dialog.TipDialog;
import app.reader.ApiUrls;
import app.reader.BookApi;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PersonCenterPresenter implements ActivityCallbacks {

    /**
     * The only source of Context and Activity here. onCreate, onSaveState and onActivityResult
     * cast getContext() to Activity, so the view's context must be an Activity.
     */
    private RechargeView view;

    /**
     * Created lazily in both onCreate and onRequestPermissionsResult. Keeping it in a field means
     * handleResult runs on the same instance that made the request, whenever that request was made
     * first.
     */
    private PermissionManager permissionHandler;

    public PersonCenterPresenter(RechargeView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        // The same VIP entry event, with the current time, that onDestroy logs.
        StatisticsManager.getInstance().logEvent(
                "wd", "2",
                "wd", "个人中心",
                "0",
                "vipxf", "我的VIP",
                "0",
                "vipxf", "我的VIP",
                "0",
                "12",
                TimeUtils.getCurrentTime());

        PrefsStore prefsStore = PrefsStore.getInstance();
        boolean loginRequired = prefsStore.isLoginRequired();
        // A login is needed only when the login-required setting is on and nobody is logged in.
        // Otherwise the rights center opens directly.
        if(loginRequired && !prefsStore.isLoggedIn()) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            // Reads the flag that onLoginFailed stores from data.isSuperVip. A value of 1 opens
            // the rights center with "svip"; any other value opens it with "sqk".
            boolean isSuperVip = prefsStore.getInt("dz.is.super.vip") == 1;
            String from = isSuperVip?"svip":"sqk";
            RightsCenterActivity.launch(view.getContext(), from);
        }
    }

    /**
     * Picks a new avatar from the gallery (after the storage permission); onActivityResult takes
     * the picked image (request 10002) on to the crop screen.
     */
    @Override
    public void onCreate() {
        if (this.permissionHandler == null) {
            this.permissionHandler = new PermissionManager();
        }
        // Captured as final so the permission callback can start the picker from the same
        // Activity.
        final Activity activity = (Activity) view.getContext();
        permissionHandler.requestActivityPermission(activity, 4, new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Starting from the Fragment makes the result come back through the fragment's
                // onActivityResult. Either way, request code 10002 is what onActivityResult
                // matches.
                if (view instanceof androidx.fragment.app.Fragment) {
                    ((androidx.fragment.app.Fragment) view).startActivityForResult(intent, 10002);
                } else {
                    activity.startActivityForResult(intent, 10002);
                }
            }

            @Override
            public void onPermissionDenied() {
                // The same failure text that onActivityResult shows when no image comes back.
                showToast("设置头像失败,请稍候重试！");
            }
        });
    }

    @Override
    public void onStop() {
        // Logs the settings click before opening PersonSetActivity.
        StatisticsHelper.logErrorWithCode(view.getContext(), "c401", "系统设置", 1);
        Intent intent = new Intent(view.getContext(), PersonSetActivity.class);
        view.getContext().startActivity(intent);
        IssActivity.showActivity(view.getContext());
    }

    private void showToast(String string) {
        // TextUtils.isEmpty covers both null and "", so neither produces a toast.
        if(!TextUtils.isEmpty(string)) {
            ToastUtils.showShortGravity(string);
        }
    }

    private void saveParams(Map map) {
        // Used only by the recharge listener, on both its success and failure paths.
        DeviceInfoUtils2.saveOrderInfoFromMap(map);
    }


    @Override
    public void onResume() {
        // Logged-in users go to account safety. Everyone else goes to login with pending action 2.
        if(this.isLoggedIn()) {
            Intent intent = new Intent(view.getContext(), AcountSafeActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
        } else {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
            LoginWayManager.getInstance().setPendingAction(2);
        }
    }

    @Override
    public void recharge() {
        // Success and failure are handled the same way: the map is persisted first, then passed to
        // ErrorReporter. A null map produces no feedback on either path.
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int result, Map map) {
                if(map != null) {
                    PersonCenterPresenter.this.saveParams(map);
                    ErrorReporter.report(PersonCenterPresenter.this.view.getActivity(), null, map, 1, "个人中心");
                }
            }

            @Override
            public void onFail(Map map) {
                if(map != null) {
                    PersonCenterPresenter.this.saveParams(map);
                    ErrorReporter.report(PersonCenterPresenter.this.view.getActivity(), null, map, 1, "个人中心");
                }
            }
        };
        // Opens the recharge list with the PERSON_CENTER source and the RECHARGE action passed as
        // its ordinal int. All the optional order arguments are left null or empty.
        RechargeListPresenter.openRechargeListForOrder(this.view.getActivity(), listener, RechargeConstants.PERSON_CENTER, "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }

    @Override
    public void onRefresh() {
        // The intent is built and started on getActivity(), while showActivity receives
        // getContext().
        Intent intent = new Intent(this.view.getActivity(), BookCommentPersonCenterActivity.class);
        this.view.getActivity().startActivity(intent);
        IssActivity.showActivity(this.view.getContext());
    }

    @Override
    public void onRestart() {
        Intent intent = new Intent(this.view.getContext(), CloudBookShelfActivity.class);
        this.view.getContext().startActivity(intent);
        IssActivity.showActivity(this.view.getContext());
        // The cloud-shelf event is logged after the activity has been started.
        StatisticsHelper.logEvent(this.view.getContext(), "f012");
    }

    @Override
    public void onPause() {
        PersonKFOnLineActivity.launch(this.view.getActivity());
    }

    /**
     * Called only from onLoginSuccess, when the stored contact is a hotline number rather than a
     * chat id.
     */
    private void showServiceDialog(String content) {
        TipDialog call_dialog = new TipDialog(view.getActivity());
        call_dialog.setTitleText("客服电话");
        call_dialog.setMessage(content);
        call_dialog.show();
    }

    @Override
    public void onDestroy() {
        // Repeats onStart's event and login gate. On the logged-in path, it instead sets the
        // channel source name and launches the rights center without a "from" argument.
        StatisticsManager.getInstance().logEvent("wd", "2", "wd", "个人中心", "0", "vipxf", "我的VIP", "0", "vipxf", "我的VIP", "0", "12", TimeUtils.getCurrentTime());
        PrefsStore prefsStore = PrefsStore.getInstance();
        boolean loginRequired = prefsStore.isLoginRequired();
        if (loginRequired && !prefsStore.isLoggedIn()) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            EventTracker.updateChannelSourceName("个人中心VIP");
            RightsCenterActivity.launch(view.getContext());
        }
    }

    @Override
    public void onBackPressed() {
        boolean isLogin = PrefsStore.getInstance().isLoggedIn();
        // A user who is not logged in logs in; a logged-in user picks a new avatar.
        if(!isLogin) {
            // login() handles both outcomes: it goes to LoginActivity directly when a user id
            // exists, or registers first.
            this.login();
        } else {
            // Calls the avatar-picking flow directly, outside any lifecycle callback.
            this.onCreate();
        }
    }

    @Override
    public void login() {
        // All three statistics are recorded before the user-id check, so they are logged on both
        // paths.
        StatisticsHelper.logErrorWithCode(view.getContext(), "c401", "一键登录", 1);
        StatisticsHelper.logEventCount(this.view.getContext(), "p_center_menu", "person_center_login_immediately_value", 1L);
        StatisticsManager.getInstance().logEvent("wd", "dl", "2", null, null);
        String userId = PrefsStore.initInstance(this.view.getContext()).getUserId();
        // With a stored user id, the login screen opens immediately. With none, an account is
        // registered first while a "please wait" tip shows. The tip is hidden on both outcomes,
        // and only success goes on to the same login screen and pending action 3.
        if(!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this.view.getContext(), LoginActivity.class);
            this.view.getContext().startActivity(intent);
            IssActivity.showActivity(this.view.getActivity());
            LoginWayManager.getInstance().setPendingAction(3);
        } else {
            this.view.showRechargeTip("请稍候...");
            LoginManager.getInstance().register(this.view.getContext(), new Listener() {
                @Override
                public void onSuccess(int i, Map<String, String> map) {
                    PersonCenterPresenter.this.view.hideRechargeView();
                    Intent intent = new Intent(PersonCenterPresenter.this.view.getContext(), LoginActivity.class);
                    PersonCenterPresenter.this.view.getContext().startActivity(intent);
                    IssActivity.showActivity(PersonCenterPresenter.this.view.getActivity());
                    LoginWayManager.getInstance().setPendingAction(3);
                }

                @Override
                public void onFail(Map<String, String> map) {
                    PersonCenterPresenter.this.view.hideRechargeView();
                    ToastUtils.showShortGravity("服务器开小差了，请稍候重试...");
                }
            });
        }

    }

    @Override
    public void onSaveState() {
        String userId = PrefsStore.initInstance(this.view.getContext()).getUserId();
        // Same pattern as login(): an existing user id opens the account page at once. Otherwise
        // registration runs first, and its failure shows the account-registration toast instead.
        if(!TextUtils.isEmpty(userId)) {
            PersonAccountActivity.launch((Activity)this.view.getContext());
        } else {
            this.view.showRechargeTip("正在注册中...");
            LoginManager.getInstance().register(this.view.getContext(), new Listener() {
                @Override
                public void onSuccess(int i, Map<String, String> map) {
                    PersonCenterPresenter.this.view.hideRechargeView();
                    PersonAccountActivity.launch((Activity)PersonCenterPresenter.this.view.getContext());
                }

                @Override
                public void onFail(Map<String, String> map) {
                    PersonCenterPresenter.this.view.hideRechargeView();
                    ToastUtils.showShortGravity(PersonCenterPresenter.this.view.getContext().getString(R.string.toast_account_regist_fail));
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode and requestCode are concatenated with nothing between them. For example,
        // RESULT_OK (-1) with request 10002 logs "-110002".
        ALog.debug("onActivityResult:resultCode:" + resultCode + requestCode + intent);
        // Only RESULT_OK with request 10002 moves on to cropping. A cancel shows a cancel toast,
        // and any other result code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {
                if (intent != null) {
                    String path = "";
                    String intentDataString = intent.getDataString();
                    ALog.debug("intentDataString:" + intentDataString);
                    // For a file URI the path is cut straight from the data string. Anything else
                    // is looked up in the media store.
                    if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                        path = intentDataString.replace("file:///", "");
                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // managedQuery ties the cursor to the Activity's lifecycle. A null cursor
                        // ends the flow with the failure toast and no crop screen.
                        Cursor cursor = ((Activity) view.getContext()).managedQuery(intent.getData(), proj, null, null, null);
                        if (cursor == null) {
                            showToast("设置头像失败,请稍候重试！");
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // When the DATA column is missing, FileUtils.getPath resolves the URI
                        // instead. Otherwise the path is read from the first row.
                        if (columnIndex == -1) {
                            path = FileUtils.getPath(view.getContext(), intent.getData());
                        } else {
                            cursor.moveToFirst();
                            path = cursor.getString(columnIndex);
                        }
                    }
                    ALog.debug("path:" + path);
                    CropPhotoActivity.launch((Activity) view.getContext(), path);
                } else {
                    showToast("设置头像失败,请稍候重试！");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.showShortGravity("取消设置头像");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The same lazy creation as onCreate, so a result that arrives first still finds a
        // handler.
        if(this.permissionHandler == null) {
            this.permissionHandler = new PermissionManager();
        }
        permissionHandler.handleResult(requestCode, permissions, grantResults);
    }

    private boolean isLoggedIn() {
        // Goes through initInstance with the view's context, unlike onStart and onBackPressed,
        // which use getInstance().
        return PrefsStore.initInstance(this.view.getContext()).isLoggedIn();
    }

    @Override
    public void onLoginSuccess() {
        String contact = PrefsStore.initInstance(this.view.getContext()).getServiceHotline();
        // 400 开头为客服电话，否则按 QQ 号打开会话
        if (contact.startsWith("400")) {
            this.showServiceDialog(contact);
        } else {
            // Any exception while parsing the chat URI or starting the activity is caught. The
            // user is then asked to check that the chat app is installed, rather than the call
            // failing.
            try {
                String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + contact;
                this.view.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(chatUrl)));
            } catch (Exception e) {
                e.printStackTrace();
                this.view.showMessage("请检查是否安装QQ");
            }
        }
    }

    @Override
    public void onLoginFailed() {
        // The request runs on an io thread. An exception from getUserBalanceInfo is logged and
        // leaves the result null.
        Observable.create(new ObservableOnSubscribe<UserInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoBean> e) throws Exception {
                UserInfoBean userInfoResBeanInfo = null;
                try {
                    BookApi api = BookApi.getInstance(view.getActivity());
                    userInfoResBeanInfo = api.getUserBalanceInfo();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                }
                // Both branches store readNum when the response succeeds. Only a logged-in user
                // also saves readTime, and only when it is above -1.
                if (PrefsStore.initInstance(view.getContext()).isLoggedIn()) {
                    if (userInfoResBeanInfo != null && userInfoResBeanInfo.isSuccess()) {
                        if (userInfoResBeanInfo.readTime > -1) {
                            DeviceInfoUtils2.saveLastTime(userInfoResBeanInfo.readTime);
                        }
                        PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfoResBeanInfo.readNum);
                    }
                } else {
                    if (userInfoResBeanInfo != null && userInfoResBeanInfo.isSuccess()) {
                        PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfoResBeanInfo.readNum);
                    }
                }
                e.onNext(userInfoResBeanInfo);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean data) {
                        // Runs on the main thread. Only a successful response changes stored state
                        // or the view; any other value leaves everything as it was.
                        if (data != null && data.isSuccess()) {
                            PrefsStore prefsStore = PrefsStore.initInstance(view.getContext());
                            prefsStore.setCloseBtn(data.isCloseBtn);
                            DeviceInfoUtils2.saveUserInfo(data);
                            AppState.pageStyle = data.pageStyle;
                            AppState.vipTitle = data.vipTitle;
                            AppState.vipSubTitle = data.vipSubTitle;
                            AppState.vipActTitle = data.vipActTitle;
                            if (!TextUtils.isEmpty(data.level_name)) {
                                prefsStore.setLevelName(data.level_name);
                            }
                            if (!TextUtils.isEmpty(data.level_no)) {
                                prefsStore.setLevelNo(data.level_no);
                            }
                            prefsStore.putInt("dz.sp.is.vip", data.isVip);
                            // This is the key onStart reads to choose between "svip" and "sqk".
                            prefsStore.putInt("dz.is.super.vip", data.isSuperVip);
                            prefsStore.putInt("dz.sp.is.sqk", data.is_discount_card);//是否是省钱卡
                            prefsStore.putInt("dz.sp.is.mgk", data.is_advert_free);
                            // An empty comment count is stored as "0". The optional strings that
                            // follow are written only when non-empty, so earlier stored values
                            // survive a blank field.
                            String commentSum = TextUtils.isEmpty(data.commentSum) ? "0" : data.commentSum;
                            PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.comment.sum", commentSum);
                            if (!TextUtils.isEmpty(data.myVipUrl)) {
                                PrefsStore.initInstance(view.getContext()).putString("dz.sp.my.vip.url", data.myVipUrl);
                            }

                            // 显示推荐充值信息
                            view.showRechargeInfo(data.mCellRechargeBean);

                            if (!TextUtils.isEmpty(data.vipExpiredTime)) {
                                PrefsStore.initInstance(view.getContext()).putString("dz.sp.vip.expired.time", data.vipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(data.superVipExpiredTime)) {
                                PrefsStore.initInstance(view.getContext()).putString("dz.sp.super_vip.expired.time", data.superVipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(data.couponRuleUrl)) {
                                PrefsStore.initInstance(view.getContext()).putString("dz.coupon.url", data.couponRuleUrl);
                            }

                            // is_pay_user is an int flag, and only 1 counts as a paying user.
                            PrefsStore.getInstance().setPayUser(data.is_pay_user==1);
                            PrefsStore.initInstance(view.getContext()).setFreeUserMark(data.isFreeUserMark());
                            PrefsStore.initInstance(view.getContext()).setFreeUserFrom(data.freeUseFrom);
                            prefsStore.putBoolean(PrefsStore.hasNonSecretPaySwitchKey, data.hasNonSecretPaySwitch());
                            EventTracker.updateUserProfile();

                            view.updateRechargeState(data.h_wdmsg, data.has_coupon, data.user_coupon_num, data.isRobCoupon, data.toReceiveNum);
                            // Recharge is enabled only when isHaveUserRights is 1.
                            view.setRechargeEnabled(data.isHaveUserRights==1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.info("getUserInfoFromNet " + e.getMessage());
                        // On error, the view is reset to zero counts with the rob-coupon flag
                        // false.
                        view.updateRechargeState(0, 0, 0, false, 0);
                    }

                    @Override
                    public void onComplete() {
                        ALog.info("getUserInfoFromNet onComplete");
                    }
                });
    }

    @Override
    public void onLogout() {
        Intent intent = new Intent(this.view.getActivity(), CenterDetailActivity.class);
        // Opens the growth page in CenterDetailActivity with its URL, a title and the "web" extra
        // "1020".
        intent.putExtra("url", ApiUrls.getGrowthUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        this.view.getActivity().startActivity(intent);
    }

}
