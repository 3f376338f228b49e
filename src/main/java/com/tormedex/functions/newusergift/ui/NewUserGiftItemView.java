/*
 * Renders one gift cell of the welfare grid. bind stores the gift, inflates the cell layout (index
 * 6 gets its own layout), wires the clicks, then styles the texts, icon and state label from the
 * gift's status code. Status 0 is claimable, 1 is expired and 3 is claimed, while 2 or any other
 * value shows the day number. Clicks go to the GiftView listener set through setUI: the icon opens
 * the gift detail, and the state label claims the gift only when its status is 0.
 */
package com.tormedex.functions.newusergift.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.R;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;
import giftui.GiftView;

/**
 * 新手礼包每个item
 */
public class NewUserGiftItemView extends FrameLayout {

    /**
     * Set through setUI by the adapter before each bind.
     */
    public GiftView listener;

    public NewUserGiftBean.Gift gift;
    public ImageView iconView;
    public ImageView stateIcon;
    public TextView chapterText;
    public TextView titleText;
    public TextView stateText;
    /**
     * Time of the last accepted claim click in milliseconds. Because it starts at 0, the first
     * click always passes the one-second gate.
     */
    public long lastClickTime;


    public NewUserGiftItemView(@NonNull Context context) {
        this(context, null);
    }

    public NewUserGiftItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bind data
     *
     * @param gift bind
     * 0:可领取 1:已过期 3:已领取
     */
    public void bind(NewUserGiftBean.Gift gift, int pos, int currentDay) {
        this.gift = gift;

        int status = gift.status;

        // The views are looked up inside inflateLayout, so it has to run before the click wiring
        // and styling below use them.
        inflateLayout(pos);

        bindClickListeners();

        chapterText.setText(gift.chapterNum + "章");

        // The claimed marker shows only for status 3; INVISIBLE rather than GONE keeps its space
        // in the cell.
        stateIcon.setVisibility(status == 3 ? VISIBLE : INVISIBLE);
        iconView.setImageDrawable(getIconDrawable(pos, status));
        chapterText.setTextColor(getTitleColor(status));
        titleText.setTextColor(getTitleColor(status));

        stateText.setText(getStateText(gift));
        stateText.setTextColor(getStateTextColor(status));
        stateText.setBackground(getStateBackground(status));

        // An exposure event is sent only for the gift whose day equals the current day passed down
        // from the panel.
        if (currentDay == gift.day) {
            EventTracker.trackReadClip("曝光",  gift.day + "");
        }
    }


    public final void bindClickListeners() {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.showDetail(gift);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) ;

        stateText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int status = gift.status;
                // 可领取
                if (status == 0) {

                    // Debounce: after a click accepted at t, a click at t+600 ms is dropped and
                    // one at t+1200 ms goes through. The time is recorded even when no listener is
                    // set.
                    long currentTime = System.currentTimeMillis();
                    // 防止重复点击
                    if (currentTime - lastClickTime > 1000) {
                        if (listener != null) {
                            EventTracker.trackReadClip("领取", gift.day + "");

                            listener.onReceive(gift.id);
                        }
                        lastClickTime = currentTime;

                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void inflateLayout(int pos) {
        View view;
        // Index 6 is the cell that spans two grid columns in NewUserGiftView, so it gets a
        // separate layout and, in getIconDrawable, its own icon set.
        if (pos == 6) {
            view = LayoutInflater.from(getContext()).inflate(2131493356, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(2131493357, this);
        }

        iconView = view.findViewById(2131297264);
        stateIcon = view.findViewById(2131297278);
        chapterText = view.findViewById(2131298986);
        titleText = view.findViewById(2131299034);
        stateText = view.findViewById(2131299229);
    }

    /**
     * Status 0 gets color_d81717; every other status, including unknown codes, gets color_aa6600.
     */
    public final int getStateTextColor(int status) {
        int colorId;
        switch (status) {
            case 0:
                colorId = R.color.color_d81717;
                break;
            default:
                colorId = R.color.color_aa6600;
        }

        return getContext().getResources().getColor(colorId);
    }

    public final String getStateText(NewUserGiftBean.Gift gift) {
        int status = gift.status;

        String stateText;
        switch (status) {
            case 0:
                stateText = "可领取";
                break;
            case 1:
                stateText = "已过期";
                break;
            case 3:
                stateText = "已领取";
                break;
            // Status 2 and unknown codes show the gift's day, so day 4 reads "第4天".
            case 2:
            default:
                stateText = "第" + gift.day + "天";

        }
        return stateText;
    }

    public void setUI(GiftView listener) {
        this.listener = listener;
    }

    /**
     * Status 0 uses one background resource, and every other status shares a second one.
     */
    public final Drawable getStateBackground(int status) {
        int resId = 2131232854;
        if (status != 0) {
            resId = 2131100830;
        }

        return getContext().getResources().getDrawable(resId);
    }

    /**
     * In each position group, status 0 and status 1 have their own icons, while 2, 3 and unknown
     * codes share a third.
     */
    public final Drawable getIconDrawable(int pos, int status) {

        int stateResId;
        if (pos == 6) {
            switch (status) {
                case 0:
                    stateResId = 2131231659;
                    break;
                case 1:
                    stateResId = 2131231657;
                    break;
                case 2:
                case 3:
                default:
                    stateResId = 2131231658;
            }
        } else {
            switch (status) {
                case 0:
                    stateResId = 2131231661;
                    break;
                case 1:
                    stateResId = 2131231656;
                    break;
                case 2:
                case 3:
                default:
                    stateResId = 2131231660;
            }
        }

        return getContext().getResources().getDrawable(stateResId);
    }

    /**
     * Only status 2 gets color_777777. Status 1, 3 and unknown codes share color_aa6600, and
     * status 0 gets color_d81717.
     */
    public final int getTitleColor(int status) {
        int colorId;
        switch (status) {
            case 0:
                colorId = R.color.color_d81717;
                break;
            case 1:
                colorId = R.color.color_aa6600;
                break;
            case 2:
                colorId = R.color.color_777777;
                break;
            case 3:
            default:
                colorId = R.color.color_aa6600;

        }

        return getContext().getResources().getColor(colorId);
    }
}
