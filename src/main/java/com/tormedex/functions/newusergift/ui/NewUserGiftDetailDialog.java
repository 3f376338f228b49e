/*
 * Shows one gift's chapter count and description in a dialog built from a fixed style and layout.
 * initView finds the two text views, the close view dismisses the dialog, and bindGift refills the
 * texts each time the activity shows the dialog.
 */
package com.tormedex.functions.newusergift.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 礼包详情 dialog
 */
public class NewUserGiftDetailDialog extends AbsDialog {

    public TextView descText;
    public TextView chapterText;

    public NewUserGiftDetailDialog(Context context) {
        super(context, 2131821372);
        setContentView(2131493111);
    }

    @Override
    public void initView() {
        chapterText = findViewById(2131298986);
        descText = findViewById(2131299017);
    }

    @Override
    public void setListener() {
        findViewById(2131297272).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 绑定
     *
     * @param gift 礼包
     */
    public void bindGift(NewUserGiftBean.Gift gift) {

        int chapter = gift.chapterNum;
        String desc = gift.desc;
        // The chapter count gets the 章 suffix, so chapterNum 5 displays as "5章"; this relies on
        // initView having already found the views.
        chapterText.setText(chapter + "章") ;
        descText.setText(desc);
    }
}
