/*
 * Displays one ranked book card with a cover, a title and an optional label whose text comes from
 * the XML attribute text. bind() stores the item, template, tab-jump flag, index, rank and source,
 * which the click listener and exposure code read later. A tap either opens a limit-free page or
 * reports a "2" event and opens the book detail, then calls presenter.exposeWithOverrides when a
 * template is bound. Attaching to a window calls presenter.clickWithOverrides and reportExposure
 * with "1". setTempletPresenter must be called before the card is tapped, because the click path
 * calls the presenter without a null check.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleRankBookView extends RelativeLayoutBook {

    private AdapterImageView coverImage;
    private TextView titleText;
    private TextView labelText;
    private TempletInfo templet;
    private SubTempletInfo subTemplet;

    private boolean useTabJump;
    private int index;
    private int rank;
    private String source = "";
    private long lastClickTime = 0;

    private StoreTempletPresenter presenter;
    private String attrText;

    public SingleRankBookView(Context context) {
        // Passes null attributes, so this constructor never shows a label.
        this(context, null);
    }

    public SingleRankBookView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters here: attrText has to be read and labelText inflated before showLabel can
        // use them.
        readAttrs(attrs);
        initView();
        showLabel();
        initListener();
    }

    private void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // Unlike a plain timestamp update, lastClickTime moves only when a tap is
                // accepted. Example: after an accepted tap at 1000 ms, a tap at 1300 is ignored
                // (300 ms gap), while one at 1600 is accepted (600 ms gap).
                if (time - lastClickTime > 500 && subTemplet != null) {
                    lastClickTime = time;
                    // This branch reads templet.title, templet.action and templet.tab_id without a
                    // null check, so templet must be bound whenever useTabJump is true.
                    if (useTabJump) {
                        presenter.openLimitFree(templet.title, templet.action.data_id, templet.tab_id);
                    } else {
                        //上报
                        reportExposure(presenter, templet, subTemplet, "2", index, rank);
                        presenter.openBookDetail(subTemplet.id);
                    }
                    // This null check guards only the exposeWithOverrides call; the two branches
                    // above it do not check templet.
                    if (templet != null) {
                        presenter.exposeWithOverrides(templet, index, subTemplet, rank, source, "");
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With empty or missing text the label keeps the visibility set in the layout file.
     */
    private void showLabel() {
        if (!TextUtils.isEmpty(attrText)) {
            labelText.setVisibility(VISIBLE);
            labelText.setText(attrText);
        }
    }

    /**
     * The TypedArray is recycled right after the single string is read.
     */
    private void readAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleRankBookView);
            attrText = typedArray.getString(R.styleable.SingleRankBookView_text);
            typedArray.recycle();
        }
    }

    /**
     * Returns without reporting when there is no presenter, no bound item, or isNscChannel() is
     * true. Otherwise it tags the item with common type "3", then sends both reports.
     */
    private void reportExpose() {

        if (presenter == null) return;

        if (subTemplet == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        subTemplet.setCommonType("3");

        presenter.clickWithOverrides(templet, index, subTemplet, rank, source, "");
        reportExposure(presenter, templet, subTemplet, "1", index, rank);
    }

    private void initView() {
        setBackgroundResource(R.drawable.single_rank_book_bg);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.store_single_rank_book_layout, this);
        coverImage = findViewById(R.id.image_book_cover);
        titleText = findViewById(R.id.text_book_title);
        labelText = findViewById(R.id.text_label);
    }

    /**
     * rank is taken from templetType. position is received but not stored.
     */
    public void bind(SubTempletInfo subTemplet, TempletInfo templet, boolean useTabJump, int position, int templetType, int index, String source) {
        this.templet = templet;
        this.useTabJump = useTabJump;
        this.index = index;
        this.source = source;
        this.rank = templetType;
        this.subTemplet = subTemplet;
        titleText.setText(subTemplet.title);

        if (subTemplet.isVipBook()) {
            coverImage.setMark("VIP");
        } else {
            if (subTemplet.isFreeBookOrUser()) {
                coverImage.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.free_book_bg));
            } else if (subTemplet.isLimitFree()) {
                coverImage.setBookMark("限免", "#FF5C10");
            } else {

                coverImage.setMark("");
            }
        }
        coverImage.setSingBook(subTemplet.isSingBook());
        String coverUrl = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            coverUrl = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverImage, coverUrl, -10);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExpose();
    }

    public void setTempletPresenter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    public StoreTempletPresenter getTempletPresenter() {
        return presenter;
    }
}
