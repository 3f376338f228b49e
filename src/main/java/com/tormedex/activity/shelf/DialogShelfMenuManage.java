package com.tormedex.activity.shelf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comic.select.BookShelfView;
import app.core.PrefsStore;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.AbsPopupWindow;

/**
 * The shelf's menu under the title's "more": manage the books, show them as a grid or a list,
 * open the cloud shelf.
 */
public class DialogShelfMenuManage extends AbsPopupWindow implements View.OnClickListener {

    public final Activity activity;
    public BookShelfView mainShelfUI;
    public TextView manageView;
    public TextView modeView;
    public TextView cloudView;

    public DialogShelfMenuManage(Activity activity, BookShelfView mainShelfUI) {
        super(activity);
        this.activity = activity;
        this.mainShelfUI = mainShelfUI;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);
    }

    public void setMainShelfUI(BookShelfView mainShelfUI) {
        this.mainShelfUI = mainShelfUI;
    }

    private TextView addRow(LinearLayout layout, String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextSize(15);
        row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        int padding = DensityUtils.dpToPx(activity, 12);
        row.setPadding(padding, padding, padding, padding);
        layout.addView(row);
        return row;
    }

    @Override
    public void initView(View view) {
        LinearLayout layout = (LinearLayout) view;
        manageView = addRow(layout, "书架管理");
        modeView = addRow(layout, "");
        cloudView = addRow(layout, "云书架");
    }

    @Override
    public void initData(View view) {
        setWidth(DensityUtils.dpToPx(activity, 140));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setListener(View view) {
        manageView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        cloudView.setOnClickListener(this);
    }

    /** Shelf mode 2 is the list; the row offers the other one. */
    public final boolean isListMode() {
        return PrefsStore.initInstance(activity).getShelfShowMode() == 2;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        modeView.setText(isListMode() ? "网格模式" : "列表模式");
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == cloudView) {
            CloudBookShelfActivity.launch(activity);
        } else if (mainShelfUI != null && v == manageView) {
            mainShelfUI.openManagerMode("");
        } else if (mainShelfUI != null && v == modeView) {
            mainShelfUI.setShelfShowMode(isListMode() ? 1 : 2);
        }
    }
}
