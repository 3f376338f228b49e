/*
 * Image cell that loads a recharge cell's image with Glide, becomes visible only once the image
 * arrives and then reports an exposure through CellRechargeRouter. setData stores the page and
 * action identifiers that both the exposure report and the throttled tap handler later pass to
 * CellRechargeRouter. setCorner affects only the loads that setData starts afterwards. The
 * constructing context is cast to Activity for routing and exposure, so it must be an Activity.
 * Optional listeners report taps and load results.
 */
package com.tormedex.view;

import app.core.CellRechargeRouter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.CellRechargeBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionImageCellView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and cast to Activity when a tap or exposure is routed.
     */
    public Context context;
    public ImageView imageView;
    /**
     * Time of the last accepted tap, used for the 500 ms throttle.
     */
    public long lastClickTime = 0;
    public CellRechargeBean cellBean;
    /**
     * Radius in dp; it is converted to pixels only when an image load starts, and 0 or less means
     * no rounding.
     */
    public int cornerRadius;
    public String actionTitle;
    public String pageName;
    public String pageTag;
    public String actionId;
    public String actionCode;
    public ImageClickListener imageClickListener;
    public ImageLoadListener imageLoadListener;

    public ActionImageCellView(Context context) {
        this(context, null);
    }

    public ActionImageCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListeners();
    }

    public final void initListeners() {
        // The image view is the only child registered with this listener.
        imageView.setOnClickListener(this);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_image_cell, this);
        imageView = view.findViewById(R.id.iv_act_image);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the image id or the text-link id triggers the action; every click is still passed
        // to analytics tracking below.
        if (id == R.id.iv_act_image || id == R.id.tv_text_link) {
            long curTime = System.currentTimeMillis();
            // First tap passes because lastClickTime starts at 0; a second tap 300 ms later is
            // dropped, and dropped taps do not reset the window.
            if (curTime - lastClickTime > 500) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
                // The image listener is notified before routing, and the cast fails unless the
                // context is an Activity.
                CellRechargeRouter.handleCellClick((Activity) context,pageName,pageTag,this.actionCode,actionId,this.cellBean);
                lastClickTime = curTime;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCorner(int corner) {
        this.cornerRadius = corner;
    }

    /**
     * Stores the identifiers used later by clicks and by the exposure report; actionName is sent
     * with exposures, while actionCode is sent with clicks.
     */
    public void setData(CellRechargeBean cellBean, String pageName, String actionName, String actionCode, String pageTag, String actionId) {
        if (cellBean != null) {
            Log.d("loadImage", "setData");
            this.cellBean = cellBean;
            this.pageTag = pageTag;
            this.pageName = pageName;
            this.actionTitle = actionName;
            this.actionCode = actionCode;
            this.actionId = actionId;
            if(!TextUtils.isEmpty(cellBean.getImgUrl())) {
                // Rounded corners are applied only when setCorner set a positive radius before
                // this call.
                if (cornerRadius > 0) {
                    int cornerSize = DensityUtils.dpToPx(getContext(), cornerRadius);
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cornerSize));
                    Glide.with(this)
                            .load(cellBean.getImgUrl())
                            .apply(options)
                            .listener(glideListener)
                            .into(imageView);
                } else {
                    Glide.with(this)
                            .load(cellBean.getImgUrl())
                            .listener(glideListener)
                            .into(imageView);
                }
            }else{
                // An empty image URL hides the cell and starts no load.
                setVisibility(GONE);
            }
        }else{
            // A null bean hides the cell and leaves the fields from any earlier setData in place.
            setVisibility(GONE);
        }
    }

    /**
     * Both callbacks return false, so Glide still goes on to update the target as it normally
     * would.
     */
    public RequestListener glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Log.d("loadImage", "onFailed");
            // A failed load hides the whole cell, not only the image.
            setVisibility(GONE);
            if(imageLoadListener!=null){
                imageLoadListener.onLoadFailed();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            setVisibility(VISIBLE);
            Log.d("loadImage", "onResourceReady");
            if(imageLoadListener!=null){
                imageLoadListener.onLoadSuccess();
            }
            // Exposure is reported only after a successful load, once for each resource Glide
            // delivers to this listener.
            CellRechargeRouter.reportCellExposure((Activity) context, pageName,pageTag,actionTitle,actionId,cellBean);
            return false;
        }
    };
    public void setImageClickListener(ImageClickListener imageClickListener){
        this.imageClickListener = imageClickListener;
    }
    public interface ImageClickListener{
        void onImageClick();
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public interface ImageLoadListener{
        void onLoadFailed();
        void onLoadSuccess();
    }
}
