package com.tormedex.fragment.teenager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PrefsStore;
import app.maintype.BaseFragment2;

import com.tormedex.activity.teenager.TeeInputPwdActivity;
import com.tormedex.activity.teenager.TeenagerCloseActivity;

/**
 * The panel that states whether teenager mode is on and leads to turning it off (in the teenager
 * settings) or on (on the open screen), each behind its password.
 */
public class TeeOpenCloseFragment extends BaseFragment2 {

    public TextView closeView;
    public boolean open;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        open = PrefsStore.getInstance().isTeenagerModeOpen();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, 48, 0, 48);
        TextView stateView = new TextView(inflater.getContext());
        stateView.setText(open ? "青少年模式已开启" : "青少年模式未开启");
        stateView.setTextSize(18);
        stateView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        root.addView(stateView);
        closeView = new TextView(inflater.getContext());
        closeView.setText(open ? "关闭青少年模式" : "开启青少年模式");
        closeView.setTextSize(16);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.rgb(0x3F, 0x6F, 0xB5));
        closeView.setPadding(60, 24, 60, 24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 36;
        root.addView(closeView, params);
        return root;
    }

    @Override
    public void setListener(View view) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    TeenagerCloseActivity.launch(getActivity());
                } else {
                    TeeInputPwdActivity.launch(getActivity());
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "TeeOpenCloseFragment";
    }
}
