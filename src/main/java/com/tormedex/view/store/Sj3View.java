/*
 * Displays one book row with a cover, title, author, description and up to two tags. A debounced
 * tap opens the book through the presenter, and the row is logged through logClickEvent whenever
 * the view is attached. bindData stores the section, item and indexes that both the click handler
 * and reportItem pass to the presenter. The presenter comes only from setTempletPresenter, so
 * neither path acts until both have been supplied. reloadCover and clearCover let a caller
 * re-issue or drop the cover load for the bound item.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class Sj3View extends RelativeLayout {
    //上下文
    public Context context;
    //图片
    public AdapterImageView coverImage;
    //书名
    public TextView titleText;
    //作者
    public TextView authorText;
    //描述
    public TextView descText;
    //标签
    public TextView tag1Text;
    public TextView tag2Text;
    //presenter
    public StoreTempletPresenter templetPresenter;
    //样式信息
    public TempletInfo templetInfo;
    //具体的图书信息
    public SubTempletInfo subTemplet;
    public int subPosition;
    public int position;
    /**
     * Time in milliseconds of the last tap, whether accepted or suppressed. It starts at 0, so the
     * first tap always passes.
     */
    public long clickTime;

    public Sj3View(Context context) {
        this(context, null);
    }

    public Sj3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
        initData();
        setClickListener();
    }

    public void setTempletPresenter(StoreTempletPresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public final void initViews(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.sj_8_view_bg);
        int paddingVer = DensityUtils.dpToPx(context, 12);
        int paddingBottom = DensityUtils.dpToPx(context, 14);
        int padding;
        // Horizontal padding is 16dp for a known style and 20dp otherwise. Top padding is 12dp and
        // bottom padding is 14dp.
        if (ThemeStyles.isKnownStyle()) {
            padding = DensityUtils.dpToPx(context, 16);
        } else {
            padding = DensityUtils.dpToPx(context, 20);
        }
        setPadding(padding, paddingVer, padding, paddingBottom);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sj3_view, this);
        coverImage = view.findViewById(R.id.iv_cover);
        titleText = view.findViewById(R.id.tv_title);
        authorText = view.findViewById(R.id.tv_author);
        descText = view.findViewById(R.id.tv_desc);
        tag1Text = view.findViewById(R.id.tv_one);
        tag2Text = view.findViewById(R.id.tv_two);
    }

    public final void initData() {
    }

    /**
     * subTempletInfo must be non-null because it is read at once. The fields are stored first, so
     * later taps and logs use this item.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int sectionIndex, int subPosition, int position) {
        this.templetInfo = templetInfo;
        this.position = position;
        subTemplet = subTempletInfo;
        this.subPosition = subPosition;

        titleText.setText(subTempletInfo.title);
        descText.setText(subTempletInfo.desc);
        authorText.setText(subTempletInfo.author);

        if (subTempletInfo.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverImage.setBookMark(getContext().getString(R.string.free_book), getContext().getString(R.string.text_free_color_book));
        } else if (subTempletInfo.isLimitFree()) {
            coverImage.setBookMark("限免", "#FF5C10");
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(subTemplet.isSingBook());

        // Uses the first URL, or an empty string when the list is null or empty. With no URL, no
        // load is issued and the cover keeps what it already showed.
        String img = subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0 ? subTempletInfo.img_url.get(0) : "";
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverImage, img, -10);
        }
        List<String> marks = subTempletInfo.book_marks;
        // Two or more tags fill both labels. One tag fills the first and hides the second. None
        // hides both.
        if (marks != null && marks.size() > 0) {
            if (marks.size() > 1) {
                tag1Text.setText(marks.get(0));
                tag1Text.setVisibility(VISIBLE);
                tag2Text.setText(marks.get(1));
                tag2Text.setVisibility(VISIBLE);
            } else {
                tag1Text.setText(marks.get(0));
                tag1Text.setVisibility(VISIBLE);
                tag2Text.setVisibility(GONE);
            }
        } else {
            tag1Text.setVisibility(GONE);
            tag2Text.setVisibility(GONE);
        }
    }

    /**
     * Does nothing before a bind or when the bound item has no cover URL.
     */
    public void reloadCover() {
        if (null != coverImage && null != subTemplet) {
            String img = subTemplet.img_url != null && subTemplet.img_url.size() > 0 ? subTemplet.img_url.get(0) : "";
            if (!TextUtils.isEmpty(img)) {
                ImageLoader2.getInstance().loadUrl(getContext(), coverImage, img, -10);
            }
        }
    }


    public final void reportItem() {
        if (templetPresenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }

        if (templetPresenter.isNscChannel()) {
            return;
        }

        subTemplet.setCommonType("3");
        templetPresenter.logClickEvent(templetInfo, position, subTemplet, subPosition);
    }

    public final void setClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Each tap refreshes clickTime, so rapid taps keep being suppressed. Example: taps
                // at 1000, 1400, 1800 and 2400 ms; the taps at 1400 and 1800 are dropped (gaps of
                // 400 ms), and the tap at 2400 passes (gap of 600 ms).
                if (currentTime - clickTime > 500) {
                    if (templetInfo != null) {
                        if (templetPresenter != null) {
                            // The book is opened first, then the tap is logged with an empty final
                            // argument.
                            templetPresenter.onSubTempletClick(subTemplet);
                            templetPresenter.logBookEvent(templetInfo, position, subTemplet, subPosition, "");
                        }
                    }
                }

                clickTime = currentTime;
                // The tracking call runs on every tap, including suppressed ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        // Logs on every attach. Before a bind or setTempletPresenter, reportItem returns early.
        super.onAttachedToWindow();
        reportItem();
    }

    public void clearCover() {
        if (null != coverImage) {
            // Cancels and clears any Glide request on the cover, then passes a null URL to the
            // image loader.
            Glide.with(getContext()).clear(coverImage);
            ImageLoader2.getInstance().loadUrl(getContext(), coverImage, null, -10);
        }
    }
}
