/*
 * Shows a mixed category grid built from MainTypeBookInfo entries whose bean type selects the row:
 * 0 is a section name, 1 an image banner, 2 a category tile. When the list uses a
 * GridLayoutManager, a span lookup sets each row's width from that type. Banner clicks dispatch on
 * the banner's own type to the center page, a two-level list, a book, recharge or search. Tile
 * clicks open MainTypeDetailActivity after a one-second throttle. Banners and tiles log an
 * exposure event when bound and a click event when tapped, both through reportCategory with fixed
 * channel fields.
 */
package com.tormedex.adapter;

import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.widget.ToastUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import model.MainTypeBookInfo;
import util.TextFormatUtils;

public class MainTypeStyle5Adapter extends RecyclerView.Adapter {

    /**
     * onTwoLevelClick and onBookClick cast this to Activity, so those banner actions need an
     * Activity context.
     */
    public Context context;
    public List<MainTypeBookInfo> items = new ArrayList<>();
    /**
     * Shared by all tiles: a tile click within 1000 ms of the last accepted tile click is dropped.
     * Banner clicks do not check it.
     */
    public long lastClickTime;

    public MainTypeStyle5Adapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is only installed if a layout manager is already set when the adapter is
        // attached; other managers are left as they are.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Index rows take 4 spans, banners 2, and tiles or any other type 1. With a
                    // span count of 4, a section name fills a row, two banners share one, and four
                    // tiles share one.
                    int itemViewType = getItemViewType(position);
                    switch (itemViewType) {
                        case 0:
                            return 4;
                        case 1:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases use the same numbering as the span lookup: 0 index, 1 banner, 2 tile.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:

                View viewIndex = LayoutInflater.from(parent.getContext()).inflate(R.layout.typestyle5_index_item, parent, false);
                holder = new IndexViewHolder(viewIndex);
                break;
            case 1:

                View viewTopic = LayoutInflater.from(parent.getContext()).inflate(R.layout.typestyle5_topic_item, parent, false);
                holder = new TopicViewHolder(viewTopic);
                break;
            case 2:

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.typestyle5_detail_item, parent, false);
                holder = new DetailViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type drives both the holder choice and the span size, so each entry must
        // report the type that matches its class.
        return items.get(position).getBeanType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picks the branch by holder class and casts the entry to the matching bean class. An
        // entry whose getBeanType disagrees with its class fails the cast with ClassCastException.
        if (holder instanceof TopicViewHolder) {
            MainTypeBean.CategoryTopicBean topic = (MainTypeBean.CategoryTopicBean) items.get(position);
            ((TopicViewHolder) holder).bindTopic(topic, position);
        } else if (holder instanceof DetailViewHolder) {
            MainTypeBean.CategoryDetailItemBean detail = (MainTypeBean.CategoryDetailItemBean) items.get(position);
            ((DetailViewHolder) holder).bindDetail(detail, position);
        } else if (holder instanceof IndexViewHolder) {
            MainTypeBean.CategoryIndexBean index = (MainTypeBean.CategoryIndexBean) items.get(position);
            ((IndexViewHolder) holder).bindIndex(index);
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_typestyle5_topic_img);
        }

        public void bindTopic(final MainTypeBean.CategoryTopicBean topic, final int position) {
            // default_square is the placeholder shown while the banner image loads.
            ImageLoader2.getInstance().loadUrl(context, imageView, topic.imgUrl, R.drawable.default_square);
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Every tap is logged first, with the banner type as the zone, even for types
                    // that have no action (anything but 1, 2, 3, 10 or 11).
                    int type = topic.type;
                    // The click event logs actionId, while the exposure event below logs topicId.
                    reportCategory(position, topic.getBeanType(), topic.actionId, topic.actionTitle, topic.type + "", "2");
                    switch (type) {
                        case 1:
                            // Type 1 passes actionUrl rather than actionId to the center page.
                            onCenterClick(topic.actionUrl, topic.actionTitle);
                            break;
                        case 2:
                            onTwoLevelClick(topic.actionId, topic.actionTitle);
                            break;
                        case 3:
                            onBookClick(topic.actionId);
                            break;
                        case 10:
                            onRechargeClick();
                            break;
                        case 11:
                            onSearchClick(topic.actionId);
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            reportCategory(position, topic.getBeanType(), topic.topicId, topic.actionTitle, topic.type + "", "1");
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_head);
            RelativeLayout item = itemView.findViewById(R.id.item_container);
            titleView = itemView.findViewById(R.id.textview_title);
        }

        /**
         * Tiles always log zone "3" and open the detail screen with an empty channel name.
         */
        public final void bindDetail(final MainTypeBean.CategoryDetailItemBean item, final int position) {
            clearTitle();
            titleView.setText(item.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Example: after an accepted tap at 5,000 ms, a tap at 5,900 ms is dropped. An
                    // item missing cid or title still moves the window before its toast.
                    long currentTime = System.currentTimeMillis();
                    // ignore repeated clicks within one second
                    if ((currentTime - lastClickTime) < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = currentTime;
                    if (TextFormatUtils.isAnyEmpty(item.cid, item.title)) {
                        ToastUtils.showLongRes(R.string.param_error_toast);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    reportCategory(position, item.getBeanType(), item.cid, item.title, "3", "2");
                    MainTypeDetailActivity.launch(context, item.title, item.cid, "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            reportCategory(position, item.getBeanType(), item.cid, item.title, "3", "1");
            ImageLoader2.getInstance().loadImageFromContext(context, imageView, item.imgUrl);
        }

        public final void clearTitle() {
            titleView.setText("");
        }
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview_title);
        }

        /**
         * Index rows only set their text and have no click handling or events.
         */
        public final void bindIndex(final MainTypeBean.CategoryIndexBean index) {
            clearName();
            nameView.setText(index.categoryName);
        }

        public final void clearName() {
            nameView.setText("");
        }
    }

    /**
     * Replaces all entries and rebinds every row, which also fires exposure events again for
     * visible banners and tiles.
     */
    public void updateData(List<MainTypeBookInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final void onRechargeClick() {
        Intent intent = new Intent(context, RechargeListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public final void onTwoLevelClick(String cidtitle, String actionTitle) {
        // The title is passed before the id; the caller hands in the banner's actionId as
        // cidtitle.
        CommonTwoLevelActivity.launch((Activity) context, actionTitle, cidtitle);
    }

    public final void onCenterClick(String actionId, String actionTitle) {
        EventTracker.onEvent("分类顶部图");
        // Logs an extra EventTracker event besides the caller's reportCategory, then opens the
        // center page with the banner's actionUrl and the fixed code "1024".
        CenterDetailActivity.show(context, actionId, "1024");
    }


    public final void onBookClick(String actionId) {
        BookDetailActivity.launch((Activity) context, actionId);
    }

    public final void onSearchClick(String actionId) {
        // The search entry point is always tagged "4".
        SearchActivity.toSearch(context, actionId, "4");
    }

    /**
     * Bean type 1 maps to the "topic" slot and others to "fl". Channel, source and referring page
     * are fixed values, and the position sent is one less than the adapter position: an entry at 1
     * logs "0", one at 0 logs "-1". aBgType is "1" for exposure and "2" for clicks.
     */
    public final void reportCategory(int position, int beanType, String cid, String title, String zoneNumber, String aBgType) {
        String clPn = "topic";
        String clPnName = "分类运营位";
        if (1 != beanType) {
            clPn = "fl";
            clPnName = "一级分类";
        }
        StatisticsManager.getInstance().logEvent("flyj"
                , aBgType
                , "0"
                , "分类"
                , "0"
                , clPn
                , clPnName
                , "0"
                , cid
                , title
                , (position - 1) + ""
                , zoneNumber
                , TimeUtils.getCurrentTime());
    }


}
