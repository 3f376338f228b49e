/*
 * Shows one of the top three books on a category page. bind stores the book, its zero-based index
 * and the statistics holder, fills title, tips and cover, applies rank styling by index, and logs
 * an exposure event. A tap passes a one-second debounce, logs a click event with the same fields
 * as the exposure, and opens the book detail page. Both events share pageKey and read the fields
 * last stored by bind.
 */
package com.tormedex.view;

import app.core.ImageLoader2;
import app.core.ReportHelper;
import app.core.TimeUtils;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

import model.ParamHolder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;

import java.util.HashMap;

import util.ColorResolver;

/**
 * 分类页面的top3单书view
 */
public class ClassifyTop3ItemView extends ConstraintLayout {
    /**
     * Event key passed as both page id fields of the exposure and click events.
     */
    public String pageKey = "flejb";
    public ClassifyBook book;
    public int position;
    /**
     * Time of the last tap that passed the debounce. Taps arriving less than one second later are
     * dropped.
     */
    public long lastClickTime;
    /**
     * Statistics context passed in by bind. While it is null, neither the exposure event nor the
     * click event is logged.
     */
    public ParamHolder statInfo;

    public TextView rankText;
    public AdapterImageView coverImage;
    public ImageView rankIcon;
    public TextView titleText;
    public TextView tipsText;

    public View rankBackground;

    public ClassifyTop3ItemView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated before the listener is set, so the cached child views exist before
     * any bind call. The one-argument constructor delegates here.
     */
    public ClassifyTop3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    public final void setListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBookDetail();
            }
        });
    }

    /**
     * lastClickTime is updated before the book check, so even a tap that only shows the "no book"
     * toast starts a new one-second window. For example, taps at 0 ms and 800 ms open one detail
     * page, and a tap at 1900 ms is accepted again.
     */
    public final void openBookDetail() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = now;
        if (book == null || TextUtils.isEmpty(book.getBook_id())) {
            ToastUtils.showShortRes(R.string.book_info_null);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("index", "" + position);
        ReportHelper.trackObject(getContext());
        if (statInfo != null && !TextUtils.isEmpty(statInfo.value)) {
            String payer = statInfo.value;
        }
        // Payer is statInfo.value when non-empty, otherwise statInfo.type, otherwise empty. The
        // event carries "2", while trackExpose sends "1"; the other fields match.
        if (statInfo != null) {
            String payer = "";
            if (!TextUtils.isEmpty(statInfo.value)) {
                payer = statInfo.value;
            } else if (!TextUtils.isEmpty(statInfo.type)) {
                payer = statInfo.type;
            }
            StatisticsManager.getInstance().logEvent(pageKey, "2", pageKey,
                    "二级分类", "0", payer, statInfo.key, "0",
                    book.getBook_id(), book.getBook_name(), position + "", "3", TimeUtils.getCurrentTime());
        }
        // BookDetailActivity.launch takes an Activity, so this view must be created with an
        // Activity context. Any other context fails the cast with a ClassCastException.
        BookDetailActivity.launch((Activity) getContext(), book.getBook_id());
    }

    /**
     * Indexes 1 and 2 each have their own color. Index 0 and any other value fall to the default
     * branch. getRankBackgroundRes and getRankIconRes follow the same three-way split.
     */
    public final int getRankTextColor(int position) {
        switch (position) {
            case 1:
                return ColorResolver.getColor(getContext(), R.color.color_ffc2);
            case 2:
                return ColorResolver.getColor(getContext(), R.color.color_7ed1);
            default:
                return ColorResolver.getColor(getContext(), R.color.color_ffd6);
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_classify_top3, this);
        rankBackground = findViewById(R.id.rank_background);
        rankText = findViewById(R.id.rank_text);
        coverImage = findViewById(R.id.book_cover);
        rankIcon = findViewById(R.id.rank_icon);
        titleText = findViewById(R.id.book_name);
        tipsText = findViewById(R.id.click_tips);
    }

    /**
     * The book, index and statInfo fields are replaced only when book is non-null. The rank text,
     * color, icon, background and exposure event are applied on every call, with index treated as
     * zero-based: index 2 shows "TOP 3".
     */
    public void bind(ClassifyBook book, int index, ParamHolder statInfo) {
        if (book != null) {
            this.book = book;
            this.position = index;
            this.statInfo = statInfo;
            titleText.setText(book.getBook_name());
            tipsText.setText(book.getClick_tips());
            ImageLoader2.getInstance().loadImageFromContext(getContext(),coverImage,book.getImg_url());
            if (book.isVip()) {
                coverImage.setMark("VIP");
            } else if (book.isFreeBookOrUser()) {
                coverImage.setBookMark(getContext().getString(R.string.mark_free),
                        getContext().getString(R.string.mark_color_orange_ffa6));
            } else {
                coverImage.setMark("");
            }
            coverImage.setSingBook(book.isSingBook());
        }
        rankText.setText("TOP " + (index + 1));
        rankText.setTextColor(getRankTextColor(index));
        rankIcon.setImageResource(getRankIconRes(index));
        rankBackground.setBackgroundResource(getRankBackgroundRes(index));
        // Exposure is logged on every bind, so a reused view that is bound again logs again.
        trackExpose();
    }

    /**
     * Logs the exposure event from the fields stored by bind, with the same payer order as the
     * click event: value, then type, then empty.
     */
    public final void trackExpose() {
        String payer = "";
        if (statInfo != null && !TextUtils.isEmpty(statInfo.value)) {
            payer = statInfo.value;
        }
        if (statInfo != null) {
            payer = "";
            if (!TextUtils.isEmpty(statInfo.value)) {
                payer = statInfo.value;
            } else if (!TextUtils.isEmpty(statInfo.type)) {
                payer = statInfo.type;
            }
            StatisticsManager.getInstance().logEvent(pageKey, "1", pageKey,
                    "二级分类", "0", payer, statInfo.key, "0",
                    book.getBook_id(), book.getBook_name(), position + "", "3", TimeUtils.getCurrentTime());
        }
    }

    public final int getRankBackgroundRes(int position) {
        switch (position) {
            case 1:
                return R.drawable.block_find_second_rank3_bg;
            case 2:
                return R.drawable.block_find_second_rank4_bg;
            default:
                return R.drawable.block_find_second_rank2_bg;
        }
    }

    public final int getRankIconRes(int position) {
        switch (position) {
            case 1:
                return R.drawable.ic_store_recom_list_number_1;
            case 2:
                return R.drawable.ic_store_recom_list_number_2;
            default:
                return R.drawable.ic_store_recom_list_number_3;
        }
    }
}
