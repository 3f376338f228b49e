/*
 * Builds one card in the main category list: an icon, a title, a description and an optional
 * colored mark badge. bindData stores the statistics context and then calls bindItemData, which
 * copies fields from one of two bean types, chosen by itemType, into shared fields and logs a
 * statistics event. The views are then cleared and filled from those shared fields. Because of
 * this, an event is logged every time an item is bound.
 */
package com.tormedex.view.main;

import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.type.CircleTextView;

import app.analytics.StatisticsManager;

/**
 * 主页分类列表-分类子项view
 */
public class MainTypeRightItemView extends RelativeLayout {

    public ImageView iconView;
    public CircleTextView markView;
    public TextView titleText;
    public TextView descText;

    public String pageFrom;
    public String details;
    public String imgUrl;
    public String markMsg;
    public String markColor;

    /**
     * Taken from the topic or category bean depending on itemType, and reported as the item id in
     * trackClick.
     */
    public String itemId;// cid或topicId
    public String title;
    public String statSource = "";
    public String statChannel = "";

    public int position;
    public int rank;
    public int itemType;
    public Context context;

    public MainTypeRightItemView(Context context) {
        this(context, null);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        // clearViews touches the inflated children, so it must follow initViews.
        clearViews();
        initData();
    }

    public final void initData() {

    }

    public final void initViews() {
        int margin = DensityUtils.dpToPx(context, 10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, margin, margin);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.main_item_item_bg_shape);

        View view = LayoutInflater.from(context).inflate(R.layout.main_page_type_right_item_view, this);
        iconView = view.findViewById(R.id.ivItem);
        markView = view.findViewById(R.id.tvItemMark);
        titleText = view.findViewById(R.id.tvItemTitle);
        descText = view.findViewById(R.id.tvItemDesc);
    }

    /**
     * The mark is hidden by default and shown again only when bindData finds mark text.
     */
    public final void clearViews() {
        titleText.setText("");
        descText.setText("");
        if (null != markView) {
            markView.setText("");
            markView.setVisibility(View.GONE);
        }
    }

    /**
     * 数据归一化
     */
    public final void bindItemData(Object item, int itemType) {
        // itemType 1 reads a topic bean and 2 a subcategory bean; a mismatched item throws
        // ClassCastException. Any other itemType keeps the fields from the previous bind and logs
        // with an empty type.
        String type = "";
        if (1 == itemType) {
            // 运营专题
            MainTypeBean.CategoryTopicBean topicBean = (MainTypeBean.CategoryTopicBean) item;
            itemId = topicBean.topicId;
            title = topicBean.actionTitle;
            details = topicBean.actionDes;
            imgUrl = topicBean.imgUrlSmall;
            markMsg = topicBean.mark_msg;
            markColor = topicBean.mark_color;

            type = "" + topicBean.type;
        } else if (2 == itemType) {
            // 子分类
            MainTypeBean.CategoryDetailItemBean bean = (MainTypeBean.CategoryDetailItemBean) item;
            itemId = bean.cid;
            title = bean.title;
            details = bean.details;
            imgUrl = bean.imgUrl;
            markMsg = bean.mark_msg;
            markColor = bean.mark_color;
            type = "7";
        }

        trackClick(type);
    }

    /**
     * Reads the itemType field rather than a parameter; bindData sets that field before this runs,
     * so it matches the bean that was read. The position is sent as position - 1, so position 3 is
     * logged as "2".
     */
    public final void trackClick(String cType) {
        String conType = "fl";
        String conName = "一级分类";
        if (1 == itemType) {
            conType = "topic";
            conName = "分类运营位";
        }
        StatisticsManager.getInstance().logEvent(
                "flyj",
                "1",
                pageFrom,
                statSource,
                statChannel,
                conType,
                conName,
                "" + rank,
                itemId,
                title,
                "" + (position - 1),
                cType,
                TimeUtils.getCurrentTime()
        );
    }

    public void bindData(Object item, String pageFrom, int itemType, int position, String statSource, String statChannel, int rank) {
        // A null item leaves the view as it was and logs nothing.
        if (item == null) {
            return;
        }
        this.pageFrom = pageFrom;
        this.statSource = statSource;
        this.statChannel = statChannel;
        this.position = position;
        this.rank = rank;
        this.itemType = itemType;

        bindItemData(item, itemType);

        // Resetting before refilling keeps a reused view from showing the previous item's badge.
        clearViews();
        titleText.setText(title);
        descText.setText(details);
        ImageLoader2.getInstance().loadImageFromContext(context, iconView, imgUrl);
        if (null != markView) {
            if (!TextUtils.isEmpty(markMsg)) {
                markView.setText(markMsg);
                markView.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException on unrecognized strings, and
                // the catch falls back to opaque red 0xFFFF0000, the same color used when no color
                // is given.
                try {
                    if (!TextUtils.isEmpty(markColor)) {
                        markView.setColor(Color.parseColor(markColor));
                    } else {
                        markView.setColor(0xFFFF0000); // 默认红色
                    }
                } catch (Exception e) {
                    markView.setColor(0xFFFF0000); // 默认红色
                }
            } else {
                markView.setVisibility(View.GONE);
            }
        }
    }
}
