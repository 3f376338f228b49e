/*
 * Fills the top block of a book detail page (cover, title, author, tags, VIP tip, click count,
 * status, word or chapter count, praise count, rating and comment count) from a
 * BookDetailInfoResBean and handles taps on it. The constructors inflate the layout and look up
 * the child views once; bindData then copies the bean into those views and keeps bookId and
 * bookInfo, which onClick later reads for statistics and requests. A praise tap updates the local
 * count and icon at once and sends the report on a background task. A cover tap is forwarded to
 * the BookDetailPresenter given through setPresenter, so that call must come first for the tap to
 * do anything.
 */
package com.tormedex.view.bookdetail;

import app.core.ImageLoader2;
import app.core.ListUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ViewUtils2;
import app.config.AppState;
import app.analytics.StatisticsManager;
import app.presenter.BookDetailPresenter;
import app.presenter.CommentPresenter;
import app.reader.BookApi;
import app.http.TaskRunner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.tormedex.view.tips.TipFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 详情页面顶部
 */

public class DetailTopViewStyle7 extends DetailTopViewBase implements View.OnClickListener {

    /**
     * Kept from the constructor and used for getString in onClick and bindData.
     */
    public Context context;
    public ImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView cartoonTagView;//漫画展示

    /**
     * Null until bindData runs; it is passed as-is to statistics events and to the praise upload.
     */
    public String bookId;
    public TextView clickNumView;
    public TextView wordCountView;
    public TextView statusView;

    public TextView zanCountView;
    public ImageView zanIconView;
    public LinearLayout zanLayout;
    public LinearLayout commentLayout;
    /**
     * Seeded from getPraiseNum in bindData and changed by one on each praise tap, so the shown
     * count tracks local taps and not the server.
     */
    public int zanCount = 0;
    /**
     * Set true by a praise tap; bindData resets it to false only when the book is not already
     * praised.
     */
    public boolean zanChecked = false;

    public LinearLayout vipLayout;
    public ImageView vipIconView;
    public TextView vipTipView;

    public BookDetailPresenter presenter;
    public BookDetailInfoResBean bookInfo;

    public TextView scoreView;
    public CommentRatingBarView ratingBar;
    public TextView commentCountView;
    public View cartoonExtraView;
    public TipFlowLayout tagFlowLayout;


    /**
     * Delegates with null attributes, so both constructors reach initView.
     */
    public DetailTopViewStyle7(Context context) {
        this(context, null);
    }


