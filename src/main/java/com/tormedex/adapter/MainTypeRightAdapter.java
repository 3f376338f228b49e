/*
 * Shows operation topic banners first and then category entries in one RecyclerView list. setData
 * fills the two lists. getItemCount and getItemViewType treat the topics as a prefix of the
 * positions. onCreateViewHolder picks a holder layout from the view type and the current style
 * settings. onBindViewHolder turns an adapter position into a list index by subtracting the topic
 * count. Each holder reports an exposure event through trackFlyjEvent when bound and a click event
 * when tapped, and the category holders share lastClickTime as a one-second click guard.
 */
package com.tormedex.adapter;

import app.core.ImageLoader2;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import app.core.TimeUtils;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.widget.ToastUtils;

import com.dz.lib.utils.DensityUtils;
import util.TextFormatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.type.CircleTextView;
import com.tormedex.view.type.TypeItemView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 描述: 分类 二级页面
 */
public class MainTypeRightAdapter extends RecyclerView.Adapter {
    /**
     * Category entries, placed after every topic row, so their list index is the adapter position
     * minus topicItems.size().
     */
    public ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetailItems;
    /**
     * Topics occupying adapter positions 0 to size-1; setData only ever fills this with an even
     * number of items, or leaves it empty.
     */
    public ArrayList<MainTypeBean.CategoryTopicBean> topicItems;
    public Context context;
    /**
     * Reported with every tracking event and passed to MainTypeDetailActivity; click handlers
     * replace a null or empty value with "" before use.
     */
    public String sourceId;
    public String sourceName = "";
    public String sourceType = "";
    /**
     * Shared by all CategoryViewHolder and MultiImageViewHolder instances, so a tap on any item
     * within 1000 ms of the last accepted tap on any other item is dropped.
     */
    public long lastClickTime;


    /**
     * 构造函数
     *
     * @param context 上下文 (activity)
     */
    public MainTypeRightAdapter(Context context) {
        // Kept for starting activities and loading images; openBookDetailPage and
        // openCommonTwoLevel cast it to Activity, so those paths need an Activity here.
        this.context = context;
        categoryDetailItems = new ArrayList<>();
        topicItems = new ArrayList<>();
    }

