/*
 * Shows a list of category entries in one of two looks, chosen from the global theme rather than
 * from the items. updateData stores the entries together with the channel, source and
 * referring-page strings. getItemViewType maps the theme to type 1 or type 0. Type 1 is an
 * inflated layout that bindNormalItem fills; type 0 is a TypeItemView that
 * Style4ViewHolder.bindItem hands the item to. Type-1 rows log an exposure event on each bind and
 * a click event before opening MainTypeDetailActivity, both through reportCategoryEvent using the
 * stored strings. Clicks are throttled through one lastClickTime shared by every row.
 */
package com.tormedex.adapter;

import app.core.ImageLoader2;
import app.core.ThemeStyles;
import app.core.TimeUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.StatisticsManager;
import app.widget.ToastUtils;

import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.type.CircleTextView;
import com.tormedex.view.type.TypeItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import util.TextFormatUtils;

/**
 * 书城分类,有样式的
 */
public class MainTypeStyle4Adapter extends RecyclerView.Adapter<MainTypeStyle4Adapter.Style4ViewHolder> {
    /**
     * Used to load icons and to launch the detail screen; view inflation uses the parent's context
     * instead.
     */
    public Context context;
    /**
     * Never null; updateData refills this same list in place, so getItemCount and binding always
     * read one list.
     */
    public ArrayList<MainTypeBean.CategoryDetailItemBean> categoryItems = new ArrayList<>();
    /**
     * Time in milliseconds of the last accepted click, shared by all rows, so a tap on any row
     * within 1000 ms of an accepted tap on another row is also dropped.
     */
    public long lastClickTime;
    /**
     * Set by updateData and may be null; the click handler turns a null or empty value into ""
     * before logging and launching, which also changes it for later events.
     */
    public String channelName;
    /**
     * sourceFrom and refPage start as empty strings, are sent with every event and are passed to
     * TypeItemView rows.
     */
    public String sourceFrom = "";
    public String refPage = "";

    public MainTypeStyle4Adapter(Context context) {
        this.context = context;
    }

