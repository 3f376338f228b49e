/*
 * Bottom sheet spanning the full screen width that lists chapter blocks through
 * BookDetailChapterSelectorAdapter. setBlocks loads the list. Tapping an item marks it checked,
 * dismisses the dialog and passes that block to the OnBlockClickListener, while the close view
 * only dismisses. initView must come before initData, which builds the adapter and attaches it to
 * listView. setBlocks needs initData to have run, or chapterAdapter is still null.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormedex.activity.detail.BookDetailChapterSelectorAdapter;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * ChapterBlockDialog
 */

public class ChapterBlockDialog extends AbsDialog {

    public Context context;

    /**
     * 展示列表
     */
    public ListView listView;

    public OnBlockClickListener blockClickListener;

    public TextView closeView;

    public BookDetailChapterSelectorAdapter chapterAdapter;

    public ChapterBlockDialog(@NonNull Context context) {
        super(context, 2131821371);
        // The context is kept for initData, which builds the adapter from it.
        this.context = context;
        setContentView(2131493154);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, where the two confirm dialogs use 90%.
            params.width = DeviceInfoUtils2.getScreenWidth(context);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(2131820798);
        }
        setProperty(1, 1);
    }

    /**
     * setBlocks
     *
     * @param blockBeans blockBeans
     */
    public void setBlocks(List<BookInfoResBeanInfo.BlockBean> blockBeans) {
        chapterAdapter.resetData(blockBeans);
    }


    @Override
    public void initData() {
        chapterAdapter = new BookDetailChapterSelectorAdapter(context);
        listView.setAdapter(chapterAdapter);
    }

    @Override
    public void initView() {
        listView = findViewById(2131296545);
        closeView = findViewById(2131298957);

    }

    /**
     * setOnBlockClickListener
     *
     * @param listener listener
     */
    public void setOnBlockClickListener(OnBlockClickListener listener) {
        this.blockClickListener = listener;
    }

    @Override
    public void setListener() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is marked checked before the dialog closes. The block passed on is the
                // adapter item at the tapped position.
                chapterAdapter.setChecked(position);
                dismiss();
                if (blockClickListener != null) {
                    blockClickListener.onBlockClick(chapterAdapter.getItem(position));
                }
                // Click tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the block the user tapped, after the dialog has been dismissed.
     */
    public interface OnBlockClickListener {
        /**
         * 点击块
         */
        public void onBlockClick(BookInfoResBeanInfo.BlockBean blockBean);
    }


}
