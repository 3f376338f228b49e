/*
 * Turns incoming push messages into notifications and tracks them. buildPushTarget maps a
 * message's type code to an Intent and a title, tags the message onto that Intent and fires
 * receive or open tracking through trackPush. onReceiveMessage posts the result on the "activity"
 * channel, so createNotificationChannels must run on API 26+ before any message can show. The four
 * registration callbacks store a token under their own preference key and start an upload.
 * uploadPushToken later reads those same keys back, in a fixed priority, when an open is tracked.
 */
package app.push;

import app.cloud.PushCidUploader;

import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.NetworkUtils;
import app.core.PrefsStore;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import androidx.core.app.NotificationCompat;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.VouchersListActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.reader.model.DzFile;
import com.tormedex.router.SchemeRouter;
import com.tormedex.service.LocalPushService;

import app.reader.ApiUrls;
import app.reader.BookApi;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import app.http.TaskRunner;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the push SDK's token and message callback; the static helpers can also be called without
 * an instance.
 */
public class PushReceiver implements app.pushsdk.PushTokenCallback {

    /**
     * Returns null when a message must not be shown: a limited type, an unknown type, a type "f"
     * with no book id, or a type "e" download that started as a service. On every non-null return
     * the Intent carries the flags and extras set after the branch chain.
     */
    public static PushTarget buildPushTarget(Context context, CloudyNotication bean, boolean isClick) {
        PushTarget pushTarget = new PushTarget();

        // Lowercasing lets "A" match the "a" branch; the branch chain only compares lowercase
        // codes.
        String type = bean.getType().toLowerCase();
        // Returns before logging or tracking, so a limited message leaves no receive event.
        if (PrefsStore.initInstance(context).isPushLimited() && ("2".equals(type) || "4".equals(type) || "7".equals(type) || "11".equals(type))) {
            return null;
        }
        ALog.debug("PushLog- 推送bean：" + bean.toString());
        // The "a" and "l" branches build the same detail-page Intent and differ only in their
        // default title.
        if ("a".equals(type)) {
            Intent intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", bean.getIdentity());
            pushTarget.intent = intent;

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "新书推荐消息";
            }
        } else if ("b".equals(type)) {
            //普通活动界面
            Intent intent = new Intent(context, CenterDetailActivity.class);
            intent.putExtra("url", bean.getIdentity());
            intent.putExtra("web", "1011");
            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = context.getString(R.string.activity_info_push);
            }
            intent.putExtra("notiTitle", pushTarget.title);
            pushTarget.intent = intent;
        } else if ("c".equals(type)) {
            String bookId = bean.getIdentity();
            //本地书籍中是否已有该书
            List<BookInfo> bookList = BookDbHelper.getShelfBooks(context);
            // Linear scan of the shelf list; entries with a null bookid are skipped, and an empty
            // or null list leaves hasBook false, which opens the detail page.
            boolean hasBook = false;
            if (bookList != null && !bookList.isEmpty()) {
                for (BookInfo book : bookList) {
                    if (book.bookid != null && book.bookid.equals(bookId)) {
                        hasBook = true;
                        break;
                    }
                }
            }

            if (hasBook) {
                //进入书架
                Intent intent = new Intent(context, Main2Activity.class);
                pushTarget.intent = intent;
            } else {
                //进入详情页
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                pushTarget.intent = intent;
            }

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "书籍章节更新消息";
            }
        } else if ("e".equals(type)) {
            //下载
            if (NetworkUtils.isWifiConnected(context)) {
                // Only on Wi-Fi is a direct download tried; a successful start returns null, so no
                // notification is posted and no tracking is done.
                Intent intent = new Intent(context, LocalPushService.class);
                intent.putExtra("type", 3);
                pushTarget.title = context.getResources().getString(R.string.app_download);

                intent.putExtra("notiTitle", pushTarget.title);
                intent.putExtra("updateUrl", bean.getIdentity());
                try {
                    context.startService(intent);
                    return null;
                } catch (IllegalStateException e) {
                    // A background service start is refused on Android 8+, so the notification path below is used.
                    ALog.debug("PushLog- startService refused: " + e.getMessage());
                }
            }

            // Reached when there is no Wi-Fi or the service start threw; this title replaces any
            // title set in the Wi-Fi attempt.
            Intent intent = new Intent(context, HandlePushActivity.class);
            pushTarget.title = context.getResources().getString(R.string.down_book);

            intent.putExtra("showDownloadProgress", true);
            intent.putExtra("notiTitle", pushTarget.title);
            intent.putExtra("updateUrl", bean.getIdentity());
            // Overwrites the message's own content, so onReceiveMessage shows this text, and the
            // same changed bean is attached to the Intent as "noti".
            bean.setContent(context.getResources().getString(R.string.book_about_download));

            pushTarget.intent = intent;
        } else if ("f".equals(type)) {
            //书籍更新
            String bookId = bean.getIdentity();
            // An empty id returns before any database lookup, so no notification and no tracking
            // follow.
            if (TextUtils.isEmpty(bookId)) {
                return null;
            }
            // The shelf record picks the target: with no record, or with a current chapter that is
            // missing or not available, the detail page opens; otherwise the reader opens.
            BookInfo bookInfo = BookDbHelper.findBookInfo(context, bookId);
            if (bookInfo != null) {
                CatelogInfo chapterInfoLast = BookDbHelper.findCatalog(context, bookId, bookInfo.currentCatelogId);
                // isAvailable is given the book's isSing() result, so the same chapter record can
                // count as readable for one book state and not for another.
                if (chapterInfoLast == null || !chapterInfoLast.isAvailable(bookInfo.isSing())) {
                    //进入详情页
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("bookId", bookId);
                    pushTarget.intent = intent;
                } else {
                    //直接进入阅读
                    Intent intent = new Intent(context, ReaderActivity.class);
                    DzFile docInfo = ReaderUtils.generateDoc(context, bookInfo, chapterInfoLast);
                    // The chapter's currentPos is copied into the document's updateTime before the
                    // document is attached.
                    docInfo.updateTime = chapterInfoLast.currentPos;
                    intent.putExtra("docInfo", docInfo);
                    intent.putExtra("openFrom", app.pushsdk.PushOpenSource.class.getName());
                    pushTarget.intent = intent;
                }
            } else {
                //进入详情页
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                pushTarget.intent = intent;
            }

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "书籍章节更新消息";
            }
        } else if ("g".equals(type)) {
            // Builds the web page Intent with a config URL, a fixed web code and a priMap of one
            // entry; the page's own title falls back to a string resource.
            Intent intent = new Intent(context, CenterDetailActivity.class);
            intent.putExtra("url", ApiUrls.getAdConfigUrl());
            intent.putExtra("isReload", false);
            intent.putExtra("web", "1012");
            Map<String, String> priMap2 = new HashMap<>();
            priMap2.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(context));

            intent.putExtra("priMap", (Serializable) priMap2);
            pushTarget.intent = intent;

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = context.getString(R.string.big_vip_activity);
            }
            intent.putExtra("notiTitle", pushTarget.title);
        } else if ("h".equals(type)) {
            //现金红包即将过期
            Intent intent = new Intent(context, CouponActivity.class);
            pushTarget.intent = intent;

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "亲，您有一张现金红包即将过期，尽快使用！";
            }
        } else if ("i".equals(type)) {
            //本周阅读时长
            Intent intent = new Intent(context, CenterDetailActivity.class);
            // Unlike the "g" branch, this page is asked to reload and gets an empty priMap.
            intent.putExtra("url", ApiUrls.getReadTimeUrl());
            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "本周阅读时长";
            }
            intent.putExtra("notiTitle", pushTarget.title);
            intent.putExtra("isReload", true);
            intent.putExtra("web", "1010");
            Map<String, String> priMap = new HashMap<>();
            intent.putExtra("priMap", (Serializable) priMap);

            pushTarget.intent = intent;
        } else if ("j".equals(type)) {
            //免费专区
            Intent intent = new Intent(context, FreeAreaActivity.class);


            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "免费专区";
            }
            // Sends a fixed id to FreeAreaActivity instead of anything from the message.
            intent.putExtra("id", "bs_plus_");
            pushTarget.intent = intent;
        } else if ("k".equals(type)) {
            //个人中心-优惠券跳转
            Intent intent = new Intent(context, VouchersListActivity.class);
            // Has no default title, so PushTarget keeps its empty title when the message gives
            // none.
            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            }
            pushTarget.intent = intent;
        } else if ("l".equals(type)) {
            //书籍推荐
            Intent intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", bean.getIdentity());
            pushTarget.intent = intent;

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "书籍推荐";
            }

        } else if ("m".equals(type)) {
            //精品推荐-分类页
            Intent intent = new Intent(context, MainTypeActivity.class);

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "精品推荐";
            }
            pushTarget.intent = intent;
        } else if ("n".equals(type)) {
            //精品推荐-栏目ID
            Intent intent = new Intent(context, CommonTwoLevelActivity.class);
            // The title and id extras come from actionParam JSON; a parse failure is swallowed and
            // leaves both extras unset, and a missing key gives an empty string through optString.
            String actionParam = bean.getActionParam();
            JSONObject obj;
            try {
                obj = new JSONObject(actionParam);
                intent.putExtra("title", obj.optString("title"));
                intent.putExtra("id", obj.optString("id"));
            } catch (JSONException e) {

            }

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "精品推荐";
            }
            pushTarget.intent = intent;
        } else if ("o".equals(type)) {
            //精品推荐-频道ID
            Intent intent = new Intent(context, CommonStorePageActivity.class);
            // Same JSON handling as the "n" branch, but for a channel page.
            String actionParam = bean.getActionParam();
            JSONObject obj;
            try {
                obj = new JSONObject(actionParam);
                //标题
                intent.putExtra("title", obj.optString("title"));
                //频道ID
                intent.putExtra("id", obj.optString("id"));
            } catch (JSONException e) {

            }

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "精品推荐";
            }
            pushTarget.intent = intent;
        } else if ("p".equals(type)) {
            //权益中心
            Intent intent = new Intent(context, RightsCenterActivity.class);

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "权益中心";
            }
            pushTarget.intent = intent;

        } else if ("q".equals(type)) {
            //排行榜
            Intent intent = new Intent(context, RankTopActivity.class);
            try {
                String actionParam = bean.getActionParam();
                // Same rule as above: malformed actionParam leaves out topId and secondId, and
                // missing keys become empty strings.
                JSONObject obj = new JSONObject(actionParam);
                intent.putExtra("topId", obj.optString("firstId"));
                intent.putExtra("secondId", obj.optString("secondId"));
            } catch (JSONException e) {

            }

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "精品排行";
            }
            pushTarget.intent = intent;
        } else if ("s".equals(type)) {
            //连续包月
            Intent intent = new Intent(context, CancelAutoBuyVipActivity.class);

            if (!TextUtils.isEmpty(bean.getNotiTitle())) {
                pushTarget.title = bean.getNotiTitle();
            } else {
                pushTarget.title = "连续包月";
            }
            pushTarget.intent = intent;

        } else {
            //其他类型 暂不处理
            return null;
        }
        // A fixed source tag is set on the bean before the bean is attached, so the Intent's copy
        // carries it.
        bean.setMsgFrom("getui");
        // NEW_TASK is needed because the Context here may not be an Activity; CLEAR_TOP brings an
        // existing instance of the target to the front instead of stacking another copy.
        pushTarget.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Attached after the branch chain so the stored bean already carries any content change
        // and the source tag.
        pushTarget.intent.putExtra("noti", bean);
        //从推送通知过来的
        pushTarget.intent.putExtra("from_msg", app.pushsdk.PushOpenSource.class.getName());

        // No scheme Uri is passed, so reportPushMessage returns at once on this path and only the
        // logEvent call records the message.
        trackPush(context, bean, isClick, "getui", null);
        return pushTarget;
    }

    /**
     * 推送的埋点采集
     *
     * @param bean
     * @param isClick
     */
    public static void trackPush(Context context,CloudyNotication bean, boolean isClick, String from, Uri schemeUri) {

        // Skips all tracking, including the token upload on open, until the app has set its
        // initialization flag.
        if (!PrefsStore.initInstance(context).getFlag("isAppInitialized")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Each value is copied from the bean as is; null fields go into the map as null values.
        params.put("push_user_type", bean.getUserType());
        params.put("push_id", bean.getMessageId());

        params.put("push_type", bean.getType().toLowerCase());
        params.put("push_title", bean.getNotiTitle());
        params.put("push_time", bean.getPushTime());
        params.put("push_identity", bean.getIdentity());
        params.put("push_is_system", bean.getIsSystemPush());
        if (!TextUtils.isEmpty(from)) {
            params.put("from", from);
        }
        String eventKey;
        // Only an open triggers the token upload, using the message's dot job id.
        if (isClick) {
            eventKey = "event_push_open";
            uploadPushToken(context, bean.getDotJobId());
        } else {
            eventKey = "event_push_receive";
        }
        reportPushMessage(bean, schemeUri);
        StatisticsManager.getInstance().logEvent(eventKey, params, null);
    }

    /**
     * 上传内部推送TokenID
     *
     * @param jobId
     */
    public static void uploadPushToken(final Context context, final String jobId) {
        //华为推送id
        String hmsPushId = PrefsStore.getInstance().readString("hms.push.token");
        //Cid
        String cid = PrefsStore.getInstance().readString("gexin.client.id");
        //oppo
        String oppoId = PrefsStore.getInstance().readString("oppo.push.token");
        //vivo
        String vivoId = PrefsStore.getInstance().readString("vivo_push_token");
        //小米推送id
        String miPushId = PrefsStore.getInstance().readString("mi_push_token");

        // Picks one token by fixed priority: onMiRegisterId's key first, then vivo, oppo, hms and
        // finally the client id. For example, with only the vivo and oppo keys set, the vivo token
        // wins with type "5". If none is set, both stay null and are still sent.
        String pushToken = null;
        String pushType = null;
        if (!TextUtils.isEmpty(miPushId)) {
            pushToken = miPushId;
            pushType = "3";
        } else if (!TextUtils.isEmpty(vivoId)) {
            pushToken = vivoId;
            pushType = "5";
        } else if (!TextUtils.isEmpty(oppoId)) {
            pushToken = oppoId;
            pushType = "4";
        } else if (!TextUtils.isEmpty(hmsPushId)) {
            pushToken = hmsPushId;
            pushType = "2";
        } else if (!TextUtils.isEmpty(cid)) {
            pushToken = cid;
            pushType = "1";
        }

        // Final copies are needed because pushToken and pushType are assigned more than once, and
        // an anonymous class may only capture variables that are final or effectively final.
        final String pushId = pushToken;
        final String pushTypeClone = pushType;
        // The request runs off the calling thread; this method returns before it finishes.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, including runtime errors from the request, is only printed, so a
                // failed upload is not retried here.
                try {
                    BookApi.getInstance(context).getPublicData(jobId, pushId, pushTypeClone);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 上报埋点
     *
     * @param bean
     */
    public static void reportPushMessage(CloudyNotication bean, Uri schemeUri) {
        // Only callers that pass a scheme Uri get a click report; buildPushTarget always passes
        // null.
        if (schemeUri == null) {
            return;
        }
        // The push place falls back to the same default text when the Uri yields no extras or has
        // no "push_type".
        Bundle bundle = SchemeRouter.parseExtras(schemeUri);
        String pushPlace = "应用外push";
        if (bundle != null) {
            pushPlace = bundle.getString("push_type", "应用外push");
        }

        // Unlisted codes such as "e", "h", "j", "k" and "s" are reported with an empty type.
        String currentType = "";
        String trackPush = bean.getType().toLowerCase();
        // Only the "b", "i" and "g" codes also set the channel source name to "push".
        if ("b".equals(trackPush) || "i".equals(trackPush)) {
            EventTracker.updateChannelSourceName("push");
            currentType = "活动";
        } else if ("a".equals(trackPush) || "c".equals(trackPush) || "f".equals(trackPush) || "l".equals(trackPush)) {
            currentType = "书籍";
        } else if ( "q".equals(trackPush)) {
            currentType = "排行榜";
        } else if ( "p".equals(trackPush)) {
            currentType = "我的VIP";
        } else if ("o".equals(trackPush)) {
            currentType = "频道";
        } else if ("n".equals(trackPush)) {
            currentType = "栏目";
        } else if ("m".equals(trackPush)) {
            currentType = "分类页";
        } else if ("g".equals(trackPush)) {
            EventTracker.updateChannelSourceName("push");
            currentType = "签到";
        }

        ALog.debug("Push All message", "===" + bean.toString());
        String urlParam;
        // The action parameter is URL-decoded before reporting; UTF-8 is supported on every Java
        // platform, so the raw-value fallback is not expected to run.
        try {
            urlParam = URLDecoder.decode(bean.getActionParam(), "UTF-8");
        } catch (UnsupportedEncodingException unSupportedEncoding) {
            urlParam = bean.getActionParam();
            unSupportedEncoding.printStackTrace();
        }
        EventTracker.trackPushClick(bean.getNotiTitle(),
                bean.getMessageId(),
                bean.getContent(), pushPlace, urlParam, currentType);
    }


    /**
     * Each of the four registration callbacks ignores empty ids, stores a non-empty id under its
     * own key read by uploadPushToken, then starts the client id upload.
     */
    @Override
    public void onMiRegisterId(Context context, String registerId) {
        ALog.debug("onToken ", "onMiReceiveRegId:" + registerId);
        if (!TextUtils.isEmpty(registerId)) {
            PrefsStore.getInstance().putString("mi_push_token", registerId);
            uploadClientId();
        }
    }

    @Override
    public void onHmsRegisterId(Context context, String registerId, Bundle bundle) {
        ALog.debug("onToken ", "onHmsToken:" + registerId);
        if (!TextUtils.isEmpty(registerId)) {
            PrefsStore.getInstance().putString("hms.push.token", registerId);
            uploadClientId();
        }
    }

    @Override
    public void onVivoRegisterId(Context context, String registerId) {
        ALog.debug("onToken ", "onVivoReceiveRegId:" + registerId);
        if (!TextUtils.isEmpty(registerId)) {
            PrefsStore.getInstance().putString("vivo_push_token", registerId);
            uploadClientId();
        }
    }

    /**
     * Unlike the other callbacks, this one gets a register code instead of a Context; the code is
     * not used.
     */
    @Override
    public void onOppoRegisterId(int registerCode, String registerId) {
        ALog.debug("onToken ", "onReceiveOppoRegisterId:" + registerId);
        if (!TextUtils.isEmpty(registerId)) {
            PrefsStore.getInstance().putString("oppo.push.token", registerId);
            uploadClientId();
        }
    }

    /** A message the push service hands in: posted under its target's title; a tap opens the target. */
    @Override
    public void onReceiveMessage(Context context, Serializable message) {
        // The cast assumes the SDK always hands in a CloudyNotication; any other type throws
        // ClassCastException.
        CloudyNotication bean = (CloudyNotication) message;
        // Passing false records a receive event, not an open, during building.
        PushTarget target = buildPushTarget(context, bean, false);
        if (target == null || target.intent == null) {
            return;
        }
        // One hash gives both the PendingIntent request code and the notification id. For example,
        // message id "123" gives 48690, so a second message with that id replaces the first
        // notification, and FLAG_UPDATE_CURRENT swaps in the new Intent's extras. A null id
        // becomes the text "null", so all such messages share one slot.
        int id = String.valueOf(bean.getMessageId()).hashCode();
        // FLAG_IMMUTABLE keeps the receiving app from changing the Intent.
        PendingIntent pit = PendingIntent.getActivity(context, id, target.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posts on the "activity" channel created in createNotificationChannels; on API 26+ the
        // notification does not appear if that channel does not exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "activity").setContentTitle(target.title)
                .setContentText(bean.getContent()).setSmallIcon(R.drawable.push_icon_trans).setAutoCancel(true).setContentIntent(pit);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /**
     * Holder returned by buildPushTarget; only the "k" branch can leave the empty default title.
     */
    public static class PushTarget {
        public String title = "";
        public Intent intent = null;

    }

    /**
     * Called by each registration callback after its token is stored.
     */
    public final void uploadClientId() {
        ALog.debug("onToken ", "startUpLoadCidService");
        PushCidUploader.getInstance().upload(4);
    }

    /**
     * Creates three channels; within this class only "activity" is posted to. Recreating an
     * existing channel id does not reset the importance the user chose, so repeated calls are
     * harmless.
     */
    @TargetApi(26)
    public void createNotificationChannels(Context context) {
        // Below API 26 there are no channels, so the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService == null) {
                return;
            }
            // 通知渠道的id
            String id = "activity";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "活动通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Default importance for messages; the two channels below use high importance.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setShowBadge(true);
            systemService.createNotificationChannel(mChannel);

            // The ids of these two channels are not used in this class.
            NotificationChannel mUpdateChannel = new NotificationChannel("DYSJGX001", "订阅书籍更新", NotificationManager.IMPORTANCE_HIGH);
            mUpdateChannel.setShowBadge(true);
            systemService.createNotificationChannel(mUpdateChannel);

            NotificationChannel mAuthenticationChannel = new NotificationChannel("GRZHXX001",
                    "个人账户信息", NotificationManager.IMPORTANCE_HIGH);
            mAuthenticationChannel.setShowBadge(true);
            systemService.createNotificationChannel(mAuthenticationChannel);
        }
    }
}