    /**
     * Type 1 inflates the style-19 layout when that theme is active and the standard category
     * layout otherwise; type 0 builds a TypeItemView in code.
     */
    @Override
    public Style4ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Style4ViewHolder holder;
        View view;
        if (viewType == 1) {
            if (ThemeStyles.isStyle19()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_style19_layout, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_layout, parent, false);
            }
            holder = new Style4ViewHolder(view);
        } else if (viewType == 0) {
            TypeItemView typeTheme8Layout = new TypeItemView(parent.getContext());
            holder = new Style4ViewHolder(typeTheme8Layout);
        } else {
            holder = null;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Depends only on the theme. Styles 11 and 18 give 0, and styles 4, 3 and 19 give 1. Any other
     * theme keeps the base adapter's value of 0, so every row in the list has the same type.
     */
    @Override
    public int getItemViewType(int position) {
        int recycleViewType = super.getItemViewType(position);
        if (ThemeStyles.isStyle11() || ThemeStyles.isStyle18()) {
            recycleViewType = 0;
        } else if (ThemeStyles.isStyle4() || ThemeStyles.isStyle3() || ThemeStyles.isStyle19()) {
            recycleViewType = 1;
        }
        return recycleViewType;
    }


    /**
     * 刷新数据源
     *
     * @param items items
     * @param sourceFrom sourceFrom
     * @param channelName channelName
     * @param refPage refPage
     */
    public void updateData(ArrayList<MainTypeBean.CategoryDetailItemBean> items, String channelName, String sourceFrom, String refPage) {
        // Clearing before copying leaves exactly the new items. The three strings are stored
        // before notifyDataSetChanged so that rows rebound afterwards report with them.
        categoryItems.clear();
        this.channelName = channelName;
        this.sourceFrom = sourceFrom;
        this.refPage = refPage;
        categoryItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Style4ViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it was.
        if (categoryItems == null || position >= categoryItems.size()) {
            return;
        }

        MainTypeBean.CategoryDetailItemBean item = categoryItems.get(position);
        // Recomputed from the theme, so it matches the type the holder was created with as long as
        // the theme has not changed since.
        int type = getItemViewType(position);
        if (type == 1) {
            bindNormalItem(item, holder, position);
        } else if (type == 0) {
            holder.bindItem(item, channelName, position);
        }
    }

    /**
     * 普通样式
     *
     * @param item     item
     * @param holder   holder
     * @param position position
     */
    public final void bindNormalItem(MainTypeBean.CategoryDetailItemBean item, Style4ViewHolder holder, final int position) {
        // Clearing first stops a recycled holder from showing the previous row's title or mark
        // when the new item has none.
        resetViewHolder(holder);
        holder.titleView.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Example: after an accepted click at 10,000 ms, a click at 10,600 ms is dropped
                // (600 < 1000). One at 11,000 ms goes through and becomes the new reference.
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if ((currentTime - lastClickTime) < 1000) {
                    // trackViewOnClick runs on every exit path, so the analytics SDK records each
                    // tap even when it is ignored.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = currentTime;
                // An item without cid or title shows an error toast instead of opening;
                // lastClickTime was already updated, so this still starts a new one-second window.
                if (TextFormatUtils.isAnyEmpty(item.cid, item.title)) {
                    ToastUtils.showLongRes(R.string.param_error_toast);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (TextUtils.isEmpty(channelName)) {
                    channelName = "";
                }
                // The click event uses type "2" and is logged before launching; the exposure event
                // from binding uses "1".
                reportCategoryEvent(position, item.getBeanType(), item.cid, item.title, "2");
                MainTypeDetailActivity.launch(context, item.title, item.cid, channelName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageLoader2.getInstance().loadImageFromContext(context, holder.icon, item.imgUrl);
        // The corner mark is shown only for non-empty text. Its color comes from mark_color,
        // falling back to red when that is empty or Color.parseColor rejects it, e.g. "#12".
        if (!TextUtils.isEmpty(item.mark_msg)) {
            holder.markView.setText(item.mark_msg);
            holder.markView.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(item.mark_color)) {
                    holder.markView.setColor(Color.parseColor(item.mark_color));
                } else {
                    holder.markView.setColor(Color.RED);
                }
            } catch (Exception e) {
                holder.markView.setColor(Color.RED);
            }
        } else {
            holder.markView.setVisibility(View.GONE);
        }
        // Logged on every bind, so a row scrolled away and back into view is reported again.
        reportCategoryEvent(position, item.getBeanType(), item.cid, item.title, "1");
    }

    /**
     * Bean type 1 is reported under the "topic" slot and every other type under "fl". The position
     * is sent unchanged as text, and the stored channel, source and referring page fill the
     * context fields. Example: a type-2 item at position 3 logs "fl" with "3".
     */
    public final void reportCategoryEvent(int position, int beanType, String cid, String title, String type) {
        String clPn = "topic";
        String clPnName = "分类运营位";
        if (1 != beanType) {
            clPn = "fl";
            clPnName = "一级分类";
        }
        StatisticsManager.getInstance().logEvent("flyj"
                , type
                , this.channelName
                , this.sourceFrom
                , this.refPage
                , clPn
                , clPnName
                , "0"
                , cid
                , title
                , position + ""
                , "7"
                , TimeUtils.getCurrentTime());
    }

    /**
     * 重置viewHolder
     *
     * @param holder holder
     */
    public final void resetViewHolder(Style4ViewHolder holder) {
        holder.titleView.setText("");
        holder.markView.setText("");
        holder.markView.setVisibility(View.GONE);
    }


    /**
     * Serves both view types: for the inflated layout the three views come from resource ids, and
     * for a TypeItemView the holder also keeps the cast view for bindItem. Being non-static, it
     * reads the adapter's refPage and sourceFrom.
     */
    public class Style4ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CircleTextView markView;
        public TextView titleView;
        public TypeItemView typeItemView;

        public Style4ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageview_head);
            markView = itemView.findViewById(R.id.circle_textview);
            titleView = itemView.findViewById(R.id.text_title);
            // typeItemView stays null for the inflated layout, so bindItem does nothing on such a
            // holder.
            if (itemView != null && itemView instanceof TypeItemView) {
                typeItemView = (TypeItemView) itemView;
            }
        }


        /**
         * 绑定itemView
         *
         * @param categoryDetailItemBean CategoryDetailItemBean
         * @param channelName            channelName
         * @param position               position
         */
        public void bindItem(MainTypeBean.CategoryDetailItemBean categoryDetailItemBean, String channelName, int position) {
            if (typeItemView != null) {
                typeItemView.bind(position, categoryDetailItemBean, channelName, refPage, sourceFrom);
            }
        }
    }


}
