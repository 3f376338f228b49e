/*
 * Builds and fills the top block of a book detail page: cover, name, author, status, size, tags,
 * VIP tip, score, comment count and a praise button. The constructor inflates one of four layouts
 * by theme and caches the child views. bindData then copies a BookDetailInfoResBean into them and
 * stores the book id, the bean and the praise state. onClick reads that stored state: praise
 * toggles the local count and flag, animates the icon and uploads on a background task; the
 * comment, cover and VIP-tip taps go to the comment screen, the presenter or tracking.
 * setPresenter must be called before cover taps can start reading.
 */
package com.tormedex.view.bookdetail;

import app.core.ImageLoader2;
import app.core.ListUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ThemeStyles;
import app.core.ViewUtils2;

import app.analytics.StatisticsManager;

import app.config.AppState;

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
import com.tormedex.view.AdapterImageView;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.tormedex.view.tips.TipFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * DetailTopViewStyle8
 *
 */
public class DetailTopViewStyle8 extends DetailTopViewBase implements View.OnClickListener {

    /**
     * Kept from the constructor and used for string and color lookups in onClick and bindData.
     */
    private Context mContext;

    private TextView bookNameView;
    private TextView authorView;
    private TextView clickNumView;
    private TextView statusView;
    private TextView wordSizeView;
    private TextView scoreView;
    private TextView commentCountView;
    private CommentRatingBarView ratingBarView;

    private TipFlowLayout tagFlowLayout;

    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private AdapterImageView coverView;
    private ImageView praiseIconView;
    private TextView praiseCountView;
    /**
     * Local praise total, first parsed from the bean in bindData and then changed by one on each
     * praise tap.
     */
    private int praiseCount = 0;
    /**
     * Whether the current user has praised; bindData sets it from the server and onClick flips it
     * before the icon animation ends.
     */
    private boolean praised = false;


    /**
     * The last bound bean; stays null until bindData runs, so click handlers check it before use.
     */
    private BookDetailInfoResBean bookInfo;
    private String bookId;
    private BookDetailPresenter presenter;
    private LinearLayout vipTipsLayout;
    private TextView vipTipsView;
    private TextView cartoonLabel;
    private ImageView vipIconView;
    private View chapterRow;

    /**
     * DetailTopViewStyle8
     *
     * @param context 上下文
     */
    public DetailTopViewStyle8(Context context) {
        this(context, null);
    }

    /**
     * DetailTopViewStyle8
     *
     * @param context 上下文
     * @param attrs   参数
     */
    public DetailTopViewStyle8(Context context, AttributeSet attrs) {
        // initView runs inside the constructor, so every cached view field is set before bindData
        // or onClick can use it.
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Picks the layout from the active theme; every branch must supply the same view ids, because
     * the lookups below use one set of ids for all four layouts.
     */
    public void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        if (ThemeStyles.isStyle15()) {
            LayoutInflater.from(context).inflate(R.layout.view_ds_bookdetailtop8_style15, this, true);
        } else if (ThemeStyles.isStyle16()) {
            LayoutInflater.from(context).inflate(R.layout.view_ds_bookdetailtop8_style16, this, true);
        } else if (ThemeStyles.isStyle19()) {
            LayoutInflater.from(context).inflate(R.layout.view_ds_bookdetailtop8_style19, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_ds_bookdetailtop8, this, true);
        }

        coverView = findViewById(R.id.imageview_bookcover);
        praiseIconView = findViewById(R.id.iv_theme_title_more);
        authorView = findViewById(R.id.textview_typeandsize);
        clickNumView = findViewById(R.id.textview_loadmode);
        praiseCountView = findViewById(R.id.textView_praiseCount);
        statusView = findViewById(R.id.textview_unit);
        wordSizeView = findViewById(R.id.textview_updatetime);
        bookNameView = findViewById(R.id.textview_name);
        ViewUtils2.applyTextStyle(bookNameView);

        scoreView = findViewById(R.id.tv_comment_score);
        commentCountView = findViewById(R.id.tv_comment_count);
        ratingBarView = findViewById(R.id.rb_comment_star);
        tagFlowLayout = findViewById(R.id.ll_book_tag);

        praiseLayout = findViewById(R.id.llayout_theme_title_more);
        commentLayout = findViewById(R.id.llayout_theme_back);

        vipTipsLayout = findViewById(R.id.ly_vip_tips);
        vipIconView = (ImageView) findViewById(R.id.iv_item_category_icon);
        vipTipsView = findViewById(R.id.tv_vip_tips);
        cartoonLabel = findViewById(R.id.tv_cartoon_label);
        chapterRow = findViewById(R.id.ll_book_info_second_row);

        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);