    /**
     * 设置数据，
     *
     * @param categoryDetailItems categoryDetailItems
     * @param topicItems          topicItems
     * @param sourceId            sourceId
     * @param sourceName          sourceName
     * @param sourceType          sourceType
     */
    public void setData(ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetailItems, ArrayList<MainTypeBean.CategoryTopicBean> topicItems, String sourceId, String sourceName, String sourceType) {
        // Both lists are cleared before refilling, so each call replaces the content rather than
        // appending; the categoryDetailItems argument must be non-null because addAll is called on
        // it unconditionally.
        this.categoryDetailItems.clear();
        this.topicItems.clear();
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.categoryDetailItems.addAll(categoryDetailItems);
        // A single topic is dropped entirely, and an odd count loses its last entry from the
        // caller's own list, e.g. 5 topics become 4 and 1 becomes 0.
        if (null != topicItems && topicItems.size() > 1) {
            int size = topicItems.size();
            if (size % 2 == 1) {
                topicItems.remove(size - 1);
            }
            // When ThemeStyles reports a known style, topics are discarded and only category rows
            // are shown.
            if (!ThemeStyles.isKnownStyle()) {
                this.topicItems.addAll(topicItems);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * getting count.
     *
     * @return getting count.
     */
    @Override
    public int getItemCount() {
        // Example: 4 topics and 10 categories give 14 rows, positions 0-3 being topics and 4-13
        // categories.
        return categoryDetailItems.size() + topicItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a topic banner and 0 is a category entry; onCreateViewHolder relies on
        // only these two values.
        if (null != topicItems && position < topicItems.size()) {
            return 1;
        }
        return 0;
    }


    /**
     * 上报分类埋点
     *
     * @param position position
     * @param topicType topicType
     * @param categoryId categoryId
     * @param categoryName categoryName
     * @param beanName beanName
     * @param posId posId
     */
    public final void trackFlyjEvent(int position, int topicType, String categoryId, String categoryName, String beanName, String posId) {
        // Callers pass posId "1" when a row is bound and "2" when it is clicked; a topicType of 1
        // switches the action type and position name from the category values to the topic ones.
        String actionType = "fl";
        String posName = "一级分类";
        if (1 == topicType) {
            actionType = "topic";
            posName = "分类运营位";
        }
        String titleId = "0";
        StatisticsManager.getInstance().logEvent("flyj", posId, sourceId, sourceName, sourceType, actionType, posName, titleId, categoryId, categoryName, position + "", beanName, TimeUtils.getCurrentTime());
    }

    /**
     * onBindViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example for the category holders: with 4 topics, adapter position 6 maps to
        // categoryDetailItems index 2, and that index is what CategoryViewHolder and
        // MultiImageViewHolder receive as their position.
        if (holder instanceof CategoryViewHolder) {
            if (null != categoryDetailItems && categoryDetailItems.size() > 0) {
                if (null != topicItems && topicItems.size() > 0) {
                    int position2 = position - topicItems.size();
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position2);
                    ((CategoryViewHolder) holder).bindView(detailItem, position2);
                } else {
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position);
                    ((CategoryViewHolder) holder).bindView(detailItem, position);
                }
            }
        } else if (holder instanceof TypeViewHolder) {
            if (null != categoryDetailItems && categoryDetailItems.size() > 0) {
                if (null != topicItems && topicItems.size() > 0) {
                    int position2 = position - topicItems.size();
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position2);
                    ((TypeViewHolder) holder).bind(detailItem, position);
                } else {
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position);
                    ((TypeViewHolder) holder).bind(detailItem, position);
                }
            }
        } else if (holder instanceof MultiImageViewHolder) {
            if (null != categoryDetailItems && categoryDetailItems.size() > 0) {
                if (null != topicItems && topicItems.size() > 0) {
                    int position2 = position - topicItems.size();
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position2);
                    ((MultiImageViewHolder) holder).bindView(detailItem, position2);
                } else {
                    MainTypeBean.CategoryDetailItemBean detailItem = categoryDetailItems.get(position);
                    ((MultiImageViewHolder) holder).bindView(detailItem, position);
                }
            }
        } else if (holder instanceof TopicViewHolder) {
            if (null != topicItems && topicItems.size() > 0) {
                // Topics are the list prefix, so the adapter position is used directly as the
                // index.
                MainTypeBean.CategoryTopicBean detailItem = topicItems.get(position);
                ((TopicViewHolder) holder).bind(detailItem, position);
            }
        }
    }

    /**
     * Holders are created once and then recycled, so the style read here fixes a holder's layout
     * for its lifetime. The checks run in order: style9, style7, style6, large screen, then
     * style15 or the default layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_topic, parent, false);
                holder = new TopicViewHolder(view1);
                break;
            case 0:
                // Under style9, style6, a large screen and the default layout the same
                // CategoryViewHolder class is used; only the inflated layout differs.
                if (TextUtils.equals(StyleConfig.getStyle(), "style9")) {
                    View viewStyle9 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_style9, parent, false);
                    holder = new CategoryViewHolder(viewStyle9);
                } else if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
                    // style7 builds its item view in code; TypeViewHolder depends on this because
                    // it casts itemView to TypeItemView.
                    TypeItemView view = new TypeItemView(parent.getContext());
                    holder = new TypeViewHolder(view);

                } else if (TextUtils.equals(StyleConfig.getStyle(), "style6")) {
                    View viewStyle6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_style6, parent, false);
                    holder = new CategoryViewHolder(viewStyle6);
                } else if (StyleConfig.isLargeScreen(parent.getContext())) {
                    View viewStyle4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_style4, parent, false);
                    holder = new CategoryViewHolder(viewStyle4);
                } else {
                    if (ThemeStyles.isStyle15()) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_style15, parent, false);
                        holder = new MultiImageViewHolder(view);
                    } else {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type_right_item, parent, false);
                        holder = new CategoryViewHolder(view);
                    }
                }
                break;
            // Unreachable in practice, since getItemViewType returns only 0 or 1; any other value
            // would return a null holder.
            default:
                break;

        }
        return holder;
    }

    public final void openSearchPage(String actionId) {
        //跳转搜索，并且搜索结果
        SearchActivity.toSearch(context, actionId, "4");
    }

    public final void openRechargePage() {
        //进充值
        Intent intent = new Intent(context, RechargeListActivity.class);
        // Needed so the start also works when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }


    /**
     * Throws ClassCastException if the adapter was built with a non-Activity context.
     */
    public final void openBookDetailPage(String actionId) {
        //书籍详情
        BookDetailActivity.launch((Activity) context, actionId);
    }

    public final void openCommonTwoLevel(String actionId, String actionTitle) {
        CommonTwoLevelActivity.launch((Activity) context, actionTitle, actionId);

    }

    public final void openCenterDetail(String actionUrl, String actionTitle) {
        EventTracker.onEvent("分类顶部图");//分类顶部图
        CenterDetailActivity.show(context, actionUrl, "1024");
    }

    /**
     * Binds one category entry as a single image, a title and an optional coloured badge.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CircleTextView markView;
        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Layouts without a badge view leave markView null, which is why every use of it is
            // null-checked.
            imageView = itemView.findViewById(R.id.ImageView_image_main_type_right_item);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relativeLayout_item_main_type_right_item);
            markView = itemView.findViewById(R.id.circleTextView_item_main_type_right_item);
            titleView = itemView.findViewById(R.id.textView_title_main_type_right_item);
        }

        public final void bindView(final MainTypeBean.CategoryDetailItemBean detailItem, final int position) {
            // Clears the title and hides the badge first, so a recycled holder never shows the
            // previous item's badge when the new item has none.
            resetViews();

            titleView.setText(detailItem.title);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Example: with an accepted tap at t=5000, a tap at 5600 is dropped and a tap
                    // at 6100 is accepted, since 1100 ≥ 1000. Every exit path still calls
                    // trackViewOnClick.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = currentTime;
                    // Without both cid and title no detail page can be opened, so a toast is shown
                    // and no event is logged.
                    if (TextFormatUtils.isAnyEmpty(detailItem.cid, detailItem.title)) {
                        ToastUtils.showLongRes(R.string.toast_details_receive);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (TextUtils.isEmpty(sourceId)) {
                        sourceId = "";
                    }
                    trackFlyjEvent(position, detailItem.getBeanType(), detailItem.cid, detailItem.title, "7", "2");

                    MainTypeDetailActivity.launch(context, detailItem.title, detailItem.cid, sourceId);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);


                }
            });
            String imgUrl = detailItem.imgUrl;
            ImageLoader2.getInstance().loadImageFromContext(context, imageView, imgUrl);

            if (null != markView) {
                if (!TextUtils.isEmpty(detailItem.mark_msg)) {
                    markView.setText(detailItem.mark_msg);
                    markView.setVisibility(View.VISIBLE);
                    try {
                        if (!TextUtils.isEmpty(detailItem.mark_color)) {
                            // parseColor throws IllegalArgumentException for malformed strings;
                            // the catch falls back to red, as does an empty colour.
                            markView.setColor(Color.parseColor(detailItem.mark_color));
                        } else {
                            markView.setColor(Color.RED);
                        }
                    } catch (Exception e) {
                        markView.setColor(Color.RED);
                    }

                } else {
                    markView.setVisibility(View.GONE);
                }
            }
            // Fires on every bind, including re-binds while scrolling, so one item can produce
            // several exposure events.
            trackFlyjEvent(position, detailItem.getBeanType(), detailItem.cid, detailItem.title, "7", "1");

        }

        public final void resetViews() {
            titleView.setText("");
            if (null != markView) {
                markView.setText("");
                markView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as CategoryViewHolder, but shows up to three images taken from one comma-separated
     * field.
     */
    public class MultiImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftImage;
        public ImageView middleImage;
        public ImageView rightImage;
        public CircleTextView markView;
        public TextView titleView;

        public MultiImageViewHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.ImageView_image_main_type_right_item);
            middleImage = itemView.findViewById(R.id.ImageView_imageMiddle_multi_image_item);
            rightImage = itemView.findViewById(R.id.ImageView_imageRight_multi_image_item);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relativeLayout_item_main_type_right_item);
            markView = itemView.findViewById(R.id.circleTextView_item_main_type_right_item);
            titleView = itemView.findViewById(R.id.textView_title_main_type_right_item);
        }

