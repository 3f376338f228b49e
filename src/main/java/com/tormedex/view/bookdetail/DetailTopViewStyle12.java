/*
 * Fills the book detail header with the cover, title, author line, score with stars, comment count
 * and an optional VIP tip, all from one BookDetailInfoResBean. setPresenter must come before
 * bindData, which reads presenter.isVipBook() whenever a tip is present and keeps the bean and
 * book id for later clicks. A single onClick dispatches by view id to VIP tracking, the praise
 * report, the comment entry or the presenter's start-read action, and each path reports the click
 * through trackViewOnClick.
 */
package com.tormedex.view.bookdetail;

import app.config.AppState;
import app.core.ImageLoader2;
import app.core.StatisticsHelper;
import app.core.ViewUtils2;
import app.presenter.BookDetailPresenter;
import app.presenter.CommentPresenter;
import app.reader.BookApi;
import app.analytics.StatisticsManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import app.http.TaskRunner;

/**
 * 书籍详情顶部：封面、书名、作者、评分、评论数和VIP提示
 *
 */
public class DetailTopViewStyle12 extends DetailTopViewBase implements View.OnClickListener {
    public Context context;
    public ImageView coverView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView scoreView;
    public CommentRatingBarView ratingBar;
    public TextView commentCountView;
    public RelativeLayout vipTipsLayout;
    public TextView vipTipsView;
    public TextView cartoonTagView;
    public View divider;


    public BookDetailPresenter presenter;
    public BookDetailInfoResBean bookDetail;
    public String bookId;

    public boolean liked = false;

    public DetailTopViewStyle12(Context context) {
        this(context, null);
    }

