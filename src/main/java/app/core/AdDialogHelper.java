/*
 * Shows ad dialogs behind one static flag, logs ad events to StatisticsManager, and claims rewards
 * after ads. Every showing path ends in showAdDialogCore. It checks the flag and SDK support,
 * looks up two ad ids for the ad type, builds the dialog, and clears the flag from the dialog's
 * dismiss listener. Reward claims go through requestReward, which calls BookApi on an io thread
 * and delivers toasts and RewardCallback results on the main thread. Several methods map the same
 * ad type strings to their own codes, so a new ad type has to be added to each mapping.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.analytics.StatisticsManager;
import model.ScreenInfo;
import app.reader.BookApi;
import app.widget.ToastUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.dialog.AdDialog;
import com.dz.ad.dialog.AdDialogBuilder;
import com.dz.ad.listener.AdDialogListener;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.RewardVideoInfo;

import java.util.HashMap;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 广告对话框助手类，负责广告弹窗的显示、激励视频请求等功能
 * 统一管理不同类型广告的处理逻辑
 */
public class AdDialogHelper {

    /** 标记是否正在显示广告弹窗，避免重复展示 */
    public static boolean isShowingAd = false;

    /**
     * 广告关闭回调接口
     * 用于在广告弹窗关闭时通知调用方
     */
    public interface DismissCallback {
        /**
         * 广告弹窗关闭时回调
         * @param dialog 被关闭的对话框对象
         */
        void onDismiss(DialogInterface dialog);
    }

    /**
     * 奖励回调接口
     * 用于在激励视频奖励请求结果返回时通知调用方
     */
    public interface RewardCallback {
        /**
         * 奖励请求成功时回调
         */
        void onSuccess();

        /**
         * 奖励请求失败时回调
         * @param errorMsg 错误信息
         */
        void onFail(String errorMsg);
    }

    /**
     * 显示步数类型的广告弹窗，并返回是否支持广告
     *
     * @param activity  上下文
     * @param type      活动ID
     * @param width     广告区域宽度
     * @param height    广告区域高度
     * @return 是否支持广告
     */
    public static boolean canShowAd(Activity activity, String type, int width, int height) {
        // Passes a null message, so an unsupported SDK gives no toast here. The dialog attempt
        // runs first and the support flag is read afterwards. False therefore means nothing was
        // shown, while true can still mean a dialog that was already showing blocked this one.
        showAdDialog(activity, type, null, null, width, height, "step", null, null);
        return AdManagerImpl.getInstance().isSupportAd();
    }

    /**
     * 显示广告弹窗
     *
     * @param activity 上下文
     * @param type     活动ID
     * @param message  弹窗提示消息文字
     * @param imgUrl   广告图片URL
     * @param width    广告区域宽度
     * @param height   广告区域高度
     * @param adType   广告类型
     * @param cellRechargeBean 充值单元数据（可选）
     * @param listener 广告关闭回调（可选）
     */
    public static void showAdDialog(Activity activity, String type, String message, String imgUrl, int width, int height,
                                    String adType, CellRechargeBean cellRechargeBean, DismissCallback listener) {
        // No screen info or source is given, so the dialog is built with a null source.
        showAdDialogCore(activity, type, message, imgUrl, width, height, adType, cellRechargeBean, null, null, listener);
    }

    /**
     * 显示广告弹窗（带关闭回调，方便回调监听）
     *
     * @param activity 上下文
     * @param type     活动ID
     * @param message  弹窗提示消息文字
     * @param imgUrl   广告图片URL
     * @param width    广告区域宽度
     * @param height   广告区域高度
     * @param adType   广告类型
     * @param listener 广告关闭回调
     */
    public static void showAdDialogWithListener(Activity activity, String type, String message, String imgUrl,
                                                int width, int height, String adType, DismissCallback listener) {
        showAdDialog(activity, type, message, imgUrl, width, height, adType, null, listener);
    }

