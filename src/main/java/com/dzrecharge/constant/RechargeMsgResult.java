package com.dzrecharge.constant;

import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One result of a recharge flow: its code (what), its parameters and the error it carries.
 * The callers name the same parameter several ways; each group shares one key.
 */
public class RechargeMsgResult implements Serializable {

    public static final String USER_ID = "user_id";
    public static final String KEY_USER_ID = USER_ID;
    /** The id of what is paid for: the order request reads it as cy. */
    public static final String cy = "recharge_money_id";
    public static final String MONEY_ID = cy;
    public static final String KEY_MONEY_ID = cy;
    public static final String RECHARGE_MONEY_ID = cy;
    public static final String RECHARGE_ID = cy;
    public static final String PRODUCT_ID = cy;
    public static final String GOODS_ID = cy;
    public static final String MONEY_NAME = "recharge_money_name";
    public static final String KEY_MONEY_NAME = MONEY_NAME;
    public static final String RECHARGE_MONEY = MONEY_NAME;
    public static final String GOODS_NAME = MONEY_NAME;
    public static final String DESC = MONEY_NAME;
    /** The pay way: read back as the pay type and as the order's payway type. */
    public static final String RECHARGE_WAY = "recharge_way";
    public static final String KEY_PAY_TYPE = RECHARGE_WAY;
    public static final String PAY_TYPE_KEY = RECHARGE_WAY;
    public static final String PAYWAY_TYPE = RECHARGE_WAY;
    public static final String COUPON_ID = "coupon_id";
    public static final String KEY_COUPON_ID = COUPON_ID;
    public static final String RECHARGE_DATA = "recharge_data";
    public static final String PHONE_NUM = "phone_num";
    public static final String SOURCE_TAG = "source_tag";
    public static final String CZ_TYPE = "cztype";
    public static final String MONEY = "money";

    public int what;
    public HashMap<String, String> map;
    public PublicResBean resBean;
    public final ErrType errType = new ErrType();

    public RechargeMsgResult(Map<String, String> params) {
        map = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }

    public static String toExtraJson(OrderNotifyBeanInfo info) {
        RechargeResultExtra extra = new RechargeResultExtra();
        extra.orderNotifyBeanInfo = info;
        return new Gson().toJson(extra);
    }

    /** Writes err_code ("a" + action code + two-digit type) and errdes into the result's map. */
    public class ErrType implements Serializable {

        public void setErrCode(RechargeAction action, int type) {
            setErrCode(action.actionCode(), type);
        }

        public void setErrCode(int actionCode, int type) {
            setErrCode(actionCode, type, describe(type));
        }

        public void setErrCode(int actionCode, int type, String desc) {
            map.put("err_code", String.format(Locale.US, "a%d%02d", actionCode, type));
            if (desc != null) {
                map.put("errdes", desc);
            }
        }

        private String describe(int type) {
            switch (type) {
                case 0:
                    return "成功";
                case 2:
                    return "用户按返回键取消";
                case 16:
                    return "当前无法支付";
                case 19:
                    return "支付页面无法打开";
                default:
                    return "充值失败";
            }
        }
    }

    /** Extra data of a result, carried in the map as recharge_result_extra_json. */
    public static class RechargeResultExtra implements Serializable {
        public OrderNotifyBeanInfo orderNotifyBeanInfo;

        public static RechargeResultExtra parseJson(String json) {
            if (json == null || json.isEmpty()) {
                return null;
            }
            try {
                return new Gson().fromJson(json, RechargeResultExtra.class);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
