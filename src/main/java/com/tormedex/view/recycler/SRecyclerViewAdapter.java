/*
 * A RecyclerView adapter driven by a list of ItemFactory objects, where each entry in items
 * supplies its own view, view holder and payload. getItemViewType maps an item's view class to a
 * small integer through typeOf. onCreateViewHolder then looks that integer up in factories to
 * build the view, so factories needs a factory under every id typeOf hands out before rows are
 * created. Binding is handed to the item at the bound position, which by default passes its
 * payload to the view as a Binder.
 */
package com.tormedex.view.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.Binder;

/**
 * SRecyclerViewAdapter
 */
public class SRecyclerViewAdapter extends RecyclerView.Adapter<SRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Last view type id handed out; typeOf pre-increments it, so the first id is 1, not 0.
     */
    public int typeCounter = 0;

    /**
     * Remembers the id given to each view class, so every item of the same class shares one view
     * type.
     */
    public HashMap<Class, Integer> typeIds = new HashMap<>();

    /**
     * Keyed by view type id and read by onCreateViewHolder; SparseArray.get returns null for an id
     * with no entry.
     */
    public SparseArray<ItemFactory> factories = new SparseArray<>();

    public ArrayList<ItemFactory> items = new ArrayList<>();

    public SRecyclerViewAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemFactory factory = items.get(position);
        // A null entry in items is skipped, leaving the recycled view with whatever it showed
        // before.
        if (null != factory) {
            factory.bindView(holder, holder.itemView, position, holder.itemView.getContext(), factory.getPayload());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past the end of items yields type -1 instead of an index exception.
        if (null == items || items.size() <= position) {
            return -1;
        }
        ItemFactory factory = items.get(position);
        return typeOf(factory);
    }

    // Each distinct view class gets its own view type id, assigned on first use
    public int typeOf(ItemFactory item) {
        // Example: items whose view classes are A, B, A get types 1, 2, 1; a null item gets -1 and
        // registers nothing.
        if (null != item) {
            if (!typeIds.containsKey(item.getViewClass())) {
                typeIds.put(item.getViewClass(), ++typeCounter);
            }
            return typeIds.get(item.getViewClass());
        }
        return -1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFactory factory = factories.get(viewType);
        return factory.createViewHolder(parent, factory.createView(parent));
    }

    /**
     * Item 抽象类
     */
    public abstract static class ItemFactory {

        public Object payload;

        public Class viewClass;

        public Class getViewClass() {
            return viewClass;
        }

        /**
         * Tries the subclass's inflateView first; only if it returns null is viewClass built by
         * reflection through its one-argument Context constructor.
         */
        public View createView(ViewGroup parent) {
            try {
                if (null != viewClass) {
                    View view = inflateView(parent, viewClass);
                    if (null != view) {
                        return view;
                    }
                    return (View) viewClass.getConstructor(Context.class).newInstance(parent.getContext());
                }
            } catch (Exception e) {
                // Any reflection failure, such as a class with no Context constructor, is printed
                // and the method falls through to return null.
                e.printStackTrace();
            }
            return null;
        }

        public ItemViewHolder createViewHolder(ViewGroup parent, View view) {
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        /**
         * Default binding casts the view to Binder, so a view class that does not implement Binder
         * fails here unless a subclass overrides this method.
         */
        public void bindView(ItemViewHolder holder, View view, int position, Context context, Object payload) {
            ((Binder) view).bind(payload, position);
        }

        public Object getPayload() {
            return payload;
        }

        public abstract View inflateView(ViewGroup parent, Class viewClass);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
