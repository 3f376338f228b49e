/*
 * A single callback that delivers the equity award info to show after a successful payment.
 */
package app.comic.select;

import com.tormedex.bean.PaySuccessEquityAwardInfo;

import mvp.BaseView;

public interface EquityAwardView extends BaseView {
    /**
     * 更新数据
     */
    void upDataInfo(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo);
}
