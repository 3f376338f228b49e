/*
 * Shows one slot of the feedback photo picker: either an empty slot that asks for a photo when
 * tapped, or a loaded thumbnail with a delete button. bindData picks the state from the bean's
 * imagePath, and both taps go to the PhotoUploadCallback given at construction after a one-second
 * debounce. The loaded bitmap is kept so recycleBitmap can free it.
 */
package com.tormedex.view.person;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.PhotoUploadCallback;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FeedBackUploadView extends LinearLayout implements View.OnClickListener {

    public PhotoUploadCallback uploadListener;
    /**
     * Time of the last tap in milliseconds; starting at 0 lets the first tap pass the check.
     */
    public long lastClickTime = 0;

    public SelectableRoundedImageView imageView;
    public ImageView deleteView;
    public LinearLayout containerView;//marginLeft

    public PersonFeedBackActivity.FeedBackUploadBean uploadBean;
    public Bitmap bitmap = null;

    public FeedBackUploadView(Context context, PhotoUploadCallback listener) {
        super(context);
        this.uploadListener = listener;
        initView();
        initData();
        bindListeners();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_upload, this);
        imageView = findViewById(R.id.imageview_feedback);
        deleteView = findViewById(R.id.imageview_feedback_delete);
        containerView = findViewById(R.id.view_image_mark_info_container);
    }

    public final void initData() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();

        // lastClickTime is set after every tap, accepted or not, so rapid repeated taps are all
        // dropped until a pause of more than 1000 ms.
        if (currentTime - lastClickTime > 1000L) {
            switch (view.getId()) {
                case R.id.imageview_feedback:
                    uploadListener.selectPhoto();
                    break;

                case R.id.imageview_feedback_delete:
                    // uploadBean is set by bindData, which must run before the delete button is
                    // tapped.
                    uploadListener.deletePhoto(uploadBean.imageMark);
                    break;
                default:
                    break;
            }
        }
        lastClickTime = currentTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void bindListeners() {
        imageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public void recycleBitmap() {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void bindData(PersonFeedBackActivity.FeedBackUploadBean uploadBean, int index) {
        this.uploadBean = uploadBean;

        // Slots after the first get a 24 dp left margin; index 0 leaves the layout's margin
        // unchanged.
        if (index != 0) {
            LayoutParams layoutParams = (LayoutParams) containerView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 24);
            containerView.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(this.uploadBean.imagePath)) {
            // Disabling the image stops a filled slot from opening the picker again; removal goes
            // through the delete button.
            imageView.setEnabled(false);
            // The context is cast to Activity, so this view has to be created with an Activity;
            // the image is requested at 200 by 200.
            ImageLoader2.getInstance().downloadBitmapSized((Activity) getContext(), this.uploadBean.imagePath, 200, 200, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void downloadSuccess(Bitmap bitmap) {
                    // Kept so recycleBitmap can release it later.
                    FeedBackUploadView.this.bitmap = bitmap;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(FeedBackUploadView.this.bitmap);
                }

                @Override
                public void downloadFailed() {

                }
            }, true);
            deleteView.setVisibility(VISIBLE);
        } else {
            imageView.setEnabled(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // An empty slot shows a transparent background centered inside the frame.
            imageView.setImageResource(R.drawable.bg_shape_transparent);
            deleteView.setVisibility(GONE);
        }
    }
}
