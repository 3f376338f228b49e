/*
 * Renders one book row of a shelf list from a BookInfo: a theme-dependent layout is inflated once,
 * then each bindData call fills cover, name, author, reading progress, one status badge, an
 * optional unlock panel and an optional top-left tag. The constructor must run initView before
 * initData, and bindData may run many times on the same view, so each branch sets visibility both
 * ways to clear the previous book's state. The badge is picked by ordered checks whose later steps
 * overwrite earlier ones. An active free-reading window starts a one-second CountDownTimer kept in
 * mFreeCountDownTimer. Taps and long presses are routed by editMode, behind a 200 ms guard.
 */
package com.tormedex.view.shelf;

import app.core.BookDbHelper;
import app.core.ShapeDrawableFactory;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import app.core.TimeUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架列表项
 */
public class ShelfListItemView extends BaseShelfView {

    /**
     * left_top_tag_view：书籍左上角自定义标签文本
     */
    public TextView left_top_tag_view;

    /**
     * Badge whose text, colours, width and alignment are rewritten on each bind; showLeftTopTag
     * and the timer's onFinish can hide it.
     */
    public TextView statusView;
    public TextView nameView;
    public TextView authorView;
    public TextView progressView;
    public TextView timeView;
    /**
     * Set by each bindData. While false the check box is shown and taps toggle selection; while
     * true taps open the book. initView reads it before any bind, when it is still false.
     */
    public boolean editMode;
    /**
     * Pixel sizes computed once in initView from 3, 30 and 38 dp and reused by updateStatusLayout
     * on every bind.
     */
    public int statusMargin;
    public int statusWidth;
    public int statusWidthWide;
    public ShelfUnLockView unlock_view;
    /**
     * Holds at most one timer. setFreeReadCountDownTimer cancels the old one before starting
     * another, so a rebind with a new window replaces the countdown rather than stacking a second
     * one.
     */
    public CountDownTimer mFreeCountDownTimer;

    /**
     * initView must run first: initData attaches a listener to checkBox, which initView looks up.
     */
    public ShelfListItemView(Context context) {
        super(context);
        initView();
        initData();
    }

    /**
     * Reads the fields of bookInfo and sets text and visibility on the children that initView
     * looked up. It also stores editMode, bookInfo and subType for the click listeners.
     */
    public void bindData(BookInfo bookInfo, boolean editMode, int subType) {
        this.editMode = editMode;
        this.bookInfo = bookInfo;
        this.shelfType = subType;

        // The time row shows only in editMode. An empty time string shows "未知" instead of being
        // formatted.
        if (timeView != null) {
            if (!editMode) {
                timeView.setVisibility(GONE);
            } else {
                timeView.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(bookInfo.time)) {
                timeView.setText(TimeUtils.formatTime(bookInfo.time));
            } else {
                timeView.setText("未知");
            }
        }

        // The unlock panel is shown for unlockStatus 1 or 2 and receives the book. Any other value
        // hides it.
        if (unlock_view != null && (bookInfo.unlockStatus == 1 || bookInfo.unlockStatus == 2)) {
            if (unlock_view != null) {
                unlock_view.setBookInfo(this.bookInfo);
                unlock_view.setVisibility(VISIBLE);
            }
        } else if (unlock_view != null) {
            unlock_view.setVisibility(GONE);
        }

        // The check box appears only outside editMode and mirrors the book's stored checked flag.
        if (!editMode) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(bookInfo.blnIsChecked);
        } else {
            checkBox.setVisibility(GONE);
        }

