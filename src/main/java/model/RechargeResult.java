package model;

import com.iss.bean.BaseBean;

public class RechargeResult extends BaseBean<RechargeResult> {
    public String channel;
    public String errorMsg;
    public String ghParams;
    public String id;
    public String orderNum;
    public String payType;
    public double price;
    public double realPrice;
    public double rechargeNum;
    public String resultCode;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGhParams(String ghParams) {
        this.ghParams = ghParams;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public void setRechargeNum(double rechargeNum) {
        this.rechargeNum = rechargeNum;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
