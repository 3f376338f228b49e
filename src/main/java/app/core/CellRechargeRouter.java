/*
 * Turns an operations cell (CellRechargeBean) into navigation and analytics. handleCellClick logs
 * the click to StatisticsManager and EventTracker, then hands off to dispatchCellClick, whose
 * switch on the bean's integer type picks an open* helper or launches a screen directly. Exposure
 * and click reports share the same link-id extraction and the toReportCode mapping, and both leave
 * type 13 out of the StatisticsManager log. Web targets shown in H5 dialogs go through
 * buildActivityUrl, which appends a URL-encoded JSON block of public and private parameters.
 * checkCellRecharge runs a per-chapter server lookup inside an Rx Single and posts an EventBus
 * message only when the returned cell is type 13.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dz.ad.config.AdConfig;
import com.dz.ad.view.ad.base.RewardVideoAdLoader;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.pay.PaySuccessActivity;
import com.tormedex.activity.person.UserRightsActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.net.MelroroRequest;
import com.tormedex.net.WebManager;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.router.SchemeRouter;
import com.iss.app.IssActivity;

import ad.RewardVideoListenerWrapper;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.dialog.H5Dialog;
import app.config.AppState;
import app.jsbridge.ActionRouter;
import reader.ReaderLauncher;
import app.reader.ApiUrls;
import app.reader.BookApi;
import app.share.ThirdPartyShareHelper;
import app.util.EventMapConverter;
import util.TextFormatUtils;
import app.widget.ToastUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import rx.SchedulerTransformers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 运营格子 (CellRechargeBean) 的点击分发、曝光/点击埋点, 以及活动 url 的公共参数拼接。
 */
public class CellRechargeRouter {

    /**
     * A null bean does nothing. Both analytics calls finish before the jump. dispatchCellClick
     * receives pageId as its fromEventName and sequence as its pageId, so types 1, 13 and 35 see
     * those values.
     */
    public static void handleCellClick(Activity activity, String fromEventName, String pageId, String pageSequence, String sequence, CellRechargeBean bean) {
        if (bean == null) return;
        reportCellClick(activity, fromEventName, pageId, pageSequence, sequence, bean);
        EventTracker.trackCellClick(bean.getGroupId(), bean.getSetId(), bean.getTopicId());
        // The page and position display names (e.g. "书架", "跑马灯") are the dispatch's source names.
        dispatchCellClick(activity, bean, pageId, sequence);
    }

    /**
     * Covers the same type codes that dispatchCellClick handles. A null bean or an unknown type
     * gives an empty string. Type 99 asks SchemeRouter to derive the name from the bean's url,
     * which is why a context is passed in. Type 16 returns a class name rather than a label.
     */
    public static String getCellTypeName(Activity context, CellRechargeBean bean) {
        if (bean == null) return "";
        switch (bean.getType()) {
            case 1:
                return "H5活动页";
            case 2:
                return "专题";
            case 3:
                return "书籍详情";
            case 6:
                return "排行榜";
            case 10:
                return "充值中心";
            case 11:
                return "搜索页";
            case 12:
                return "开通VIP页";
            case 13:
                return "H5充值弹窗";
            case 14:
                return "阅读器";
            case 16:
                return "CommonStorePageActivity";
            case 17:
                return "专题";
            case 18:
                return "H5活动";
            case 19:
                return "走路领券";
            case 20:
                return "抢红包";
            case 21:
                return "视频流剧集";
            case 30:
                return "激励视频";
            case 31:
                return "api激励视频";
            case 32:
                return "直接拉起充值";
            case 33:
                return "VIP签约";
            case 34:
                return "分类";
            case 35:
                return "签到";
            case 99:
                return SchemeRouter.getSourceName(context, bean.getUrl());
            default:
                return "";
        }
    }

    /** 13. H5 充值弹窗 */
    public static void openH5Recharge(Activity activity, CellRechargeBean bean, String from) {
        // Nothing opens when the url is empty. The topic id serves as both the dialog's source
        // name and its id argument. The type is passed as a string, so type 13 becomes "13".
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) return;
        H5Dialog dialog = new H5Dialog(activity, true);
        dialog.setSourceName(bean.getTopicId());
        // The raw cell url is not loaded as is: buildActivityUrl adds v=1 and the json parameter
        // block, and prefixes a scheme when one is missing.
        String url = buildActivityUrl(bean.getUrl());

