/*
 * Renders one row in a chapter list. setData binds the chapter and prefers the database record
 * when one exists. The current chapter is drawn bold at 15dp in the active color, and other
 * chapters at 14dp in a fixed color at full or half opacity, depending on whether ReaderUtils
 * allows opening them directly. A click passes the stored chapter to the hosting
 * ReaderCatelogActivity.
 */
package com.tormedex.view.reader;

import app.core.BookDbHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReaderChapterItemView extends LinearLayout {

    /**
     * 章节名显示组件
     */
    public TextView chapterNameView;
    /**
     * 收费显示组件
     */
    public TextView payTag;

    /**
     * 当前显示的章节信息
     */
    public CatelogInfo catelogInfo;

    /**
     * Description 构造器
     *
     * @param context 参数
     * @param attrs   参数
     */
    public ReaderChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindClick();
    }

    /**
     * Description 构造器
     *
     * @param context 参数
     */
    public ReaderChapterItemView(Context context) {
        this(context, null);
    }

    /**
     * The context must be a ReaderCatelogActivity, and a click before setData passes a null
     * chapter.
     */
    public final void bindClick() {

        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onChapterItemClick(catelogInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Description 设置数据
     *
     * @param currentCatelogInfo 参数
     * @param bookInfo           参数
     * @param showPay            参数
     */
    public void setData(CatelogInfo currentCatelogInfo, BookInfo bookInfo, boolean showPay) {
        catelogInfo = currentCatelogInfo;

        // The database record, when found, is used for the click and the current-chapter check,
        // while the name and pay tag still come from the passed-in chapter.
        CatelogInfo catelogInfoFormDB = BookDbHelper.findCatalog(getContext(), currentCatelogInfo.bookid, currentCatelogInfo.catelogid);
        if (catelogInfoFormDB != null) {
            catelogInfo = catelogInfoFormDB;
        }

        // Rows are reused, so the tag is reset first and shown again only for paid chapters.
        payTag.setVisibility(View.GONE);
        chapterNameView.setText(currentCatelogInfo.catelogname);

        if (catelogInfo.catelogid.equals(bookInfo.currentCatelogId)) {
            chapterNameView.setTextColor(getResources().getColor(R.color.book_read_catalog_active));
            chapterNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chapterNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            // The mask keeps only the RGB bits of the resource color, so the alpha chosen below
            // fully decides the opacity.
            int currentColorRGBValue = getResources().getColor(2131099711) & 0x00FFFFFF;//只取Color值int后六位，将透明度置零
            int currentAlpha;
            // Receives the database record, which is null when the lookup found nothing.
            if (ReaderUtils.allowOpenDirect(bookInfo, catelogInfoFormDB)) {
                //可直接打开的章节，不透明
                currentAlpha = 255;
            } else {
                //其余章节，透明度50%
                currentAlpha = 128;
            }
            // Moves the alpha into the top byte: 128 becomes 0x80000000, and combined with RGB
            // 0x333333 it gives 0x80333333.
            currentAlpha = (currentAlpha << 24) & 0xFF000000;
            int currentColor = currentAlpha | currentColorRGBValue;
            chapterNameView.setTextColor(currentColor);
            chapterNameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            chapterNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        if (showPay) {
            // Shown only when showPay is true and ispay is exactly "1".
            if (!TextUtils.isEmpty(currentCatelogInfo.ispay) && "1".equals(currentCatelogInfo.ispay)) {
                payTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Description 初始化view
     */
    public final void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.reader_chapter_items_layout, this);

        chapterNameView = findViewById(R.id.textview_chapter);
        payTag = findViewById(R.id.textview_pay_tag);
        // Uses list layout params so the row fills the width and wraps its height inside a list
        // adapter.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }
}
