package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.functions.rights.ui.RightsCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.EventTracker;
import app.core.MainTabManager2;
import app.core.PrefsStore;
import app.reader.ApiUrls;
import app.route.AppPageRouter;

/**
 * Opens the app's fixed pages from entries anywhere in the app: sign-in, login, messages, VIP,
 * coupons, wallet, settings, a main tab, and web pages. An entry that names its origin
 * (page id and name, e.g. "sj", "书架") records it as the source of what follows.
 */
public class ActionRouter {

    private static final ActionRouter INSTANCE = new ActionRouter();

    public static ActionRouter getInstance() {
        return INSTANCE;
    }

    public void openSign(Context context) {
        show(context, PrefsStore.getInstance().getSignInUrl());
    }

    public void openSign(String origin, String originName, Context context) {
        EventTracker.updateChannelSourceName(originName);
        openSign(context);
    }

    public void openSign(String origin, String originName, String from, Context context) {
        EventTracker.updateChannelSourceName(TextUtils.isEmpty(from) ? originName : originName + " " + from);
        openSign(context);
    }

    public void openLogin(Context context) {
        LoginActivity.launch(context);
    }

    public void openLogin(String loginFrom, String loginSource, Context context) {
        LoginActivity.launch(context, loginFrom, loginSource);
    }

    public void openMessageCenter(Context context) {
        show(context, ApiUrls.getNoticeIndexUrl());
    }

    public void openMessageCenter(String origin, String originName, Context context) {
        EventTracker.updateChannelSourceName(originName);
        openMessageCenter(context);
    }

    public void openVipPage(Context context) {
        RightsCenterActivity.launch(context);
    }

    public void openVipPage(String origin, String originName, Context context) {
        EventTracker.updateChannelSourceName(originName);
        openVipPage(context);
    }

    public void openCoupons(Context context) {
        CouponActivity.launch(context, null);
    }

    public void openWallet(Context context) {
        PersonAccountActivity.launch((Activity) context);
    }

    public void openSettings(Context context) {
        context.startActivity(new Intent(context, PersonSetActivity.class));
    }

    public void openSettings(String origin, String originName, Context context) {
        EventTracker.updateChannelSourceName(originName);
        openSettings(context);
    }

    /** The main screen on the tab whose log id is given ("sj" shelf, "sc" store...). */
    public void openTab(String tabLogId, String tabName, Context context) {
        for (int i = 0; i < MainTabManager2.tabLogIds.length; i++) {
            if (MainTabManager2.tabLogIds[i].equals(tabLogId)) {
                MainTabBean tab = MainTabManager2.getInstance().findTab(MainTabManager2.tabTags[i]);
                if (tab != null) {
                    Main2Activity.launch(context, tab.index);
                }
                return;
            }
        }
    }

    public void openUrl(Context context, int type, String url) {
        show(context, url);
    }

    public void open(Context context, String url, String title, String tag) {
        if (!TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(context, url, title, tag);
        }
    }

    /** A search key's action: a web address opens as a page titled with the key, else an app page. */
    public void openAction(Context context, String action, String title) {
        if (action != null && action.startsWith("http")) {
            open(context, action, title, "search");
        } else if (!TextUtils.isEmpty(action) && context instanceof Activity) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            AppPageRouter.routePage((Activity) context, action, bundle);
        }
    }

    public Intent buildIntent(Context context, int type, String target, String title, String from) {
        return buildIntent(context, type, target, title, from, null);
    }

    /**
     * The web page for an activity slot: target is its address (the scheme may be left off) or a
     * JSON object holding it under "url". Null when there is no address.
     */
    public Intent buildIntent(Context context, int type, String target, String title, String from, String pageType) {
        String url = target;
        if (target != null && target.trim().startsWith("{")) {
            try {
                url = new JSONObject(target).optString("url");
            } catch (JSONException e) {
                url = null;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", title);
        intent.putExtra("from", from);
        intent.putExtra("p_type", pageType);
        return intent;
    }

    private static void show(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(context, url);
        }
    }
}
