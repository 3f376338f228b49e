/*
 * Shows one recommended book in the home tips popup, with its cover, name, introduction and
 * "author · category", and logs a statistics event for it. setData fills the views and then calls
 * reportBookClick, so the event is sent every time data is set rather than on a tap. The event's
 * origin follows the tab that is currently open in the main activity.
 */
package com.tormedex.view.main;

import app.core.ImageLoader2;
import app.core.MainTabManager2;
import app.core.TimeUtils;
import app.analytics.StatisticsManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;

import java.util.HashMap;

/**
 * 主页Tips弹框中，显示书籍的信息
 *
 */

public class MainTipsBookView extends FrameLayout {
    public ImageView coverView;
    public TextView bookNameView;
    public TextView introView;
    public TextView authorView;

    public MainTipsBookView(@NonNull Context context) {
        this(context, null);
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        initExtra();
    }

    public final void initExtra() {

    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tips_book, this);
        coverView = findViewById(2131297060);
        bookNameView = findViewById(R.id.tv_book_name);
        introView = findViewById(R.id.tv_intro);
        authorView = findViewById(R.id.tv_author);
    }

    private String getOrigin() {
        // "sj" is the default and is kept when the host is not Main2Activity or the current tab is
        // not shelf, store or sort; for example, the store tab gives "nsc".
        String origin = "sj";
        if (getContext() instanceof Main2Activity) {
            int currentTabPosition = ((Main2Activity) getContext()).getCurrentTab();
            MainTabBean tab = MainTabManager2.getInstance().getTab(currentTabPosition);
            if (tab.isShelf()) {
                origin = "sj";
            } else if (tab.isStore()) {
                origin = "nsc";
            } else if (tab.isSort()) {
                origin = "flyj";
            }
        }
        return origin;
    }

    public final void reportBookClick(MainTipsBean.BookInfo bookInfo) {
        String actionProp = "";
        // The action property is "14" for reader-type books, "3" for detail-type books and empty
        // otherwise.
        if (bookInfo.isTypeReader()) {
            actionProp = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            actionProp = "3";
        }
        // The extra map carries the book id under "bid_recommend" alongside the positional fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("bid_recommend", bookInfo.bookId);
        StatisticsManager.getInstance().logEvent(getOrigin(), "1"
                , "bottom_pullup", "底部运营位拉起", ""
                , "hotbooks_express", "火爆书籍速递多本", ""
                , bookInfo.bookId, bookInfo.bookName, "", actionProp,
                TimeUtils.getCurrentTime(), map);
    }


    public void setData(MainTipsBean.BookInfo bookInfo) {
        bookNameView.setText(bookInfo.bookName);
        introView.setText(bookInfo.introduction);
        // Author and category are joined with a middle dot: author "A" and category "B" show as "A
        // · B".
        authorView.setText(bookInfo.author + " · " + bookInfo.category);
        ImageLoader2.getInstance().loadUrlDefault(getContext(), coverView, bookInfo.getCoverWap());

        // Logged on every bind, so rebinding the same view sends the event again.
        reportBookClick(bookInfo);
    }
}
