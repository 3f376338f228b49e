/*
 * Bookshelf header that shows a title and a sign-in line taken from DeviceInfoUtils2. It inflates
 * one of two layouts depending on the configured style. Taps on its views go to the sign-in page
 * or a toast, depending on whether PrefsStore reports today's sign-in. PullView calls
 * onOffsetChanged as it scrolls, and this keeps the icon and the operation container untranslated.
 */
package com.tormedex.view.shelf.pull;

import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StyleConfig;
import app.jsbridge.ActionRouter;
import app.widget.ToastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.bean.BookShelfOperation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BookShelfOperationView extends BaseHeaderView implements View.OnClickListener {


    public TextView titleView;


    public TextView signDaysView;



    public ImageView iconView;


    public RelativeLayout operationContainer;

    public BookShelfOperationView(Context context) {
        super(context);
    }

    public BookShelfOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshSignDays() {
        String freeMessages = DeviceInfoUtils2.getAppKey(getContext());
        signDaysView.setText(freeMessages);
    }


    public void bindOperation(BookShelfOperation operation, boolean isPullRefreshing) {
        // Null operations are ignored, and during a pull refresh the sign state is not pushed to
        // DeviceInfoUtils2.
        if (operation == null) return;
        if (!isPullRefreshing) {
            DeviceInfoUtils2.updateAdFreeState(operation.isSign(), operation.sign_days);
        }
    }

    @Override
    public void initData() {
        refreshTitle();
        refreshSignDays();
    }

    @Override
    public void initView() {
        // Style "style11" gets the alternative layout. Both layouts must contain the four view IDs
        // looked up below, since initData and setListener dereference titleView and signDaysView.
        if (TextUtils.equals("style11", StyleConfig.getStyle())) {
            LayoutInflater.from(getContext()).inflate(2131493174, this);
        } else {
            LayoutInflater.from(getContext()).inflate(2131493173, this);
        }

        titleView = findViewById(2131298763);
        signDaysView = findViewById(2131299220);
        iconView = findViewById(2131297007);
        operationContainer = findViewById(2131297949);
    }

    public void refreshTitle() {
        String minutesString = DeviceInfoUtils2.getMinutesString();
        titleView.setText(minutesString);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298647:
                // Opens the sign-in page only when today's sign-in is not recorded; once the user
                // has signed in, this tap does nothing.
                if (!PrefsStore.initInstance(getContext()).isTodaySignIn()) {
                    ActionRouter.getInstance().openSign(getContext());
                }
                break;
            case 2131299220://签到
                // If the user has signed in today, this toasts the configured cue word, or a
                // string resource when that word is null or empty. Otherwise it opens sign-in with
                // two extra string arguments.
                if (PrefsStore.initInstance(getContext()).isTodaySignIn()) {
                    String signCueWord = AppState.signCueWord;
                    if (TextUtils.isEmpty(signCueWord)) {
                        ToastUtils.showShortGravity(getContext().getString(2131755919));
                    } else {
                        ToastUtils.showShortGravity(signCueWord);
                    }
                } else {
                    ActionRouter.getInstance().openSign("sj", "书架", getContext());
                }

                break;
            case 2131298763:
            case 2131298764:
                if (!PrefsStore.initInstance(getContext()).isTodaySignIn()) {
                    ActionRouter.getInstance().openSign(getContext());
                }
                break;
            default:
                break;
        }
        // Every click, whichever branch ran, is handed to the auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void translateView(View targetView, int offset, float ratio) {
        if (targetView == null) return;
        // Translation is the offset minus this view's measured height, scaled by ratio; for
        // example, height 300, offset 200 and ratio 0.5 give -50.
        int translate = offset - getMeasuredHeight();
        targetView.setTranslationY(ratio * translate);
    }



    @Override
    public void setListener() {
        findViewById(2131298647).setOnClickListener(this);
        titleView.setOnClickListener(this);
        signDaysView.setOnClickListener(this);
    }

    @Override
    public void onOffsetChanged(int offset, boolean isPullRefreshing) {
        super.onOffsetChanged(offset, isPullRefreshing);
        // Ratio 0 makes both translations 0 whatever the offset, so these two views stay in place
        // while the header scrolls.
        translateView(iconView, offset, 0.0f);
        translateView(operationContainer, offset, 0.0f);
    }


}