        public final void bindView(final MainTypeBean.CategoryDetailItemBean detailItem, final int position) {
            resetViews();
            // Images are cleared because an item with fewer URLs would otherwise keep the previous
            // item's pictures in the unused slots.
            leftImage.setImageDrawable(null);
            middleImage.setImageDrawable(null);
            rightImage.setImageDrawable(null);
            // img_url_new must be non-null. Example: "a.jpg,,c.jpg" splits into 3 parts and leaves
            // the middle image blank, while "a.jpg," yields just ["a.jpg"], because split drops
            // trailing empty strings.
            final String[] imgUrlNews = detailItem.img_url_new.split(",");

            titleView.setText(detailItem.title);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = currentTime;
                    if (TextFormatUtils.isAnyEmpty(detailItem.cid, detailItem.title)) {
                        ToastUtils.showLongRes(R.string.toast_details_receive);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (TextUtils.isEmpty(sourceId)) {
                        sourceId = "";
                    }
                    trackFlyjEvent(position, detailItem.getBeanType(), detailItem.cid, detailItem.title, "7", "2");

                    MainTypeDetailActivity.launch(context, detailItem.title, detailItem.cid, sourceId);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Each slot is loaded only when the split produced that index and the entry is
            // non-empty.
            if (imgUrlNews.length > 0 && !TextUtils.isEmpty(imgUrlNews[0])) {
                ImageLoader2.getInstance().loadImageFromContext(context, leftImage, imgUrlNews[0]);
            }
            if (imgUrlNews.length > 1 && !TextUtils.isEmpty(imgUrlNews[1])) {
                ImageLoader2.getInstance().loadImageFromContext(context, middleImage, imgUrlNews[1]);
            }
            if (imgUrlNews.length > 2 && !TextUtils.isEmpty(imgUrlNews[2])) {
                ImageLoader2.getInstance().loadImageFromContext(context, rightImage, imgUrlNews[2]);
            }

            if (null != markView) {
                if (!TextUtils.isEmpty(detailItem.mark_msg)) {
                    markView.setText(detailItem.mark_msg);
                    markView.setVisibility(View.VISIBLE);
                    try {
                        if (!TextUtils.isEmpty(detailItem.mark_color)) {
                            markView.setColor(Color.parseColor(detailItem.mark_color));
                        } else {
                            markView.setColor(Color.RED);
                        }
                    } catch (Exception e) {
                        markView.setColor(Color.RED);
                    }
                } else {
                    markView.setVisibility(View.GONE);
                }
            }
            trackFlyjEvent(position, detailItem.getBeanType(), detailItem.cid, detailItem.title, "7", "1");

        }

        public final void resetViews() {
            titleView.setText("");
            if (null != markView) {
                markView.setText("");
                markView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Wraps a code-built TypeItemView; binding, click handling and tracking are all left to that
     * view, which receives the source fields.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public TypeItemView typeView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeView = (TypeItemView) itemView;
        }

        public void bind(MainTypeBean.CategoryDetailItemBean detailItemBean, int pos) {
            if (null != typeView) {
                typeView.bind(pos, detailItemBean, sourceId, sourceName, sourceType);
            }
        }
    }

    /**
     * TopicViewHolder
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;


        public TopicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.imageview_conver);
        }

        public void bind(final MainTypeBean.CategoryTopicBean topic, final int position) {
            // Under style7 the cover is hidden, yet it is still sized, loaded and given a click
            // listener below.
            if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
                coverImage.setVisibility(View.GONE);
            }
            applyTopMargin(position);
            ImageLoader2.getInstance().loadUrl(context, coverImage, topic.imgUrl, -10);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Unlike the category holders, this handler does not consult lastClickTime, so
                    // repeated taps each navigate and each log an event.
                    int type = topic.type;
                    if (TextUtils.isEmpty(sourceId)) {
                        sourceId = "";
                    }
                    // The topic type, as a string, fills the beanName slot of the event that
                    // category rows fill with "7".
                    trackFlyjEvent(position, topic.getBeanType(), topic.topicId, topic.actionTitle, type + "", "2");
                    // Types 1, 2, 3, 10 and 11 each open a different page; any other type only
                    // logs the click.
                    switch (type) {
                        //进中心
                        case 1:
                            openCenterDetail(topic.actionUrl, topic.actionTitle);
                            break;
                        //进二级页:活动(分类运营位)
                        case 2:
                            openCommonTwoLevel(topic.actionId, topic.actionTitle);
                            break;
                        //进书籍详情
                        case 3:
                            openBookDetailPage(topic.actionId);
                            break;
                        //进充值
                        case 10:
                            openRechargePage();
                            break;
                        //搜索：跳转搜索，并且搜索结果
                        case 11:
                            openSearchPage(topic.actionId);
                            break;
                        default:
                            break;
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            trackFlyjEvent(position, topic.getBeanType(), topic.topicId, topic.actionTitle, topic.type + "", "1");
        }

        /**
         * Example: positions 0 and 1 get a 12 dp top margin and position 2 onward gets 16 dp,
         * converted to pixels for the current density.
         */
        public final void applyTopMargin(int position) {
            int margin16 = DensityUtils.dpToPx(context, 16);
            int margin12 = DensityUtils.dpToPx(context, 12);
            // The cast requires the cover's parent in item_main_type_right_topic to be a
            // LinearLayout. setLayoutParams is then called so the changed margin is applied.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
            if (position > 1) {
                layoutParams.topMargin = margin16;
            } else {
                layoutParams.topMargin = margin12;
            }
            coverImage.setLayoutParams(layoutParams);
        }
    }
}
