/*
 * Performs the order check for one DelayedVipCheck by calling BookApi.checkVip with its order
 * number, passing the reply or any exception to the emitter.
 */
package app.presenter;

import app.reader.BookApi;

import com.tormedex.bean.VipCheckBean;

/**
 * VIP检查数据源
 */
public class VipCheckSource implements q5.RV<VipCheckBean> {

    public final DelayedVipCheck delayed;

    public VipCheckSource(DelayedVipCheck delayed) {
        this.delayed = delayed;
    }

    @Override
    public void subscribe(q5.RM<VipCheckBean> emitter) {
        try {
            // Super VIP is sent as type "2", normal VIP as "1".
            String type = delayed.superVip ? "2" : "1";
            VipCheckBean result = BookApi.getInstance(VipPresenter2.getView(delayed.presenter).getContext())
                    .checkVip(delayed.orderId, type);
            emitter.onSuccess(result);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
