/*
 * Routes share and launch requests from the app to the WeChat and QQ SDKs, keyed by the running
 * package's name. The app id tables below are copied lazily into two static maps on first lookup.
 * Every share path first resolves an app id and shows a "coming soon" toast when none exists.
 * WeChat paths then check the network, whether the client is installed and its API level, build a
 * SendMessageToWX.Req, and pass it through sendWxRequest. QQ paths fill a Bundle and post the SDK
 * call to the main handler. directWechatShare is the shared WeChat entry point, reached from
 * shareByServerConfig through shareBitmapToWx and directWechatShareDefault.
 */
package app.share;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.ImageLoader3;
import app.core.NetworkUtils;
import app.core.StatisticsHelper;
import app.dialog.ShareDialog;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.ShareBeanInfo;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.IssActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.TextFormatUtils;

/**
 * @description app分享帮助类
 */
public class ThirdPartyShareHelper {
    /**
     * Package name to WeChat app id cache, empty until the first lookup or setWxAppId fills it
     * from wxAppIdPairs; setWxAppId can add or overwrite entries at runtime.
     */
    public static final HashMap<String, String> wxAppIds = new HashMap<String, String>();
    /**
     * Package name to QQ app id cache, filled lazily from qqAppIdPairs by lookupQqAppId; nothing
     * else writes to it.
     */
    public static final HashMap<String, String> qqAppIds = new HashMap<String, String>();
    /**
     * Rows of {package name, WeChat app id}; loadWxAppIds skips rows that are not exactly two
     * non-empty strings. Keys written in upper case are lowered here, so the map holds lowercase
     * keys and a lookup must pass the package name exactly as stored. Rows that repeat a key with
     * the same id leave the map unchanged when put again.
     */
    public static final String[][] wxAppIdPairs = {
            {"COM.MELRORO".toLowerCase(), "YOUR_WX_APP_ID_01"},
            {"COM.AIKAN".toLowerCase(), "YOUR_WX_APP_ID_02"},
            {"com.month.aikan".toLowerCase(), "YOUR_WX_APP_ID_03"},
            {"COM.KKYD".toLowerCase(), "YOUR_WX_APP_ID_04"},

            {"COM.JRTD.MFXSZQ".toLowerCase(), "YOUR_WX_APP_ID_05"},
            {"COM.DZ.AKQIEREAD".toLowerCase(), "YOUR_WX_APP_ID_06"},
            {"COM.DZ.MFXSQJ".toLowerCase(), "YOUR_WX_APP_ID_07"},

            {"com.mfxskd", "YOUR_WX_APP_ID_08"},
            {"com.mfdzsc", "YOUR_WX_APP_ID_09"},
            {"com.zsmfxssc", "YOUR_WX_APP_ID_10"},
            {"com.tiantianmianfei", "YOUR_WX_APP_ID_11"},
            {"com.zzsc", "YOUR_WX_APP_ID_12"},
            {"com.jrtd.mfydb", "YOUR_WX_APP_ID_13"},
            {"com.aws.azxsb", "YOUR_WX_APP_ID_14"},
            {"com.apws.mfxsb", "YOUR_WX_APP_ID_15"},
            {"com.xsmfdq", "YOUR_WX_APP_ID_16"},
            {"com.dz.xsydb", "YOUR_WX_APP_ID_17"},
            {"com.dz.mfxsydb", "YOUR_WX_APP_ID_18"},
            {"com.kssq", "YOUR_WX_APP_ID_19"},
            {"com.xiaoshuo.yueluread", "YOUR_WX_APP_ID_20"},
            {"com.jrtd.mfydb", "YOUR_WX_APP_ID_13"},
            {"com.mfxskd", "YOUR_WX_APP_ID_08"},
            {"com.dianzhong.reader", "YOUR_WX_APP_ID_21"},
            {"com.dianzhong.xgxs", "YOUR_WX_APP_ID_22"},
            {"com.scly.rmxsdq", "YOUR_WX_APP_ID_23"},
            {"com.bdreader", "YOUR_WX_APP_ID_24"},
            {"com.nightreader", "YOUR_WX_APP_ID_25"},
            {"com.volcanoreader", "YOUR_WX_APP_ID_26"},
            {"com.melonreader", "YOUR_WX_APP_ID_27"},
            {"com.dianzhong.aikan", "YOUR_WX_APP_ID_28"}
    };