        // The first matching check wins: off-shelf, limited-free with freeReadingTime 0, long-time
        // free, free book or user, isUpdate 2, then VIP. If none match, INVISIBLE hides the badge
        // but keeps its space in the layout, unlike GONE.
        if (bookInfo.isShowOffShelf(getContext(), false)) {
            statusView.setText("下架");
            statusView.setTextColor(getResources().getColor(R.color.color_80000000));
            statusView.setBackgroundResource(R.drawable.bg_white_txt_stroke_ffbfc9d6);
            statusView.setVisibility(VISIBLE);
        } else if (bookInfo.isShowFreeStatus(getContext(), false) && bookInfo.freeReadingTime == 0) {
            statusView.setText("限免");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_red_1dp);
            statusView.setVisibility(VISIBLE);
        } else if (bookInfo.isLongTimeFree()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_yellow_1dp_long_time_free);
            statusView.setVisibility(VISIBLE);
        } else if (bookInfo.isFreeBookOrUser()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackground(ShapeDrawableFactory.createDrawable(getContext(),
                    0, 0, 3, 3, "#52b972"));
            statusView.setVisibility(VISIBLE);
        } else if (bookInfo.isUpdate == 2) {
            statusView.setText("更新");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_green_1dp);
            statusView.setVisibility(VISIBLE);
        } else if (bookInfo.isVipBook()) {
            statusView.setText("VIP");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_orange_1dp);
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
        // These two checks run after the chain and override whatever it chose, and video runs
        // last. A VIP book of video market type therefore shows "视频".
        if (bookInfo.isRecommendBook()) {
            statusView.setText("精选");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_red_1dp);
            statusView.setVisibility(VISIBLE);
        }

        if (bookInfo.isMarketTypeVideos()) {
            statusView.setText("视频");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_green_1dp);
            statusView.setVisibility(VISIBLE);
        }

        // freeReadingTime is compared with the current epoch milliseconds as a deadline. For
        // example, a deadline 90000 ms ahead gives restTime 90000, a "限时" badge with the formatted
        // remainder, a timer ticking each second, stretched alignment and 8 dp text, overriding
        // every earlier badge. A deadline of zero or in the past restores the normal layout and
        // the theme's font size.
        long now = System.currentTimeMillis();
        long restTime = bookInfo.freeReadingTime - now;
        if (restTime > 0) {
            statusView.setText(String.format("限时 %s", TimeUtils.formatDuration(restTime)));
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.btn_red_1dp_free_time);
            statusView.setVisibility(VISIBLE);
            setFreeReadCountDownTimer(restTime);
            updateStatusLayout(true);
            setStatusTextSize(8);
        } else {
            updateStatusLayout(false);
            setStatusTextSize(getOriginalStatusFontSize());
        }

        if (!TextUtils.isEmpty(bookInfo.bookname)) {
            nameView.setText(bookInfo.bookname);
            nameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(GONE);
        }

        if (authorView != null) {
            if (!TextUtils.isEmpty(bookInfo.author)) {
                authorView.setText(bookInfo.author);
                authorView.setVisibility(VISIBLE);
            } else {
                authorView.setVisibility(GONE);
            }
        }

        // Progress is the chapter name found in the database by book id and current chapter id. A
        // missing id or a missing row both give "未知".
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            CatelogInfo currentCatelog = BookDbHelper.findCatalog(getContext(), bookInfo.bookid,
                    bookInfo.currentCatelogId);
            if (currentCatelog != null) {
                progressView.setText("进度：" + currentCatelog.catelogname);
            } else {
                progressView.setText("进度：未知");
            }
        } else {
            progressView.setText("进度：未知");
        }

        // For video, jump-url and deep-link market types the progress text is hidden, but
        // INVISIBLE keeps the row height unchanged.
        if (bookInfo.isMarketTypeVideos() || bookInfo.isMarketTypeJumpUrl() || bookInfo.isMarketTypeDeepLink()) {
            progressView.setVisibility(INVISIBLE);
        } else {
            progressView.setVisibility(VISIBLE);
        }

        coverView.setSingBook(bookInfo.isSing());
        setBookCoverImage(bookInfo.coverurl);

        /* 市场书籍显示左上角标签 */
        left_top_tag_view.setVisibility(GONE);
        // The tag was reset to GONE just above, so a reused view drops the previous book's tag.
        // Only market books with non-empty shenCeInfo try to show one.
        if (bookInfo.isMarketBook() && !TextUtils.isEmpty(bookInfo.shenCeInfo)) {
            showLeftTopTag(bookInfo.shenCeInfo);
        }
    }

    /**
     * Base badge size in dp per theme: 10 for style11, 15 and 19, 11 for style1, otherwise 8. The
     * same theme grouping is used in getViewLayoutRes and updateStatusLayout, so these three must
     * change together.
     */
    private int getOriginalStatusFontSize() {
        if (TextUtils.equals(StyleConfig.getStyle(), "style11") || ThemeStyles.isStyle15() || ThemeStyles.isStyle19()) {
            return 10;

        } else if (ThemeStyles.isStyle1()) {
            return 11;

        } else {
            return 8;
        }
    }

    /**
     * @param isLimitFree 是否限时免费
     */
    public final void updateStatusLayout(boolean isLimitFree) {
        // The cast requires the badge's parent to be a RelativeLayout in every layout that
        // getViewLayoutRes can return.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        if (isLimitFree) {
            //限时免费时左右两边对齐
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 2131298026);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 2131298026);
            layoutParams.leftMargin = layoutParams.rightMargin = statusMargin;
        } else {
            if (TextUtils.equals(StyleConfig.getStyle(), "style11") || ThemeStyles.isStyle15() || ThemeStyles.isStyle19()) {
                // In RelativeLayout, an anchor of 0 clears that rule. The fixed width then
                // applies: statusWidthWide for these themes, statusWidth otherwise.
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                layoutParams.width = statusWidthWide;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);  //默认
                layoutParams.width = statusWidth;
            }
            layoutParams.leftMargin = statusMargin;
            layoutParams.rightMargin = 0;
        }
        // Setting the params back makes the view lay itself out again with the edited rules.
        statusView.setLayoutParams(layoutParams);
    }

    public final void setStatusTextSize(int size) {
        // Size is in dp rather than sp, so it does not follow the system font scale.
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void setFreeReadCountDownTimer(long time) {
        if (mFreeCountDownTimer != null) {
            mFreeCountDownTimer.cancel();
        }
        // Ticks every 1000 ms and rewrites only the badge text with the remaining time. When the
        // window ends, onFinish hides the badge with GONE until the next bind.
        mFreeCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (statusView != null) {
                    statusView.setText(String.format("限时 %s", TimeUtils.formatDuration(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                if (statusView != null) {
                    statusView.setVisibility(GONE);
                }
            }
        };
        mFreeCountDownTimer.start();
    }

    /**
     * Chooses the row layout by theme. The ids looked up in initView must exist in all three
     * layouts.
     */
    private int getViewLayoutRes() {
        if (TextUtils.equals(StyleConfig.getStyle(), "style11") || ThemeStyles.isStyle15() || ThemeStyles.isStyle19()) {
            return R.layout.template_shelf_item_style_v2_style11;
        } else if (ThemeStyles.isStyle1()) {
            return R.layout.template_shelf_item_style_v2_style1;
        } else {
            return R.layout.template_shelf_item_style_v2;
        }
    }

    public final void initView() {
        // Default padding is 10 dp horizontal, 15 top and 5 bottom. style1 uses 16, 12 and 12
        // instead, and style15 narrows only the horizontal padding to 2 dp.
        setBackgroundResource(R.drawable.item_book_downloading_select);
        int paddingBottom = DensityUtils.dpToPx(getContext(), 5);
        int paddingTop = DensityUtils.dpToPx(getContext(), 15);
        int paddingHorizontal = DensityUtils.dpToPx(getContext(), 10);
        //处理style1
        if (ThemeStyles.isStyle1()) {
            paddingHorizontal = DensityUtils.dpToPx(getContext(), 16);
            paddingTop = DensityUtils.dpToPx(getContext(), 12);
            paddingBottom = DensityUtils.dpToPx(getContext(), 12);
        } else if (ThemeStyles.isStyle15()) {
            paddingHorizontal = DensityUtils.dpToPx(getContext(), 2);
        }
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search the inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(getViewLayoutRes(), this);

        left_top_tag_view = view.findViewById(R.id.left_top_tag_view);
        unlock_view = view.findViewById(R.id.unlock_view);

        coverView = view.findViewById(R.id.cover_view);
        // The type icon is used only to reveal it in style5. Otherwise it keeps the visibility set
        // in the layout.
        ImageView bookTypeIcon = view.findViewById(R.id.icon_book_type);
        statusView = view.findViewById(R.id.status_view);
        nameView = view.findViewById(R.id.name_view);
        authorView = view.findViewById(R.id.author_view);
        progressView = view.findViewById(R.id.progress_view);
        timeView = view.findViewById(R.id.time_view);
        checkBox = view.findViewById(R.id.check_box);
        // editMode is still false at construction, so the check box starts visible until bindData
        // runs.
        if (editMode) {
            checkBox.setVisibility(GONE);
        } else {
            checkBox.setVisibility(VISIBLE);
        }

        if (TextUtils.equals(StyleConfig.getStyle(), "style5")) {
            bookTypeIcon.setVisibility(VISIBLE);
        }

        statusMargin = DensityUtils.dpToPx(getContext(), 3);
        statusWidth = DensityUtils.dpToPx(getContext(), 30);
        statusWidthWide = DensityUtils.dpToPx(getContext(), 38);
    }

    /**
     * 封面的左上角大标签【自定义】
     *
     * @param shenceInfo 神策Info
     */
    public void showLeftTopTag(String shenceInfo) {
        // Fallbacks when the JSON omits a key. optString without a fallback gives an empty string
        // for a missing key, which keeps the tag hidden below.
        String leftTopTagName = "";
        String startColor = "#ff7d6f60";
        String endColor = "#ff41382f";
        String bookSource = "";
        List<String> bookMarks = new ArrayList<>();
        List<String> bookMarkColors = new ArrayList<>();

        // If shenceInfo is not a JSON object, the constructor throws before bookSource is read.
        // bookSource stays empty and the method returns below without touching the tag.
        try {
            JSONObject extendInfo = new JSONObject(shenceInfo);
            leftTopTagName = extendInfo.optString("leftTopTagName");
            startColor = extendInfo.optString("leftTopTagStartColor", startColor);
            endColor = extendInfo.optString("leftTopTagEndColor", endColor);
            int index = extendInfo.optInt("index");

            JSONArray book_mark = extendInfo.optJSONArray("book_mark");
            JSONArray book_markColor = extendInfo.optJSONArray("book_markColor");
            JSONObject jsonObject = extendInfo.optJSONObject("sensor_info");
            bookSource = extendInfo.optString("bookSource");
            // Each array element is stored as its toString form, so numbers and nested values
            // become strings.
            if (book_mark != null) {
                for (int i = 0; i < book_mark.length(); i++) {
                    String s = book_mark.get(i).toString();
                    bookMarks.add(s);
                }
            }
            if (book_markColor != null) {
                for (int i = 0; i < book_markColor.length(); i++) {
                    String s = book_markColor.get(i).toString();
                    bookMarkColors.add(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both bookSource and leftTopTagName must be non-empty to show the tag. An empty
        // bookSource returns early, leaving the tag as bindData left it, which is GONE.
        if (TextUtils.isEmpty(bookSource)) {
            return;
        }

        if (!TextUtils.isEmpty(leftTopTagName)) {
            float r = DensityUtils.dpToPxSystem(8.0f);
            float r4 = DensityUtils.dpToPxSystem(4.0f);

            float rightTopHalfR = r;
            float rightBottomHalfR = r4;
            float leftBottomHalfR = r;

            // GradientDrawable takes x and y radius pairs clockwise from top-left. Here the
            // top-left corner is square, top-right and bottom-left are 8 dp, and bottom-right is 4
            // dp.
            float[] radius = new float[8];
            radius[0] = radius[1] = 0; //左上
            radius[2] = radius[3] = rightTopHalfR;
            radius[4] = radius[5] = rightBottomHalfR;
            radius[6] = radius[7] = leftBottomHalfR;

            // Both colours must be strings Color.parseColor accepts, such as "#ff7d6f60". Anything
            // else falls back to the default colours.
            int[] colors = { parseColorOr(startColor, "#ff7d6f60"), parseColorOr(endColor, "#ff41382f") };
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setCornerRadii(radius);
            // Draws a 0.5 dp translucent white border around the gradient, in the same colour as
            // the text.
            drawable.setStroke(DensityUtils.dpToPxSystem(0.5f), Color.parseColor("#ccffffff"));
            left_top_tag_view.setBackground(drawable);

            left_top_tag_view.setText(leftTopTagName);
            left_top_tag_view.setTextColor(Color.parseColor("#ccffffff"));
            left_top_tag_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            left_top_tag_view.setVisibility(VISIBLE);

            //显示左上角标签时隐藏状态标签
            if (statusView != null && statusView.getVisibility() == VISIBLE) {
                statusView.setVisibility(GONE);
            }
        } else {
            left_top_tag_view.setVisibility(GONE);
        }
    }

    /**
     * Installs the three listeners. They read editMode and bookInfo at click time, so they follow
     * the latest bindData without being set again.
     */
    public final void initData() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                long curTime = System.currentTimeMillis();
                // Taps within 200 ms of the previous tap are ignored, and lastClickTime is updated
                // even for ignored taps. Taps at 0, 150 and 300 ms run only the first, because
                // each later gap is 150 ms.
                if (curTime - lastClickTime > 200) {

                    if (editMode) {
                        // If handleMarketClick returns true it has handled the tap. Otherwise the
                        // presenter opens the book and is given the cover view.
                        if (!handleMarketClick()) {
                            mainShelfPresenter.openBook(bookInfo, coverView);
                        }
                    } else {
                        toggleChecked();
                    }
                }
                lastClickTime = curTime;
                // Analytics tracking runs for every tap, including the ones the guard ignored.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                long curTime = System.currentTimeMillis();
                // Uses the same 200 ms guard with its own timestamp. Returning true consumes the
                // long press, so no click follows it.
                if ((curTime - lastShowTime) > 200) {
                    if (editMode) {
                        mainShelfPresenter.onBookLongClick(bookInfo.bookid);
                    } else {
                        toggleChecked();
                    }
                }
                lastShowTime = curTime;
                return true;
            }
        });

        // The check box toggles selection directly, without the time guard used by the row.
        checkBox.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                toggleChecked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
