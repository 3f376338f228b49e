/*
 * A horizontal RecyclerView that scrolls a list of strings as an endless ticker and consumes all
 * touch input. setTextList installs the adapter once and starts a Handler loop that scrolls 10px
 * every 100ms. The loop is cleared when the view is detached and resumes on reattach if an adapter
 * exists. The adapter reports Integer.MAX_VALUE items and wraps positions over the list, so
 * scrolling runs without reaching an end.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MarqueeView extends RecyclerView {
    public MarqueeAdapter adapter;
    /**
     * Each message scrolls by 10px and queues the next one 100ms later, which is about 100px per
     * second. The loop stops once the adapter is empty or the messages are removed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (adapter != null && adapter.getItemCount() > 0) {
                MarqueeView.this.smoothScrollBy(10, 0);
                handler.sendEmptyMessageDelayed(0x00, 100);
            }
        }
    };


    public MarqueeView(@NonNull Context context) {
        super(context);
        setUp();
    }

    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Runs from every constructor. setUpLayout and setUpScroll are empty here, so they do nothing
     * unless overridden.
     */
    public final void setUp() {
        setUpLayout();
        setUpScroll();
    }

    public void setUpLayout() {
    }

    public void setUpScroll() {
    }

    public void startScroll() {
        // Starts a message chain without checking whether one is already queued;
        // onAttachedToWindow does that check. Two calls produce two chains and double the speed.
        handler.sendEmptyMessage(0x00);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch, so the user cannot drag or fling the ticker.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after reattachment, skipping it when a message is already queued.
        if (adapter != null && !handler.hasMessages(0x00)) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing every queued message ends the loop, so nothing scrolls while the view is
        // detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setTextList(ArrayList<String> mMessages) {
        // Only the first call has any effect, so the text cannot be replaced later. The given list
        // is kept by reference, not copied.
        if (adapter == null) {
            adapter = new MarqueeAdapter();
            adapter.setItems(mMessages);
            LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(layoutManager);
            setAdapter(adapter);
            startScroll();
        }
    }

    public class MarqueeAdapter extends RecyclerView.Adapter<MarqueeViewHolder> {
        public ArrayList<String> items;

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public MarqueeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = createTextView();
            return new MarqueeViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull MarqueeViewHolder holder, int position) {
            if (items != null) {
                // Positions wrap around the list to scroll endlessly
                String text = items.get(position % items.size());
                holder.textView.setText(text);
            }
        }

        @Override
        public int getItemCount() {
            // Effectively endless list for continuous scrolling
            return items != null && !items.isEmpty() ? Integer.MAX_VALUE : 0;
        }

        public final TextView createTextView() {
            TextView textView = new TextView(getContext());
            // The 100px left padding leaves a gap before each string. The text size of 12 is in
            // scaled pixels.
            textView.setPadding(100, 0, 0, 0);
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#FFE43223"));
            return textView;
        }
    }

    public class MarqueeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MarqueeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * Adds nothing to LinearLayoutManager; setTextList sets it to horizontal after creating it.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }
    }
}