    /**
     * Rows of {package name, QQ app id}; several packages share one id, and packages that appear
     * only in the WeChat table have no QQ id, so lookupQqAppId returns null for them.
     */
    public static final String[][] qqAppIdPairs = {
            {"COM.MELRORO".toLowerCase(), "YOUR_QQ_APP_ID_01"},
            {"COM.AIKAN".toLowerCase(), "YOUR_QQ_APP_ID_01"},
            {"COM.KKYD".toLowerCase(), "YOUR_QQ_APP_ID_01"},
            {"COM.JRTD.MFXSZQ".toLowerCase(), "YOUR_QQ_APP_ID_02"},
            {"COM.DZ.AKQIEREAD".toLowerCase(), "YOUR_QQ_APP_ID_03"},
            {"COM.DZ.MFXSQJ".toLowerCase(), "YOUR_QQ_APP_ID_04"},
            {"com.mfxskd", "YOUR_QQ_APP_ID_05"},
            {"com.mfdzsc", "YOUR_QQ_APP_ID_06"},
            {"com.zsmfxssc", "YOUR_QQ_APP_ID_07"},
            {"com.tiantianmianfei", "YOUR_QQ_APP_ID_08"},
            {"com.zzsc", "YOUR_QQ_APP_ID_09"},
            {"com.jrtd.mfydb", "YOUR_QQ_APP_ID_10"},
            {"com.aws.azxsb", "YOUR_QQ_APP_ID_11"},
            {"com.apws.mfxsb", "YOUR_QQ_APP_ID_12"},
            {"com.xsmfdq", "YOUR_QQ_APP_ID_13"},
            {"com.dz.xsydb", "YOUR_QQ_APP_ID_14"},
            {"com.dz.mfxsydb", "YOUR_QQ_APP_ID_15"},
            {"com.kssq", "YOUR_QQ_APP_ID_16"}
    };

    // ----------------------------------------------------------------------
    // 查找指定包名对应的QQ_AppId
    // ----------------------------------------------------------------------
    public static String getQqAppId(Context packageContext) {
        // The package name of the given context is the only key into the table; a missing entry
        // yields null, which callers treat like an empty id through TextUtils.isEmpty.
        String packageName = DeviceInfoUtils2.getPackageName(packageContext);
        return lookupQqAppId(packageName);
    }

