package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.classify.ClassifyLevelTwo;

import java.util.ArrayList;

import app.presenter.ClassifyPresenter;

/**
 * One row of a category's filter tags; the chosen tag is red, and choosing one asks the presenter
 * for the books under it.
 */
public class ClassifyLevelTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList items;
    public ClassifyPresenter presenter;
    public String categoryId;
    public boolean movable;
    public int selected = 0;

    public ClassifyLevelTwoAdapter(Context context, ArrayList items, ClassifyPresenter presenter, String categoryId) {
        this(context, items, presenter, categoryId, false);
    }

    public ClassifyLevelTwoAdapter(Context context, ArrayList items, ClassifyPresenter presenter, String categoryId, boolean movable) {
        this.context = context;
        this.items = items == null ? new ArrayList() : items;
        this.presenter = presenter;
        this.categoryId = categoryId;
        this.movable = movable;
    }

    public void refreshData(ArrayList items) {
        this.items = items == null ? new ArrayList() : items;
        selected = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tag = new TextView(context);
        int pad = DensityUtils.dpToPx(context, 10);
        tag.setPadding(pad, pad / 2, pad, pad / 2);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(13);
        return new RecyclerView.ViewHolder(tag) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Object item = items.get(position);
        TextView tag = (TextView) holder.itemView;
        tag.setText(item instanceof ClassifyLevelTwo ? ((ClassifyLevelTwo) item).title : "");
        tag.setTextColor(position == selected ? Color.parseColor("#E8554D") : Color.parseColor("#666666"));
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                Object chosen = items.get(position);
                if (presenter != null && chosen instanceof ClassifyLevelTwo) {
                    String id = ((ClassifyLevelTwo) chosen).id;
                    presenter.selectSubCategory(id == null || id.isEmpty() ? categoryId : id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
