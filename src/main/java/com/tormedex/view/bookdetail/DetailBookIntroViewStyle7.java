/*
 * Book detail intro block that picks one of two layouts by theme. It shows the introduction cut to
 * roughly three lines, an optional recommendation, and a catalog row with the chapter total or the
 * latest chapter name plus the update time. bindData fills the views and keeps the bean and
 * chapter in fields; onClick later reads them to open the book or comic chapter list, or to toggle
 * the introduction between full and shortened. The shortened text is computed in a posted runnable
 * and stored in shortIntro, which the collapse branch of onClick reuses. bindData must run before
 * the intro row is tapped, since that branch reads the bound bean.
 */
package com.tormedex.view.bookdetail;

import app.comic.select.BookDetailView;

import app.core.DeviceInfoUtils2;
import app.core.StatisticsHelper;
import app.core.ThemeStyles;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.TextFormatUtils;

/**
 * DetailBookIntroViewStyle7
 *
 */
public class DetailBookIntroViewStyle7 extends LinearLayout implements View.OnClickListener {

    public RelativeLayout briefToggleLayout;
    public RelativeLayout briefContentLayout;
    public TextView introText;
    public TextView expandText;
    public TextView catalogText;
    public String shortIntro;
    public ImageView expandIcon;

    public RelativeLayout catalogLayout;
    public TextView chapterCountText;
    public TextView chapterLabel;
    public TextView updateTimeText;
    public RelativeLayout recommendLayout;
    public TextView recommendText;

    public BookDetailInfoResBean bookDetail;
    public BookInfoResBeanInfo.ChapterInfo lastChapter;

    /**
     * DetailBookIntroViewStyle7
     *
     * @param context context
     */
    public DetailBookIntroViewStyle7(Context context) {
        this(context, null);
    }

    public DetailBookIntroViewStyle7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater from = LayoutInflater.from(context);
        // Style 15 uses its own layout; both layouts are expected to carry the view ids looked up
        // below.
        if (ThemeStyles.isStyle15()) {
            from.inflate(R.layout.view_detail_book_intro_style15, this, true);
        } else {
            from.inflate(R.layout.view_detail_book_intro_style7, this, true);
        }
        briefToggleLayout = this.findViewById(R.id.relatLayout_brief);
        briefContentLayout = this.findViewById(R.id.relatLayout_content);
        introText = this.findViewById(R.id.text_brief);
        expandText = this.findViewById(R.id.text_expand);
        catalogText = this.findViewById(R.id.text_book_detail_catalog);
        expandIcon = this.findViewById(R.id.imgview_expand);
        catalogLayout = this.findViewById(R.id.relatLayout_catalog);
        chapterLabel = this.findViewById(R.id.text_book_newest_chap);
        chapterCountText = this.findViewById(R.id.text_book_detail_new_desc);
        updateTimeText = this.findViewById(R.id.text_book_detail_newchapter_time);
        recommendText = this.findViewById(R.id.text_book_detail_recommend);
        recommendLayout = this.findViewById(R.id.relatLayout_recommend);

        briefToggleLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        // The catalog text may be absent from a layout, so it alone is null-checked before its
        // click is wired.
        if (catalogText != null) {
            catalogText.setOnClickListener(this);
        }
        // Style 19 hides the catalog row and turns the ll_above view into a 1 dp line with a 30 dp
        // top margin; the cast requires that view's parent to be a LinearLayout.
        if (ThemeStyles.isStyle19()) {
            catalogLayout.setVisibility(GONE);
            View view = findViewById(R.id.ll_above);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getContext(), 1);
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 30);
            view.setLayoutParams(layoutParams);
        }

    }

    /**
     * @param bookInfoResBean bookInfoResBean
     * @param chapterInfo     chapterInfo
     * @param bookDetailView  view
     */
    public void bindData(BookDetailInfoResBean bookInfoResBean, BookInfoResBeanInfo.ChapterInfo chapterInfo, BookDetailView bookDetailView) {
        bookDetail = bookInfoResBean;
        lastChapter = chapterInfo;

        final String intro = TextFormatUtils.formatText(bookInfoResBean.getIntroduction());
        // Cleared so that a truncation from an earlier binding is not reused when the intro is
        // collapsed.
        shortIntro = null;
        introText.setText(intro);

        String recommendDes = TextFormatUtils.formatText(bookDetail.recommendDes);
        // The recommendation row is hidden when the text is empty or identical to the formatted
        // intro, so the same text is not shown twice.
        if (TextUtils.isEmpty(recommendDes) || TextUtils.equals(recommendDes, intro)) {
            recommendLayout.setVisibility(GONE);
        } else {
            recommendText.setText(recommendDes);
            recommendLayout.setVisibility(VISIBLE);
        }

        // Any failure here, such as an unparsable screen width or a division by zero from an empty
        // intro, is only logged and leaves the full text shown without truncation.
        try {
            String screenWidthStr = DeviceInfoUtils2.getScreenWidthString(getContext());
            // The available width is the screen width minus 15 dp on each side.
            int screenWidth = Integer.parseInt(screenWidthStr) - DensityUtils.dpToPx(getContext(), 15) * 2;
            int textWidth = (int) introText.getPaint().measureText(introText.getText().toString().trim());
            final int introLength = intro.length();
            // Characters per line are the available width divided by the average character width.
            // Example: a 1080 px screen at density 3 leaves 990 px; 200 characters measuring 6000
            // px average 30 px each, giving 33 per line.
            final int lineCharCount = (screenWidth / (textWidth / introLength));
            // Only text wider than three full lines is truncated and makes the expand area
            // visible; in the example, 6000 > 2970 passes.
            if (textWidth > (screenWidth * 3)) {
                introText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Continuing the example, 33 x 3 = 99 characters fit, so 200 > 99 keeps
                        // the first 93 characters and appends "...".
                        int aboveNext = lineCharCount * 3;
                        if (introLength > aboveNext) {
                            //超过三行
                            shortIntro = intro.substring(0, aboveNext - 6);
                            introText.setText(shortIntro + "...");
                        }
                        briefContentLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // Finished books show the total chapter count, adding "章" only when the value lacks it:
        // "120" and "120章" both become "共120章".
        if (bookInfoResBean.isChapterUpdateEnd()) {//目录
            chapterLabel.setText("目录");
            String totalChapterNum = bookDetail.getTotalChapterNum();
            if (!TextUtils.isEmpty(totalChapterNum)) {

                if (totalChapterNum.contains("章")) {
                    chapterCountText.setText("共" + totalChapterNum);
                } else {
                    chapterCountText.setText("共" + totalChapterNum + "章");
                }

                chapterCountText.setVisibility(VISIBLE);
            }
        } else {
            // Ongoing books show the latest chapter name, or empty text when no chapter was
            // passed.
            chapterLabel.setText("最新");
            if (lastChapter != null) {
                chapterCountText.setText(lastChapter.getChapterName());
            } else {
                chapterCountText.setText("");
            }
        }

        updateTimeText.setText(bookInfoResBean.new_chapter_time);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The catalog row and the catalog text open the same chapter list.
        if (id == R.id.relatLayout_catalog
                || id == R.id.text_book_detail_catalog) {
            StatisticsHelper.logEvent(getContext(), "d005");
            StatisticsHelper.logEventCount(getContext(), "b_detail", "book_detail_catalog_value", 1);
            Intent intent;
            // Comic books open the comic chapter screen; a view with no bound bean falls back to
            // the book screen and passes no extra.
            if (bookDetail != null && bookDetail.isComic()) {
                intent = new Intent(getContext(), ComicDetailChapterActivity.class);
            } else {
                intent = new Intent(getContext(), BookDetailChapterActivity.class);
            }
            if (bookDetail != null) {
                intent.putExtra("book_detail_Bean", bookDetail);
            }
            getContext().startActivity(intent);
            IssActivity.showActivity(getContext());

        } else if (id == R.id.relatLayout_brief) {
            // Toggling only works once the expand area is visible, which bindData's posted step
            // ensures for long intros.
            if (briefContentLayout.isShown()) {
                StatisticsHelper.logEventCount(getContext(), "b_detail", "book_detail_brief_value", 1);

                // The expand label doubles as the toggle state: "展开" means the intro is currently
                // collapsed, so the full introduction is shown and the label switches to "收起".
                if (!TextUtils.isEmpty(expandText.getText().toString())
                        && "展开".equals(expandText.getText().toString())) {
                    introText.setEllipsize(null);
                    introText.setSingleLine(false);
                    introText.setText(TextFormatUtils.formatText(bookDetail.getIntroduction()));
                    expandText.setText("收起");
                    expandIcon.setImageResource(R.drawable.ic_book_shelf_collapse);
                } else {
                    // Collapsing restores the three-line limit with an end ellipsis; it uses the
                    // stored short text when truncation ran, and the full text otherwise.
                    introText.setEllipsize(TextUtils.TruncateAt.END);
                    introText.setSingleLine(false);

                    if (!TextUtils.isEmpty(shortIntro)) {
                        introText.setText(shortIntro + "...");
                    } else {
                        introText.setText(TextFormatUtils.formatText(bookDetail.getIntroduction()));
                    }

                    introText.setMaxLines(3);
                    expandText.setText("展开");
                    expandIcon.setImageResource(R.drawable.ic_book_shelf_expand);
                }
            }

        }
        // Click tracking runs for every click, including clicks that change nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
