/*
 * Row view for one ranked book. bindData fills the rank badge, cover, name, click count and order
 * number from a BookDetailInfoResBean and logs an exposure event; a tap opens that book's detail
 * screen and logs a click event. The constructors run initViews, which caches the child views,
 * before initData and initListener, and bindData relies on those cached fields. bookInfo is shared
 * state: bindData writes it, and the tap handler and both logging methods read it.
 */
package com.tormedex.view.search;

import app.analytics.StatisticsManager;
import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchPhbItemView1 extends RelativeLayout {

    public Context context;

    public ImageView rankIcon;
    public TextView orderView;
    public AdapterImageView coverImage;
    public TextView nameView;
    public TextView clickNumView;

    public BookDetailInfoResBean bookInfo;

    /**
     * Time of the last accepted tap, used to refuse repeat taps within 500 ms.
     */
    public long lastClickTime;

    public SearchPhbItemView1(Context context) {
        this(context, null);
    }

    public SearchPhbItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListener();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_phb_item_detail1, this);
        rankIcon = view.findViewById(R.id.tv_rank_icon);
        orderView = view.findViewById(R.id.tv_order);
        coverImage = view.findViewById(R.id.img_cover);
        nameView = view.findViewById(R.id.tv_name);
        clickNumView = view.findViewById(R.id.tv_clicknum);

    }

    public final void initData() {
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMills = System.currentTimeMillis();
                // Only accepted taps update lastClickTime, so refusals last until 500 ms after the
                // last tap that went through; the cast needs the view's context to be an Activity.
                if (currentTimeMills - lastClickTime > 500) {
                    lastClickTime = currentTimeMills;
                    BookDetailActivity.launch((Activity) context, bookInfo.bookId);
                    trackClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(BookDetailInfoResBean bookInfo) {
        // A null bean leaves the view and its previous book unchanged and logs nothing.
        if (bookInfo == null) {
            return;
        }
        this.bookInfo = bookInfo;
        int order = bookInfo.order;
        // Orders 1 to 3 each get their own badge image; any other order, including 0 or a negative
        // one, hides the badge so only the number shows.
        if (order == 1) {
            rankIcon.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.mipmap.icon_phb_rank1);
        } else if (order == 2) {
            rankIcon.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.mipmap.icon_phb_rank2);
        } else if (order == 3) {
            rankIcon.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.mipmap.icon_phb_rank3);
        } else {
            rankIcon.setVisibility(GONE);
        }
        ImageLoader2.getInstance().loadUrlDefault(this.context, coverImage, bookInfo.coverWap);

        nameView.setText(bookInfo.bookName);
        clickNumView.setText(bookInfo.clickNum);
        // Appending an empty string passes text, not an int, which setText would otherwise take as
        // a string resource id.
        orderView.setText(bookInfo.order + "");
        // Exposure is logged on every bind, so a row bound again while scrolling logs again.
        reportExposure();
    }

    /**
     * 书籍上报
     */
    public final void reportExposure() {
        // Id and name default to empty strings when no book is bound, so the event is still
        // logged.
        String bookId = "";
        String bookName = "";
        if (bookInfo != null) {
            bookId = bookInfo.bookId;
            bookName = bookInfo.bookName;
        }

        StatisticsManager.getInstance().logEvent("ssym", "1", "ssym", "搜索页面", "0", "ssphb", "搜索排行榜",
                "", bookId, bookName, "0", "3", TimeUtils.getCurrentTime());

    }

    /**
     * 书籍点击上报
     */
    public final void trackClick() {
        String bookId = "";
        String bookName = "";
        if (bookInfo != null) {
            bookId = bookInfo.bookId;
            bookName = bookInfo.bookName;
        }
        // Sends the same fields as reportExposure except the second argument, 2 instead of 1.
        StatisticsManager.getInstance().logEvent("ssym", "2", "ssym", "搜索页面", "0", "ssphb", "搜索排行榜",
                "", bookId, bookName, "0", "3", TimeUtils.getCurrentTime());
    }


}
