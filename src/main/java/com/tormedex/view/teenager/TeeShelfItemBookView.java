package com.tormedex.view.teenager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ImageLoader2;
import app.presenter.TeeShelfPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;

/**
 * A book of the teenager shelf: cover and name. A tap opens it; in manage mode a tap chooses it.
 * A long press starts manage mode.
 */
public class TeeShelfItemBookView extends LinearLayout {

    public final ImageView coverView;
    public final TextView nameView;
    public final CheckBox checkBox;
    public BookInfo bookInfo;
    public TeeShelfPresenter presenter;
    public boolean manageMode;

    public TeeShelfItemBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        FrameLayout coverLayout = new FrameLayout(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        coverLayout.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 130)));
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        coverLayout.addView(checkBox, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        addView(coverLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(nameView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (bookInfo == null) {
                    return;
                }
                if (manageMode) {
                    bookInfo.blnIsChecked = !bookInfo.blnIsChecked;
                    checkBox.setChecked(bookInfo.blnIsChecked);
                    EventBusUtils.sendMessage(110056, "", null);
                } else if (presenter != null) {
                    presenter.onBookClick(bookInfo, coverView);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                if (!manageMode && presenter != null) {
                    presenter.showTip("书架管理");
                }
                return true;
            }
        });
    }

    public void bindData(BookInfo book, boolean manage, TeeShelfPresenter shelfPresenter) {
        bookInfo = book;
        manageMode = manage;
        presenter = shelfPresenter;
        nameView.setText(book.bookname);
        checkBox.setVisibility(manage ? VISIBLE : GONE);
        checkBox.setChecked(book.blnIsChecked);
        ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, book.coverurl);
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public ImageView getImageViewBookCover() {
        return coverView;
    }
}
