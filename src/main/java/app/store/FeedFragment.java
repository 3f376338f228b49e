package app.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.StoreChannelView;
import app.core.ImageLoader2;
import app.presenter.StoreTempletPresenter;
import com.alibaba.android.vlayout.DelegateAdapter;
import app.store.templet.StoreSections;
import listener.PageScrollListener;
import app.widget.ToastUtils;

/**
 * A channel's templets as one list: each templet's title, then its books (cover, name, author and
 * intro); a tap goes through the store presenter. Used by the store, channel, VIP and VIP
 * two-level pages, which load the templets and hand them in.
 */
public class FeedFragment extends Fragment implements StoreChannelView {
    public RecyclerView recyclerView;
    public StoreTempletPresenter presenter;
    public List<TempletInfo> templets = new ArrayList<>();
    public Scrollable scrollListener;
    public boolean pageVisible = true;
    public String channelId = "";
    public String channelTitle = "";
    public String channelPosition = "";
    public String channelType = "";
    public String logModule = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = new StoreTempletPresenter(this);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new FeedAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (scrollListener == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListener.stopScroll();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollListener.startScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Sections that follow the scroll (a video section plays only while fully shown) are told of it.
                DelegateAdapter sections = (DelegateAdapter) view.getAdapter();
                for (int i = 0; i < sections.getAdaptersCount(); i++) {
                    if (sections.findAdapterByIndex(i) instanceof PageScrollListener) {
                        ((PageScrollListener) sections.findAdapterByIndex(i)).onScrolled(view, dx, dy);
                    }
                }
            }
        });
        showTemplets();
        return recyclerView;
    }

    public void setScrollListener(Scrollable listener) {
        scrollListener = listener;
    }

    public void setTempletData(List<TempletInfo> list, boolean clear, String position, String id, String module) {
        channelPosition = position;
        channelId = id;
        logModule = module;
        if (clear) {
            templets.clear();
        }
        if (list != null) {
            templets.addAll(list);
        }
        showTemplets();
    }

    /** A VIP ("10") or sing ("11") channel: its title and type are kept for the templets' actions. */
    public void setVipTempletData(String id, String title, String type, List<TempletInfo> list, boolean clear, String module) {
        channelTitle = title;
        channelType = type;
        setTempletData(list, clear, "", id, module);
    }

    public void onHidePage() {
        pageVisible = false;
    }

    public void showTemplets() {
        if (recyclerView != null) {
            StoreSections.show(recyclerView, presenter, templets);
        }
    }

    /** The rows of the feed: each templet's title, then one row per item. */
    public final List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        for (TempletInfo templet : templets) {
            if (templet == null) {
                continue;
            }
            if (!TextUtils.isEmpty(templet.title)) {
                rows.add(templet.title);
            }
            if (templet.items != null) {
                rows.addAll(templet.items);
            }
        }
        return rows;
    }

    public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Object> rows = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = DensityUtils.dpToPx(context, 12);
            View view;
            if (viewType == 0) {
                TextView title = new TextView(context);
                title.setTextSize(17);
                title.setTextColor(Color.parseColor("#222222"));
                title.setPadding(pad, pad, pad, pad / 2);
                view = title;
            } else {
                LinearLayout row = new LinearLayout(context);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                ImageView cover = new ImageView(context);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(cover, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 80)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(pad, 0, 0, 0);
                TextView name = new TextView(context);
                name.setTextSize(15);
                name.setTextColor(Color.parseColor("#222222"));
                TextView desc = new TextView(context);
                desc.setTextSize(12);
                desc.setTextColor(Color.parseColor("#888888"));
                desc.setMaxLines(2);
                texts.addView(name);
                texts.addView(desc);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                view = row;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            final SubTempletInfo item = (SubTempletInfo) row;
            LinearLayout view = (LinearLayout) holder.itemView;
            LinearLayout texts = (LinearLayout) view.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(item.title);
            ((TextView) texts.getChildAt(1)).setText(TextUtils.isEmpty(item.author) ? item.desc : item.author + " · " + item.desc);
            if (item.img_url != null && !item.img_url.isEmpty()) {
                ImageLoader2.getInstance().loadUrlDefault(view.getContext(), (ImageView) view.getChildAt(0), item.img_url.get(0));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onSubTempletClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoadding() {
    }

    @Override
    public void hideLoadding() {
    }

    @Override
    public void showNoNetView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void setChannelTempletData(List<TempletInfo> channelTempletInfoList, boolean isHasMore) {
        setTempletData(channelTempletInfoList, false, channelPosition, channelId, logModule);
    }

    @Override
    public void setChannelTitle(String name) {
        channelTitle = name;
    }

    @Override
    public void setTabIndex(String index) {
    }

    @Override
    public String getChannelID() {
        return channelId;
    }

    @Override
    public String getChannelName() {
        return channelTitle;
    }

    @Override
    public String getChannelPosition() {
        return channelPosition;
    }

    @Override
    public String getChannelTemID() {
        return channelId;
    }

    @Override
    public String getChannelKey() {
        return channelId;
    }

    @Override
    public String getChannelSortType() {
        return channelType;
    }

    @Override
    public String getChannelExtra() {
        return "";
    }

    @Override
    public String getChannelSource() {
        return logModule;
    }

    @Override
    public String getChannelFrom() {
        return logModule;
    }

    @Override
    public String getLogModule() {
        return logModule;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showPlainShortToast(msg);
    }

    @Override
    public void openSubTemplet(SubTempletInfo subTempletInfo) {
        CommonTwoLevelActivity.launch(getActivity(), subTempletInfo.title, subTempletInfo.id);
    }

    @Override
    public String getPageSource() {
        return logModule;
    }

    @Override
    public void setLoadStatus(int status) {
    }
}
