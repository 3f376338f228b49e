/*
 * Chapter content preview that grows in steps when its expand control is tapped. The first two
 * accepted taps raise the line limit by 6 and later taps by 15. Once the limit passes the text's
 * real line count, all lines show, the mask view hides, the label changes and expanded is set.
 * From then on, taps ask the presenter to open the second chapter. Taps within 500 ms of the
 * previous accepted one are ignored, and each accepted tap logs a statistics event with the book
 * id and click type 1 for growing or 2 for opening.
 */
package com.tormedex.view.bookdetail;

import app.core.ViewUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.BookDetailPresenter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.StatisticsManager;

/**
 * DetailContentView
 *
 */
public class DetailContentView extends LinearLayout {
    public Context context;

    public LinearLayout expandLayout;
    public TextView contentText;
    public TextView expandText;
    public DetailContentZZView maskView;

    /**
     * Current line limit, starting at 6 and only ever increasing.
     */
    public int lineLimit = 6;
    public int smallStep = 6;
    public int largeStep = 15;
    public long lastClickTime = 0;
    public boolean expanded = false;
    /**
     * Counts growing taps, to choose between the small and the large step.
     */
    public int clickCount = 0;
    /**
     * Sent with every statistics event; this class never sets it.
     */
    public String bookId;

    public BookDetailPresenter presenter;

    /**
     * DetailContentView
     *
     * @param context
     */
    public DetailContentView(Context context) {
        this(context, null);
    }

    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        setupExpandClick();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_detail_content, this, true);
        TextView titleText = view.findViewById(R.id.text_book_newest_chap);
        contentText = view.findViewById(R.id.text_book_detail_new_desc);
        expandText = view.findViewById(R.id.text_content_expand);
        ViewUtils2.applyTextStyle(expandText);
        expandLayout = view.findViewById(R.id.expandLayout);
        maskView = view.findViewById(R.id.contentMaskView);
    }

    public final void initData() {

    }

    public final void setupExpandClick() {
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime > 500) {
                    if (expanded) {
                        // Without a presenter, the tap does nothing beyond updating the debounce
                        // time.
                        if (presenter != null) {
                            presenter.openSecondChapter();
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("clicktype", "2");
                            StatisticsManager.getInstance().logEvent("sjxq", "zyznr", bookId, map, "");

                        }
                    } else {
                        clickCount++;
                        // Example: the limit goes 12 and 18 on the first two taps, then 33 and 48.
                        if (clickCount > 2) {
                            lineLimit += largeStep;
                        } else {
                            lineLimit += smallStep;
                        }
                        int lineCount = contentText.getLineCount();
                        // Example: with 20 lines, limits 12 and 18 only raise maxLines, while 33
                        // shows all 20 lines and finishes expanding; a limit equal to the line
                        // count waits for one more tap.
                        if (lineLimit > lineCount) {
                            contentText.setMaxLines(Math.min(lineLimit, lineCount));
                            maskView.setVisibility(GONE);
                            expanded = true;
                            expandText.setText(context.getString(R.string.detail_content_expand_second));
                        } else {
                            contentText.setMaxLines(lineLimit);
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("clicktype", "1");
                        StatisticsManager.getInstance().logEvent("sjxq", "zyznr", bookId, map, "");

                    }
                    // Updated for both growing and opening taps, so the debounce covers either
                    // kind.
                    lastClickTime = nowTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * setDetailPresenter
     *
     * @param detailPresenter
     */
    public void setDetailPresenter(BookDetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }
}
