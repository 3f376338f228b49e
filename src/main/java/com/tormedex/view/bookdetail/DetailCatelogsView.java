/*
 * Vertical block of three chapter rows taken from a fixed layout. bindChapters writes chapter
 * names into the rows in list order. It gives each filled row a click handler that passes its
 * chapter to the presenter set through setPresenter. All rows share one timestamp, so a tap within
 * 500 ms of the last accepted tap on any row is ignored.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.presenter.BookDetailPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * DetailCatelogsView
 *
 */
public class DetailCatelogsView extends LinearLayout {

    public Context context;

    public BookDetailPresenter presenter;
    public DetailCatelogsItemView[] itemViews;

    /**
     * Time of the last accepted row tap, in epoch milliseconds, shared by all rows.
     */
    public long lastClickTime = 0;

    /**
     * @param context context
     */
    public DetailCatelogsView(Context context) {
        this(context, null);
    }

    public DetailCatelogsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListeners();
    }

    public final void initListeners() {

    }

    public final void initData() {

    }

    public final void initViews() {
        this.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 21));
        this.setOrientation(LinearLayout.VERTICAL);
        View inflate = LayoutInflater.from(context).inflate(R.layout.sign_dialog_view_detail_catelogs, this);
        // Exactly three slots; the layout must declare these three ids as DetailCatelogsItemView
        // instances.
        itemViews = new DetailCatelogsItemView[3];
        itemViews[0] = inflate.findViewById(R.id.detailCatelogs_item1);
        itemViews[1] = inflate.findViewById(R.id.detailCatelogs_item2);
        itemViews[2] = inflate.findViewById(R.id.detailCatelogs_item3);
    }

    /**
     * 设置章节内容
     *
     * @param chapterInfoList List<ChapterInfo>
     */
    public void bindChapters(List<BookInfoResBeanInfo.ChapterInfo> chapterInfoList) {
        // The list must not be null; entries past the third are ignored, and null entries or rows
        // beyond a shorter list keep whatever title and listener they had before.
        for (int i = 0; i < chapterInfoList.size(); i++) {
            final BookInfoResBeanInfo.ChapterInfo chapter = chapterInfoList.get(i);
            if (chapter != null && i < itemViews.length) {
                itemViews[i].setTitle(chapter.chapterName);
                itemViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        long nowTime = System.currentTimeMillis();
                        // Example: a tap at 1000 ms is accepted, one at 1300 ms is dropped, and
                        // one at 1600 ms is accepted since 600 > 500.
                        if (nowTime - lastClickTime > 500) {
                            lastClickTime = nowTime;
                            // Without a presenter, an accepted tap still updates the timestamp but
                            // does nothing else.
                            if (presenter != null) {
                                presenter.onChapterClick(chapter);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    /**
     * setPresenter
     *
     * @param detailPresenter detailPresenter
     */
    public void setPresenter(BookDetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }
}