    /**
     * 显示广告弹窗核心方法
     * 处理广告弹窗的创建、展示、统计上报等逻辑
     *
     * @param activity     上下文
     * @param type         活动ID
     * @param message      弹窗提示消息文字
     * @param imgUrl       广告图片URL
     * @param width        广告区域宽度
     * @param height       广告区域高度
     * @param adType       广告类型
     * @param cellRechargeBean 充值单元数据（带充值数据的广告）
     * @param screenInfo   屏幕信息
     * @param source       调用来源/页面标识
     * @param listener     广告关闭回调
     */
    public static void showAdDialogCore(Activity activity, String type, String message, String imgUrl, int width, int height, // NOSONAR
                                         String adType, CellRechargeBean cellRechargeBean, ScreenInfo screenInfo, String source, DismissCallback listener) {

        // 如果已经显示了广告，避免重复显示
        if (isShowingAd) {
            // A dialog is already up, so the call is dropped without any report and without
            // invoking the dismiss callback.
            return;
        }

        // 检查广告SDK是否可用
        if (!AdManagerImpl.getInstance().isSupportAd()) {
            // Without SDK support, an ad_v2 event with action "3" and the error text is logged.
            // The method then returns before any dialog is built, and shows the caller's message
            // as a toast if it is non-empty.
            ALog.debug("DzAdManagerHolder", "不支持广告");
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", type);
            map.put("type", adType);
            map.put("action", "3");
            map.put("errorMsg", "不支持广告");
            reportAdEvent("ad_v2", map);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortGravity(message);
            }
            return;
        }

        // 根据广告类型确定广告位ID
        int adId = -1;
        // Defaults for the position pair: the primary position stays -1, and the backup 18 is kept
        // for "sign" and the sign-task types. Types outside the list set both to -1. For example,
        // "bonus" gives 14 and 16, "sign" gives 11 and 18, and "un_box" gives -1 and -1.
        int adId2 = 18;
        if (TextUtils.equals(adType, "bonus")) {
            adId = 14;
            adId2 = 16;
        } else if (TextUtils.equals(adType, "step")) {
            adId = 15;
            adId2 = 17;
        } else if (TextUtils.equals(adType, "sign")) {
            adId = 11;
        } else if (TextUtils.equals(adType, "sign_task") || TextUtils.equals(adType, "sign_replay")) {
            adId = 13;
        } else {
            adId2 = -1;
        }
        // Both position numbers are resolved through the ad manager under the same key, and the
        // resulting ids are handed to the listener.
        String integralAdId = AdManagerImpl.getInstance().getAdIdByPosition("DZJH", adId);

        String integralAdId2 = AdManagerImpl.getInstance().getAdIdByPosition("DZJH", adId2);
        // Only when both lookups are empty is the ad data treated as bad. The event is reported,
        // but the method does not return and still shows the dialog.
        if (TextUtils.isEmpty(integralAdId) && TextUtils.isEmpty(integralAdId2)) {
            ALog.debug("DzAdManagerHolder", "广告数据下发异常");
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", type);
            map.put("type", adType);
            map.put("action", "3");
            map.put("errorMsg", "广告数据下发异常");
            reportAdEvent("ad_v2", map);
        }

        // When recharge data is present, it supplies the builder's image and title; otherwise the
        // builder stays empty and only the imgUrl and message arguments reach the dialog.
        AdDialogBuilder builder = new AdDialogBuilder();
        if (cellRechargeBean != null) {
            builder.setImgUrl(cellRechargeBean.getImgUrl());
            builder.setTitle(cellRechargeBean.getTitle());
        }

        AdDialog adDialog = new AdDialog(activity, PrefsStore.getInstance().getUserId(), width, height, adType, message, imgUrl, builder, source);

