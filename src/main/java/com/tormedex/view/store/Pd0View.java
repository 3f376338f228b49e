package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsStore;
import app.presenter.StorePresenter;
import app.store.FeedFragment;
import app.store.Scrollable;

/**
 * The store's channel view: the "pd0" strip of channels on top, the chosen channel's templets in
 * a feed below. Tapping a channel asks the presenter for that channel.
 */
public class Pd0View extends LinearLayout {
    public StorePresenter presenter;
    public LinearLayout tabLayout;
    public FrameLayout content;
    public FeedFragment feedFragment;
    public Scrollable scrollListener;
    public List<SubTempletInfo> channels = new ArrayList<>();
    public String selectedId = "";
    public int selectedColor = Color.parseColor("#E8554D");
    public int normalColor = Color.parseColor("#333333");

    public Pd0View(Context context) {
        this(context, null);
    }

    public Pd0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        scroll.addView(tabLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 44)));
        content = new FrameLayout(context);
        content.setId(com.tormedex.R.id.container_content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void setRecyclerViewScrollListener(Scrollable listener) {
        scrollListener = listener;
        if (feedFragment != null) {
            feedFragment.setScrollListener(listener);
        }
    }

    /** The strip comes from the pd0 section; every other section is the channel's content. */
    public void bindData(TempletsInfo templets) {
        List<TempletInfo> sections = new ArrayList<>();
        if (templets != null && templets.getSection() != null) {
            for (TempletInfo templet : templets.getSection()) {
                if ("pd0".equals(templet.template) || "pd".equals(templet.type)) {
                    bindChannels(templet.items);
                } else {
                    sections.add(templet);
                }
            }
        }
        if (feedFragment == null) {
            // After the tab comes back, the host's child manager has put its FeedFragment back in this view.
            FragmentManager children = FragmentManager.findFragment(this).getChildFragmentManager();
            feedFragment = (FeedFragment) children.findFragmentById(content.getId());
            if (feedFragment == null) {
                feedFragment = new FeedFragment();
                children.beginTransaction().add(content.getId(), feedFragment).commit();
            }
            feedFragment.setScrollListener(scrollListener);
        }
        feedFragment.setTempletData(sections, true, "", selectedId, "sc");
    }

    public final void bindChannels(List<SubTempletInfo> items) {
        if (items == null) {
            return;
        }
        channels = items;
        if (selectedId.isEmpty() && !items.isEmpty()) {
            selectedId = items.get(0).id;
        }
        tabLayout.removeAllViews();
        int padding = DensityUtils.dpToPx(getContext(), 14);
        for (final SubTempletInfo channel : items) {
            TextView tab = new TextView(getContext());
            tab.setText(channel.title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(channel.id.equals(selectedId) ? 18 : 15);
            tab.setTextColor(channel.id.equals(selectedId) ? selectedColor : normalColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!channel.id.equals(selectedId)) {
                        selectedId = channel.id;
                        bindChannels(channels);
                        presenter.requestChannelData(channel.id, PrefsStore.getInstance().getPersonReadPref(), false);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onFragmentResume() {
        if (feedFragment != null) {
            feedFragment.pageVisible = true;
        }
    }

    /** Night or a VIP channel's colour behind the strip, light text on it. */
    public void setVipStyle(int color, boolean isNight) {
        setBackgroundColor(color);
        normalColor = Color.parseColor(isNight ? "#BBBBBB" : "#EEEEEE");
        selectedColor = Color.WHITE;
        bindChannels(channels);
    }

    public void setCommonStyle() {
        setBackgroundColor(Color.WHITE);
        selectedColor = Color.parseColor("#E8554D");
        normalColor = Color.parseColor("#333333");
        bindChannels(channels);
    }
}
