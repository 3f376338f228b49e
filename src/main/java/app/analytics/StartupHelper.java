package app.analytics;

import android.text.TextUtils;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.bean.OrderEquityAwardInfo;

import org.json.JSONException;
import org.json.JSONObject;

import model.RechargeResult;

/**
 * The second tracker's events of recharges, orders, TTS, sign-in and ad allocation, handed to AnalyticsTracker.
 */
public class StartupHelper {

    /** The order's rights (the JSON the order page carries in orderRights); null when it has none. */
    public static OrderEquityAwardInfo parseEquityAward(String orderRights) {
        try {
            return TextUtils.isEmpty(orderRights) ? null : new OrderEquityAwardInfo().parseJSON(new JSONObject(orderRights));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The order page's bottom button (a lot order, an ad or a link); null when it has none. */
    public static OrderBottomBtnBean getBottomBtn(PaySingleOrderBeanInfo orderInfo) {
        return orderInfo == null ? null : orderInfo.bottomBtn;
    }

    public static void reportRecharge(RechargeResult result) {
        track("recharge_result", result.toJSON());
    }

    public static void reportOrderInfo(String bookId, String chapterId, String vouchers, String remain, String price,
            String actionTips, String orderType) {
        track("order_info", json("bookId", bookId, "chapterId", chapterId, "vouchers", vouchers, "remain", remain,
                "price", price, "actionTips", actionTips, "orderType", orderType));
    }

    public static void reportTtsStart(String bookId, String chapterId) {
        track("tts_start", json("bookId", bookId, "chapterId", chapterId));
    }

    public static void reportSignInGif(String type) {
        track("sign_in_gif_permission", json("type", type));
    }

    public static void reportSignInGifPopup(String action, String type) {
        track("sign_in_gif_popup", json("action", action, "type", type));
    }

    public static void reportAdSetAllocation(String appLabel, String id, String uuid, String scene) {
        track("ad_set_allocation", json("from_app", appLabel, "user_collection_id", id, "user_collection_user_id", uuid,
                "scence_type", scene));
    }

    private static JSONObject json(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void track(String event, JSONObject json) {
        AnalyticsTracker.getInstance().trackEventJson(event, json.toString());
    }
}
