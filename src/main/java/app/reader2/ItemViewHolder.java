package app.reader2;

import android.view.View;

/**
 * Holds a pager item view together with its view type.
 */
public class ItemViewHolder {
    /**
     * The view added to the pager for this holder.
     */
    public View itemView;
    /**
     * Set only when a holder is first created. RecyclingPagerAdapter caches spare holders by this
     * value.
     */
    public int viewType;

    public ItemViewHolder(View v) {
        itemView = v;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
