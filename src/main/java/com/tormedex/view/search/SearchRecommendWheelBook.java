/*
 * Card for one recommended book on the search result page, showing a tip, name, introduction,
 * author and cover. It inflates its layout once at construction. Each bindData call fills the
 * views and logs an exposure event.
 */
package com.tormedex.view.search;

import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.StatisticsManager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SowingBookInfo;

/**
 * 搜索结果页推荐图书View.
 */
public class SearchRecommendWheelBook extends RelativeLayout {

    public ImageView coverView;
    public TextView nameView;
    public TextView introView;
    public TextView authorView;
    public TextView tipView;

    public Context context;

    public SearchRecommendWheelBook(Context context) {
        this(context, null);
    }

    public SearchRecommendWheelBook(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecommendWheelBook(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        // Fills the parent's width and wraps its height, with 12 dp padding on every side.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        int padding12 = DensityUtils.dpToPx(getContext(), 12);
        setPadding(padding12, padding12, padding12, padding12);
        // The layout is attached to this view, so findViewById below searches its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_recommend_wheelbook, this, true);
        tipView = findViewById(R.id.textview_search_recommend_tip);
        authorView = findViewById(R.id.textview_search_recommend_author);
        introView = findViewById(R.id.textview_search_recommend_intro);
        nameView = findViewById(R.id.textview_search_recommend_name);
        coverView = findViewById(R.id.imageview_book_cover_nine);
    }

    /**
     * A null item is ignored; getSimpleBookInfo must return non-null, since its fields are read
     * without a check.
     */
    public void bindData(SowingBookInfo sowingBookInfo, int position) {
        if (sowingBookInfo == null) {
            return;
        }
        SimpleBookInfo simpleBookInfo = sowingBookInfo.getSimpleBookInfo();
        String recommendTip = sowingBookInfo.getRecommendTip();
        if (!TextUtils.isEmpty(recommendTip)) {
            tipView.setText(recommendTip);
            tipView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout when there is no tip.
            tipView.setVisibility(INVISIBLE);
        }
        nameView.setText(simpleBookInfo.getBookName());
        introView.setText(simpleBookInfo.getIntroduction());
        authorView.setText(simpleBookInfo.getAuthor());
        ImageLoader2.getInstance().loadImageFromContext(context, coverView, simpleBookInfo.getCoverWap());

        // Logs on every bind with fixed result-page labels, category "1" and event code "mzpp",
        // sending the position as a string.
        StatisticsManager.getInstance().logEvent("ssjgym", "1", "ssjgym",
                "搜索结果页", "0", "mzpp", "", "0",
                simpleBookInfo.getBookId(), simpleBookInfo.getBookName(), String.valueOf(position), "3", TimeUtils.getCurrentTime());
    }
}
