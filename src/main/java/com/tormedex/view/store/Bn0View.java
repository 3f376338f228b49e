package com.tormedex.view.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageLoader2;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * The store's "bn0" banner: one picture per sub-templet, swiped page by page; a tap opens the
 * sub-templet through the presenter and logs the click.
 */
public class Bn0View extends FrameLayout {
    public StoreTempletPresenter presenter;
    public TempletInfo templet;
    public int sectionIndex;
    public RecyclerView pager;

    public Bn0View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 150)));
        pager = new RecyclerView(context);
        pager.setLayoutManager(new HorizontallyLayoutManager(context));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindData(TempletInfo templet, int sectionIndex) {
        this.templet = templet;
        this.sectionIndex = sectionIndex;
        pager.getAdapter().notifyDataSetChanged();
    }

    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final SubTempletInfo item = templet.items.get(position);
            if (item.img_url != null && !item.img_url.isEmpty()) {
                ImageLoader2.getInstance().loadUrlDefault(getContext(), (ImageView) holder.itemView, item.img_url.get(0));
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.logBookEvent(templet, sectionIndex, item, position, "");
                    presenter.onSubTempletClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return templet != null && templet.items != null ? templet.items.size() : 0;
        }
    }
}