    /**
     * 根据服务器下发设置进行分享
     *
     * @param url              分享网页的地址
     * @param sharetitle       分享网页title
     * @param shortImgurl      分享网页的分享图
     */
    public static void shareByServerConfig(final Activity activity, final String url, final String sharetitle, final String shortImgurl, final String shorttitlecircle) {
        // The event is logged before any branching, so it is recorded even when the download or
        // share later fails.
        StatisticsHelper.logEvent(activity, "e006");

        // A nonzero setting selects a web page share (mode 1) and zero selects an image-only share
        // (mode 2); both branches download shortImgurl first because the bitmap is needed either
        // way, as the page thumbnail or as the image itself.
        int set = UtilDzpay.getDefault().getSetting(activity, 512 * 1024);

        if (set != 0) {//分享网页地址
            ALog.debug("服务器下发sdk分享是分享网页地址");
            ImageLoader2.getInstance().downloadBitmapAsync(activity, shortImgurl, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void downloadSuccess(Bitmap bm) {
                    // The share title is passed as both title and description; shareBitmapToWx
                    // always targets the timeline (fromType 3), and no progress dialog is used in
                    // this branch.
                    shareBitmapToWx(activity, 1, url, sharetitle, sharetitle, bm, false);
                }

                @Override
                public void downloadFailed() {
                    ToastUtils.showShortGravity("分享失败，请重试");
                }
            }, false);
        } else {//分享图片
            ALog.debug("服务器下发sdk分享是分享图片");

            // Only IssActivity hosts get the progress dialog, and each callback below dismisses it
            // so it does not stay open after success or failure.
            if (activity instanceof IssActivity) {
                ((IssActivity) activity).showDialog("正在生成分享图片");
            }
            ImageLoader2.getInstance().downloadBitmapAsync(activity, shortImgurl, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void downloadSuccess(Bitmap bm) {
                    // Image mode needs no url, title or text, so nulls are passed; shareWeb's
                    // empty-field check never runs on this path.
                    shareBitmapToWx(activity, 2, null, null, null, bm, false);

                    if (activity instanceof IssActivity) {
                        ((IssActivity) activity).dissMissDialog();
                    }
                }

                @Override
                public void downloadFailed() {
                    ToastUtils.showShortGravity("分享失败，请重试");
                    if (activity instanceof IssActivity) {
                        ((IssActivity) activity).dissMissDialog();
                    }
                }
            }, false);
        }
    }

    // ----------------------------------------------------------------------
    // 载入AppId表到Map表中
    // ----------------------------------------------------------------------
    public static synchronized void loadQqAppIds(String[][] wxAppIdPairs) {
        // Bad rows (null, wrong length, or an empty key or value) are skipped one by one rather
        // than stopping the load, so one broken row does not hide the rest of the table.
        for (String[] aWxAppIdPairs : wxAppIdPairs) {

            String[] iter = aWxAppIdPairs;

            if (iter == null || 2 != iter.length) {
                continue;
            }

            if (TextUtils.isEmpty(iter[0]) || TextUtils.isEmpty(iter[1])) {
                continue;
            }

            try {
                qqAppIds.put(iter[0], iter[1]);
            } catch (Exception e) {
            }
        }
    }

    public static String lookupQqAppId(String packageName) {

        try {
            // The table is copied in only while the map is empty, so the first lookup pays the
            // cost and later lookups read the map directly.
            if (qqAppIds.isEmpty()) {
                loadQqAppIds(qqAppIdPairs);
            }

            // Returns null for an unknown package; the empty string below is returned only when an
            // exception is thrown.
            return qqAppIds.get(packageName);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    // ----------------------------------------------------------------------
    // 查找指定包名对应的WX_AppId
    // ----------------------------------------------------------------------
    public static String getWxAppId(Context packageContext) {
        String packageName = DeviceInfoUtils2.getPackageName(packageContext);
        return lookupWxAppId(packageName);
    }

    public static void showShareDialog(Activity activity, ShareBeanInfo shareBeanInfo, int type, String cateId) {
        // The dialog receives the resolved WeChat id; without one no dialog is built and the user
        // gets a toast instead.
        String wxAppId = getWxAppId(activity);
        if (!TextUtils.isEmpty(wxAppId)) {
            ShareDialog shareDialog = new ShareDialog(activity, shareBeanInfo, wxAppId, type, cateId);
            shareDialog.show();
        } else {
            ToastUtils.showShortGravity("分享功能正在争取中，敬请期待");
        }
    }

    public static void qqShareWebOrImage(final Activity activity, final Tencent tencent, final int qZoone, final String url, final String ttlesharer,
                                         final String plaintext, final String imgUrl, boolean showToast) {


        final Bundle params = new Bundle();
        // qZoone 0 shares to a QQ chat with a single image url string, and 1 shares to Qzone,
        // whose Bundle takes the image as a list; any other value builds nothing and makes no
        // call.
        if (qZoone == 0) {

            params.putInt("req_type", 1);
            params.putString("title", ttlesharer);
            params.putString("summary", plaintext);
            params.putString("targetUrl", url);
            params.putString("imageUrl", imgUrl);

            // The SDK call is posted to the main handler so it runs on the UI thread whatever
            // thread calls this; the listener comes from IssActivity hosts and is null otherwise.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tencent != null) {
                        tencent.shareToQQ(activity, params, (activity instanceof IssActivity ? ((IssActivity) activity).qqShareListener : null));
                    }
                }
            });
        } else if (qZoone == 1) {

            params.putInt("req_type", 1);
            params.putString("title", ttlesharer);
            params.putString("summary", plaintext);
            params.putString("targetUrl", url);
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(imgUrl);
            // The same key "imageUrl" holds a String in the chat branch but an ArrayList here,
            // matching what shareToQzone reads.
            params.putStringArrayList("imageUrl", imgs);

            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tencent != null) {
                        tencent.shareToQzone(activity, params, (activity instanceof IssActivity ? ((IssActivity) activity).qqShareListener : null));
                    }
                }
            });
        }
    }


    public static void directQqShare(final Activity activity, String imgUrl, boolean localPath) {

        String qqAppId = getQqAppId(activity);
        ALog.debug("directQQShare,qqAppId:" + qqAppId);
        // The Tencent instance is only created once a QQ id is known for this package; otherwise
        // the user sees the "coming soon" toast.
        if (!TextUtils.isEmpty(qqAppId)) {
            final Tencent tencent = Tencent.createInstance(qqAppId, activity);
            final Bundle params = new Bundle();

            // Request type 5 carries only an image, with no title, summary or target url in the
            // Bundle.
            params.putInt("req_type", 5);
            // The localPath flag chooses between a file path key and a remote url key, so callers
            // must pass an image string matching the flag.
            if (localPath) {
                params.putString("imageLocalUrl", imgUrl);
            } else {
                params.putString("imageUrl", imgUrl);
            }

            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tencent != null) {
                        tencent.shareToQQ(activity, params, (activity instanceof IssActivity ? ((IssActivity) activity).qqShareListener : null));
                    }
                }
            });
        } else {
            ToastUtils.showShortGravity("分享功能正在争取中，敬请期待");
        }
    }

    /**
     * @param context   ui窗口
     * @param wxApi     微信api
     * @param showToast 失败时是否提示
     * @param wxStyle   微信分享类型
     * @param wxBundle  微信请求sdk信息
     */
    public static void sendWxRequest(Context context, IWXAPI wxApi, boolean showToast, int wxStyle, SendMessageToWX.Req wxBundle) {
        try {
            Bundle requestBundle = new Bundle();
            // The request is serialized into a Bundle so WeChatShare.buildShareIntent can decide
            // how to deliver it together with the style and version values.
            wxBundle.toBundle(requestBundle);

            HashMap<String, Object> shareParams = new HashMap<String, Object>();
            shareParams.put("wx_style", wxStyle);
            shareParams.put("wx_bundle", requestBundle);
            shareParams.put("sdkversion", 621019136);
            // A null or empty result map means neither delivery path runs, though the finally
            // block still closes any progress dialog.
            Map<String, Object> share = WeChatShare.buildShareIntent(context, shareParams);
            if (share != null && share.size() > 0) {
                int wx_status = 0;
                if (share.containsKey("wx_status")) {
                    wx_status = (int) share.get("wx_status");
                }
                // A missing status counts as 0 and goes to the default branch, so only status 20
                // opens an intent directly and every other status hands the request to the SDK.
                switch (wx_status) {
                    case 20: {
                        // With status 20 but no intent in the map nothing is sent and no toast is
                        // shown; only a failing startActivity shows the failure toast.
                        Intent wx_intent = null;
                        if (share.containsKey("wx_intent")) {
                            wx_intent = (Intent) share.get("wx_intent");
                        }
                        if (wx_intent != null) {
                            try {
                                context.startActivity(wx_intent);
                            } catch (Exception e) {
                                showToastIfEnabled(context, "分享失败", showToast);
                            }
                        }
                    }
                    break;
                    case 21:
                    case 22:
                    default:
                        // sendReq returning false is the only failure signal on this path, and the
                        // toast appears only when showToast is set.
                        if (!wxApi.sendReq(wxBundle)) {
                            showToastIfEnabled(context, "分享失败", showToast);
                        }
                        break;
                }
            }
        } catch (Throwable varBack) {
            ALog.printStackTrace(varBack);
            showToastIfEnabled(context, "分享失败", showToast);
        } finally {
            // Runs after success, failure or an early exit, so a dialog opened by
            // shareByServerConfig or another IssActivity caller always closes here.
            if (context instanceof IssActivity) {
                ((IssActivity) context).dissMissDialog();
            }
        }
    }

    // ----------------------------------------------------------------------
    // 设置指定包名的AppId，包名->WX_AppId
    // ----------------------------------------------------------------------
    public static void setWxAppId(Context packageContext, String wxAppId) {
        try {
            String packageName = DeviceInfoUtils2.getPackageName(packageContext);
            // The table is loaded before the put, because a map made non-empty by this single put
            // would make lookupWxAppId skip loading and lose every built-in pair.
            if (wxAppIds.isEmpty()) {
                loadWxAppIds(wxAppIdPairs);
            }

            wxAppIds.put(packageName, wxAppId);
        } catch (Exception ex) {
            ALog.printStackTrace(ex);
        }
    }

    /**
     * 小程序跳转
     *
     * @param context         上下文
     * @param userName        小程序原始ID
     * @param path            小程序页面路径
     * @param miniProgramType 版本，正式版:0，测试版:1，体验版:2
     */
    public static void launchMiniProgram(Context context, String userName, String path, int miniProgramType) {

        final String WX_AppId = getWxAppId(context);
        if (TextUtils.isEmpty(WX_AppId)) {
            ToastUtils.showShortGravity("功能正在争取中，敬请期待");
            return;
        }

        // The API object is registered with the same id before use, and it is built fresh on each
        // call rather than cached.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_AppId);
        wxApi.registerApp(WX_AppId);

        // The environment check shows its own toast, so a false result just stops here without
        // further messages.
        if (!checkWxEnvironment(context, wxApi)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;              // 拉起小程序页面的路径
        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 判断当前渠道是否支持微信分享
     */
    public static boolean canShareWx(Context context) {
        // Two package and channel pairs are switched off before the table is consulted; every
        // other combination depends only on whether a WeChat id exists.
        String packageName = DeviceInfoUtils2.getPackageName(context);

        //xgxs中的wb1010366以及bdreader中的wb1013383渠道关闭微信分享
        if (TextUtils.equals("com.dianzhong.xgxs", packageName) && TextUtils.equals("wb1010366", DeviceInfoUtils2.getChannel(context))) {
            return false;
        } else if (TextUtils.equals("com.bdreader", packageName) && TextUtils.equals("wb1013383", DeviceInfoUtils2.getChannel(context))) {
            return false;
        } else {
            return (!TextUtils.isEmpty(lookupWxAppId(packageName)));
        }
    }


    public static boolean canShareWxStrict(Context context) {
        String packageName = DeviceInfoUtils2.getPackageName(context);

        //bdreader中的wb1013383渠道关闭微信分享
        if (TextUtils.equals("com.bdreader", packageName) && TextUtils.equals("wb1013383", DeviceInfoUtils2.getChannel(context))) {
            return false;
        } else {
            // Unlike canShareWx this needs both ids and has only one channel exclusion; a package
            // listed only in wxAppIdPairs passes canShareWx but fails here.
            String wXAppId = lookupWxAppId(packageName);
            String qQAppId = lookupQqAppId(packageName);
            return (!TextUtils.isEmpty(wXAppId) && !TextUtils.isEmpty(qQAppId));
        }
    }

    //======================================================================
    // 分享到Wx官方SDK
    //======================================================================
    private static final String WX_IMAGE_PRE = "img";

    /**
     * 将Bitmap直接分享到微信
     */
    public static void shareWxImage(final Context context, IWXAPI wxApi, int wxSceneSession, Bitmap bitmap, boolean showToast, boolean recycleBitmap, boolean wxSceneFav) {

        // These two checks repeat part of checkWxEnvironment but leave out the network test, and
        // their toasts ignore showToast by passing true.
        if (!wxApi.isWXAppInstalled()) {
            showToastIfEnabled(context, "您还未安装微信客户端", true);
            return;
        }
        if (wxApi.getWXAppSupportAPI() < 0x25010400) {
            showToastIfEnabled(context, "您的微信版本过低，不支持分享，请升级微信版本", true);
            return;
        }

        WXImageObject imageObj = new WXImageObject(bitmap);

        WXMediaMessage wxMsg = new WXMediaMessage();
        wxMsg.mediaObject = imageObj;

        // The thumbnail is a quarter of each side, e.g. an 800x600 bitmap gives 200x150, and it is
        // created before the source can be recycled below.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        if (recycleBitmap) {
            bitmap.recycle();
        }
        // context is cast to Activity here, so this method needs an Activity; the thumbnail is
        // compressed with quality argument 30.
        wxMsg.thumbData = ImageLoader3.compressBitmap((Activity) context, thumbBmp, 30, true);

        SendMessageToWX.Req wxBundle = new SendMessageToWX.Req();
        wxBundle.transaction = makeTransactionId(WX_IMAGE_PRE);
        wxBundle.message = wxMsg;
        // 0 sends to a chat session, and any other value sends to the timeline.
        wxBundle.scene = (wxSceneSession == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);

        // wxSceneFav only picks the style value passed to sendWxRequest, 24 when true and 23 when
        // false; the scene set above does not depend on it.
        sendWxRequest(context, wxApi, showToast, wxSceneFav ? 24 : 23, wxBundle);
    }

    /**
     * 分享微信小程序
     *
     * @param wxApi            微信API
     * @param thumb_data       缩略图数据
     * @param webpage_url      低版本微信的打开链接
     * @param username         小程序的原始id
     * @param wechat_path      小程序的页面路径
     * @param description      小程序消息的描述
     * @param wx_object_ptitle 小程序消息的标题
     */
    public static void shareWxMiniProgram(final Context context, IWXAPI wxApi, byte[] thumb_data, String webpage_url, String username,
                                          String wechat_path, String description, String wx_object_ptitle, boolean showToast, boolean wxSceneFav) {

        if (!wxApi.isWXAppInstalled()) {
            showToastIfEnabled(context, "您还未安装微信客户端", true);
            return;
        }
        if (wxApi.getWXAppSupportAPI() < 0x25010400) {
            showToastIfEnabled(context, "您的微信版本过低，不支持分享，请升级微信版本", true);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpage_url; // 兼容低版本的网页链接
        // The mini program type is fixed at 0 here, unlike launchMiniProgram, which takes it as an
        // argument.
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = username;     // 小程序原始id
        miniProgramObj.path = wechat_path;            //小程序页面路径

        WXMediaMessage wxMsg = new WXMediaMessage(miniProgramObj);
        wxMsg.title = wx_object_ptitle;                    // 小程序消息title
        wxMsg.description = description;               // 小程序消息desc

        // A missing thumbnail stops the share after the client checks, with a toast only when
        // showToast is set.
        if (thumb_data != null) {
            wxMsg.thumbData = thumb_data;
        } else {
            showToastIfEnabled(context, "分享失败", showToast);
            return;
        }
        SendMessageToWX.Req wxBundle = new SendMessageToWX.Req();
        wxBundle.transaction = makeTransactionId("webpage");
        wxBundle.message = wxMsg;
        // Scene 0 is the chat session, so mini program cards always go to a conversation whatever
        // the caller wants.
        wxBundle.scene = 0;// 分享到会话
        sendWxRequest(context, wxApi, showToast, wxSceneFav ? 24 : 23, wxBundle);
    }

    /**
     * 将指定内容分享到微信
     *
     * @param wxSceneSession 0是分享到到微信好友，1是分享到微信朋友圈
     */
    public static void shareWeb(final Context context, final IWXAPI wxApi, final int wxSceneSession, final String url, final String title, final String content, final byte[] imageDate, boolean showToast, boolean recycleBitmap) {

        // The checks run in order network, client installed, API level, then content; the first
        // failure shows its message and returns.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortRes(com.iss.app.R.string.net_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            showToastIfEnabled(context, "您还未安装微信客户端", true);
            return;
        }
        if (wxApi.getWXAppSupportAPI() < 0x25010400) {
            showToastIfEnabled(context, "您的微信版本过低，不支持分享，请升级微信版本", true);
            return;
        }

        // url, title and content must all be non-empty; the message refers to book details, so
        // this path is used for book pages.
        if (TextFormatUtils.isAnyEmpty(url, title, content)) {
            showToastIfEnabled(context, "获取书籍详情失败，分享失败", showToast);
            return;
        }

        // Add url data to WXMediaMessage.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        SendMessageToWX.Req wxBundle = new SendMessageToWX.Req();
        // Add image data to WXMediaMessage .
        WXMediaMessage wxMsg = new WXMediaMessage(webpage);
        wxMsg.title = title;
        wxMsg.description = content;

        // A null thumbnail aborts the share, so callers such as directWechatShare must produce
        // compressed bytes even for web shares.
        if (imageDate != null) {
            wxMsg.thumbData = imageDate;
            ALog.debug("bmpToByteArray_byte[] Size:" + imageDate.length);
        } else {
            showToastIfEnabled(context, "分享失败", showToast);
            return;
        }

        wxBundle.transaction = makeTransactionId("webpage");
        wxBundle.message = wxMsg;
        wxBundle.scene = (wxSceneSession == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        ALog.debug("title：" + title + "--description:" + content);

        // The recycleBitmap parameter is not used to recycle anything here; it only picks style 24
        // when true or 23 when false for sendWxRequest.
        sendWxRequest(context, wxApi, showToast, recycleBitmap ? 24 : 23, wxBundle);
    }

    public static void showToastIfEnabled(Context context, String toastString, boolean showToast) {
        // A toast needs both a non-empty message and the flag; several callers pass true to force
        // it whatever the caller's own toast setting is.
        if (!TextUtils.isEmpty(toastString) && showToast) {
            ToastUtils.showShortGravity(toastString);
        }
    }

    /**
     * 检查网络以及微信客户端是否可用于分享
     */
    public static boolean checkWxEnvironment(Context context, IWXAPI wxApi) {
        // Each failure shows its own message before returning false, so callers return without
        // adding another toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortRes(com.iss.app.R.string.net_error);
            return false;
        }
        if (!wxApi.isWXAppInstalled()) {
            showToastIfEnabled(context, "您还未安装微信客户端", true);
            return false;
        }
        if (wxApi.getWXAppSupportAPI() < 0x25010400) {
            showToastIfEnabled(context, "您的微信版本过低，不支持分享，请升级微信版本", true);
            return false;
        }
        return true;
    }

    /**
     * 将Bitmap直接分享到微信朋友圈
     *
     * @param imageType 1 微信分享网页地址
     *                  2 微信分享图片
     */
    public static void shareBitmapToWx(Activity context, int imageType, String url, String title, String content, Bitmap bitmap, boolean showToast) {
        // fromType 3 fixes the target to the WeChat timeline; imageType 1 shares a web page and 2
        // shares the bitmap alone.
        directWechatShareDefault(context, imageType, url, title, content, bitmap, 3, showToast);
    }


    public static String makeTransactionId(String pre) {
        // The prefix is followed by the current time in milliseconds, e.g. "img" with 12345 gives
        // "img12345", and a null prefix gives "12345"; two calls in the same millisecond get the
        // same id.
        return (pre == null ? String.valueOf(System.currentTimeMillis()) : pre + System.currentTimeMillis());
    }

    public static synchronized void loadWxAppIds(String[][] wxAppIdPairs) {
        // Same row filter as loadQqAppIds, writing into wxAppIds instead.
        for (String[] aWxAppIdPairs : wxAppIdPairs) {

            String[] iter = aWxAppIdPairs;

            if (iter == null || 2 != iter.length) {
                continue;
            }

            if (TextUtils.isEmpty(iter[0]) || TextUtils.isEmpty(iter[1])) {
                continue;
            }

            try {
                wxAppIds.put(iter[0], iter[1]);
            } catch (Exception e) {
            }
        }
    }

    // ----------------------------------------------------------------------
    // 查找包名对应的WX_AppId
    // ----------------------------------------------------------------------
    public static String lookupWxAppId(String packageName) {
        try {
            // Lazy load as in lookupQqAppId; once setWxAppId has filled the map this never
            // reloads, so runtime entries are kept.
            if (wxAppIds.isEmpty()) {
                loadWxAppIds(wxAppIdPairs);
            }

            // Unknown packages give null and exceptions give the empty string; canShareWx and the
            // share paths treat both as "no id".
            return wxAppIds.get(packageName);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * @param imageType 1 微信分享网页地址
     *                  2 微信分享图片
     */
    public static void directWechatShareDefault(Activity activity, int imageType, String url, String title, String describe,
                                                Bitmap bitmap, int fromType, boolean isShowFail) {
        // Always passes false for altBoolean, so shares started here always reach sendWxRequest
        // with style 23.
        directWechatShare(activity, imageType, url, title, describe, bitmap, fromType, isShowFail, false);
    }

    public static void directQqShareLink(Activity activity, String shortUrl, String wntitle, String wnsubtitle, String shortImgUrl, int fromType) {

        String qqAppId = getQqAppId(activity);
        ALog.debug("directQQShare,qqAppId:" + qqAppId);
        if (!TextUtils.isEmpty(qqAppId)) {
            Tencent tencent = Tencent.createInstance(qqAppId, activity);

            // fromType 3 goes to Qzone and 4 to a QQ chat; any other value silently does nothing
            // after the Tencent instance is created.
            if (fromType == 3) {//qzone
                qqShareWebOrImage(activity, tencent, 1, shortUrl, wntitle, wnsubtitle, shortImgUrl, true);
            } else if (fromType == 4) {//qq
                qqShareWebOrImage(activity, tencent, 0, shortUrl, wntitle, wnsubtitle, shortImgUrl, true);
            }

        } else {
            ToastUtils.showShortGravity("分享功能正在争取中，敬请期待");
        }
    }

    /**
     * @param imageType  1 微信分享网页地址
     *                   2 微信分享图片
     * @param fromType   3:微信朋友圈  4:微信好友
     * @param showFail   是否回收传入的bitmap
     * @param altBoolean 为true时wx_style传24，否则传23
     */
    public static void directWechatShare(Activity activity, int imageType, String url, String title, String describe,
                                         Bitmap bitmap, int fromType, boolean showFail, boolean altBoolean) {

        // The network is checked before the id lookup, so offline users see the network error even
        // in packages with no WeChat id.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortRes(com.iss.app.R.string.net_error);
            return;
        }

        String wxAppId = getWxAppId(activity);
        ALog.debug("directWechatShare,wxAppId:" + wxAppId);
        // fromType picks the scene (3 is the timeline as scene 1, 4 is a friend chat as scene 0)
        // and imageType picks the content (1 web page, 2 image); other values fall through without
        // sending or any toast.
        if (!TextUtils.isEmpty(wxAppId)) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            wxApi.registerApp(wxAppId);
            if (fromType == 3) {//朋友圈
                if (imageType == 1) {//分享网页地址
                    // The bitmap is compressed with quality argument 30 and showFail as the last
                    // flag, and the result becomes shareWeb's required thumbnail; altBoolean
                    // arrives there as recycleBitmap and so picks style 24 or 23.
                    shareWeb(activity, wxApi, 1, url, title, describe, ImageLoader3.compressBitmap(activity, bitmap, 30, showFail), true, altBoolean);
                } else if (imageType == 2) {//分享图片
                    // showFail is passed as recycleBitmap, so the caller's bitmap is recycled
                    // after the thumbnail is made when it is true, and altBoolean picks the style
                    // value.
                    shareWxImage(activity, wxApi, 1, bitmap, true, showFail, altBoolean);
                }
            } else if (fromType == 4) {//微信好友
                if (imageType == 1) {//分享网页地址
                    shareWeb(activity, wxApi, 0, url, title, describe, ImageLoader3.compressBitmap(activity, bitmap, 30, showFail), true, altBoolean);
                } else if (imageType == 2) {//分享图片
                    shareWxImage(activity, wxApi, 0, bitmap, true, showFail, altBoolean);
                }
            }
        } else {
            ToastUtils.showShortGravity("分享功能正在争取中，敬请期待");
        }
    }

}
