/*
 * Shows one image tile in a store template grid and passes taps on it to the shared presenter. The
 * constructor builds the layout and click listener, then bind stores the template, item and
 * indices that the listener reads at tap time. An item with a title gets its first image URL
 * loaded, while one without a title gets a stock drawable chosen by index. Height is measured as a
 * fixed share of width.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Zt11View extends FrameLayout {
    public ImageView imageView;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int position;
    public long lastClickTime = 0;
    public int columnIndex;
    public Context context;
    public StoreTempletPresenter clickHandler;

    public Zt11View(Context context, StoreTempletPresenter clickHandler) {
        super(context);
        this.context = context;
        initViews();
        initPlaceholder();
        setupClick();
        // The listener only reads clickHandler when a tap arrives, so assigning it after
        // setupClick is enough.
        this.clickHandler = clickHandler;
    }

    public void bind(TempletInfo templet, SubTempletInfo subTemplet, int index, int columnIndex) {
        this.position = index;
        this.columnIndex = columnIndex;
        this.templet = templet;
        this.subTemplet = subTemplet;
        // Without a non-empty title the tile is not clickable and shows a stock image: index 1
        // gets one drawable and every other index shares the other.
        if (subTemplet != null && hasTitle(subTemplet)) {
            setClickable(true);
            // Only the first URL is used. A null or empty list gives an empty string, which skips
            // loading and leaves the previous image in place.
            String url = subTemplet.img_url != null && subTemplet.img_url.size() > 0 ? subTemplet.img_url.get(0) : "";
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.getInstance().loadUrl(context, imageView, url, 2131230729);
            }
        } else {
            setClickable(false);
            if (index == 1) {
                imageView.setImageResource(2131232153);
            } else {
                imageView.setImageResource(2131232154);
            }
        }
    }

    public final void setupClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        clickHandler.handleActionType(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");

                        if (templet != null) {
                            clickHandler.exposeWithOverrides(templet, columnIndex, subTemplet, position, "专题运营位", templet.type);
                        }
                    }
                    // Set even when subTemplet is null, so an empty tile still blocks taps for the
                    // next second.
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean hasTitle(SubTempletInfo mSubTemplet) {
        return mSubTemplet != null && !TextUtils.isEmpty(mSubTemplet.title);
    }

    public final void initViews() {
        this.setBackgroundResource(2131231036);

        View view = LayoutInflater.from(context).inflate(2131493966, this);
        imageView = view.findViewById(2131297068);
    }

    public final void initPlaceholder() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a usable width, 164 dp is used only to derive the height and the width spec goes
        // on unchanged. Example: a width of 1000 px gives 451.2195, which is truncated to 451 px
        // of height.
        if (width <= 0) {
            width = DensityUtils.dpToPx(context, 164);
        }
        // height is a fixed fraction of the width
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * 0.4512195f), MeasureSpec.EXACTLY));
    }

}
