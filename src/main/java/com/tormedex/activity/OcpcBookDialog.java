/*
 * Presents one recommended book in a dialog-styled activity and lets the user open it in the
 * reader or dismiss it. The book arrives as a Serializable "book" extra, passed either directly or
 * parsed from a JSON string. initData fills the cover and texts, and applies a colour scheme
 * chosen by the book's isGirl flag. Reading is debounced, reported and handed to ReaderLauncher,
 * while an event carrying a catalogue can also open the reader and close the dialog. Showing,
 * opening and cancelling are each reported through ClipReporter.
 */
package com.tormedex.activity;

import app.core.ReportHelper;
import app.core.PrefsStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.clip.ClipReporter;

import com.dz.module.base.utils.imageloader.ImageLoader;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.ResetChannelBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.OcpcBookTagView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

import util.ColorResolver;

import app.widget.ToastUtils;

import app.config.AppState;

import reader.ReaderLauncher;

public class OcpcBookDialog extends IssActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_book_name;
    private TextView tv_book_hot;
    private TextView tv_book_desc;
    private ImageView iv_book_cover;
    private TextView tv_read;
    private View btn_read;
    private View iv_cancel;
    private OcpcBookTagView tag_view;
    private View view_bg;
    /**
     * Time of the last accepted read tap, used for the one-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * Stays null when the extra is missing, in which case the read button does nothing.
     */
    private ResetChannelBean.Book mBook;

    /**
     * Ignores a null context. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an
     * application context, start the activity. The show report is sent right after startActivity.
     */
    public static void launch(Context context, ResetChannelBean.Book book) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OcpcBookDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("book", book);
        context.startActivity(intent);

        ClipReporter.reportShowDialog("ocpc");
    }

    @Override
    public int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * Ignores the requested animations and always uses the keep and exit animations.
     */
    @Override
    public void overridePendingTransition(int arg0, int arg1) {
        super.overridePendingTransition(R.anim.iss_anim_keep, R.anim.iss_anim_exit);
    }

    @Override
    public String getTagName() {
        return "RestChannelBookDialog";
    }

    @Override
    public void initData() {
        // Without an intent or a book, the views keep their layout defaults and mBook stays null.
        if (getIntent() == null) {
            return;
        }
        Serializable book = getIntent().getSerializableExtra("book");
        if (book == null) {
            return;
        }
        mBook = (ResetChannelBean.Book) book;
        tv_book_name.setText(mBook.bookName);
        tv_book_hot.setText(mBook.getClickNum());
        tv_book_desc.setText(mBook.getDesc());
        ImageLoader.loadImage(this, mBook.coverWap, iv_book_cover);
        setUiBySex(mBook.isGirl());
    }

    /**
     * Chooses every background, colour and icon from isGirl. It reads mBook, so it must run after
     * mBook is set.
     */
    private void setUiBySex(boolean isGirl) {

        tag_view.setSex(mBook.isGirl());
        view_bg.setBackground(ColorResolver.getDrawable(this, isGirl ? R.drawable.shape_read_dialog_bg_blue : R.drawable.shape_read_dialog_bg_red));
        tv_title.setTextColor(ColorResolver.getColor(this, isGirl ? R.color.white : R.color.black_9));
        btn_read.setBackground(ColorResolver.getDrawable(this, isGirl ? R.drawable.btn_go_shelf_bg_boy : R.drawable.btn_go_shelf_bg_girl));
        tv_read.setTextColor(ColorResolver.getColor(this, isGirl ? R.color.white : R.color.black_9));
        tv_read.setCompoundDrawablesWithIntrinsicBounds(null, null, ColorResolver.getDrawable(getContext(), isGirl ? R.drawable.icon_read_dialog_right_boy : R.drawable.icon_read_dialog_right_girl), null);
    }

    @Override
    public void initView() {

        tv_title = findViewById(R.id.tv_title);
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_book_hot = findViewById(R.id.tv_book_hot);
        tv_book_desc = findViewById(R.id.tv_book_desc);
        iv_book_cover = findViewById(R.id.iv_book_cover);
        btn_read = findViewById(R.id.btn_read);
        iv_cancel = findViewById(R.id.iv_cancel);
        tag_view = findViewById(R.id.tag_view);
        view_bg = findViewById(R.id.view_bg);
        tv_read = findViewById(R.id.tv_read);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oepc_book_dialog);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        String type = eventMessage.getType();
        int requestCode = eventMessage.getRequestCode();
        Bundle bundle = eventMessage.getBundle();
        // Handles only events with request code 500005 whose type equals this class's name; any
        // other event goes only to the base handler.
        if (requestCode == 500005 && getClass().getName().equals(type)) {
            onBookCatelogEnd(bundle);
        }
    }

    /**
     * A missing bundle or catalogue shows an internal-error toast and leaves the dialog open.
     * Otherwise the catalogue's origin is set, the reader opens at the catalogue's current
     * position, and the dialog closes.
     */
    private void onBookCatelogEnd(Bundle extras) {
        if (extras == null) {
            ToastUtils.showShortRes(R.string.interaliterror);
            return;
        }
        CatelogInfo catelogInfo = (CatelogInfo) extras.getSerializable("catelog_info");
        if (catelogInfo == null) {
            ToastUtils.showShortRes(R.string.interaliterror);
            return;
        }
        catelogInfo.openFrom = "com.melroro.recommend";
        ReaderUtils.intoReader(getActivity(), catelogInfo, catelogInfo.currentPos);
        finish();
    }

    @Override
    public void setListener() {
        btn_read.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_read) {
            onClickRead();

        } else if (id == R.id.iv_cancel) {
            // Reports the cancel before closing the dialog.
            ClipReporter.reportCancel("ocpc", "点击取消");
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onClickRead() {
        if (mBook == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A tap within 1000 ms of the last accepted one is dropped; for example, taps at 0 ms and
        // 600 ms open the book once.
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
        } else {
            return;
        }
        String from = ReportHelper.buildJson("qc_init_book", "qc_init_book", "渠道内置书", "0", "zone_init_book", "OCPC内置书", "init_book_precision_des", mBook.bookId, mBook.bookName, "0", "5").toString();
        ClipReporter.reportOpenBook("ocpc");
        // Sets a global flag before the reader is launched; the dialog itself stays open after
        // this call.
        AppState.openedFromOcpc = true;
        ReaderLauncher.open(this, 1, -1, mBook.bookId, mBook.chapterId, 0, false, 7, from, true);
    }

    /**
     * Parses the book from JSON and launches the dialog with it. Empty input does nothing, and
     * malformed JSON is printed and ignored, leaving the stored JSON as it was. After a launch
     * from parsed JSON, the stored OCPC book JSON is cleared.
     */
    public static void launch(Context context, String restBookStr) {
        if (TextUtils.isEmpty(restBookStr)) {
            return;
        }
        try {
            ResetChannelBean.Book book = new Gson().fromJson(restBookStr, ResetChannelBean.Book.class);
            if (book != null) {
                OcpcBookDialog.launch(context, book);
                PrefsStore pms = PrefsStore.getInstance();
                pms.saveOcpcBookJson("");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
