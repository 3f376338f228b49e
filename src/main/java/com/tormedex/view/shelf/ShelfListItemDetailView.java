/*
 * Renders one bookshelf book as a detailed list row (cover, name, description, tags, status badge,
 * unlock state, selection checkbox) and routes taps on it. The constructor inflates a
 * theme-specific layout and caches its child views in initViews, then attaches listeners in
 * initListeners. bindBook is called per book to fill those views, storing the book, the edit flag
 * and the shelf type that the listeners read later. For market books, bindBook passes a JSON
 * payload to showLeftTopTag, which may overlay a gradient corner tag and hide the status badge.
 */
package com.tormedex.view.shelf;

import app.core.ShapeDrawableFactory;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.BookImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfListItemDetailView extends BaseShelfView {
    public TextView descView;
    public TextView tagOne;
    public TextView clickTipsView;
    public ShelfUnLockView unlockView;
    public TextView nameView;
    public TextView statusView;
    /**
     * Set by bindBook and read through isEditMode by both listeners; when true the checkbox is
     * hidden and a tap opens the book instead of toggling selection.
     */
    public boolean editMode;
    public TextView editHintView;
    public TextView leftTopTagView;
    public TextView tagTwo;

    public ShelfListItemDetailView(Context context) {
        super(context);
        // initViews must run first because initListeners attaches a listener to checkBox, which
        // initViews assigns.
        initViews();
        initListeners();
    }

    /**
     * The two layouts must both define every id looked up in initViews, or the casts there yield
     * null views.
     */
    private int getViewLayoutRes() {
        return ThemeStyles.isStyle1() ? R.layout.item_shelf_listdetail_style1 : R.layout.item_shelf_listdetail;
    }

    /**
     * Static accessor that the anonymous listeners use to read the current flag when the event
     * fires rather than when the listener was created.
     */
    public static boolean isEditMode(ShelfListItemDetailView shelfListItemDetailView) {
        return shelfListItemDetailView.editMode;
    }

    /**
     * Parses the tag name, gradient colours and book source from a JSON string; the colours fall
     * back to fixed defaults when keys are absent.
     */
    public void showLeftTopTag(String info) {
        String tagName = "";
        String bookSource = "";
        String startColor = "#ff7d6f60";
        String endColor = "#ff41382f";
        List<String> marks = new ArrayList<>();
        List<String> markColors = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(info);
            tagName = jsonObject.optString("leftTopTagName");
            startColor = jsonObject.optString("leftTopTagStartColor", startColor);
            endColor = jsonObject.optString("leftTopTagEndColor", endColor);
            jsonObject.optInt("index");
            JSONArray markArray = jsonObject.optJSONArray("book_mark");
            JSONArray markColorArray = jsonObject.optJSONArray("book_markColor");
            jsonObject.optJSONObject("sensor_info");
            bookSource = jsonObject.optString("bookSource");
            if (markArray != null) {
                for (int i = 0; i < markArray.length(); i++) {
                    marks.add(markArray.get(i).toString());
                }
            }
            if (markColorArray != null) {
                for (int i = 0; i < markColorArray.length(); i++) {
                    markColors.add(markColorArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a book source the tag is left untouched
        if (TextUtils.isEmpty(bookSource)) {
            return;
        }
        if (!TextUtils.isEmpty(tagName)) {
            // Android reads corner radii as x/y pairs from top-left clockwise, so this gives a
            // square top-left corner, 8dp top-right and bottom-left corners, and a 4dp
            // bottom-right corner.
            float[] radii = {0.0f, 0.0f, DensityUtils.dpToPxSystem(8.0f), DensityUtils.dpToPxSystem(8.0f), DensityUtils.dpToPxSystem(4.0f), DensityUtils.dpToPxSystem(4.0f), DensityUtils.dpToPxSystem(8.0f), DensityUtils.dpToPxSystem(8.0f)};
            // Each parsed colour is paired with its own default hex, the same values used as the
            // optString fallbacks above.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColorOr(startColor, "#ff7d6f60"), parseColorOr(endColor, "#ff41382f")});
            // 0 and 0 select a rectangle shape with a linear gradient, which the LEFT_RIGHT
            // orientation then runs horizontally.
            gradientDrawable.setShape(0);
            gradientDrawable.setGradientType(0);
            gradientDrawable.setCornerRadii(radii);
            gradientDrawable.setStroke(DensityUtils.dpToPxSystem(0.5f), Color.parseColor("#ccffffff"));
            this.leftTopTagView.setBackground(gradientDrawable);
            this.leftTopTagView.setText(tagName);
            this.leftTopTagView.setTextColor(Color.parseColor("#ccffffff"));
            // Unit 1 is dip, so the tag text is 9dp and scales with density like the radii.
            this.leftTopTagView.setTextSize(1, 9.0f);
            this.leftTopTagView.setVisibility(0);
            // When the tag is shown, a visible status badge is hidden so only the tag occupies
            // that corner.
            TextView textView = this.statusView;
            if (textView != null && textView.getVisibility() == 0) {
                this.statusView.setVisibility(8);
            }
        } else {
            this.leftTopTagView.setVisibility(8);
        }
    }

    /**
     * Fills every child view from bookInfo; each branch sets visibility explicitly, so values left
     * by a previously bound book never carry over.
     */
    public void bindBook(BookInfo bookInfo, boolean editMode, int shelfType) {
        this.editMode = editMode;
        this.bookInfo = bookInfo;
        this.shelfType = shelfType;
        ShelfUnLockView shelfUnLockView = this.unlockView;
        // The unlock panel appears only if the layout has one and unlockStatus is 1 or 2; any
        // other status hides it.
        if (shelfUnLockView == null || !(bookInfo.unlockStatus == 1 || bookInfo.unlockStatus == 2)) {
            ShelfUnLockView shelfUnLockView2 = this.unlockView;
            if (shelfUnLockView2 != null) {
                shelfUnLockView2.setVisibility(8);
            }
        } else {
            shelfUnLockView.setBookInfo(bookInfo);
            this.unlockView.setVisibility(0);
        }
        if (!editMode) {
            this.editHintView.setVisibility(8);
            this.checkBox.setVisibility(0);
            this.checkBox.setChecked(bookInfo.blnIsChecked);
        } else {
            this.checkBox.setVisibility(8);
            this.editHintView.setVisibility(0);
        }
        // The badge conditions are checked in a fixed priority, so only the first match shows:
        // off-shelf, then limited-time free, long-time free, free book or user, isUpdate == 2, and
        // VIP.
        if (bookInfo.isShowOffShelf(getContext(), false)) {
            this.statusView.setText("下架");
            this.statusView.setTextColor(getResources().getColor(R.color.color_66AE39));
            this.statusView.setBackgroundResource(R.drawable.bookshelfbook_icon_offtheshelf);
            this.statusView.setVisibility(0);
        } else if (bookInfo.isShowFreeStatus(getContext(), false)) {
            this.statusView.setText("限免");
            this.statusView.setTextColor(-1);
            this.statusView.setBackgroundResource(R.drawable.bookshelfbook_icon_free_limit);
            this.statusView.setVisibility(0);
        } else if (this.bookInfo.isLongTimeFree()) {
            this.statusView.setText("免费");
            this.statusView.setTextColor(-1);
            this.statusView.setBackgroundResource(R.drawable.bookshelfbook_icon_free);
            this.statusView.setVisibility(0);
        } else if (this.bookInfo.isFreeBookOrUser()) {
            this.statusView.setText("免费");
            this.statusView.setTextColor(-1);
            this.statusView.setBackground(ShapeDrawableFactory.createDrawable(getContext(), 0, 0, 3, 3, "#52b972"));
            this.statusView.setVisibility(0);
        } else if (bookInfo.isUpdate == 2) {
            this.statusView.setText("更新");
            this.statusView.setTextColor(-1);
            this.statusView.setBackgroundResource(R.drawable.bookshelfbook_icon_update);
            this.statusView.setVisibility(0);
        } else if (this.bookInfo.isVipBook()) {
            this.statusView.setText("VIP");
            this.statusView.setTextColor(-1);
            this.statusView.setBackgroundResource(R.drawable.bookshelfbook_icon_vip);
            this.statusView.setVisibility(0);
        } else {
            // INVISIBLE (4) rather than GONE keeps the badge's space, so the row layout does not
            // shift between books with and without a badge.
            this.statusView.setVisibility(4);
        }
        if (!TextUtils.isEmpty(bookInfo.bookname)) {
            this.nameView.setText(bookInfo.bookname);
            this.nameView.setVisibility(0);
        } else {
            this.nameView.setVisibility(8);
        }
        // A marketing slogan takes precedence over the introduction; the description is removed
        // only when neither applies.
        if (this.bookInfo.showMarkSlogan()) {
            this.descView.setText(bookInfo.markSlogan);
            this.descView.setVisibility(0);
        } else if (!TextUtils.isEmpty(bookInfo.introduction)) {
            this.descView.setText(bookInfo.introduction);
            this.descView.setVisibility(0);
        } else {
            this.descView.setVisibility(8);
        }
        if (!TextUtils.isEmpty(bookInfo.clickTips)) {
            this.clickTipsView.setText(bookInfo.clickTips);
            this.clickTipsView.setVisibility(0);
        } else {
            this.clickTipsView.setVisibility(8);
        }
        List<String> tags = bookInfo.getTags();
        // At most two tags are shown; with three tags such as [a, b, c], only a and b appear.
        if (tags == null || tags.size() <= 0) {
            this.tagOne.setVisibility(8);
            this.tagTwo.setVisibility(8);
        } else if (tags.size() >= 2) {
            this.tagOne.setText(tags.get(0));
            this.tagTwo.setText(tags.get(1));
            this.tagOne.setVisibility(0);
            this.tagTwo.setVisibility(0);
        } else {
            this.tagOne.setText(tags.get(0));
            // With one tag, the second view's text is cleared as well as hidden, so stale text is
            // not kept.
            this.tagTwo.setText("");
            this.tagOne.setVisibility(0);
            this.tagTwo.setVisibility(8);
        }
        this.coverView.setSingBook(this.bookInfo.isSing());
        setBookCoverImage(bookInfo.coverurl);
        // The tag is reset to GONE before the market check, so only market books with shenCeInfo
        // can show it.
        this.leftTopTagView.setVisibility(8);
        if (this.bookInfo.isMarketBook() && !TextUtils.isEmpty(this.bookInfo.shenCeInfo)) {
            showLeftTopTag(this.bookInfo.shenCeInfo);
        }
    }

    public final void initListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 200 ms of the previous tap are ignored. lastClickTime is updated
                // even for ignored taps, so taps at 1000, 1150 and 1300 ms act only on the first:
                // each later one is compared with the tap just before it.
                if (currentTimeMillis - ShelfListItemDetailView.this.lastClickTime > 200) {
                    if (ShelfListItemDetailView.isEditMode(ShelfListItemDetailView.this)) {
                        // handleMarketClick gets the first chance to consume the tap; the book
                        // opens only when it returns false.
                        if (!ShelfListItemDetailView.this.handleMarketClick()) {
                            ShelfListItemDetailView.this.mainShelfPresenter.openBook(ShelfListItemDetailView.this.bookInfo, ShelfListItemDetailView.this.coverView);
                        }
                    } else {
                        ShelfListItemDetailView.this.toggleChecked();
                    }
                }
                ShelfListItemDetailView.this.lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Uses its own timestamp, lastShowTime, so long presses are debounced
                // independently of taps.
                if (currentTimeMillis - ShelfListItemDetailView.this.lastShowTime > 200) {
                    if (ShelfListItemDetailView.isEditMode(ShelfListItemDetailView.this)) {
                        ShelfListItemDetailView.this.mainShelfPresenter.onBookLongClick(ShelfListItemDetailView.this.bookInfo.bookid);
                    } else {
                        ShelfListItemDetailView.this.toggleChecked();
                    }
                }
                ShelfListItemDetailView.this.lastShowTime = currentTimeMillis;
                // Returning true consumes the long press, so Android does not also deliver a click
                // for the same gesture.
                return true;
            }
        });
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The checkbox toggles immediately, without the 200 ms debounce used for the row
                // itself.
                ShelfListItemDetailView.this.toggleChecked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.selector_item_normal);
        // The default padding is 10dp horizontally, 15dp top and 5dp bottom; style1 overrides all
        // three, and style15 narrows only the horizontal padding to 2dp.
        int bottom = DensityUtils.dpToPx(getContext(), 5);
        int top = DensityUtils.dpToPx(getContext(), 15);
        int horizontal = DensityUtils.dpToPx(getContext(), 10);
        if (ThemeStyles.isStyle1()) {
            horizontal = DensityUtils.dpToPx(getContext(), 16);
            top = DensityUtils.dpToPx(getContext(), 12);
            bottom = DensityUtils.dpToPx(getContext(), 12);
        } else if (ThemeStyles.isStyle15()) {
            horizontal = DensityUtils.dpToPx(getContext(), 2);
        }
        setPadding(horizontal, top, horizontal, bottom);
        // Inflating with this as parent attaches the layout's children directly to this view, so
        // they are looked up from the returned root.
        View root = LayoutInflater.from(getContext()).inflate(getViewLayoutRes(), this);
        this.leftTopTagView = (TextView) root.findViewById(R.id.cyc_corner_first_tag_shelfListDetail);
        this.unlockView = (ShelfUnLockView) root.findViewById(R.id.view_unlock_shelf_detail);
        this.coverView = (BookImageView) root.findViewById(R.id.view_cover);
        ImageView shadowView = (ImageView) root.findViewById(R.id.iv_shadow);
        this.statusView = (TextView) root.findViewById(R.id.txt_status);
        this.nameView = (TextView) root.findViewById(R.id.txt_bookName);
        this.descView = (TextView) root.findViewById(R.id.txt_desc);
        this.tagOne = (TextView) root.findViewById(R.id.txt_tag_one);
        this.tagTwo = (TextView) root.findViewById(R.id.txt_tag_two);
        this.clickTipsView = (TextView) root.findViewById(R.id.txt_client_tips);
        this.editHintView = (TextView) root.findViewById(R.id.txt_edit_hint);
        CheckBox box = (CheckBox) root.findViewById(R.id.check);
        this.checkBox = box;
        // During construction editMode still has its default value of false, so the checkbox
        // starts visible; bindBook sets its real visibility later.
        if (this.editMode) {
            box.setVisibility(8);
        } else {
            box.setVisibility(0);
        }
        // The shadow view is made visible only under style5; otherwise it keeps the visibility set
        // in the layout.
        if (TextUtils.equals(StyleConfig.getStyle(), "style5")) {
            shadowView.setVisibility(0);
        }
    }
}
