/*
 * A bottom block of recharge information lines that switches between a plain list and a VIP rights
 * panel. initViews inflates the layout, sets the padding, and caches seven line views plus the two
 * container layouts. updateInfo then picks which container to show from the array it receives and
 * fills or hides each line. The VIP panel reads its rate tip and the user's VIP flag from
 * preferences, and opens the rights center when its mark is tapped.
 */
package com.tormedex.view.recharge;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值信息展示
 *
 */
public class RechargeInfoView extends LinearLayout {
    /**
     * Entry i of the array passed to updateInfo maps to infoViews[i], and entries past the seventh
     * are not shown.
     */
    public TextView[] infoViews = new TextView[7];//最多支持展示7行
    public Context context;
    public LinearLayout infoLayout;
    public RelativeLayout vipLayout;

    public RechargeInfoView(Context context) {
        this(context, null);
    }

    public RechargeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initEvents();
        initData();
    }


    public final void initData() {
    }

    public final void initEvents() {

    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.item_recharge_bottom_info, this);
        int horizontalPadding = DensityUtils.dpToPx(context, 15);
        int verticalPadding = DensityUtils.dpToPx(context, 12);
        int verticalPadding2 = DensityUtils.dpToPx(context, 8);

        // 15 dp on the sides, 12 dp on top and 8 dp at the bottom.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding2);

        setOrientation(LinearLayout.VERTICAL);

        infoViews[0] = (TextView) root.findViewById(R.id.textview_info_0);
        infoViews[1] = (TextView) root.findViewById(R.id.textview_info_1);
        infoViews[2] = (TextView) root.findViewById(R.id.textview_info_2);
        infoViews[3] = (TextView) root.findViewById(R.id.textview_info_3);
        infoViews[4] = (TextView) root.findViewById(R.id.textview_info_4);
        infoViews[5] = (TextView) root.findViewById(R.id.textview_info_5);
        infoViews[6] = (TextView) root.findViewById(R.id.textview_info_6);

        // The two containers are looked up on this view; updateInfo shows exactly one of them.
        infoLayout = (LinearLayout) findViewById(R.id.layout_1);
        vipLayout = findViewById(R.id.layout_2);
    }

    /**
     * Reads infos indices 0, 1, 2, 5 and 6 only. Its caller checks for length 7 first, so every
     * index exists. The click listener is reattached on each bind.
     */
    public final void bindVipRights(RelativeLayout vipLayout, String[] infos) {
        TextView tvFirst = vipLayout.findViewById(R.id.tv_first);
        TextView tvSecond = vipLayout.findViewById(R.id.tv_second);
        TextView tvThird = vipLayout.findViewById(R.id.tv_third);
        TextView tvMemberChapter30 = vipLayout.findViewById(R.id.textview_info_5);
        TextView tvMemberConch = vipLayout.findViewById(R.id.textview_info_6);
        TextView tvRate = vipLayout.findViewById(R.id.tv_rate);
        TextView tvPermanent = vipLayout.findViewById(R.id.tv_permanent);
        tvFirst.setText(infos[0]);
        tvSecond.setText(infos[1]);
        tvThird.setText(infos[2]);
        tvMemberChapter30.setText(infos[5]);
        tvMemberConch.setText(infos[6]);
        bindVipTip(tvRate, tvPermanent);
        vipLayout.findViewById(R.id.iv_vip_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                RightsCenterActivity.launch(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 更新需要显示的信息
     *
     */
    public void updateInfo(String[] infos) {
        // The VIP panel is used only when there are exactly seven entries and the seventh is
        // non-empty. For example, length 6, or an empty infos[6], shows the plain list.
        if (infos.length == 7 && !TextUtils.isEmpty(infos[6])) {
            vipLayout.setVisibility(View.VISIBLE);
            bindVipRights(vipLayout, infos);
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        }


        for (int i = 0; i < infoViews.length; i++) {
            if (i < infos.length) {
                if (TextUtils.isEmpty(infos[i])) {
                    if (infoViews[i].getVisibility() != View.GONE) {
                        infoViews[i].setVisibility(GONE);
                    }
                } else {
                    infoViews[i].setText(infos[i]);
                    if (infoViews[i].getVisibility() != View.VISIBLE) {
                        infoViews[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (infoViews[i].getVisibility() != View.GONE) {
                    infoViews[i].setVisibility(GONE);
                }
            }
        }
    }

    public final void bindVipTip(TextView tvRate, TextView tvPermanent) {
        PrefsStore prefs = PrefsStore.initInstance(AppState.getContext());
        tvRate.setText(prefs.readString("sp.dz.recharge.open.vip.tip"));
        // A stored value of 1 shows the renew text; any other value shows the open text.
        int isVip = prefs.getInt("dz.sp.is.vip");
        if (isVip == 1) {
            tvPermanent.setText(R.string.renew_vip);
        } else {
            tvPermanent.setText(R.string.open_vip);
        }
    }
}