    /**
     * initView runs after super so the inflated children belong to this layout before they are
     * looked up.
     */
    public DetailTopViewStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is why findViewById on this works. Praise, comment and cover get this as click
     * listener here; the VIP layout gets it only in bindData, when the book allows VIP clicks.
     */
    public void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.activity_detail_view7, this, true);

        coverView = findViewById(R.id.imageview_item_activity_detail_topview7_tv_cover);
        zanIconView = findViewById(R.id.imageview_detail_zan);

        authorView = findViewById(R.id.textview_detail_item_activity_detail_topview7_tv_author);//作者

        clickNumView = findViewById(R.id.textview_detail_item_activity_detail_topview7_click_num);//访问量
        zanCountView = findViewById(R.id.textview_detail_zan_count);//赞赏总人数
        statusView = findViewById(R.id.textview_detail_item_activity_detail_topview7_tv_status);//状态
        wordCountView = findViewById(R.id.textview_detail_item_activity_detail_topview7_tv_wordcount);

        titleView = findViewById(R.id.textview_item_activity_detail_topview7_tv_title);
        ViewUtils2.applyTextStyle(titleView);
        scoreView = findViewById(R.id.textview_detail_score);
        commentCountView = findViewById(R.id.textview_detail_comentcount);
        ratingBar = findViewById(R.id.commentrating_detail_rating);

        tagFlowLayout = findViewById(R.id.tv_shape_detail_tuijian);

        zanLayout = findViewById(R.id.layout_detail_zan);
        commentLayout = findViewById(R.id.layout_detail_comment);
        vipLayout = findViewById(R.id.layout_detaialview_vip_layout);
        vipIconView = findViewById(R.id.imageview_detail_vip);
        vipTipView = findViewById(R.id.textview_detaialview_vip_tip);

        cartoonTagView = findViewById(R.id.tv_cartoon_flag);
        cartoonExtraView = findViewById(R.id.view_detail_cartoon_extra);

        zanLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }




    /**
     * Dispatches on the clicked view's id. Every path ends in trackViewOnClick exactly once: the
     * comment-disabled branch calls it before its early return, and all others reach the call at
     * the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.layout_detaialview_vip_layout) {
                // Falls back to an empty name when a tap comes before bindData has set bookInfo.
                String bookName = bookInfo != null ? bookInfo.bookName : "";
                trackVipClick(bookId, bookName);

            } else if (id == R.id.layout_detaialview_vip_renew_layout) {
                String bookName = bookInfo != null ? bookInfo.bookName : "";
                trackVipClick(bookId, bookName);

            } else if (id == R.id.layout_detail_zan) {
                // Disabling the layout blocks repeated taps; only a later bindData for a book that
                // is not yet praised enables it again.
                zanLayout.setClickable(false);
                zanLayout.setEnabled(false);
                StatisticsManager.getInstance().logEvent("sjxq", "dz", bookId, null, "");

                StatisticsHelper.logEventCount(getContext(), "b_detail", "book_detail_zan_value", 1);
                StatisticsHelper.logEvent(getContext(), "d006");


                String countShow = "";
                if (zanChecked) {
                    zanCount--;
                    zanChecked = false;
                } else {
                    zanChecked = true;
                    zanCount++;
                }
                // Counts of ten thousand or more are shown in units of 万, with "+" when there is a
                // remainder: 25000 gives "2万+", 20000 gives "2万", and 9999 stays "9999".
                if (zanCount / 10000 >= 1 && zanCount % 10000 > 0) {
                    countShow = zanCount / 10000 + "万+";
                } else if (zanCount / 10000 >= 1) {
                    countShow = zanCount / 10000 + "万";
                } else {
                    countShow = zanCount + "";
                }
                zanCountView.setText(String.format(context.getString(R.string.detaialview_top_zan_auther_count), countShow));

                // Both scales pivot on the icon's centre; the first grows from 1 to 1.2 and the
                // second shrinks back from 1.2 to 1.
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                // Passing true makes the two scales share the set's interpolator.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation1);
                animationSet.addAnimation(scaleAnimation2);

                scaleAnimation1.setDuration(200);
                scaleAnimation2.setDuration(200);
                // The offset delays the shrink until the grow has finished, giving a 400 ms pulse
                // in total.
                scaleAnimation2.setStartOffset(200);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The icon is swapped only when the pulse ends, so it changes after the
                        // animation and not at the tap.
                        if (zanChecked) {
                            zanIconView.setImageResource(R.drawable.bookstore_last_zan_normal_icon);
                        } else {
                            zanIconView.setImageResource(R.drawable.bookstore_last_shangxiang_icon);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                zanIconView.startAnimation(animationSet);

                //后台提交点赞
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the UI thread; a failure is only logged, so the count and
                            // icon already shown stay as they are.
                            BookApi.getInstance(getContext()).uploadReport(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });
            } else if (id == R.id.layout_detail_comment) {
                // When comments are disabled the tap only records the click, with no comment
                // status check and no statistics event.
                if (AppState.commentDisabled) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (bookInfo != null) {
                    // Requires bindData to have run; without bookInfo the comment status check is
                    // skipped, but the event below is still logged.
                    CommentPresenter.checkCommentStatus(context, bookInfo.bookId, bookInfo.bookName, 1);
                }
                HashMap<String, String> moredata = new HashMap<>();
                moredata.put("type", 0 + "");
                StatisticsManager.getInstance().logEvent("sjxq", "qxpl", bookId, moredata, "");

            } else if (id == R.id.imageview_item_activity_detail_topview7_tv_cover) {
                // Without a presenter the cover tap only records the click.
                if (presenter != null) {
                    presenter.onStartReadClick();
                }

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }




    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * The bean must not be null, since it is read at once. Calling it again rebinds the same
     * views, so each section resets what an earlier call may have changed.
     */
    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailBean) {
        bookId = bookDetailBean.getBookId();
        bookInfo = bookDetailBean;
        //标签
        tagFlowLayout.removeAllViews();
        final List<String> tagList = bookDetailBean.getTagList();
        if (!ListUtils.isEmpty(tagList)) {
            tagFlowLayout.setVisibility(VISIBLE);
            int len = tagList.size();
            // At most six tags are shown; a list of nine shows only the first six.
            for (int i = 0; i < len && i < 6; i++) {
                TextView itemTagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.activity_detail_topview_item_tag, null);
                // Captured as a final local so each tag's listener searches for its own text, with
                // source "3".
                final String tagName = tagList.get(i);
                itemTagView.setText(tagList.get(i));
                itemTagView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SearchActivity.toSearch(getContext(), tagName, "3");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tagFlowLayout.addView(itemTagView);
            }
        } else {
            tagFlowLayout.setVisibility(GONE);
        }
        //vip
        if (!TextUtils.isEmpty(bookDetailBean.vipTips) && !PrefsStore.initInstance(getContext()).isVip()) {
            vipLayout.setVisibility(VISIBLE);
            vipTipView.setText(bookDetailBean.vipTips);
            // Only when vipClickable is 1 does the row take taps and show its icon, and those taps
            // reach the VIP branches of onClick.
            if (bookDetailBean.vipClickable == 1) {
                vipLayout.setOnClickListener(this);
                vipIconView.setVisibility(VISIBLE);
            } else {
                vipIconView.setVisibility(GONE);
            }
        } else {
            vipLayout.setVisibility(GONE);
        }
        //作者
        cartoonTagView.setVisibility(GONE);
        cartoonExtraView.setVisibility(VISIBLE);
        wordCountView.setVisibility(VISIBLE);
        // Format 3 shows the cartoon tag, hides the extra view and the word count, and shows
        // cartoonAuthorName followed by " | " and the author, or cartoonAuthorName alone when the
        // author is empty.
        if (bookDetailBean.resFormat == 3) {
            cartoonTagView.setVisibility(VISIBLE);
            cartoonExtraView.setVisibility(GONE);
            wordCountView.setVisibility(GONE);
            String temp = TextUtils.isEmpty(bookDetailBean.author) ? "" : " | " + bookDetailBean.author;
            authorView.setText(bookDetailBean.cartoonAuthorName + temp);
        } else {
            // With an empty author the text is left unchanged; the author's click listener only
            // records the tap.
            if (!TextUtils.isEmpty(bookDetailBean.getAuthor())) {
                String authorName = String.format(getContext().getResources().getString(R.string.activity_detail_topview_author_name), bookDetailBean.getAuthor());
                authorView.setText(authorName);
                authorView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        //访问量
        String visitCountStr = bookDetailBean.getClickNum();
        clickNumView.setText(visitCountStr);

        //状态
        if (TextUtils.equals(bookDetailBean.getUnit(), "0")) {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_67500F));
        } else {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }
        // An empty status leaves the earlier text in place.
        if (!TextUtils.isEmpty(bookDetailBean.getStatusShow())) {
            statusView.setText(bookDetailBean.getStatusShow());
        }
        //字数
        if (!TextUtils.isEmpty(bookDetailBean.getTotalWordSize())) {
            wordCountView.setText(bookDetailBean.getTotalWordSize() + "字");
        } else {
            wordCountView.setText(bookDetailBean.getTotalChapterNum() + "章");
        }

        //点赞人数
        if (bookDetailBean.getPraiseNum() != null && !"".equals(bookDetailBean.getPraiseNum())) {
            zanCount = Integer.parseInt(bookDetailBean.getPraiseNum());

            String countShow = "";
            if (zanCount / 10000 >= 1 && zanCount % 10000 > 0) {
                countShow = zanCount / 10000 + "万+";
            } else if (zanCount / 10000 >= 1) {
                countShow = zanCount / 10000 + "万";
            } else {
                countShow = zanCount + "";
            }
            zanCountView.setText(String.format(context.getString(R.string.detaialview_top_zan_auther_count), countShow));
        }

        // A book already praised keeps the layout disabled and shows the praised icon; otherwise
        // tapping is allowed again and the local check state is cleared.
        if (bookDetailBean.isPraise == 1) {
            zanLayout.setClickable(false);
            zanLayout.setEnabled(false);
            zanIconView.setImageResource(R.drawable.bookstore_last_zan_normal_icon);
        } else {
            zanLayout.setClickable(true);
            zanLayout.setEnabled(true);
            zanChecked = false;
            zanIconView.setImageResource(R.drawable.bookstore_last_shangxiang_icon);
        }
        //封面
        String coverWap = bookDetailBean.getCoverWap();
        // With an empty cover address the earlier image is kept.
        if (!TextUtils.isEmpty(coverWap)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, coverWap);
        }

        //标题
        if (!TextUtils.isEmpty(bookDetailBean.bookName)) {
            titleView.setText(bookDetailBean.bookName);
        }
        // 评分
        int commentrating = 0;
        // The score is rounded half up: "7.6" gives 8.1, which is truncated to 8, then halved to
        // 4.0 stars. A null or unparseable score throws, is caught and gives 0.
        try {
            float ratingF = Float.parseFloat(bookDetailBean.score);
            commentrating = (int) (ratingF + 0.5d);
        } catch (Exception e) {
            commentrating = 0;
        }
        // The label shows the raw score string, while only the star bar uses the rounded value.
        scoreView.setText(bookDetailBean.score);
        float rating = commentrating / 2f;
        rating = CommentItemView.formatStar(rating);
        ratingBar.setStar(rating);

        if (TextUtils.isEmpty(bookDetailBean.bookCommentNum)) {
            // The wording of the empty-comment text depends on whether comments are disabled.
            commentCountView.setText(context.getString(AppState.commentDisabled ? R.string.detaialview_top_no_comment_auther : R.string.detaialview_top_no_comment));
        } else {
            // For example, 15000 shows "1万+评论", 10000 shows "1万条评论", and 0 or less, or a count
            // that is not an integer, falls back to the no-comment text.
            int commentNum = commentCount(bookDetailBean.bookCommentNum);
            if (commentNum > 0) {
                if (commentNum / 10000 >= 1 && commentNum % 10000 > 0) {
                    commentCountView.setText(commentNum / 10000 + "万+" + "评论");
                } else if (commentNum / 10000 >= 1) {
                    commentCountView.setText(commentNum / 10000 + "万" + "条评论");
                } else {
                    commentCountView.setText(commentNum + "条评论");
                }
            } else {
                commentCountView.setText(context.getString(AppState.commentDisabled ? R.string.detaialview_top_no_comment_auther : R.string.detaialview_top_no_comment));
            }
        }
        // The VIP show event is logged on every bindData that leaves the row visible, so rebinding
        // logs it again.
        if (vipLayout != null && vipLayout.getVisibility() == VISIBLE) {
            String bookName = bookInfo != null ? bookInfo.bookName : "";
            trackVipShow(bookId, bookName);
        }
    }


    /**
     * Must be called before a cover tap can start reading, because onClick skips the presenter
     * while it is null.
     */
    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
