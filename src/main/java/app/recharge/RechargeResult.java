package app.recharge;

import com.iss.bean.BaseBean;

public class RechargeResult extends BaseBean<RechargeResult> {
    public String activityType;
    public String amount;
    public String bonus;
    public String coins;
    public String desc;
    public String errorDesc;
    public String orderId;
    public String productId;
    public String realRecharge;
    public String result;
    public String sourceJson;

    public String getActivityType() {
        return activityType;
    }

    public String getAmount() {
        return amount;
    }

    public String getBonus() {
        return bonus;
    }

    public String getCoins() {
        return coins;
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRealRecharge() {
        return realRecharge;
    }

    public String getResult() {
        return result;
    }

    public String getSourceJson() {
        return sourceJson;
    }
}
