/*
 * One list row of the shelf's top banner. It binds a BookShelfBannerBean's description, name,
 * cover and tag chips built from its category, hot tag and recommend tag. It reports show and
 * click events with the bound position through ShelfBannerTracker. The constructor inflates the
 * layout, looks up its children, then attaches the click listener. bindBanner rebuilds the tag
 * chips on every call.
 */
package com.tormedex.view;

import app.core.AmountTextHelper;
import app.core.ImageLoader2;
import app.core.ListUtils;
import app.core.ShelfBannerTracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.view.tips.TipFlowLayout;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部 Banner列表
 */
public class ShelfTopListItemView1 extends RelativeLayout {
    public TextView descView;

    public ImageView coverImage;


    public TextView nameView;
    public TipFlowLayout tagLayout;
    public BookShelfBannerBean bannerBean;

    /**
     * Index from bindBanner, sent with each tracking call.
     */
    public int position;

    public interface ItemAllClickListener {

    }


    /**
     * ShelfTopListItemView
     *
     * @param context context
     */
    public ShelfTopListItemView1(Context context) {
        this(context, null);
    }

    /**
     * ShelfTopListItemView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShelfTopListItemView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ShelfTopListItemView
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public ShelfTopListItemView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViews depends on this inflated layout, so inflation comes first.
        inflateLayout();
        findViews();
        initData();
        bindClickListener();
    }

    public final void initData() {
    }


    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a bound bean, a click only reaches the SensorsData helper.
                if (bannerBean != null) {

                    ShelfBannerTracker.trackClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner列表", bannerBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerBean != null) {
            // Reported on every attach while a bean is bound.
            ShelfBannerTracker.trackShow(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner列表", bannerBean, position);
        }
    }

    public final void inflateLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_list_item1, this);
    }

    public final void findViews() {
        RelativeLayout rlContainer = findViewById(R.id.rl_container);
        descView = findViewById(R.id.iv_title);
        coverImage = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.iv_title1);
        tagLayout = findViewById(R.id.tag_layout);
    }


    public void setOnItemAllClickListener(ItemAllClickListener clickListener) {
    }

    /**
     * 绑定 top banner 数据
     *
     * @param bannerBean bannerBean
     */
    public void bindBanner(int position, BookShelfBannerBean bannerBean) {
        // Cleared before the null check, so even a null bind leaves no old tags; the text and
        // cover keep their last values.
        tagLayout.removeAllViews();
        if (bannerBean != null) {
            this.position = position;
            // Tags go in the order category, hot tag, recommend tag, skipping empty ones: a bean
            // with only category and recommendTag gives two chips.
            List<String> tagLists = new ArrayList<>();
            if (!TextUtils.isEmpty(bannerBean.category)) {
                tagLists.add(bannerBean.category);
            }
            if (!TextUtils.isEmpty(bannerBean.hotTag)) {
                tagLists.add(bannerBean.hotTag);
            }
            if (!TextUtils.isEmpty(bannerBean.recommendTag)) {
                tagLists.add(bannerBean.recommendTag);
            }

            setTagView(tagLists);
            this.bannerBean = bannerBean;
            AmountTextHelper.setText(descView, bannerBean.desc);
            AmountTextHelper.setText(nameView, bannerBean.name);
            // The cover comes from coverWap; an empty value skips loading and keeps the previous
            // image.
            if (!TextUtils.isEmpty(bannerBean.coverWap)) {
                ImageLoader2.getInstance().loadImageFromContext(getContext(), coverImage, bannerBean.coverWap);
            }
        } else {
            this.bannerBean = null;
        }
    }


    private void setTagView(List<String> taglist) {
        // Cleared again so the method stands on its own; an empty list hides the layout rather
        // than leaving a blank gap.
        tagLayout.removeAllViews();
        if (!ListUtils.isEmpty(taglist)) {
            tagLayout.setVisibility(View.VISIBLE);
            // Capped at six chips; bindBanner supplies at most three.
            for (int i = 0; i < taglist.size() && i < 6; i++) {
                // Inflated with no parent, so the root's layout_ attributes are dropped and
                // addView gives default params; the cast needs the layout's root to be a TextView.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_shelf_item, null);
                textView.setText(taglist.get(i));
                tagLayout.addView(textView);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }


}
