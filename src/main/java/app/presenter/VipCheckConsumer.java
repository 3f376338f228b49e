/*
 * Holds the state of one VIP opening request: the presenter, the loading dialog, the VIP kind and
 * the parameter for the check. On accept it starts the check, with VipCheckSubscriber as the
 * source and VipCheckCallback as the receiver, and both of them read back these fields.
 */
package app.presenter;

import com.tormedex.dialog.DialogLoading;

public class VipCheckConsumer implements functional.B_2<Long> {
    public final boolean isSuperVip;
    public final DialogLoading loadingDialog;
    public final RechargeListPresenter presenter;
    public final String vipParam;

    public VipCheckConsumer(RechargeListPresenter rechargeListPresenter, boolean z, String str, DialogLoading dialogLoading) {
        this.presenter = rechargeListPresenter;
        this.isSuperVip = z;
        this.vipParam = str;
        this.loadingDialog = dialogLoading;
    }

    @Override
    public void accept(Long l) {
        // The Long argument is not used; each call starts a new check from the stored fields.
        q5.cV_2.R(new VipCheckSubscriber(this)).f(o6.mfxszq.w()).r(s5.mfxszq.mfxszq()).mfxszq(new VipCheckCallback(this));
    }
}
