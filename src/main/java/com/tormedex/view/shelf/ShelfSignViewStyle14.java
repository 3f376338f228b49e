/*
 * Builds a sign-in header sized to the full screen width and 126 dp tall. It shows a title string
 * from DeviceInfoUtils2.getMinutesString and the app key, and routes clicks to the sign page
 * through ActionRouter. The constructor runs initView, initData and setListener in that order,
 * because the later steps use the text views that initView looks up. applySignState forwards the
 * sign state and day count to DeviceInfoUtils2, but only for users who are not ad-free VIPs.
 */
package com.tormedex.view.shelf;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.BookShelfOperation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

/**
 * Acts as its own click listener, and onClick branches on the clicked view's id.
 */
public class ShelfSignViewStyle14 extends RelativeLayout implements android.view.View.OnClickListener {

    public TextView signTitleText;

    public TextView appKeyText;

    public ShelfSignViewStyle14(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the views, texts and listeners are set up once per instance.
     */
    public ShelfSignViewStyle14(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        setListener();
    }

    //更新AppKey
    public void updateAppKey() {
        // Reads the key again each time this is called, so calling it later refreshes the shown
        // text.
        appKeyText.setText(DeviceInfoUtils2.getAppKey(getContext()));
    }

    public void initData() {
        initTitle();
        updateAppKey();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_shelf_sign, this);
        // Uses LinearLayout params with full screen width and a 126 dp height converted to pixels.
        setLayoutParams(new LinearLayout.LayoutParams(DeviceInfoUtils2.getScreenWidth(getContext()), DensityUtils.dpToPx(getContext(), 126)));
        signTitleText = findViewById(R.id.textview_sign_title);
        appKeyText = findViewById(R.id.textview_sign_stat);
        ImageView signImg = findViewById(R.id.image_view);
        RelativeLayout shelf_other_information = findViewById(R.id.shelf_other_information);
    }

    /**
     * @param bookShelfOperation 操作
     */
    public void applySignState(BookShelfOperation bookShelfOperation, boolean isAdFreeVip) {
        // A null operation changes nothing.
        if (bookShelfOperation == null) {
            return;
        }
        // For ad-free VIPs the sign state is not passed on.
        if (!isAdFreeVip) {
            DeviceInfoUtils2.updateAdFreeState(bookShelfOperation.isSign(), bookShelfOperation.sign_days);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The button and the title open the same sign page without source arguments.
        if (id == R.id.text_sign_button || id == R.id.textview_sign_title) {
            ActionRouter.getInstance().openSign(getContext());

        } else if (id == R.id.textview_sign_stat) {
            // The app key text opens the sign page with the "sj" and "书架" source values.
            ActionRouter.getInstance().openSign("sj", "书架", getContext());

        }
        // Reported for every click, even one whose id matches no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener() {
        // The button is looked up only to attach this listener and is not kept in a field.
        this.findViewById(R.id.text_sign_button).setOnClickListener(this);
        signTitleText.setOnClickListener(this);
        appKeyText.setOnClickListener(this);
    }

    //更新文案
    public void initTitle() {
        // The text is set only at construction; nothing in this class calls initTitle again.
        String formatStr = DeviceInfoUtils2.getMinutesString();
        signTitleText.setText(formatStr);
    }
}
