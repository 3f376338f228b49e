/*
 * Asks the reader to choose a boys' or girls' reading preference in a bottom sheet, showing up to
 * four sample books per side from JSON cached in preferences. initView must run before initData
 * and setListener, which use the grids and buttons it finds. Tapping a gender button or its grid
 * calls selectGender with 1 for boys or 2 for girls and then dismisses; the close view dismisses
 * with no choice. selectGender saves the choice, runs a GenderReportTask and queues an upload call
 * on a background task.
 */
package com.tormedex.dialog;

import app.cloud.GenderReportTask;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;

import app.config.AppState;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.view.SexGuideBookView;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader.BookApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.TaskRunner;

public class SexGuideDialog extends AbsDialog implements View.OnClickListener {
    public GridLayout boysLayout;
    public GridLayout girlsLayout;
    public Button boysButton;
    public Button girlsButton;

    public SexGuideDialog(Context context) {
        super(context, R.style.guide_dlg);
        setContentView(R.layout.sex_guide_dialog);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();

            // Setting the width to the screen width in pixels makes the sheet span the full
            // display.
            lp.width = DeviceInfoUtils2.getScreenWidth(getContext());
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.boxing_anim);
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * Expects an object with "boys" and "girls" arrays. A missing key gives null, which fillBooks
     * skips. Malformed JSON text is caught and printed before either grid is filled.
     */
    public final void loadBookLists() {
        try {
            String json = PrefsStore.getInstance().getSexGuideBookJson();

            JSONObject responseJsonObj = new JSONObject(json);
            JSONArray boysArray = responseJsonObj.optJSONArray("boys");
            fillBooks(boysLayout, boysArray);
            JSONArray girlsArray = responseJsonObj.optJSONArray("girls");
            fillBooks(girlsLayout, girlsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        loadBookLists();
    }

    @Override
    public void initView() {
        boysButton = findViewById(R.id.bt_boy);
        girlsButton = findViewById(R.id.bt_girl);
        boysLayout = findViewById(R.id.gridLayout);
        girlsLayout = findViewById(R.id.gridLayout1);
    }

    public final View createBookView(BookInfoResBeanInfo.BookInfoResBean bookInfoResBean) {
        SexGuideBookView boyView = new SexGuideBookView(getContext());
        boyView.setData(bookInfoResBean);
        return boyView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.tv_close) {
                dismiss();
            } else if (id == R.id.bt_boy || id == R.id.gridLayout) {
                selectGender(1);
                dismiss();
            } else if (id == R.id.bt_girl || id == R.id.gridLayout1) {
                selectGender(2);
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void fillBooks(GridLayout layout, JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }

        // Caps each grid at four entries: a six-book array adds four views and a two-book array
        // adds two.
        int count = Math.min(4, array.length());
        for (int i = 0; i < count; i++) {
            JSONObject bookInfoObj = array.optJSONObject(i);
            BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = new BookInfoResBeanInfo.BookInfoResBean().parseJSON(bookInfoObj);
            View view = createBookView(bookInfoResBean);
            layout.addView(view);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        boysLayout.setOnClickListener(this);
        girlsLayout.setOnClickListener(this);
        boysButton.setOnClickListener(this);
        girlsButton.setOnClickListener(this);
    }

    public final void selectGender(int gender) {
        PrefsStore.getInstance().setPersonReadPrefInt(gender);
        // run() is invoked directly on the calling thread, before the upload below is queued.
        new GenderReportTask(AppState.getContext(), gender).run();

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the upload is printed and dropped, so a failure never reaches
                // the caller or undoes the saved preference.
                try {
                    BookApi.getInstance(getContext()).uploadPhoto("", String.valueOf(gender), "");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
