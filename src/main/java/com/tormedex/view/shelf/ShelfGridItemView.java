/*
 * Renders one grid cell of the bookshelf: a book cover with its status badge, name, tag chips and,
 * for market books, a gradient corner label, or a recommended-book cell. The constructor inflates
 * a style-dependent layout, caches child views and wires click handlers, and these must run before
 * any bind call. bindItem fills the cell from a ShelfAdapter.Item whose bookInfo is set and calls
 * updateCover, then either bindShenCeInfo or addTags. bindRcbBook fills it from the item's
 * shelfRcbBooks instead. Tag widths, the badge countdown timer and the subtitle drawable cache
 * live in fields that are reused across rebinds of the same view.
 */
package com.tormedex.view.shelf;

import app.core.ImageLoader2;
import app.core.NetworkUtils;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import app.core.TimeUtils;
import app.widget.ToastUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.bean.ShelfRcbBooks;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfGridItemView extends BaseShelfView {

    public ShelfUnLockView unlockView;
    public TextView sloganView;
    public TextView rcbSubView;
    public TextView nameView;
    public TextView statusBadge;
    public TextView leftTopTagView;
    public ImageView gifIcon;
    public ImageView videoIcon;
    public ImageView rankIcon;
    public ImageView gifCoverView;

    public LinearLayout tagsLayout;
    public LinearLayout defaultInfoLayout;
    public LinearLayout rcbLayout;

    /**
     * Subtitle background drawables for recommended books, keyed by the raw color string, so cells
     * of the same color share one drawable for the life of this view.
     */
    public HashMap<String, GradientDrawable> drawableCache;
    /**
     * The running badge countdown; kept so that a rebind can cancel the previous timer before
     * starting a new one.
     */
    public CountDownTimer countDownTimer;
    /**
     * Pixels still free in the tag row after the tags placed so far; addTags resets it and
     * addTagView spends it.
     */
    public int tagRemainWidth;
    /**
     * Pixel budget for the whole tag row: 96 dp, or 75 dp on compact widths or style group B.
     */
    public int tagMaxWidth;
    /**
     * Gap between tag chips and their side padding, 4 dp; set in addTags, so it is zero until the
     * first addTags call.
     */
    public int marginSmall;
    public int marginSmallest;
    public int marginLarge;
    /**
     * Fixed badge width of 47 dp, applied whenever no countdown is shown.
     */
    public int statusWidth;

    /**
     * ShelfGridItemView
     *
     * @param context context
     */
    public ShelfGridItemView(Context context) {
        this(context, null);
    }

    /**
     * ShelfGridItemView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShelfGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: bindListeners attaches handlers to coverView and checkBox, which only
        // exist after initViews has found them.
        initViews();
        initDrawableCache();
        bindListeners();
    }


    /**
     * Style 1 gets its own layout resource and every other style shares one; initViews inflates
     * the result.
     */
    private int getViewLayout() {
        if (ThemeStyles.isStyle1()) {
            return 2131493407;
        } else {
            return 2131493406;
        }
    }

    public final void initViews() {
        int layout = getViewLayout();

        // The layout is inflated into this view itself, so later lookups through findViewById on
        // this view find the same children as lookups through view.
        View view = LayoutInflater.from(getContext()).inflate(layout, this);
        leftTopTagView = view.findViewById(2131296391);
        videoLayout = view.findViewById(2131298077);
        coverView = view.findViewById(2131297082);
        tagsLayout = view.findViewById(2131296394);


        // Styles 12 and 14 inset the cover by 15 dp on each side; style 1 removes the side margins
        // and rounds the cover by 2 dp. Other styles keep the margins from the layout.
        if (ThemeStyles.isStyle12() || ThemeStyles.isStyle14()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 15);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 15);
            coverView.setLayoutParams(layoutParams);
        } else if (ThemeStyles.isStyle1()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 0);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 0);
            coverView.setLayoutParams(layoutParams);
            coverView.setAdapterRadius(DensityUtils.dpToPx(getContext(), 2));
        }

        checkBox = view.findViewById(2131296523);
        nameView = view.findViewById(2131299195);
        statusBadge = view.findViewById(2131299196);
        rcbSubView = view.findViewById(2131299209);
        unlockView = view.findViewById(2131298268);
        gifCoverView = view.findViewById(2131297297);
        videoIcon = view.findViewById(2131297308);
        gifIcon = view.findViewById(2131297314);
        sloganView = view.findViewById(2131299079);
        rankIcon = findViewById(2131296989);
        defaultInfoLayout = findViewById(2131296392);
        rcbLayout = findViewById(2131296393);


        // Dimensions are converted to pixels once here with the current density and reused for
        // every bind.
        marginSmallest = DensityUtils.dpToPx(getContext(), 4);
        marginLarge = DensityUtils.dpToPx(getContext(), 12);
        int badgePadding = DensityUtils.dpToPx(getContext(), 31);
        int statusSecondWidth = DensityUtils.dpToPx(getContext(), 38);
        statusWidth = DensityUtils.dpToPx(getContext(), 47);


    }

    public final void initDrawableCache() {
        drawableCache = new HashMap<>();
    }

    public final void bindListeners() {

        // A tap on the cover either opens a recommended book's detail page, opens the shelf book,
        // or toggles its checkbox, depending on the bound item and the selected flag.
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps within 200 ms of the previous tap are ignored; lastClickTime is updated on
                // every tap, including ignored ones.
                if (currentTime - lastClickTime > 200) {
                    if (item.isGridRcbBook) {
                        // Without a network the detail page is not launched; a toast is shown and
                        // the click is still reported to the analytics helper before returning.
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.showShortGravity(getContext().getString(2131755644));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        BookDetailActivity.launch(getContext(), item.shelfRcbBooks.rcbBookId);
                    } else if (selected && bookInfo != null) {

                        // handleMarketClick gets the first chance at the tap, and the book is
                        // opened through the presenter only when it returns false.
                        if (!handleMarketClick()) {
                            mainShelfPresenter.openBook(bookInfo, coverView);
                        }
                    } else {
                        toggleChecked();
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A long press in selected mode with a book reports the book id to the presenter; in any
        // other case it toggles the checkbox like a normal tap.
        coverView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Same 200 ms guard as the click handler, but it uses its own timestamp,
                // lastShowTime.
                if (currentTime - lastShowTime > 200) {
                    if (selected) {
                        if (bookInfo != null) {
                            mainShelfPresenter.onBookLongClick(bookInfo.bookid);
                        } else {
                            toggleChecked();
                        }
                    } else {
                        toggleChecked();
                    }
                }
                lastShowTime = currentTime;
                // Returning true consumes the long press so the cover's click listener does not
                // fire for the same gesture.
                return true;
            }
        });

        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toggleChecked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Some layouts have no video icon, so the listener is only set when the view exists.
        if (videoIcon != null) {
            videoIcon.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showVideoDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Stores the item, the selected flag and the shelf type, then resets the cell's optional views
     * and fills them from bookInfo. The fields are stored before the null check, so onVideoStop
     * can rebind later with the same arguments.
     */
    public void bindItem(ShelfAdapter.Item i, boolean s, int t) {
        this.item = i;
        this.selected = s;
        this.shelfType = t;
        this.bookInfo = i.bookInfo;

        // An item without bookInfo leaves every view as the previous bind left it.
        if (bookInfo == null) {
            return;
        }

        // When getTags() returns null, the author value is stored in tags, so the tag branch
        // further down can still run.
        if (bookInfo.getTags() == null) {
            bookInfo.tags = bookInfo.author;
        }

        //默认设置标签不可见
        leftTopTagView.setVisibility(INVISIBLE);
        tagsLayout.setVisibility(INVISIBLE);

        // The unlock strip is shown only for unlockStatus 1 or 2 and is hidden for any other
        // value; layouts without it skip this step.
        if (null != unlockView && (bookInfo.unlockStatus == 1 || bookInfo.unlockStatus == 2)) {
            unlockView.setBookInfo(bookInfo);
            unlockView.setVisibility(VISIBLE);
        } else if (null != unlockView) {
            unlockView.setVisibility(GONE);
        }
        rcbSubView.setVisibility(GONE);

        //配置书籍checkbox的显示与选中
        if (!selected) {
            // When selected is false the checkbox is shown and mirrors the book's blnIsChecked
            // flag; in selected mode it is hidden.
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(bookInfo.blnIsChecked);
        } else {
            checkBox.setVisibility(INVISIBLE);
        }

        // Only the first matching condition in this chain sets the badge, so an off-shelf book
        // never shows the later labels; with no match the badge is hidden.
        if (bookInfo.isShowOffShelf(getContext(), false)) {
            statusBadge.setText("下架");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230950);
            statusBadge.setVisibility(VISIBLE);
        } else if (bookInfo.isShowFreeStatus(getContext(), false) && bookInfo.freeReadingTime == 0) {
            statusBadge.setText("限免");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230953);
            statusBadge.setVisibility(VISIBLE);
        } else if (bookInfo.isFreeBookOrUser()) {
            statusBadge.setText("免费");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230955);
            statusBadge.setVisibility(VISIBLE);
        } else if (bookInfo.isLongTimeFree()) {
            statusBadge.setText("免费");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230955);
            statusBadge.setVisibility(VISIBLE);
        } else if (bookInfo.isUpdate == 2) {
            statusBadge.setText("更新");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230958);
            statusBadge.setVisibility(VISIBLE);
        } else if (bookInfo.isVipBook()) {
            statusBadge.setText("VIP");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230960);
            statusBadge.setVisibility(VISIBLE);

        } else {
            statusBadge.setVisibility(INVISIBLE);
        }

        //精选书籍
        if (bookInfo.isRecommendBook()) {
            // The recommended and video checks run after the chain and override its label, the
            // video one winning if both apply.
            statusBadge.setText("精选");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230956);
            statusBadge.setVisibility(VISIBLE);
        }
        //视频书籍
        if (bookInfo.isMarketTypeVideos()) {
            statusBadge.setText("视频");
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230958);
            statusBadge.setVisibility(VISIBLE);
        }

        //限时免费
        long remainTime = bookInfo.freeReadingTime - System.currentTimeMillis();
        // A countdown switches the badge to the right-aligned layout with 9 dp text and starts a
        // one-second timer; otherwise the badge gets its fixed width and 12 dp text.
        if (remainTime > 0) {
            statusBadge.setText(String.format("限时 %s", TimeUtils.formatDuration(remainTime)));
            statusBadge.setTextColor(Color.WHITE);
            statusBadge.setBackgroundResource(2131230952);
            statusBadge.setVisibility(VISIBLE);
            setFreeReadCountDownTimer(remainTime);
            updateStatusLayout(true);

            setStatusTextSize(9);
        } else {
            updateStatusLayout(false);
            setStatusTextSize(12);
        }

        // Style 14 never shows the name, even when one is present.
        if (!TextUtils.isEmpty(bookInfo.bookname) && !ThemeStyles.isStyle14()) {
            nameView.setText(bookInfo.bookname);
            nameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(INVISIBLE);
        }

        updateCover();


        // Market books with analytics JSON get their corner label and tags from that JSON. Other
        // books use their own tags, drawn in one gray color without borders.
        if (bookInfo.isMarketBook() && !TextUtils.isEmpty(bookInfo.shenCeInfo)) {
            bindShenCeInfo(bookInfo.shenCeInfo, shelfType + 1, bookInfo.sjIndex);
        } else if (bookInfo.getTags() != null) {
            List<String> tags = new ArrayList<>();

            // When showMarkSlogan() is true the slogan alone replaces the whole tag list.
            if (bookInfo.showMarkSlogan()) {
                tags.add(bookInfo.markSlogan);
            } else {
                tags.addAll(bookInfo.getTags());
            }

            ArrayList<String> tagColors = new ArrayList<String>();
            for (int j = 0; j < tags.size(); j++) {
                tagColors.add("#FFB2B6B7");
            }

            addTags(tags, tagColors, false);
        } else {
            leftTopTagView.setVisibility(INVISIBLE);
            tagsLayout.setVisibility(INVISIBLE);
        }

        //热门榜单书籍
        if (i.bookInfo.marketingType == 5) {
            // marketingType 5 swaps the default info area for the ranking area, which has its own
            // name view and icon; every other value restores the default area.
            rankIcon.setImageResource(2131232063);
            defaultInfoLayout.setVisibility(GONE);
            rcbLayout.setVisibility(VISIBLE);
            TextView rank_name = findViewById(2131299199);
            // A null bookname is shown as empty text.
            rank_name.setText(i.bookInfo.bookname == null ? "" : i.bookInfo.bookname);
        } else {
            defaultInfoLayout.setVisibility(VISIBLE);
            rcbLayout.setVisibility(GONE);
            rankIcon.setImageResource(2131232352);
        }
    }

    /**
     * Cancels any earlier timer so that only one countdown writes to the badge, then counts down
     * from millisInFuture with one tick per second.
     */
    private void setFreeReadCountDownTimer(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer fires onTick about once a second and onFinish when the time runs out; the
        // timer keeps running after this view is rebound unless a later call cancels it.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick rewrites the countdown text; for example, 61,000 ms remaining is
                // passed to TimeUtils.formatDuration for the label.
                if (getStatusBadge(ShelfGridItemView.this) != null) {
                    getStatusBadge(ShelfGridItemView.this).setText(String.format("限时 %s", TimeUtils.formatDuration(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends the badge is removed with GONE rather than switched back
                // to another label.
                if (getStatusBadge(ShelfGridItemView.this) != null) {
                    getStatusBadge(ShelfGridItemView.this).setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Rebinds the stored item with its stored flags, so the cover, icons and badge are rebuilt
     * after video playback stops.
     */
    @Override
    public void onVideoStop() {
        bindItem(item, selected, shelfType);
    }

    /**
     * Static accessor used by the anonymous timer to reach the badge of this view.
     */
    public static TextView getStatusBadge(ShelfGridItemView view) {
        return view.statusBadge;
    }

    /**
     * Switches the badge between two layouts: a countdown badge stretched to the cover's right
     * edge, and a fixed-width badge.
     */
    public final void updateStatusLayout(boolean isCountDown) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBadge.getLayoutParams();
        if (isCountDown) {
            // The anchor is the same id that initViews used to find coverView, so the badge's
            // right edge lines up with the cover's; margins are 4 dp on compact widths or style
            // group B, else 12 dp.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 2131297082);
            if (StyleConfig.isCompactWidth(getContext()) || ThemeStyles.isStyleGroupB()) {
                layoutParams.leftMargin = layoutParams.rightMargin = marginSmallest;
            } else {
                layoutParams.leftMargin = layoutParams.rightMargin = marginLarge;
            }
        } else {
            // A rule value of 0 removes the right alignment, so the badge returns to its fixed 47
            // dp width with no side margins.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            layoutParams.width = statusWidth;
            layoutParams.leftMargin = layoutParams.rightMargin = 0;
        }
        statusBadge.setLayoutParams(layoutParams);
    }

    /**
     * Binds a recommended book: the checkbox and badge are hidden, the subtitle chip is styled by
     * its color string, and the title and cover come from shelfRcbBooks.
     */
    public void bindRcbBook(ShelfAdapter.Item i) {
        ShelfRcbBooks shelfRcbBooks = i.shelfRcbBooks;
        this.item = i;

        checkBox.setVisibility(INVISIBLE);
        statusBadge.setVisibility(INVISIBLE);

        GradientDrawable shape;

        // A cached drawable is reused when the same color string was seen before;
        // createTagDrawable is called only on a cache miss.
        if (drawableCache.containsKey(shelfRcbBooks.rcbBookSubColor)) {
            shape = drawableCache.get(shelfRcbBooks.rcbBookSubColor);
        } else {
            shape = createTagDrawable(shelfRcbBooks.rcbBookSubColor);
            if (shape != null) {
                drawableCache.put(shelfRcbBooks.rcbBookSubColor, shape);
            }
        }

        // The background is applied even when the subtitle ends up hidden below.
        rcbSubView.setBackground(shape);

        // Text color follows rcbBookSubColor; an empty or unparsable value falls back to the color
        // resource, since Color.parseColor throws IllegalArgumentException on bad input.
        if (!TextUtils.isEmpty(shelfRcbBooks.rcbBookSub)) {
            if (!TextUtils.isEmpty(shelfRcbBooks.rcbBookSubColor)) {
                try {
                    rcbSubView.setTextColor(Color.parseColor(shelfRcbBooks.rcbBookSubColor));
                } catch (IllegalArgumentException iae) {
                    rcbSubView.setTextColor(getResources().getColor(2131099955));
                }
            } else {
                rcbSubView.setTextColor(getResources().getColor(2131099955));
            }
            rcbSubView.setText(shelfRcbBooks.rcbBookSub);
            rcbSubView.setVisibility(VISIBLE);
        } else {
            rcbSubView.setVisibility(GONE);
        }

        // As in bindItem, style 14 hides the title.
        if (!TextUtils.isEmpty(shelfRcbBooks.rcbBookTitle) && !ThemeStyles.isStyle14()) {
            nameView.setText(shelfRcbBooks.rcbBookTitle);
            nameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(INVISIBLE);
        }

        // The cover image is always taken from rcbBookImg, including when the string is empty.
        setBookCoverImage(shelfRcbBooks.rcbBookImg);
    }

    /**
     * 添加标签tag
     *
     * @param tagNames   tagNames
     * @param tagColors  tagColors
     * @param isMarkTags 是否为MarkTag
     */
    public final void addTags(List<String> tagNames, List<String> tagColors, boolean isMarkTags) {
        // Rebuilds the tag row from scratch. The first tag is always added at its natural width;
        // later tags are added only while they fit the remaining width budget.
        tagsLayout.removeAllViews();
        LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The tag gap is 4 dp and is used as the start margin of each later tag, via
        // setMarginStart on API 17 and above or a left margin below it.
        marginSmall = DensityUtils.dpToPx(getContext(), 4);
        if (Build.VERSION.SDK_INT >= 17) {
            lpTag.setMarginStart(marginSmall);
        } else {
            lpTag.setMargins(marginSmall, 0, 0, 0);
        }

        tagMaxWidth = DensityUtils.dpToPx(getContext(), 96);
        if (StyleConfig.isCompactWidth(getContext()) ||
                ThemeStyles.isStyleGroupB()) {
            tagMaxWidth = DensityUtils.dpToPx(getContext(), 75);
        }

        tagsLayout.setVisibility(VISIBLE);
        tagRemainWidth = tagMaxWidth;

        for (int j = 0; j < tagNames.size(); j++) {
            // Style 1 shows at most two tags: the loop returns once j reaches 2.
            if (ThemeStyles.isStyle1() && j > 1) {
                return;
            }
            // Tags without a matching color entry are skipped, so only the first tagColors.size()
            // tags can appear.
            if (tagColors == null || j > tagColors.size() - 1) {
                continue;
            }

            int borderWidth = 2;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(DensityUtils.dpToPx(getContext(), 2));
            // Mark tags get a 2 px border in their own color; plain tags get a fully transparent
            // border, so only the text is visible.
            shape.setStroke(borderWidth, Color.parseColor(isMarkTags ? tagColors.get(j) : "#00000000"));
            TextView tagView = new TextView(getContext());
            tagView.setTextColor(Color.parseColor(tagColors.get(j)));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isMarkTags ? 10 : 12);
            tagView.setPadding(isMarkTags ? marginSmall : 0, 0, marginSmall, 0);
            tagView.setBackground(shape);
            tagView.setGravity(Gravity.CENTER);
            tagView.setMaxLines(1);
            tagView.setIncludeFontPadding(false);

            // The first tag takes no start margin and is measured unconstrained to set the budget:
            // with a 192 px budget, a 80 px tag and an 8 px gap, 192 - 80 - 8 = 104 px remain.
            if (j == 0) {
                tagView.setText(tagNames.get(j));

                tagView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int tagWidth = tagView.getMeasuredWidth();
                tagRemainWidth = tagMaxWidth - tagWidth - marginSmall;

                tagsLayout.addView(tagView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                // Later tags share the start-margin params and are measured against tagRemainWidth
                // inside addTagView.
                addTagView(shape, lpTag, tagsLayout, tagNames.get(j), tagColors.get(j), isMarkTags);
            }
        }

    }


    /**
     * Builds a white rounded chip with a 1 dp border and 3 dp corners; an empty or unparsable
     * color gives the default border color "#f84545".
     */
    public final GradientDrawable createTagDrawable(String color) {
        int cornerRadius = DensityUtils.dpToPx(getContext(), 3);
        int strokeColor;

        try {

            if (!TextUtils.isEmpty(color)) {
                strokeColor = Color.parseColor(color);

            } else {
                strokeColor = Color.parseColor("#f84545");
            }
        } catch (IllegalArgumentException iae) {
            strokeColor = Color.parseColor("#f84545");
        }

        GradientDrawable shape = new GradientDrawable();

        shape.setColor(Color.WHITE);
        shape.setStroke(DensityUtils.dpToPx(getContext(), 1), strokeColor);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }


    /**
     * 绑定shenCe书籍信息
     *
     * @param shenCeInfo shenCeInfo
     * @param itemIndex  itemIndex
     * @param sjIndex    sjIndex
     */
    public void bindShenCeInfo(String shenCeInfo, int itemIndex, int sjIndex) {
        // Reads the corner label, its gradient colors and the tag lists from the analytics JSON,
        // then draws them. The defaults here apply when a key is missing.
        String leftTopTag = "";
        String startColor = "#ff7d6f60";
        String endColor = "#ff41382f";

        JSONObject sensorData = null;
        List<String> tagTexts = new ArrayList<>();
        List<String> tagColors = new ArrayList<>();
        String bookSource = "";

        // optString and optJSONArray return defaults instead of throwing, so only malformed JSON
        // reaches the catch block.
        try {
            JSONObject jsonObject = new JSONObject(shenCeInfo);
            leftTopTag = jsonObject.optString("leftTopTagName");
            startColor = jsonObject.optString("leftTopTagStartColor", startColor);
            endColor = jsonObject.optString("leftTopTagEndColor", endColor);

            // The index argument is overwritten by the JSON "index" value, or 0 when it is absent.
            itemIndex = jsonObject.optInt("index");
            JSONArray tagArray = jsonObject.optJSONArray("book_mark");
            JSONArray colorArray = jsonObject.optJSONArray("book_markColor");
            sensorData = jsonObject.optJSONObject("sensor_info");
            bookSource = jsonObject.optString("bookSource");

            if (tagArray != null) {
                for (int j = 0; j < tagArray.length(); j++) {
                    tagTexts.add(tagArray.get(j).toString());
                }
            }

            if (colorArray != null) {
                for (int j = 0; j < colorArray.length(); j++) {
                    tagColors.add(colorArray.get(j).toString());
                }
            }

        } catch (JSONException e) {
            // After a parse failure bookSource is still empty, so the method returns without
            // touching the corner label or the tags.
            e.printStackTrace();
        }

        // Without a bookSource nothing is drawn, and the label and tags stay invisible as bindItem
        // left them.
        if (TextUtils.isEmpty(bookSource)) {
            return;
        }
         /*  左上角标签 */

        if (!TextUtils.isEmpty(leftTopTag)) {
            float radius = DensityUtils.dpToPxSystem(12);
            float smallRadius = DensityUtils.dpToPxSystem(4);

            // Radii run in pairs for top-left, top-right, bottom-right and bottom-left: a square
            // top-left, 12 dp top-right, 4 dp bottom-right and 12 dp bottom-left.
            float[] rt = new float[]{0, 0, radius, radius, smallRadius, smallRadius, radius, radius};

            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColorOr(startColor, "#ff7d6f60"), parseColorOr(endColor, "#ff41382f")});
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shape.setCornerRadii(rt);
            shape.setStroke(DensityUtils.dpToPxSystem(0.5f), Color.parseColor("#ccffffff"));
            leftTopTagView.setBackground(shape);

            leftTopTagView.setText(leftTopTag);
            leftTopTagView.setTextColor(Color.parseColor("#ccffffff"));
            leftTopTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            leftTopTagView.setVisibility(VISIBLE);

            // A visible corner label hides the status badge, so the two never show at the same
            // time.
            if (statusBadge != null && statusBadge.getVisibility() == VISIBLE) {
                statusBadge.setVisibility(GONE);
            }
        } else {
            leftTopTagView.setVisibility(INVISIBLE);
        }

        // Tags are drawn only when both lists are non-empty, as bordered mark tags; the counts may
        // differ because addTags skips names without a color.
        if (tagTexts.size() > 0 && tagColors.size() > 0) {
            addTags(tagTexts, tagColors, true);
        } else {
            tagsLayout.setVisibility(INVISIBLE);
        }

    }

    public boolean hasAdded;  //set when the tag fits into the remaining width

    /**
     * Styles and measures one tag chip, then adds it to parent only if its width plus the gap fits
     * tagRemainWidth; otherwise the tag is dropped.
     */
    public final void addTagView(GradientDrawable shape, LinearLayout.LayoutParams lp, LinearLayout parent, String tagName, String tagColor, boolean isMarkTags) {
        TextView tagView = new TextView(getContext());

        tagView.setTextColor(Color.parseColor(tagColor));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isMarkTags ? 10 : 12);
        tagView.setPadding(isMarkTags ? marginSmall : 0, 0, marginSmall, 0);
        tagView.setBackground(shape);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(tagName);
        tagView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tagView.setIncludeFontPadding(false);
        tagView.setMaxLines(1);

        // From 104 px remaining with an 8 px gap, a 90 px tag fits since 96 >= 90 and leaves 6 px.
        // A later 10 px tag fails because -2 < 10, but a later tag is still tried, so a short one
        // can fit after a long one.
        if (tagRemainWidth - marginSmall >= tagView.getMeasuredWidth()) {
            hasAdded = true;
            tagRemainWidth = tagRemainWidth - tagView.getMeasuredWidth() - marginSmall;
        }

        // hasAdded is cleared right after use, so each call decides only on its own tag.
        if (hasAdded) {
            parent.addView(tagView, lp);
            hasAdded = false;
        }
    }

    /**
     * 更新封面及视频、动图、标语标识
     */
    public final void updateCover() {
        // The four overlays are reset only when the layout has all of them; for example, a layout
        // without a video icon keeps the other three as they were.
        if (gifIcon != null && sloganView != null && videoIcon != null && gifCoverView != null) {
            gifIcon.setVisibility(GONE);
            gifCoverView.setVisibility(GONE);
            videoIcon.setVisibility(GONE);
            sloganView.setVisibility(GONE);
        }

        if (bookInfo != null) {
            String coverurl = bookInfo.coverurl;
            // A video URL takes precedence over a GIF URL, which takes precedence over a slogan;
            // only one of these branches runs.
            if (!TextUtils.isEmpty(bookInfo.videoUrl)) {
                if (bookInfo.marketingType > 0) {
                    if (gifIcon != null) {
                        gifIcon.setVisibility(VISIBLE);
                        gifIcon.setImageResource(2131231389);
                        if (!TextUtils.isEmpty(bookInfo.coverVideoUrl)) {
                            coverurl = bookInfo.coverVideoUrl;
                        }
                    }
                } else {
                    if (videoIcon != null) {
                        videoIcon.setVisibility(VISIBLE);
                        videoIcon.setImageResource(2131231388);
                        videoIcon.setClickable(true);
                    }
                }
            } else if (!TextUtils.isEmpty(bookInfo.coverGifUrl)) {
                //动图
                if (bookInfo.marketingType > 0) {
                    // Only market books (marketingType above 0) swap the cover for the GIF URL;
                    // for other books the GIF URL is ignored and the normal cover is kept.
                    coverurl = bookInfo.coverGifUrl;
                }
            } else if (!TextUtils.isEmpty(bookInfo.slogan)) {
                if (sloganView != null) {
                    sloganView.setVisibility(VISIBLE);
                    sloganView.setText("" + bookInfo.slogan);
                }
            }

            // This runs after the video branch and sets videoIcon's final state. Sing books show
            // it as non-clickable, non-market books with a video keep the video icon, and every
            // other book has it hidden.
            if (videoIcon != null) {
                if (bookInfo.isSing()) {
                    videoIcon.setVisibility(VISIBLE);
                    videoIcon.setImageResource(2131232300);
                    videoIcon.setClickable(false);
                } else if (TextUtils.isEmpty(bookInfo.videoUrl) || bookInfo.marketingType > 0) {
                    videoIcon.setVisibility(GONE);
                }
            }

            //载入封面图
            if (!TextUtils.isEmpty(coverurl)) {
                if (URLUtil.isNetworkUrl(coverurl)) {
                    // Network GIF URLs are loaded animated into gifCoverView with 2 dp rounded
                    // corners. If gifCoverView is absent, they fall back to the normal cover loader.
                    if (coverurl.contains(".gif")) {
                        int radius = DensityUtils.dpToPx(getContext(), 2);
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
                        if (gifCoverView != null) {
                            Glide.with(this).asGif().load(coverurl).apply(requestOptions).into(gifCoverView);
                            gifCoverView.setVisibility(VISIBLE);
                        } else {
                            setBookCoverImage(coverurl);
                        }
                    } else {
                        setBookCoverImage(coverurl);
                    }
                } else {
                    setBookCoverImage(coverurl);
                }
            } else {
                // With no cover URL, ImageLoader2 loads a local resource into coverView with -1 as
                // its resource argument.
                ImageLoader2.getInstance().loadLocalResource(getContext(), coverView, -1);
            }
        }
    }

    /**
     * Sizes are in dp: bindItem uses 9 for the countdown label and 12 for every other label.
     */
    public final void setStatusTextSize(int size) {
        statusBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
