/*
 * A bottom sheet where the user types a custom recharge amount, which is passed on through
 * CustomMoneyListener. show clears the field, focuses it and posts a request for the soft
 * keyboard; dismiss hides the keyboard before closing. The confirm button rejects an empty value,
 * zero or anything above 100 with a toast and keeps the dialog open. Any other number goes to the
 * listener and then the dialog dismisses. The close icon dismisses without calling the listener.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;
import core.KeyboardUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 购买时自定义输入充值某个金额
 *
 */
public class EditCustomMoneyDialog extends AbsDialog {

    public EditText moneyInput;

    public Button confirmButton;

    public EditCustomMoneyDialog.CustomMoneyListener listener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public EditCustomMoneyDialog(Context context) {
        super(context, 2131821373);
        this.setContentView(2131493100);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceInfoUtils2.getScreenWidth(this.getContext());
            window.setAttributes(params);
            // 设置显示位置
            window.setGravity(Gravity.BOTTOM);
            // Asks for the keyboard to be visible when the window gains focus; show() also
            // requests it explicitly.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // 设置动画
            window.setWindowAnimations(2131821364);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(this.getContext(), moneyInput);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        confirmButton = findViewById(2131296441);
        moneyInput = findViewById(2131296747);
    }

    /**
     * 设置金额回调
     *
     * @param listener 回调
     */
    public void setMoneyListener(CustomMoneyListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String sRecharge = moneyInput.getText().toString();
                if (!TextUtils.isEmpty(sRecharge)) {
                    // For example, "25" reaches onMoneySelected(25) and the dialog dismisses,
                    // while "0" or "150" show the toast and return before dismiss.
                    int recharge = Integer.parseInt(sRecharge);
                    if(recharge == 0 || recharge > 100){
                        ToastUtils.showShortRes(2131755982);
                        // The early return skips the tracking call at the end, so the click is
                        // reported here.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }else {
                        if (listener != null) {
                            listener.onMoneySelected(recharge);
                        }
                    }
                    dismiss();
                }else {
                    ToastUtils.showShortRes(2131755982);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 关闭对话框
        findViewById(2131297272).setOnClickListener(this::onCloseClick);
    }

    /**
     * 编辑自定义金额回调
     */
    public interface CustomMoneyListener {
        /**
         * 选择某个金额充值
         *
         * @param money money 金额
         */
        void onMoneySelected(int money);
    }


    @Override
    public void show() {
        super.show();
        if (moneyInput != null) {
            moneyInput.setText("");
            moneyInput.requestFocus();
            // The keyboard request is posted, so it runs after show() has attached the window and
            // the field has taken focus.
            moneyInput.post(() -> showKeyboard());
        }
    }

    @Override
    public void dismiss() {
        if (moneyInput != null) {
            // The keyboard is hidden before super.dismiss, while the input view is still attached.
            KeyboardUtils.hideSoftInput(this.getContext(), moneyInput);
        }
        super.dismiss();
    }

}