        // The style-19 cover uses a 113 by 150 scale, square corners and mode 4; invalidate
        // redraws the cover with the new settings.
        if (ThemeStyles.isStyle19()) {
            coverView.setAdapterScale(113, 150);
            coverView.setAdapterRadius(0);
            coverView.setMode(4);
            coverView.invalidate();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {

                case R.id.llayout_theme_title_more://点赞
                    // Disabling the layout blocks repeat taps while the animation and upload run;
                    // only bindData makes it clickable again.
                    praiseLayout.setClickable(false);
                    praiseLayout.setEnabled(false);
                    StatisticsManager.getInstance().logEvent("sjxq", "dz", bookId, null, "");
                    StatisticsHelper.logEventCount(getContext(), "b_detail", "book_detail_zan_value", 1L);
                    StatisticsHelper.logEvent(getContext(), "d006");
                    // Flips the flag and adjusts the count together so the displayed number always
                    // matches the icon that onAnimationEnd shows.
                    if (praised) { // 取消点赞
                        praiseCount--;
                        praised = false;
                    } else {
                        praised = true;
                        praiseCount++;
                    }

                    String praiseCountString;
                    // Counts of ten thousand and up are shown in 万 units: 25000 gives 2 with
                    // remainder 5000, so "2万+"; 20000 gives "2万"; 9999 stays "9999".
                    if (praiseCount / 10000 >= 1 && praiseCount % 10000 > 0) {
                        praiseCountString = (praiseCount / 10000 + "万+");
                    } else if (praiseCount / 10000 >= 1) {
                        praiseCountString = (praiseCount / 10000 + "万");
                    } else {
                        praiseCountString = ("" + praiseCount);
                    }
                    praiseCountView.setText(String.format(mContext.getString(R.string.detail_praise_count), praiseCountString));

                    // Both scales pivot on the icon centre; the first grows it to 1.2 over 200 ms,
                    // the second starts at 200 ms and shrinks it back, so one pulse lasts 400 ms.
                    ScaleAnimation animationEnlarge = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ScaleAnimation animationNarrow = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    final AnimationSet as = new AnimationSet(true);
                    as.addAnimation(animationEnlarge);
                    as.addAnimation(animationNarrow);

                    animationEnlarge.setDuration(200);
                    animationNarrow.setDuration(200);
                    animationNarrow.setStartOffset(200);
                    as.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The icon is swapped only after the pulse ends, using the praised
                            // value set by this tap.
                            if (praised) {
                                getPraiseIconView(DetailTopViewStyle8.this).setImageResource(R.mipmap.ic_praise);
                            } else {
                                getPraiseIconView(DetailTopViewStyle8.this).setImageResource(R.mipmap.ic_praise_cancel);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    praiseIconView.startAnimation(as);

                    // The report call runs off the UI thread; any exception is logged and the
                    // local count and icon are left as already changed.
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BookApi.getInstance(getContext()).uploadReport(getBookId(DetailTopViewStyle8.this));
                            } catch (Exception e) {
                                ALog.printStackTrace(e);
                            }

                        }
                    });

                    break;
                case R.id.llayout_theme_back:// 去评论
                    // This branch returns early, which would skip the shared trackViewOnClick at
                    // the end, so the click is tracked here first.
                    if (AppState.commentDisabled) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // Opening comments needs the bound book's id and name, so nothing opens before
                    // bindData; the statistics event below is still sent.
                    if (bookInfo != null) {
                        String bookid = bookInfo.bookId;
                        String bookName = bookInfo.bookName;
                        CommentPresenter.redirectToLogin(mContext, bookid, bookName, 1);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", 0 + "");
                    StatisticsManager.getInstance().logEvent("sjxq", "qxpl", bookId, map, "");

                    break;
                case R.id.imageview_bookcover://开始阅读
                    // Cover taps do nothing until setPresenter has supplied a presenter.
                    if (presenter != null) {
                        presenter.onStartReadClick();
                    }
                    break;
                case R.id.ly_vip_tips:
                    // This case only fires after bindData registers the listener, which it does
                    // only when the tip is clickable; the name falls back to an empty string when
                    // no bean is stored.
                    String bookName = bookInfo != null ? bookInfo.bookName : "";
                    trackVipClick(bookId, bookName);
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 绑定数据
     */
    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailBean) {
        // Overwrites the id and bean read by onClick and the upload task, so a later bind
        // retargets every following tap.
        bookId = bookDetailBean.getBookId();
        bookInfo = bookDetailBean;

        // Old tags are removed first so that binding again does not append to the previous list.
        tagFlowLayout.removeAllViews();

        List<String> tagList = bookDetailBean.getTagList();
        if (!ListUtils.isEmpty(tagList)) {
            tagFlowLayout.setVisibility(VISIBLE);
            // Shows at most the first six tags; with eight tags, indexes 0 to 5 are added and the
            // rest dropped.
            for (int i = 0; i < tagList.size() && i < 6; i++) {
                // Inflated with no parent, then added to the flow layout below; only styles 16 and
                // 19 replace the default background and text color.
                final TextView view_tip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_ds_book_tip_item, null);

                if (ThemeStyles.isStyle16()) {
                    view_tip.setBackgroundResource(R.mipmap.halcyon_icon_book_tag_bg_11);
                    view_tip.setTextColor(mContext.getResources().getColor(R.color.color_30_3f3f3f));
                } else if (ThemeStyles.isStyle19()) {
                    view_tip.setBackgroundResource(R.mipmap.halcyon_icon_book_tag_bg_13);
                    view_tip.setTextColor(mContext.getResources().getColor(R.color.color_30_3f3f3f));
                }

                final String tag = tagList.get(i);
                view_tip.setText(tagList.get(i));
                view_tip.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Each tag opens search with its own text, captured in the final local,
                        // and source code "3".
                        SearchActivity.toSearch(getContext(), tag, "3");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tagFlowLayout.addView(view_tip);
            }
        } else {
            tagFlowLayout.setVisibility(GONE);
        }

        //VIP提示
        if (!TextUtils.isEmpty(bookDetailBean.vipTips) && !PrefsStore.initInstance(getContext()).hasNonSecretPaySwitch()) {
            vipTipsLayout.setVisibility(VISIBLE);
            vipTipsView.setText(bookDetailBean.vipTips);
            if (bookDetailBean.vipClickable == 1) {
                vipTipsLayout.setOnClickListener(this);

                if (vipIconView != null) {
                    vipIconView.setVisibility(VISIBLE);
                }
            } else {
                if (vipIconView != null) {
                    vipIconView.setVisibility(GONE);
                }
            }
        } else {
            vipTipsLayout.setVisibility(GONE);
        }

        //作者名字行的处理
        cartoonLabel.setVisibility(GONE);
        // Visibility is reset before the format check so that binding a non-cartoon book after a
        // cartoon one shows the chapter row and word size again.
        chapterRow.setVisibility(VISIBLE);
        wordSizeView.setVisibility(VISIBLE);
        // Format 3 hides the chapter row and word size and joins the cartoon author with the
        // author after " | ", for example "A | B", or just "A" when author is empty.
        if (bookDetailBean.resFormat == 3) {
            cartoonLabel.setVisibility(VISIBLE);
            chapterRow.setVisibility(GONE);
            wordSizeView.setVisibility(GONE);
            authorView.setText(bookDetailBean.cartoonAuthorName + (TextUtils.isEmpty(bookDetailBean.author) ? "" : " | " + bookDetailBean.author));
        } else if (!TextUtils.isEmpty(bookDetailBean.getAuthor())) {
            String authorTips = String.format(getContext().getResources().getString(R.string.book_author), bookDetailBean.getAuthor());
            authorView.setText(authorTips);
            // The author listener only records the tap for tracking and starts no navigation.
            authorView.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        String clickNum = bookDetailBean.getClickNum();
        clickNumView.setText(clickNum);

        // Unit "0" uses the EF6463 color and any other value, null included, uses 27BA9B; the
        // status text is kept unless the bean has new text.
        if (TextUtils.equals(bookDetailBean.getUnit(), "0")) {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_EF6463));
        } else {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_27BA9B));
        }
        if (!TextUtils.isEmpty(bookDetailBean.getStatusShow())) {
            statusView.setText(bookDetailBean.getStatusShow());
        }

        // Falls back to the chapter count with "章" when the bean has no word total.
        if (!TextUtils.isEmpty(bookDetailBean.getTotalWordSize())) {
            wordSizeView.setText(bookDetailBean.getTotalWordSize() + "字");
        } else {
            wordSizeView.setText(bookDetailBean.getTotalChapterNum() + "章");

        }

        if (bookDetailBean.getPraiseNum() != null && !"".equals(bookDetailBean.getPraiseNum())) {
            // The server count becomes the new base for onClick and uses the same 万 formatting as
            // the praise tap.
            praiseCount = Integer.parseInt(bookDetailBean.getPraiseNum());
            String praiseCountString;
            if (praiseCount / 10000 >= 1 && praiseCount % 10000 > 0) {
                praiseCountString = (praiseCount / 10000 + "万+");
            } else if (praiseCount / 10000 >= 1) {
                praiseCountString = (praiseCount / 10000 + "万");
            } else {
                praiseCountString = ("" + praiseCount);
            }

            praiseCountView.setText(String.format(mContext.getString(R.string.detail_praise_count), praiseCountString));
        }

        // The server's praise state decides whether the button can be used, and sets praised.
        praised = bookDetailBean.isPraise == 1;
        if (bookDetailBean.isPraise == 1) { // 已赞
            praiseLayout.setClickable(false);
            praiseLayout.setEnabled(false);
            praiseIconView.setImageResource(R.mipmap.ic_praise);
        } else {
            praiseLayout.setClickable(true);
            praiseLayout.setEnabled(true);
            praiseIconView.setImageResource(R.mipmap.ic_praise_cancel);
        }

        // A missing cover URL leaves whatever image the view already shows.
        String url = bookDetailBean.getCoverWap();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, url);
        }
        if (!TextUtils.isEmpty(bookDetailBean.bookName)) {
            bookNameView.setText(bookDetailBean.bookName);
        }

        int score = 0;
        try {
            // Adds 0.5 before truncating to round to the nearest whole number: "8.6" gives 9.1 and
            // so 9, then 9 / 2f gives 4.5 for computeStar; the label still shows the raw score
            // string.
            score = (int) (Float.parseFloat(bookDetailBean.score) + 0.5);
        } catch (Exception e) {
            // an unparsable score leaves the rating at zero
        }
        scoreView.setText(bookDetailBean.score);
        float star = CommentItemView.computeStar(score / 2f);
        ratingBarView.setStar(star);//设置值

        if (!TextUtils.isEmpty(bookDetailBean.bookCommentNum)) {
            // A non-numeric, zero or negative count falls through to the "no comments" text.
            int bookCommentNum = commentCount(bookDetailBean.bookCommentNum);
            if (bookCommentNum > 0) {
                // Uses the same 万 scale as praise counts: 15000 gives "1万+评论", 10000 gives
                // "1万条评论", 320 gives "320条评论".
                if (bookCommentNum / 10000 >= 1 && bookCommentNum % 10000 > 0) {
                    commentCountView.setText(bookCommentNum / 10000 + "万+评论");
                } else if (bookCommentNum / 10000 >= 1) {
                    commentCountView.setText(bookCommentNum / 10000 + "万条评论");
                } else {
                    commentCountView.setText(bookCommentNum + "条评论");
                }
            } else {
                // When comments are disabled, an empty count shows a separate message.
                commentCountView.setText(mContext.getString(AppState.commentDisabled ? R.string.str_comment_no_testmode : R.string.dz_comment_not));
            }
        } else {
            commentCountView.setText(mContext.getString(AppState.commentDisabled ? R.string.str_comment_no_testmode : R.string.dz_comment_not));
        }

        // Exposure of the VIP tip is reported once for each bind that leaves it visible.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == VISIBLE) {
            String bookName = bookInfo != null ? bookInfo.bookName : "";
            trackVipShow(bookId, bookName);
        }
    }

    /**
     * 设置presenter
     *
     * @param presenter presenter
     */
    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Static accessors let the anonymous Runnable and animation listener read the current fields
     * through the outer instance.
     */
    private static String getBookId(DetailTopViewStyle8 detailTopViewStyle8) {
        return detailTopViewStyle8.bookId;
    }

    private static ImageView getPraiseIconView(DetailTopViewStyle8 detailTopViewStyle8) {
        return detailTopViewStyle8.praiseIconView;
    }
}
