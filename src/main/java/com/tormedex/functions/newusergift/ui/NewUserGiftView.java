/*
 * Main welfare panel. The constructor inflates the panel layout and wires the close and claim
 * buttons, and bindData fills the worth text and a four-column gift grid from a NewUserGiftBean.
 * Each grid cell is a NewUserGiftItemView that receives the shared GiftView listener and the
 * current day before binding. The claim button and the cells report through that listener, which
 * the hosting activity sets via setUi, and the close button finishes the hosting activity.
 */
package com.tormedex.functions.newusergift.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.analytics.EventTracker;
import giftui.GiftView;

public class NewUserGiftView extends FrameLayout {

    public GiftView listener;

    public View closeView;
    public Button receiveButton;
    public TextView worthText;
    public RecyclerView recyclerView;

    /**
     * Day index taken from the bean. It is passed to every cell for its exposure check and sent
     * with the close event.
     */
    public int currentDay;
    public GiftAdapter adapter;
    public NewUserGiftBean welfareBean;

    public NewUserGiftView(@NonNull Context context) {
        this(context, null);
    }

    public NewUserGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
        bindClickListeners();
    }

    public final void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(2131493685, this);

        closeView = view.findViewById(2131297272);
        worthText = view.findViewById(2131299328);
        recyclerView = view.findViewById(2131298011);
        receiveButton = view.findViewById(2131296461);
    }

    public final void bindClickListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The close click casts the view's context to Activity and finishes it, so the
                // panel needs an Activity context.
                EventTracker.trackReadClip("关闭", currentDay + "");
                ((Activity) getContext()).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        receiveButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The gift to claim comes from the bean stored by bindData. When
                // getReceiveGiftBean returns null, nothing is claimed and no event is sent.
                NewUserGiftBean.Gift receiveGiftBean = welfareBean.getReceiveGiftBean();
                if (receiveGiftBean != null) {
                    listener.onReceive(receiveGiftBean.id);
                    EventTracker.trackReadClip("领取", receiveGiftBean.day + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param newUserGiftBean bean
     */
    public void bindData(NewUserGiftBean newUserGiftBean) {
        this.welfareBean = newUserGiftBean;
        currentDay = newUserGiftBean.currentDay;

        worthText.setText(newUserGiftBean.worth);
        adapter = new GiftAdapter(newUserGiftBean.giftList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Four columns with index 6 spanning two. For seven gifts, indices 0 to 3 fill the first
        // row, and 4, 5 and the double-width 6 fill the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 第七项占两列
                if (position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Only the null case changes the button: it gets a fixed text and is disabled.
        if (welfareBean.getReceiveGiftBean() == null) {
            receiveButton.setText(2131755951);
            receiveButton.setEnabled(false);
        }
    }

    public void setUi(GiftView giftView) {
        this.listener = giftView;
    }

    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

        public List<NewUserGiftBean.Gift> gifts;

        public GiftAdapter(List<NewUserGiftBean.Gift> gifts) {
            this.gifts = gifts;
        }

        @NonNull
        @Override
        public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder wraps a fresh item view; the cell's layout is inflated later inside
            // bind, once its position is known.
            return new GiftViewHolder(new NewUserGiftItemView(parent.getContext()));
        }

        @Override
        public int getItemCount() {
            // A null gift list shows an empty grid.
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
            NewUserGiftItemView itemView = (NewUserGiftItemView) holder.itemView;
            NewUserGiftBean.Gift gift = gifts.get(position);
            // The listener is handed over on each bind, so recycled cells always call the panel's
            // current listener.
            itemView.setUI(listener);
            itemView.bind(gift, position, currentDay);
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {

            public GiftViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