        dialog.openDialog(url, bean.getTopicId(), bean.getTitle(), bean.getType() + "", from);
    }

    /** 1. H5 活动页 */
    public static void openCenterDetail(Activity activity, String url, String title) {
        // The url is passed through unchanged and the title argument is not used; only the fixed
        // "1024" value goes with it.
        CenterDetailActivity.show(activity, url, "1024");
    }

    /** 2. 二级页面 (专题) */
    public static void openTwoLevelStore(Activity activity, String groupId, String title) {
        // CommonTwoLevelActivity takes the title first and the group id second, the reverse of
        // this method's parameters.
        CommonTwoLevelActivity.launch(activity, title, groupId);
    }

    /** 3. 书籍详情页 (bookId 在 actionId) */
    public static void openBookDetail(Activity activity, String bookId) {
        BookDetailActivity.launch(activity, bookId);
    }

    /** 6. 排行榜 */
    public static void openRankTop(Activity activity, String rankId) {
        RankTopActivity.lauch(activity, rankId, "");
    }

    /** 35. 签到页 (CenterDetailActivity + 签到 url) */
    public static void openSignPage(Activity activity) {
        // The url comes from ApiUrls.getAdConfigUrl() rather than from the cell, so a cell's own
        // url has no effect on this page.
        String signUrl = ApiUrls.getAdConfigUrl();
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        intent.putExtra("url", signUrl);
        intent.putExtra("notiTitle", "签到");
        intent.putExtra("isReload", false);
        intent.putExtra("isSignPage", true);
        intent.putExtra("web", "1041");
        // priMap travels as a Serializable HashMap extra, and its phoneNum key carries the value
        // returned by DeviceInfoUtils2.getEmptyOaid.
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(activity));
        intent.putExtra("priMap", map);
        activity.startActivity(intent);
        // Every direct startActivity in this class is followed by IssActivity.showActivity, as in
        // openWebVideo and openRightsCenter.
        IssActivity.showActivity(activity);
    }

    /** 10. 充值中心 */
    public static void openRechargeList(Activity activity) {
        RechargeListActivity.launch(activity);
    }

    /** 11. 搜索页 */
    public static void openSearch(Context context, String keyword) {
        SearchActivity.toSearch(context, keyword, "4");
    }

    /** 权益中心 — 需要登录而未登录时先去登录 */
    public static void openRightsOrLogin(Context context) {
        // Login is shown only when it is required and the user is not logged in, and pending
        // action 8 is then recorded on LoginWayManager. In every other case the rights center
        // opens directly. openRightsCenter applies the same check but also passes an action type.
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs.isLoginRequired() && !prefs.isLoggedIn()) {
            LoginActivity.launch(context);
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            RightsCenterActivity.launch(context);
        }
    }

    /** 33. VIP 签约 */
    public static void openAutoWeb(Context context, String actionId) {
        // The Context is cast to Activity, so a caller that passes a non-Activity context gets a
        // ClassCastException.
        WebManager manager = new WebManager((Activity) context, null);
        manager.autoKf(actionId);
    }

    /** 30. 激励视频 */
    public static void playRewardVideo(Activity context) {
        // The loading dialog is shown only when AdConfig.isAutoRefresh() is true; otherwise a
        // toast reports that no video is available. The dialog is dismissed by onAdShow or by
        // onError.
        DialogLoading loadDialog = new DialogLoading(context);
        if (AdConfig.isAutoRefresh()) {
            loadDialog.show();
            loadRewardAd(context, 0, new RewardVideoListener() {
                // Set in onReward and read in onAdClose. The reward request is sent only if
                // onReward fired before the ad closed; otherwise the user gets a retry toast.
                boolean isRewarded;

                @Override
                public void onAdShow(String adId, int adPosition) {
                    loadDialog.dismiss();
                    // The callbacks map to report types: onLoad sends "0", onAdShow "1",
                    // onAdVideoBarClick "2" and onReward "4". All of them use page "sj_v1".
                    reportAdEvent(adId, adPosition, "1", "sj_v1");
                }

                @Override
                public void onAdClose(String adId, int adPosition) {
                    if (isRewarded) {
                        BookApi.getInstance(context).requestJlVideoAsync("", "", 3);
                    } else {
                        ToastUtils.showShortGravity("视频播放未完成，无法获取奖励，请重试");
                    }
                }

                @Override
                public void onAdVideoBarClick(String adId, int adPosition) {
                    reportAdEvent(adId, adPosition, "2", "sj_v1");
                }

                @Override
                public void onError(String adId, int adPosition, String errCode, String errMsg) {
                    loadDialog.dismiss();
                    EventTracker.trackRewardVideoError(adId, errMsg);
                }

                @Override
                public void onLoad(String adId, int adPosition) {
                    reportAdEvent(adId, adPosition, "0", "sj_v1");
                }

                @Override
                public void onLoaded(String adId, int adPosition) {
                }

                @Override
                public void onReward(String adId, int adId2) {
                    isRewarded = true;
                    reportAdEvent(adId, adId2, "4", "sj_v1");
                }

                @Override
                public void onVideoError(String adId, int adError) {
                }
            });
        } else {
            ToastUtils.showShortGravity("抱歉，暂无可观看的视频");
        }
    }

    /** 31. api 激励视频 — 只接受网络地址 */
    public static void openWebVideo(Activity context, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            String rewardListUrl = url + "?webParams=" + WebManager.getRequestWebParams(context) + "&position=5";
            Intent toActivity = new Intent(context, CenterDetailActivity.class);
            toActivity.putExtra("url", rewardListUrl);
            context.startActivity(toActivity);
            IssActivity.showActivity(context);
        } else {
            ToastUtils.showShortGravity("抱歉，暂无可观看的视频");
        }
    }

    /** 32. 直接拉起充值 */
    public static void openAmountRecharge(Context context, String url) {
        // Casts to Activity in the same way as openAutoWeb, so the caller must pass an Activity.
        WebManager manager = new WebManager((Activity) context, null);
        manager.toAmountRecharge(url, "恭喜您成功参与活动");
    }

    /** 书城 "6" 频道页 */
    public static void openPointsStore(Context context) {
        if (context == null) return;
        // The null check is needed because getString is called on the context. The store page is
        // opened with the channel "6" and an empty second argument.
        CommonStorePageActivity.launch(context, "6", "", context.getString(2131756305));
    }

    /** 用户权益页 */
    public static void openUserRights(Context context) {
        UserRightsActivity.launch(context);
    }

    /** 14. 阅读器 */
    public static void openReader(Context context, String bookId) {
        // Casts the context to Activity and passes the book id with the fixed arguments 1, -1,
        // null, 0L and false.
        ReaderLauncher.open((Activity) context, 1, -1, bookId, null, 0L, false);
    }

    /**
     * Logs the same StatisticsManager event as reportCellClick, but with action "1" instead of
     * "2". It also sends an EventTracker exposure, which unlike the statistics event is sent for
     * type 13 as well.
     */
    public static void reportCellExposure(Context context, String fromEventName, String pageId, String pageSequence, String sequence, CellRechargeBean bean) {
        if (context == null || bean == null) return;
        int type = bean.getType();
        String link = bean.getUrl();
        String linkId = "";
        // The link id is the first non-empty value among the query parameters webid, actid and
        // actId, checked in that order. For example, "...?actid=77&actId=88" gives "77". An empty
        // url, or a url with none of these keys, yields "".
        if (!TextUtils.isEmpty(link)) {
            Uri linkUri = Uri.parse(link);
            linkId = linkUri.getQueryParameter("webid");
            if (TextUtils.isEmpty(linkId)) {
                linkId = linkUri.getQueryParameter("actid");
            }
            if (TextUtils.isEmpty(linkId)) {
                linkId = linkUri.getQueryParameter("actId");
            }
            // getQueryParameter returns null for a missing key; this resets the value to "" so the
            // logged link id is never null.
            if (TextUtils.isEmpty(linkId)) {
                linkId = "";
            }
        }

        if (type != 13) {
            StatisticsManager.getInstance().logEvent(fromEventName, "1",
                    fromEventName,
                    pageId,
                    "0",
                    pageSequence,
                    sequence,
                    "0",
                    bean.getTopicId(),
                    bean.getTitle(),
                    "0",
                    toReportCode(bean.getType()),
                    ReportHelper.currentKey(),
                    bean.getSetId(),
                    bean.getGroupId(), linkId
            );
        }
        EventTracker.trackExposure(
                bean.getSetId(), bean.getGroupId(), bean.getTopicId(),
                fromEventName,
                fromEventName,
                pageId,
                "0",
                pageSequence,
                sequence,
                "0",
                bean.getTopicId(),
                bean.getTitle(),
                "0",
                toReportCode(bean.getType()));
    }

    /**
     * Sends the click with action "2". It has no EventTracker call of its own because
     * handleCellClick sends EventTracker.trackCellClick separately.
     */
    public static void reportCellClick(Activity activity, String fromEventName, String pageId, String pageSequence, String sequence, CellRechargeBean bean) {
        if (activity == null || bean == null) return;
        int type = bean.getType();
        String link = bean.getUrl();
        String linkId = "";
        if (!TextUtils.isEmpty(link)) {
            Uri linkUri = Uri.parse(link);
            linkId = linkUri.getQueryParameter("webid");
            if (TextUtils.isEmpty(linkId)) {
                linkId = linkUri.getQueryParameter("actid");
            }
            if (TextUtils.isEmpty(linkId)) {
                linkId = linkUri.getQueryParameter("actId");
            }
            if (TextUtils.isEmpty(linkId)) {
                linkId = "";
            }
        }

        if (type != 13) {
            StatisticsManager.getInstance().logEvent(
                    fromEventName, "2",
                    fromEventName,
                    pageId,
                    "0",
                    pageSequence,
                    sequence,
                    "0",
                    bean.getTopicId(),
                    bean.getTitle(),
                    "0",
                    toReportCode(bean.getType()),
                    ReportHelper.currentKey(),
                    bean.getSetId(), bean.getGroupId(), linkId
            );
        }
    }

    /** 书架通知的埋点; noticeType 决定上报的类型码 */
    public static void reportShelfNotification(Context context, ShelfNotificationBean.ShelfNotification notification, String actionType, String fromEventName, String pageSequence, String pageId, String sequence) {
        if (context == null || notification == null) return;
        String noticeType = !TextUtils.isEmpty(notification.noticeType) ? notification.noticeType : "";
        String styleType;
        // noticeType "1" maps to "3". Types "3", "5", "6", "7" and "8" map to "1" only when the
        // notification has a url. Type "10" maps to "1" whatever the url, because && binds tighter
        // than ||. Anything else, including an empty type, maps to "". For example, "5" with an
        // empty url yields "".
        if (!TextUtils.isEmpty(noticeType)) {
            if ("1".equals(noticeType)) {
                styleType = "3";
            } else if (("3".equals(noticeType) || "5".equals(noticeType) || "6".equals(noticeType)
                    || "7".equals(noticeType) || "8".equals(noticeType)) && !TextUtils.isEmpty(notification.url)
                    || "10".equals(noticeType)) {
                styleType = "1";
            } else {
                styleType = "";
            }
        } else {
            styleType = "";
        }
        // strId and strTitle are preferred, with id and title used when they are empty.
        String strId = notification.strId;
        String noticeId = TextUtils.isEmpty(strId) ? notification.id : strId;
        String strTitle = notification.strTitle;
        String noticeTitle = TextUtils.isEmpty(strTitle) ? notification.title : strTitle;
        // Unlike the cell reports, no set id, group id or link id follows the report key.
        StatisticsManager.getInstance().logEvent(fromEventName, actionType, fromEventName, pageId, "0",
                pageSequence, sequence, "0", noticeId, noticeTitle, "0", styleType, ReportHelper.currentKey());
    }

    /**
     * Several types share a code: 1, 13, 18 and 35 give "1"; 10, 32 and 33 give "10"; 16, 17, 19,
     * 20 and 34 give the literal "4 ", including its trailing space. Type 21 and unknown types
     * give "".
     */
    public static String toReportCode(int type) {
        switch (type) {
            case 1:
            case 13:
            case 18:
            case 35:
                return "1";
            case 2:
                return "34";
            case 3:
                return "3";
            case 6:
                return "8";
            case 10:
            case 32:
            case 33:
                return "10";
            case 11:
                return "11";
            case 12:
                return "12";
            case 14:
                return "14";
            case 16:
            case 17:
            case 19:
            case 20:
            case 34:
                return "4 ";
            case 99:
                return "DeepLink";
            case 30:
                return "30";
            case 31:
                return "31";
            default:
                return "";
        }
    }

    /** 加载激励视频广告 */
    public static void loadRewardAd(Activity context, int position, RewardVideoListener listener) {
        // Each call creates a new loader. The listener is wrapped in RewardVideoListenerWrapper,
        // and the current user id is passed with the load.
        RewardVideoAdLoader adLoader = new RewardVideoAdLoader();
        adLoader.setRewardListener(new RewardVideoListenerWrapper(listener));
        adLoader.loadRewardVideo(context, position, PrefsStore.getInstance().getUserId());
    }

    /** 异步查询章节的 cellRecharge, type 为 13 时发事件弹出 H5 充值弹窗 */
    public static void checkCellRecharge(final String bookId, final String chapterId, final String extra_sign) {
        // Returns early for an empty book id and for a stored book marked as local. A book with no
        // stored BookInfo still goes on to the server query.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(
                AppState.getContext(), bookId);
        if (null != bookInfo && bookInfo.isLocalBook()) {
            // 跳过本地书
            return;
        }
        // The catalog lookup, the chapter index and the server call all run inside the Single's
        // subscribe, under the schedulers that SchedulerTransformers.applySchedulers() sets.
        Single.create(new SingleOnSubscribe<CellRechargeInfo>() {
            @Override
            public void subscribe(SingleEmitter<CellRechargeInfo> emitter) throws Exception {
                Context context = AppState.getContext();
                CatelogInfo catelog = BookDbHelper.findCatalog(context, bookId, chapterId);
                // If findCatalog returns null, this line throws. Single.create delivers the
                // exception to onError, which ignores it.
                int chapterIndex = BookDbHelper.getChapterIndex(context, catelog.bookid, catelog.id);
                CellRechargeInfo info = BookApi.getInstance(context)
                        .getCellRecharge(bookId, chapterId, extra_sign, chapterIndex);
                emitter.onSuccess(info);
            }
        }).compose(SchedulerTransformers.applySchedulers()).subscribe(new SingleObserver<CellRechargeInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(CellRechargeInfo cellRechargeInfo) {
                // A null info, a null cellRecharge or any type other than 13 is dropped. A type-13
                // bean is put in a Bundle under "CellRechargeBean", so it must be Serializable,
                // and sent with message code 410017.
                if (null != cellRechargeInfo && null != cellRechargeInfo.cellRecharge &&
                    13 == cellRechargeInfo.cellRecharge.getType()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CellRechargeBean", cellRechargeInfo.cellRecharge);
                    EventBusUtils.sendMessage(410017, "", bundle);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /** 用拼好公共参数的 url 打开 H5 弹窗; url 为空时返回 null. */
    public static H5Dialog createH5Helper(Activity activity, String url, String fromEventName) {
        if (!TextUtils.isEmpty(url)) {
            H5Dialog helper = new H5Dialog(activity, true);
            // Unlike openH5Recharge, the topic id, title and type are passed as empty strings and
            // no source name is set.
            helper.openDialog(buildActivityUrl(url), "", "", "", fromEventName);
            return helper;
        }
        return null;
    }

    /** 充值支付成功页 */
    public static void openPaySuccess(Context context, String orderNo) {
        PaySuccessActivity.launch(context, orderNo);
    }

    public static void openRightsCenter(Context context, int actionType) {
        PrefsStore prefs = PrefsStore.getInstance();
        // Uses the same login check as openRightsOrLogin, but starts LoginActivity through an
        // Intent followed by showActivity. When no login is needed, the int action type is passed
        // as a string, so tag 2 becomes "2".
        if (prefs.isLoginRequired() && !prefs.isLoggedIn()) {
            context.startActivity(new android.content.Intent(context, LoginActivity.class));
            IssActivity.showActivity(context);
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            RightsCenterActivity.launch(context, actionType + "");
        }
    }

    public static void reportAdEvent(String adId, int adPosition, String reportType, String currentPage) {
        // The ad position is turned into a string, and every ad event carries the fixed last
        // argument "4".
        StatisticsManager.getInstance().logAdEvent(currentPage, reportType, adId, adPosition + "", "4");
    }

    /**
     * 按 cell type 执行对应跳转。
     */
    public static void dispatchCellClick(Activity activity, CellRechargeBean bean, String fromEventName, String pageId) {
        // Types 1 and 35 also set the channel source name to the two strings joined by a space, so
        // "书架" and "跑马灯" give "书架 跑马灯". Types 16 through 21 and 34 launch screens directly; type
        // 16 passes an empty first argument and the action id second. Type 12 uses the bean's tag
        // as its action type, and unknown types do nothing.
        if (bean == null) return;
        switch (bean.getType()) {
            case 1:
                EventTracker.updateChannelSourceName(fromEventName + " " + pageId);
                openCenterDetail(activity, bean.getUrl(), bean.getTitle());
                break;
            case 2:
                openTwoLevelStore(activity, bean.getActionId(), bean.getTitle());
                break;
            case 3:
                openBookDetail(activity, bean.getActionId());
                break;
            case 6:
                openRankTop(activity, bean.getActionId());
                break;
            case 10:
                openRechargeList(activity);
                break;
            case 11:
                openSearch(activity, bean.getActionId());
                break;
            case 12:
                openRightsCenter(activity, bean.getTag());
                break;
            case 13:
                openH5Recharge(activity, bean, fromEventName);
                break;
            case 14:
                openReader(activity, bean.getActionId());
                break;
            case 16:
                CommonStorePageActivity.launch(activity, "", bean.getActionId(), bean.getTitle());
                break;
            case 17:
                CommonTwoLevelActivity.launch(activity, bean.getTitle(), bean.getActionId());
                break;
            case 18:
                // Type 18 passes the raw url to ActionRouter without buildActivityUrl, unlike type
                // 13.
                ActionRouter.getInstance().open(activity, bean.getUrl(), bean.getTitle(), null);
                break;
            case 19:
                StepActivity.launch(activity, bean.getActionId());
                break;
            case 20:
                ShareBonusActivity.launch(activity);
                break;
            case 21:
                ListPlayActivity.launch(activity);
                break;
            case 30:
                playRewardVideo(activity);
                break;
            case 31:
                openWebVideo(activity, bean.getUrl());
                break;
            case 32:
                openAmountRecharge(activity, bean.getUrl());
                break;
            case 34:
                // 分类 type=34
                MainTypeActivity.launch(activity);
                break;
            case 33:
                openAutoWeb(activity, bean.getUrl());
                break;
            case 35:
                EventTracker.updateChannelSourceName(fromEventName + " " + pageId);
                // 签到 type=35
                openSignPage(activity);
                break;
            case 99:
                // Type 99 treats the url as a scheme link and leaves both navigation and naming to
                // SchemeRouter.
                SchemeRouter.openUrl(activity, bean.getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 给活动 url 拼上 v=1 和公共参数 json, 没有协议头时补上 http://
     */
    public static String buildActivityUrl(String url) {
        // Builds {"pub": <public params>, "pri": {...}} and serialises it to JSON with
        // EventMapConverter.
        HashMap<String, Object> pubParams = new HashMap<>();
        pubParams.put("pub", MelroroRequest.buildPubParams(
                AppState.getContext(), false));
        HashMap<String, Object> priParams = new HashMap<>();
        // shareSupport is "2" when sharing is available and "1" otherwise. isLogin below uses "1"
        // and "2" in the same way, never "0".
        priParams.put("shareSupport",
                ThirdPartyShareHelper.canShareWx(AppState.getContext()) ? "2" : "1");
        boolean isLogin = PrefsStore.initInstance(
                AppState.getContext()).isLoggedIn();
        priParams.put("isLogin", isLogin ? "1" : "2");
        priParams.put("maxAward", LoginWayManager.getInstance().getMaxAward() + "");
        priParams.put("sex", PrefsStore.initInstance(AppState.getContext()).getPersonReadPref() + "");
        // uId is added only when the user is logged in and the bound account id is non-empty.
        if (isLogin) {
            String uId = LoginWayManager.getBoundAccountId(AppState.getContext(), isLogin);
            if (!TextUtils.isEmpty(uId)) {
                priParams.put("uId", uId);
            }
        }
        priParams.put("app_scheme", AppState.getContext().getResources().getString(2131755890));
        priParams.put("app_host", "calander_web");
        pubParams.put("pri", priParams);
        String publicParamsStr = EventMapConverter.toJson(pubParams);
        try {
            ALog.debug("活动中心公共参数：jsonStr:" + publicParamsStr);
            // UTF-8 is a required charset in Java, so the catch branch does not run in practice;
            // if it did, the JSON would be used unencoded.
            publicParamsStr = URLEncoder.encode(publicParamsStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.printStackTrace(e);
        }
        // v is set first and json second, both through TextFormatUtils.replaceParam, and the
        // scheme prefix is added after them.
        url = TextFormatUtils.replaceParam(url, "v", "1");
        url = TextFormatUtils.replaceParam(url, "json", publicParamsStr);
        if (!url.startsWith("http://") &&
            !url.startsWith("file:///") &&
            !url.startsWith("https://") &&
            !url.startsWith("svn://")) {
            url = "http://" + url;
        }
        return url;
    }
}
