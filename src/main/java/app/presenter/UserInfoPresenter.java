/*
 * Fetches the user's balance and profile from BookApi and spreads the result over PrefsStore,
 * DeviceInfoUtils2 and static fields of AppState, then asks the PriceView to redraw its price
 * info. requestUserInfo makes the network call and does the read-count bookkeeping on the io
 * scheduler, and does most of the storing on the main thread; refreshUserInfo just reruns it. The
 * other methods answer taps in the user center: recharge, recharge records, consumption summary
 * and the membership level page. The VIP flags written here under "dz.sp.is.vip" and
 * "dz.is.super.vip" use the same keys that VipCheckCallback sets to 1 after a successful opening.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;

import java.util.Map;

import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import app.cloud.ErrorReporter;
import app.comic.select.PriceView;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.reader.ApiUrls;
import app.reader.BookApi;
import rx.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter implements UserInfoContract {

    public PriceView view;
    public DisposableManager disposables = new DisposableManager();


    public UserInfoPresenter(PriceView userCenterContract) {
        this.view = userCenterContract;
    }


    /**
     * Failures are not shown to the user: exceptions from the call are logged and swallowed, and
     * onError does nothing, so stored values stay as they were.
     */
    public final void requestUserInfo() {
        Observable<UserInfoBean> source = Observable.create(
                new ObservableOnSubscribe<UserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoBean> emitter) {
                        UserInfoBean userInfoBean = null;
                        try {
                            userInfoBean = BookApi.getInstance(AppState.getContext()).getUserBalanceInfo();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                        // Both branches store the read count from a successful response. Only a
                        // logged-in user also gets the last read time saved, and only when
                        // readTime is above -1.
                        boolean isLogin = PrefsStore.initInstance(view.getContext()).isLoggedIn();
                        if (isLogin) {
                            if (null != userInfoBean && userInfoBean.isSuccess()) {
                                if (userInfoBean.readTime > -1) {
                                    DeviceInfoUtils2.saveLastTime(userInfoBean.readTime);
                                }
                                PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfoBean.readNum);
                            }
                        } else {
                            if (null != userInfoBean && userInfoBean.isSuccess()) {
                                PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfoBean.readNum);
                            }
                        }
                        emitter.onNext(userInfoBean);
                        emitter.onComplete();
                    }
                });
        // subscribeOn puts the API call on io wherever it sits in the chain, while observeOn moves
        // onNext to the main thread, where the view is touched.
        source = source.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        DisposableObserver<UserInfoBean> subscribe = new DisposableObserver<UserInfoBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                if (null != userInfoBean && userInfoBean.isSuccess()) {
                    PrefsStore prefsStore = PrefsStore.initInstance(view.getContext());
                    prefsStore.setCloseBtn(userInfoBean.isCloseBtn);
                    DeviceInfoUtils2.saveUserInfo(userInfoBean);
                    AppState.pageStyle = userInfoBean.pageStyle;
                    AppState.vipTitle = userInfoBean.vipTitle;
                    AppState.vipSubTitle = userInfoBean.vipSubTitle;
                    AppState.vipActTitle = userInfoBean.vipActTitle;
                    // Level name and number are stored only when non-empty, so a response without
                    // them keeps the earlier values. The VIP URL, the expiry times and the coupon
                    // URL below follow the same rule.
                    if (!TextUtils.isEmpty(userInfoBean.level_name)) {
                        prefsStore.setLevelName(userInfoBean.level_name);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.level_no)) {
                        prefsStore.setLevelNo(userInfoBean.level_no);
                    }

                    prefsStore.putInt("dz.sp.is.vip", userInfoBean.isVip);
                    prefsStore.putInt("dz.is.super.vip", userInfoBean.isSuperVip);
                    // A missing comment count is stored as "0" rather than left unchanged.
                    String commentSum = TextUtils.isEmpty(userInfoBean.commentSum) ? "0" : userInfoBean.commentSum;

                    PrefsStore.initInstance(view.getContext()).putString("dz.sp.book.comment.sum", commentSum);
                    if (!TextUtils.isEmpty(userInfoBean.myVipUrl)) {
                        PrefsStore.initInstance(view.getContext()).putString("dz.sp.my.vip.url", userInfoBean.myVipUrl);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.vipExpiredTime)) {
                        PrefsStore.initInstance(view.getContext()).putString("dz.sp.vip.expired.time", userInfoBean.vipExpiredTime);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.superVipExpiredTime)) {
                        PrefsStore.initInstance(view.getContext()).putString("dz.sp.super_vip.expired.time", userInfoBean.superVipExpiredTime);
                    }
                    // setPayUser receives true only when is_pay_user equals 1; any other value
                    // passes false.
                    PrefsStore.getInstance().setPayUser(userInfoBean.is_pay_user == 1);
                    EventTracker.updateUserProfile();
                    if (!TextUtils.isEmpty(userInfoBean.couponRuleUrl)) {
                        PrefsStore.initInstance(view.getContext()).putString("dz.coupon.url", userInfoBean.couponRuleUrl);
                    }

                    // Called last, after every value is stored, so the view reads the new data.
                    view.setUserPriceInfo();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        };
        source.subscribeWith(subscribe);
        disposables.addDisposable("getUserInfoRequest", subscribe);

    }

    @Override
    public void onRechargeClick() {
        StatisticsHelper.logErrorWithCode(view.getContext(), "c401", "充值", 1);
        // Both outcomes save the returned order extras and report them with the user-center label,
        // and success also refreshes the price view. A null map skips all of this.
        Listener listener = new Listener() {
            @Override
            public void onFail(Map<String, String> map) {
                //充值界面回调
                if (map != null) {
                    saveExtras(map);
                    ErrorReporter.report(view.getActivity(), null, map, 1, "个人中心");
                }
            }

            @Override
            public void onSuccess(int type, Map<String, String> map) {
                //充值界面回调
                if (map != null) {
                    saveExtras(map);
                    view.referencePriceView();
                    ErrorReporter.report(view.getActivity(), null, map, 1, "个人中心");
                }
            }
        };

        // The source constant and label mark the user center as the entry point. The action is the
        // RECHARGE ordinal, and the remaining order fields are null or empty.
        RechargeListPresenter.openRechargeListForOrder(view.getActivity(), listener, RechargeConstants.PERSON_CENTER, "个人中心"
                , RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }


    @Override
    public void onRechargeRecordClick() {
        StatisticsHelper.logErrorWithCode(view.getActivity(), "c401", "充值记录", 1);
        Intent intent = new Intent(view.getActivity(), RechargeRecordActivity.class);
        view.getActivity().startActivity(intent);
        IssActivity.showActivity(view.getActivity());
    }


    public final void saveExtras(Map<String, String> extrasMap) {
        DeviceInfoUtils2.saveOrderInfoFromMap(extrasMap);
    }

    @Override
    public void onConsumeClick() {
        Intent intent = new Intent(view.getActivity(), ConsumeBookSumActivity.class);
        view.getActivity().startActivity(intent);
        IssActivity.showActivity(view.getActivity());
    }

    @Override
    public void refreshUserInfo() {
        requestUserInfo();
    }

    @Override
    public void openMemberCenter() {
        // The extras give CenterDetailActivity the growth-level URL, a page title and a fixed web
        // code "1019".
        Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getGrowthUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1019");
        view.getActivity().startActivity(intent);
    }

}
