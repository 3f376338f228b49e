package giftui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.iss.app.AbsDialog;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

/**
 * Tells the user the gift was received. Closing it closes the gift page too, which returns an
 * order page that opened it (fromOrder) to its purchase.
 */
public class GiftReceiveDialog extends AbsDialog {

    public final boolean fromOrder;
    public TextView messageText;
    public Button confirmButton;

    public GiftReceiveDialog(Activity activity, boolean fromOrder) {
        super(activity);
        this.fromOrder = fromOrder;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(activity, 20);
        root.setPadding(padding, padding, padding, padding);
        messageText = new TextView(activity);
        confirmButton = new Button(activity);
        root.addView(messageText);
        root.addView(confirmButton);
        setContentView(root);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        confirmButton.setText(fromOrder ? "继续购买" : "去看书");
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                }
            }
        });
    }

    public void setReceiveBean(NewUserGiftReceiveBean bean) {
        messageText.setText(bean == null || TextUtils.isEmpty(bean.msg) ? "领取成功" : bean.msg);
    }
}
