/*
 * Lists rank sub-channels; each row shows a name, a description and up to three cover images, with
 * a divider between rows. updateData replaces the rows. bindItem fills a row and sets a click
 * handler that forwards the bean to the ItemClickListener registered through setListener and
 * records the clicked index in position. Images go through loadImage, which clears the view when
 * the URL is missing so a recycled row keeps no old cover.
 */
package com.tormedex.adapter;

import app.core.ImageLoader2;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RankChannelChildItemAdapter extends RecyclerView.Adapter<RankChannelChildItemAdapter.ChildViewHolder> {

    public ArrayList<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();

    /**
     * May be null; a click then only reaches analytics and does not update position.
     */
    public ItemClickListener listener;
    /**
     * Index of the last clicked row, starting at 0. It is written after the listener runs, so
     * inside onItemClick it still holds the previous click's index.
     */
    public int position;

    /**
     * The context is not kept; views take theirs from the parent or from the image view.
     */
    public RankChannelChildItemAdapter(Context context) {

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Clears then copies, so later changes to the caller's list object do not alter the rows
     * shown.
     */
    public void updateData(List<RankTopResBeanInfo.RandSecondBean> items, int position) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layou_channel_second, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        // Nothing is bound while the list is empty.
        if (items != null && items.size() > 0) {
            RankTopResBeanInfo.RandSecondBean bean = items.get(position);
            bindItem(bean, holder, position);
        }
    }

    public final void bindItem(final RankTopResBeanInfo.RandSecondBean bean, ChildViewHolder holder, final int position) {
        if (bean == null) {
            return;
        }
        holder.nameView.setText(bean.name);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                    RankChannelChildItemAdapter.this.position = position;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When bookImageUrl is null, the three images are cleared. loadImage does the same for an
        // empty URL.
        if (bean.bookImageUrl != null) {
            loadImage(holder.leftImage, bean.bookImageUrl.left);
            loadImage(holder.centerImage, bean.bookImageUrl.center);
            loadImage(holder.rightImage, bean.bookImageUrl.right);
        } else {
            loadImage(holder.leftImage, null);
            loadImage(holder.centerImage, null);
            loadImage(holder.rightImage, null);
        }
        holder.descView.setText(bean.desc);

        // no divider below the last item
        if (position == getItemCount() - 1) {
            // Example: with 5 rows, position 4 hides its divider and positions 0 to 3 show theirs.
            // The else branch restores it on a holder that was last before being recycled.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public void loadImage(ImageView imageview, String url) {
        // A null or empty URL clears the image instead of loading, so the view never keeps the
        // previous row's cover.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().loadUrl(imageview.getContext(), imageview, url, -10);
        } else {
            imageview.setImageDrawable(null);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * All views are looked up once at creation. Under theme style 15 the divider gets half
     * opacity, which then lasts for the holder's life.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public BookImageView leftImage;
        public BookImageView centerImage;
        public BookImageView rightImage;
        public RelativeLayout container;
        public View divider;

        public ChildViewHolder(View view) {
            super(view);
            leftImage = view.findViewById(R.id.imageview_left);
            centerImage = view.findViewById(R.id.imageview_center);
            rightImage = view.findViewById(R.id.imageview_right);
            descView = view.findViewById(R.id.textview_desc);
            nameView = view.findViewById(R.id.textview_title);
            container = view.findViewById(R.id.item_container);
            divider = view.findViewById(R.id.divider);
            if (ThemeStyles.isStyle15()) {
                divider.setAlpha(0.5f);
            }

        }
    }

    /**
     * Receives only the bean; the clicked index can be read afterwards from the adapter's position
     * field.
     */
    public interface ItemClickListener {
        void onItemClick(RankTopResBeanInfo.RandSecondBean bean);


    }


}
