/*
 * Holds the inputs of one order check that VipPresenter2.scheduleVipCheck sets up with a 3-second
 * delay. When invoked, it starts a VipCheckSource request whose reply goes to a VipCheckObserver,
 * and both read these fields.
 */
package app.presenter;

import com.tormedex.dialog.DialogLoading;

/**
 * 延迟VIP检查任务
 */
public class DelayedVipCheck implements functional.B_2<Long> {

    public final VipPresenter2 presenter;
    public final boolean superVip;
    public final String orderId;
    public final DialogLoading loading;

    public DelayedVipCheck(VipPresenter2 presenter, boolean superVip, String orderId, DialogLoading loading) {
        this.presenter = presenter;
        this.superVip = superVip;
        this.orderId = orderId;
        this.loading = loading;
    }

    /**
     * The Long argument is ignored, and each call starts one new check request.
     */
    @Override
    public void accept(Long aLong) {
        // 延迟3秒后检查VIP状态
        q5.cV_2.R(new VipCheckSource(this))
                .f(o6.mfxszq.w())
                .r(s5.mfxszq.mfxszq())
                .mfxszq(new VipCheckObserver(this));
    }
}
