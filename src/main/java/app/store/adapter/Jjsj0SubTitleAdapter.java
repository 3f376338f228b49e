/*
 * Shows a list of sub-titles, each in a Jjsj0SubTitleItemView built with the presenter. setData
 * replaces the list and stores the listener. A click marks the tapped item selected by title,
 * redraws the list, hands the item to listener.bindItems, writes its id into templetInfo.tab_id
 * and reports the click through the presenter. Because the click handler uses both fields,
 * setTempletInfo and setData must run before any click.
 */
package app.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0SubTitleItemView;

import java.util.ArrayList;
import java.util.List;

import app.store.templet.Jjsj0TempletBuilder;

/**
 * 子标题列表adapter
 */
public class Jjsj0SubTitleAdapter extends RecyclerView.Adapter<Jjsj0SubTitleAdapter.SubTitleViewHolder> {
    /**
     * Created empty in the constructor and refilled in place by setData.
     */
    public List<SubTempletInfo> items;
    public TempletInfo templetInfo;
    public StoreTempletPresenter presenter;
    public Context context;
    public Jjsj0TempletBuilder.SubTitleAdapter listener;

    public Jjsj0SubTitleAdapter(Context context, StoreTempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.items = new ArrayList<>();
    }

    public void setTempletInfo(TempletInfo info) {
        templetInfo = info;
    }

    @NonNull
    @Override
    public SubTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Jjsj0SubTitleItemView subTitleItemView = new Jjsj0SubTitleItemView(context, presenter);
        return new SubTitleViewHolder(subTitleItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubTitleViewHolder holder, int position) {
        // There is no bounds check; position is expected to come from getItemCount.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }


    public void setData(List<SubTempletInfo> items, Jjsj0TempletBuilder.SubTitleAdapter listener) {
        this.listener = listener;
        // The old entries are cleared before the new ones are added, so calling setData twice does
        // not duplicate items.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class SubTitleViewHolder extends RecyclerView.ViewHolder {
        public Jjsj0SubTitleItemView subTitleView;
        /**
         * Belongs to the holder rather than the item, so it survives rebinding to another item.
         */
        public long lastClickTime = 0;

        public SubTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                this.subTitleView = (Jjsj0SubTitleItemView) itemView;
            }
        }

        public void bind(SubTempletInfo mItem) {
            if (subTitleView != null) {
                subTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // 忽略 200ms 内的重复点击
                        if (currentTimeMillis - lastClickTime > 200) {
                            lastClickTime = currentTimeMillis;
                            selectItem(mItem);
                            listener.bindItems(mItem);
                            //刷新templetInfo的tab_id
                            templetInfo.tab_id = mItem.id;
                            presenter.reportTempletClick(29, 1002, templetInfo);
                        }
                    }
                });
                subTitleView.bind(mItem);
            }
        }
    }

    /**
     * Matches by title, not by identity, so every entry whose title equals the tapped one is
     * selected and the rest are deselected. Null entries are skipped. The whole list is redrawn to
     * update the highlight.
     */
    public final void selectItem(SubTempletInfo item) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SubTempletInfo temp = items.get(i);
                if (temp != null && temp.title.equals(item.title)) {
                    temp.isSj14Selected = true;
                } else if (temp != null) {
                    temp.isSj14Selected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

}
