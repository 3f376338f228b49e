package api;

import android.content.Context;

import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.tormedex.net.MelroroRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import static com.tormedex.net.MelroroRequest.params;

/**
 * The pay flows' two server calls: place an order for a pay channel, and tell the server what the channel
 * answered so that it confirms (result "1") or refuses the order.
 */
public class RechargeApi {
    public final MelroroRequest request;

    public RechargeApi(Context context) {
        request = new MelroroRequest(context);
    }

    public static RechargeApi of(Context context) {
        return new RechargeApi(context);
    }

    public String requestOrder(String rechargeType, String gh, String moneyId, String extend, String ghParams, String planId,
            String type, String preOrderId, String superWealIds, String rightsId, String customMoney, String nonSecretPay, String couponId)
            throws Exception {
        return request.post("251", params("rechargeType", rechargeType, "gh", gh, "moneyId", moneyId, "extend", extend,
                "ghParams", ghParams, "planId", planId, "type", type, "preOrderId", preOrderId, "superWealIds", superWealIds,
                "rightsId", rightsId, "customMoney", customMoney, "nonSecretPay", nonSecretPay, "couponId", couponId));
    }

    public OrderNotifyBeanInfo notifyOrder(String rechargeType, int notifyCount, ArrayList<HashMap<String, String>> orders)
            throws Exception {
        String json = request.post("252", params("rechargeType", rechargeType, "notifyCount", notifyCount, "orders", orders));
        return new OrderNotifyBeanInfo().parseJSON(new JSONObject(json));
    }
}
