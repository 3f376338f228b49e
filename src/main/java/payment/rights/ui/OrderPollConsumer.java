/*
 * Holds everything one order check needs (presenter, rights type, order number, loading dialog and
 * context). Each accept call builds a chain from a VipCheckSource and subscribes a
 * VipCheckObserver; both read these fields back from this object.
 */
package payment.rights.ui;

import android.content.Context;

import com.tormedex.dialog.DialogLoading;

import q5.cV_2;

import functional.B_2;

public class OrderPollConsumer implements B_2<Long> {


    public final VipPresenter presenter;
    public final String rightsType;
    public final String orderNum;
    public final DialogLoading loading;
    public final Context context;

    public OrderPollConsumer(VipPresenter presenter, String rightsType, String orderNum, DialogLoading loading, Context context) {
        this.presenter = presenter;
        this.rightsType = rightsType;
        this.orderNum = orderNum;
        this.loading = loading;
        this.context = context;
    }

    @Override
    public void accept(Long timeRun) {
        cV_2.R(new VipCheckSource(OrderPollConsumer.this))
                .f(o6.mfxszq.w())
                .r(s5.mfxszq.mfxszq())
                .mfxszq(new VipCheckObserver(OrderPollConsumer.this));
    }
}
