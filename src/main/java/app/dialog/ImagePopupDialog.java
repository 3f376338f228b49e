package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iss.app.AbsDialog;
import com.tormedex.bean.ShelfNotificationBean.ShelfNotification;
import com.tormedex.router.SchemeRouter;

import app.analytics.EventTracker;

/**
 * A pop-up that shows one notification image; tapping it opens the notification's link.
 */
public class ImagePopupDialog extends AbsDialog {

    private final Activity activity;
    private ImageView imageView;
    private ShelfNotification notification;
    private String page;
    private boolean showImmediately;

    public ImagePopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
        setListener();
    }

    @Override
    public void initView() {
        FrameLayout root = new FrameLayout(activity);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        imageView.setOnClickListener(v -> {
            if (notification != null && !TextUtils.isEmpty(notification.url)) {
                EventTracker.trackShelfDialogProcess("点击图片弹窗", page + "：" + notification.url);
                SchemeRouter.openUrl(activity, notification.url);
            }
            dismiss();
        });
    }

    /** With isAnimation set, the image scales in as the dialog opens. */
    public void setShowImmediately(boolean showImmediately) {
        this.showImmediately = showImmediately;
    }

    public void showNotification(ShelfNotification notification, String page) {
        if (notification == null || TextUtils.isEmpty(notification.imageUrl) || activity.isFinishing()) {
            return;
        }
        this.notification = notification;
        this.page = page;
        Glide.with(activity).load(notification.imageUrl).into(imageView);
        show();
        if (showImmediately) {
            imageView.setScaleX(0.6f);
            imageView.setScaleY(0.6f);
            imageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        EventTracker.trackShelfDialogProcess("展示图片弹窗", page);
    }
}