    public DetailTopViewStyle12(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_detail_top_book, this, true);
        coverView = findViewById(R.id.imageview_book_cover);
        authorView = findViewById(R.id.textview_content_author);
        bookNameView = findViewById(R.id.textview_content_title);
        ViewUtils2.applyTextStyle(bookNameView);
        scoreView = findViewById(R.id.textview_score);
        commentCountView = findViewById(R.id.textview_comment_count);
        // Comment-count and cover taps both route to this view's onClick, which branches on view
        // id.
        commentCountView.setOnClickListener(this);
        ratingBar = findViewById(R.id.comment_score_view);
        vipTipsLayout = findViewById(R.id.rl_vip_tips);
        vipTipsView = findViewById(R.id.tv_vip_tips);
        cartoonTagView = findViewById(R.id.tv_cartoon_tag);
        divider = findViewById(R.id.view_divider);
        vipTipsLayout.setVisibility(GONE);
        // Tapping the cover goes through onClick to the presenter's start-read action, if a
        // presenter is set.
        coverView.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips all branches but is still passed to trackViewOnClick.
        if (v != null) {
            int id = v.getId();
            String bookName = "";
            if (id == R.id.tv_vip_open) {
                // bookDetail is null until bindData runs, so the name falls back to an empty
                // string.
                bookName = bookDetail != null ? bookDetail.bookName : "";
                trackVipClick(bookId, bookName);
            } else if (id == R.id.rl_vip_tips) {
                bookName = bookDetail != null ? bookDetail.bookName : "";
                trackVipClick(bookId, bookName);
            } else if (id == R.id.ll_book_praise) {
                StatisticsManager.getInstance().logEvent("sjxq", "dz", bookId, null, "");
                StatisticsHelper.logEventCount(getContext(), "b_detail", "book_detail_zan_value", 1L);
                StatisticsHelper.logEvent(getContext(), "d006");
                if (liked) {
                    liked = false;
                } else {
                    liked = true;
                }
                // The report is uploaded on a background task, which reads the book id when the
                // task runs. Any failure is only logged.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BookApi.getInstance(getContext()).uploadReport(getBookId(DetailTopViewStyle12.this));
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });
            } else if (id == R.id.textview_comment_count) {
                // With comments disabled, the tap is still reported to analytics but opens nothing
                // and logs no comment event.
                if (AppState.commentDisabled) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Before bindData there is no book to comment on, so only the event below is
                // logged.
                if (bookDetail != null) {
                    CommentPresenter.checkCommentStatus(context, bookDetail.bookId, bookDetail.bookName, 1);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", 0 + "");
                // This event is logged whenever comments are enabled, whether or not a bean was
                // bound.
                StatisticsManager.getInstance().logEvent("sjxq", "qxpl", bookId, params, "");
            } else if (id == R.id.imageview_book_cover) {
                if (presenter != null) {
                    presenter.onStartReadClick();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static accessor that the anonymous upload task uses to read bookId from the enclosing view.
     */
    public static String getBookId(DetailTopViewStyle12 defaultView) {
        return defaultView.bookId;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailInfoResBean) {
        // bookId and bookDetail are stored first because onClick reads them after binding.
        this.bookId = bookDetailInfoResBean.getBookId();
        bookDetail = bookDetailInfoResBean;
        bookDetailInfoResBean.getTagList();

        // The tips layout starts GONE in initView and is hidden again when there is no tip.
        // Only a non-VIP book with vipClickable == 1 gets the click listener.
        if (!TextUtils.isEmpty(bookDetailInfoResBean.vipTips)) {
            // presenter is dereferenced here, so it must be set before binding a bean with a tip.
            // Both branches show the tip and differ only in whether the layout gets a click
            // listener.
            if (presenter.isVipBook()) {
                vipTipsLayout.setVisibility(VISIBLE);
                vipTipsView.setText(bookDetailInfoResBean.vipTips);
            } else {
                vipTipsLayout.setVisibility(VISIBLE);
                vipTipsView.setText(bookDetailInfoResBean.vipTips);
                if (bookDetailInfoResBean.vipClickable == 1) {
                    vipTipsLayout.setOnClickListener(this);
                }
            }
        } else {
            vipTipsLayout.setVisibility(GONE);
        }

        // Both views are reset before the branch, so a view rebound from resFormat 3 to another
        // value does not keep the tag visible or the divider hidden.
        cartoonTagView.setVisibility(GONE);
        divider.setVisibility(VISIBLE);
        if (bookDetailInfoResBean.resFormat == 3) {
            cartoonTagView.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
            // For resFormat 3 the line is the cartoon author name, plus " | " and the author when
            // one is set, for example "A | B".
            authorView.setText(bookDetailInfoResBean.cartoonAuthorName + (TextUtils.isEmpty(bookDetailInfoResBean.author) ? "" : (" | " + bookDetailInfoResBean.author)));
        } else {
            // Otherwise an empty author leaves the previous text and listener in place.
            if (!TextUtils.isEmpty(bookDetailInfoResBean.getAuthor())) {
                String content = String.format(getContext().getResources().getString(R.string.bookdetail_zuozhe), bookDetailInfoResBean.getAuthor());
                authorView.setText(content);

                // This listener only reports the tap to analytics.
                authorView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        String imgUrl = bookDetailInfoResBean.getCoverWap();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, imgUrl);
        }
        if (!TextUtils.isEmpty(bookDetailInfoResBean.bookName)) {
            bookNameView.setText(bookDetailInfoResBean.bookName);
        }

        int scoreNum = 0;
        try {
            // Adding 0.5 before the int cast rounds to the nearest value, so "8.6" gives 9.1 and
            // then 9, which becomes 4.5 before normalizeStar. An unparseable or null score keeps 0
            // stars, while the score view is still given the raw string.
            scoreNum = (int) (Float.parseFloat(bookDetailInfoResBean.score) + 0.5);
        } catch (Exception e) {
            // 评分无法解析时按0分显示星级
        }
        scoreView.setText(bookDetailInfoResBean.score);

        float score = scoreNum / 2.0f;
        score = CommentItemView.normalizeStar(score);

        ratingBar.setStar(score);

        // A null or empty count string goes straight to the placeholder below.
        if (!TextUtils.isEmpty(bookDetailInfoResBean.bookCommentNum)) {
            // Counts of 10000 or more show in units of 万. 25000 gives "2万+评论", 20000 gives
            // "2万条评论", and 9999 gives "9999条评论". Zero or a negative count shows the placeholder
            // string, as does a count that is not an integer.
            int num = commentCount(bookDetailInfoResBean.bookCommentNum);
            if (num > 0) {
                int iwan = (num / 10000);
                if (iwan >= 1 && (num % 10000) > 0) {
                    commentCountView.setText(iwan + "万+评论");
                } else if (iwan >= 1) {
                    commentCountView.setText(iwan + "万条评论");
                } else {
                    commentCountView.setText(num + "条评论");
                }
            } else {
                // The placeholder depends on AppState.commentDisabled, the same flag that blocks
                // the comment tap in onClick.
                commentCountView.setText(context.getString(AppState.commentDisabled ? R.string.common_add_short_comment_sq : R.string.common_nocomment));
            }
        } else {
            commentCountView.setText(context.getString(AppState.commentDisabled ? R.string.common_add_short_comment_sq : R.string.common_nocomment));
        }

        // The show event fires on every bind that leaves the tip visible, so rebinding logs it
        // again.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == VISIBLE) {
            String bookName = bookDetail != null ? bookDetail.bookName : "";
            trackVipShow(bookId, bookName);
        }

    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
