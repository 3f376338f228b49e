package com.tormedex.activity.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ShelfTopTabItemView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf top's tab grid: one operation cell per entry of the navigation list (JSON).
 */
public class ShelfTopViewTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<CellRechargeBean> items = new ArrayList<>();

    public ShelfTopViewTabAdapter(Context context) {
        this.context = context;
    }

    /** navList is a JSON array of cells; text that is not one leaves the grid empty. */
    public void addItems(String navList) {
        items.clear();
        if (TextUtils.isEmpty(navList)) {
            notifyDataSetChanged();
            return;
        }
        try {
            JSONArray array = new JSONArray(navList);
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    items.add(new CellRechargeBean().parse(array.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ShelfTopTabItemView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ShelfTopTabItemView) holder.itemView).setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
