/*
 * Makes the VIP check call with the consumer's parameter, passing "2" for a super VIP and "1"
 * otherwise, and hands either the result or the thrown exception to the emitter.
 */
package app.presenter;

import com.tormedex.bean.VipCheckBean;

import app.reader.BookApi;

public class VipCheckSubscriber implements q5.RV<VipCheckBean> {
    public final VipCheckConsumer parent;

    public VipCheckSubscriber(VipCheckConsumer vipCheckConsumer) {
        this.parent = vipCheckConsumer;
    }

    @Override
    public void subscribe(q5.RM<VipCheckBean> emitter) {
        try {
            emitter.onSuccess(BookApi.getInstance(this.parent.presenter.view.getContext()).checkVip(this.parent.vipParam, this.parent.isSuperVip ? "2" : "1"));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
