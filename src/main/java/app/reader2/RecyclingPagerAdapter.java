package app.reader2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.WeakHashMap;

/**
 * Pager adapter that keeps one spare view holder per view type for reuse.
 *
 * @param <VH> the generic type
 */
public abstract class RecyclingPagerAdapter<VH extends ItemViewHolder> extends PagerAdapter {
    /** The cache. */
    private final WeakHashMap<Integer, VH> cache = new WeakHashMap<>();

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.viewpager.widget.PagerAdapter#isViewFromObject(android.view.View,
     * java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // The page key is the holder returned by instantiateItem, not the view.
        return (((ItemViewHolder) arg1).itemView == arg0);
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {

        // Every page counts as changed, so notifyDataSetChanged destroys and recreates all of
        // them.
        return POSITION_NONE;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.viewpager.widget.PagerAdapter#destroyItem(android.view.ViewGroup, int,
     * java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ItemViewHolder holder = (ItemViewHolder) object;
        container.removeView(holder.itemView);
        int viewType = holder.viewType;
        // Keeps at most one spare holder per view type. Extra holders go to onRecycleViewHolder.
        if (!cache.containsKey(viewType)) {
            cache.put(viewType, (VH) holder);
        } else {
            onRecycleViewHolder((VH) holder);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.viewpager.widget.PagerAdapter#instantiateItem(android.view.ViewGroup,
     * int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int viewType = getItemViewType(position);
        VH holder = null;
        // Weak keys let the collector drop entries, so a hit can still yield null. The null check
        // below covers that.
        if (cache.containsKey(viewType)) {
            holder = cache.get(viewType);
            cache.remove(viewType);
        }
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            // Reused holders keep the type they were cached under, so only new holders need it
            // set.
            holder.setViewType(viewType);
        }
        container.addView(holder.itemView, null);
        // Binding happens after the view is attached to the container.
        onBindViewHolder(holder, position);
        return holder;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.viewpager.widget.PagerAdapter#getCount()
     */
    @Override
    public abstract int getCount();

    /**
     * On create view holder.
     *
     * @param parent the parent
     * @param viewType the view type
     * @return the view holder
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * On recycle view holder.
     *
     * @param holder the holder
     */
    public abstract void onRecycleViewHolder(VH holder);

    /**
     * On bind view holder.
     *
     * @param holder the holder
     * @param position the position
     */
    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * Gets the item view type.
     *
     * @param position the position
     * @return the item view type
     */
    public abstract int getItemViewType(int position);
}
