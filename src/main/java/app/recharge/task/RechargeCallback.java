package app.recharge.task;

import com.dzrecharge.bean.PublicResBean;

/**
 * Only handleResponse must be implemented; onProgress, onError and onSuccess do nothing by default.
 */
public abstract class RechargeCallback {

    public abstract boolean handleResponse(PublicResBean publicResBean);

    public void onProgress(int status, String msg) {

    }

    public void onError(int status, String url) {

    }

    public void onSuccess(int status, PublicResBean publicResBean) {

    }

    public void onStatusChange(int payType, String retMessage) {

    }
}
