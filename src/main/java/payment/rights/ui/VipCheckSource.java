/*
 * Runs the order check for an OrderPollConsumer: it maps the rights type to a pay code, calls
 * checkVip with the order number and emits the result, or emits any Exception as an error.
 */
package payment.rights.ui;

import com.tormedex.bean.VipCheckBean;

import app.reader.BookApi;

import q5.RM;
import q5.RV;

public class VipCheckSource implements RV<VipCheckBean> {

    public final OrderPollConsumer consumer;

    public VipCheckSource(OrderPollConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void subscribe(RM<VipCheckBean> emitter) {
        try {
            String payType = VipPresenter.getPayType(consumer.presenter, consumer.rightsType);
            emitter.onSuccess(BookApi.getDefault().checkVip(consumer.orderNum, payType));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