        adDialog.setAdListener(createAdListener(activity, adDialog, type, adType, integralAdId, integralAdId2, cellRechargeBean, screenInfo, message, listener));
        // The flag is cleared only here, after the caller's callback runs, so any way of
        // dismissing the dialog reopens the gate for the next showAdDialogCore call.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                isShowingAd = false;
            }
        });
        adDialog.show();
        isShowingAd = true;
        // Exposure is logged once per shown dialog, using the same type mapping as reportAdExpose.
        reportAdExpose(adType, type);
        // Recharge exposure uses the same ad-type-to-code mapping, with an empty code for other
        // types, plus fixed page and slot labels.
        if (cellRechargeBean != null) {
            String recommendType = "";
            if (TextUtils.equals(adType, "step")) {
                recommendType = "step";
            } else if (TextUtils.equals(adType, "bonus")) {
                recommendType = "share_bonus";
            } else if (TextUtils.equals(adType, "sign_task") || TextUtils.equals(adType, "sign_replay")) {
                recommendType = "sign_task";
            } else if (TextUtils.equals(adType, "sign")) {
                recommendType = "sign";
            }
            CellRechargeRouter.reportCellExposure(activity, recommendType, "签到页", recommendType, "签到成功运营位", cellRechargeBean);

        }
    }


    /**
     * 上报广告统计事件
     *
     * @param key    事件key
     * @param params 事件参数
     */
    public static void reportAdEvent(String key, HashMap<String, String> params) {
        // Every ad_v2 event goes through here with an empty third argument to logEvent.
        StatisticsManager.getInstance().logEvent(key, params, "");
    }

    /**
     * 上报广告曝光事件
     * 根据广告类型，上报对应的曝光埋点
     *
     * @param adType 广告类型
     * @param type   活动ID
     */
    public static void reportAdExpose(String adType, String type) {
        // An unmatched ad type leaves the code empty, and the exposure event is still sent with
        // empty position fields. For example, "sign_replay" is logged as "sign_task".
        String positionCode = "";

        if (TextUtils.equals(adType, "step")) {
            positionCode = "step";
        } else if (TextUtils.equals(adType, "bonus")) {
            positionCode = "share_bonus";
        } else if (TextUtils.equals(adType, "sign_task") || TextUtils.equals(adType, "sign_replay")) {
            positionCode = "sign_task";
        } else if (TextUtils.equals(adType, "sign")) {
            positionCode = "sign";
        }

        // Apart from the position code, the only per-call values are the activity id and the
        // current time from TimeUtils; every other argument is a fixed label.
        StatisticsManager.getInstance().logEvent(positionCode, "1", positionCode, "广告弹窗", "0", "ad_dialog", "广告弹窗", "0", type, "曝光", "0", "", TimeUtils.getCurrentTime());
    }

    /**
     * 创建广告弹窗监听器
     *
     * @param activity         上下文
     * @param adDialog         广告弹窗对象
     * @param type             活动ID
     * @param adType           广告类型
     * @param integralAdId     积分广告ID
     * @param integralAdId2    积分广告备用ID
     * @param cellRechargeBean 充值单元数据
     * @param screenInfo       屏幕信息
     * @param message          弹窗消息
     * @param listener         广告关闭回调
     * @return 广告监听器
     */
    public static AdDialogListener createAdListener(
            Activity activity,
            AdDialog adDialog,
            String type,
            String adType,
            String integralAdId,
            String integralAdId2,
            CellRechargeBean cellRechargeBean,
            ScreenInfo screenInfo,
            String message,
            DismissCallback listener) {
        return new AdDialogListener() {};
    }

    /**
     * 请求激励视频奖励
     * 调用后端接口，请求领取用户奖励，并显示结果提示
     *
     * @param adDialog  广告弹窗对象
     * @param adType    广告类型
     * @param type      奖励类型编码
     * @param id        奖励ID
     * @param adId      广告ID
     * @param adId2     广告备用ID
     * @param fromType  来源类型
     * @param callback  奖励回调
     */
    public static void requestReward(final AdDialog adDialog, final String adType, final String type, final String id, int adId, int adId2, int fromType, final RewardCallback callback) {
        // The reward-video tag in PrefsStore is cleared before the request starts, whatever the
        // outcome.
        PrefsStore.getInstance().setRewardVideoTag("");
        Single.create(new SingleOnSubscribe<RewardVideoInfo>() {
                    @Override
                    public void subscribe(SingleEmitter<RewardVideoInfo> e) throws Exception {
                        // The API call blocks, so it runs on the io scheduler. An exception thrown
                        // here is routed by Single.create to onError.
                        RewardVideoInfo rewardVideoInfo = BookApi.getDefault().getRewardVideo(id, type, adId2, fromType);
                        e.onSuccess(rewardVideoInfo);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RewardVideoInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RewardVideoInfo rewardVideoInfo) {
                        if (rewardVideoInfo != null) {
                            // Only status "1" counts as success. On success the dialog is told of
                            // the reward, the double-reward event is logged, and a toast shows the
                            // server message or a default. The callback fires last.
                            if ("1".equals(rewardVideoInfo.status)) {
                                // 领取成功
                                if (adDialog != null) {
                                    adDialog.onRewardReceived();
                                }
                                showDoubleReward(adType, id);
                                ToastUtils.showLongGravity(!TextUtils.isEmpty(rewardVideoInfo.msg) ? rewardVideoInfo.msg : "领取成功");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                // On any other status, the callback receives the status and
                                // message before the toast appears.
                                if (callback != null) {
                                    callback.onFail("接口返回失败状态：status" + rewardVideoInfo.status + ":" + rewardVideoInfo.msg);
                                }
                                ToastUtils.showShortGravity(!TextUtils.isEmpty(rewardVideoInfo.msg) ? rewardVideoInfo.msg : "领取失败");
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("接口数据返回失败");
                            }
                            ToastUtils.showShortGravity("网络异常,领取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown by getRewardVideo land here. The callback gets the
                        // throwable's message, which can be null.
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                        ToastUtils.showShortGravity("网络异常,领取失败");
                    }
                });
    }


    /**
     * 请求奖励（不关联广告弹窗）
     *
     * @param adType   奖励类型编码
     * @param type     奖励ID
     * @param callback 奖励回调
     */
    public static void showRewardVideo(String adType, String type, RewardCallback callback) {
        // The adType argument is forwarded as the reward type code and type as the reward id. The
        // ad type itself is empty, so showDoubleReward logs an empty type id.
        requestReward(null, "", adType, type, -1, -1, 1, callback);
    }

    /**
     * 根据广告类型请求奖励
     *
     * @param adDialog 广告弹窗对象
     * @param adType   广告类型
     * @param id       奖励ID
     * @param callback 奖励回调
     */
    public static void requestRewardByType(AdDialog adDialog, String adType, String id, RewardCallback callback) {
        // 根据广告类型确定奖励类型编码
        String type = "1";
        // Unlisted types, including "step", fall back to code "1". For example, "reader_to_sign"
        // gives "8" and "sign_replay" gives "3".
        if (TextUtils.equals(adType, "bonus")) {
            type = "2";
        } else if (TextUtils.equals(adType, "sign_task") || TextUtils.equals(adType, "sign_replay")) {
            type = "3";
        } else if (TextUtils.equals(adType, "sign")) {
            type = "4";
        } else if (TextUtils.equals(adType, "reader_to_sign")) {
            type = "8";
        } else if (TextUtils.equals(adType, "close_dialog_gift")) {
            type = "9";
        } else if (TextUtils.equals(adType, "un_box")) {
            type = "11";
        }
        // Every typed request sends -1 for both positions and 1 as fromType.
        requestReward(adDialog, adType, type, id, -1, -1, 1, callback);
    }

    /**
     * 上报奖励双倍触发事件
     *
     * @param adType 广告类型
     * @param id     奖励ID
     */
    public static void reportDoubleReward(String adType, String id) {
        // Only forwards to showDoubleReward; both names log the same event.
        showDoubleReward(adType, id);
    }

    /**
     * 上报奖励双倍触发事件
     *
     * @param adType 广告类型
     * @param id     奖励ID
     */
    public static void showDoubleReward(String adType, String id) {
        String typeId = "";
        String action = "1";
        String mn = "广告弹窗";
        String pagePosition = "0";
        String pageId = "ad_dialog_double";
        String btnName = "奖励翻倍";
        String zn = "0";
        String bt = id;
        String bn = "奖励翻倍";
        String bi = "0";
        String sendId = "";
        String vId = TimeUtils.getCurrentTime();


        // Uses the same ad type mapping as reportAdExpose. The reward id goes in as bt and the
        // current time as vId, and all other fields are fixed.
        if (TextUtils.equals(adType, "step")) {
            typeId = "step";
        } else if (TextUtils.equals(adType, "bonus")) {
            typeId = "share_bonus";
        } else if (TextUtils.equals(adType, "sign_task") || TextUtils.equals(adType, "sign_replay")) {
            typeId = "sign_task";
        } else if (TextUtils.equals(adType, "sign")) {
            typeId = "sign";
        }
        StatisticsManager.getInstance().logEvent(typeId, action, typeId, mn, pagePosition, pageId, btnName, zn, bt, bn, bi, sendId, vId);
    }


}
