/*
 * Shows a fixed-width (280 dp) transparent alert dialog with a title, a message, and
 * confirm/cancel buttons, and forwards button presses to a CheckListener. The setters save text in
 * fields and also write it to the views once they exist. This lets callers configure the dialog
 * before it is first shown. onCreate inflates the layout and calls bindData, which looks up the
 * views and then runs the init() hook, initData() and initType() in that order. The showType value
 * picks which views are hidden and which bottom button row is used.
 */
package com.tormedex.dialog;

import app.core.ColoredTextBuilder;
import app.core.StyleConfig;
import app.core.ViewUtils2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.recharge.MaskView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CustomDialogNew extends AlertDialog {
    public static final int DIALOG_TYPE_1 = 1;
    public static final int DIALOG_TYPE_2 = 2;
    public static final int DIALOG_TYPE_3 = 3;
    public static final int DIALOG_TYPE_4 = 4;
    public static final int DIALOG_TYPE_5 = 5;
    public static final int DIALOG_TYPE_6 = 6;
    public TextView contentView;
    public TextView titleView;
    public MaskView mMaskView;
    private ConstraintLayout rootView;
    private Context mContext;
    /**
     * Defaults to 1, which leaves every view as inflated. It is read only by initType during
     * onCreate, so later changes have no visible effect.
     */
    private int showType = 1;
    private String cancelTxt;
    private String confirmTxt;
    private String contentTxt;
    private String title;
    private CheckListener checkListener;
    private View bottomLayout;
    private View bottom2Layout;
    private TextView confirmView;
    private TextView confirm2View;
    private TextView cancelView;
    private ImageView exitView;
    private ColoredTextBuilder contentSpan;
    /**
     * Dismisses the dialog first, then routes both confirm buttons to onConfirm and the cancel and
     * exit buttons to onCancel. dismiss() does not fire the OnCancelListener set in onCreate, so
     * clickCancel is not reported twice for one tap.
     */
    private View.OnClickListener clickListener = view -> {
        dismiss();
        switch (view.getId()) {
            case R.id.confirmView:
            case R.id.confirm2View:
                onConfirm();
                break;
            case R.id.cancelView:
            case R.id.exitView:
                onCancel();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public CustomDialogNew(Context context) {
        super(context, R.style.TransparentAlertDialog);
        mContext = context;
    }

    public interface CheckListener {
        /**
         * 取消
         */
        void clickCancel();

        /**
         * 确认
         */
        void clickConfirm();
    }

    public CustomDialogNew(Context context, int showType) {
        super(context, R.style.TransparentAlertDialog);
        this.showType = showType;
        mContext = context;
    }

    /**
     * Runs only from onCreate, after setContentView, so every findViewById here sees the inflated
     * layout.
     */
    private void bindData() {
        rootView = findViewById(R.id.rootView);
        mMaskView = findViewById(R.id.maskView);
        titleView = findViewById(R.id.titleView);
        contentView = findViewById(R.id.contentView);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottom2Layout = findViewById(R.id.bottom2_layout);
        confirmView = findViewById(R.id.confirmView);
        confirm2View = findViewById(R.id.confirm2View);
        cancelView = findViewById(R.id.cancelView);
        exitView = findViewById(R.id.exitView);

        // Under the "style7" style the first confirm button gets a red-border background. The
        // second-row confirm button keeps its default background.
        if (TextUtils.equals(StyleConfig.getStyle(), "style7") && mContext != null) {
            confirmView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hbtn_border_red));
        }
        ViewUtils2.applyTextStyle(titleView);
        ViewUtils2.applyTextStyle(confirmView);
        ViewUtils2.applyTextStyle(cancelView);
        confirmView.setOnClickListener(clickListener);
        confirm2View.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        exitView.setOnClickListener(clickListener);
        // init runs before initData so a subclass can fill the text fields there. initType runs
        // last so the visibility rules are applied on top of the text.
        init();
        initData();
        initType();
    }

    /**
     * 根据showType设置各控件的显示
     */
    private void initType() {
        // Type 2 hides the message and type 3 hides the title. Types 4 to 6 swap bottom_layout for
        // bottom2_layout, type 5 also hides the title, and type 6 also shows the exit icon. Any
        // other value leaves the layout unchanged.
        switch (showType) {
            case DIALOG_TYPE_2:
                contentView.setVisibility(View.GONE);
                break;
            case DIALOG_TYPE_3:
                titleView.setVisibility(View.GONE);
                break;
            case DIALOG_TYPE_4:
                bottomLayout.setVisibility(View.GONE);
                bottom2Layout.setVisibility(View.VISIBLE);
                break;
            case DIALOG_TYPE_5:
                bottomLayout.setVisibility(View.GONE);
                bottom2Layout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                break;
            case DIALOG_TYPE_6:
                bottomLayout.setVisibility(View.GONE);
                bottom2Layout.setVisibility(View.VISIBLE);
                exitView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hook called from bindData once the views are bound. It is empty here, so subclasses override
     * it to set text.
     */
    public void init() {
    }

    /**
     * Copies the saved strings into the views. Null or empty values are skipped, so the layout's
     * default text stays in place.
     */
    public void initData() {
        if (!TextUtils.isEmpty(confirmTxt)) {
            confirmView.setText(confirmTxt);
        }

        // confirmTxt is written to both confirm buttons, so whichever bottom row initType shows
        // has the same label.
        if (!TextUtils.isEmpty(confirmTxt)) {
            confirm2View.setText(confirmTxt);
        }

        if (!TextUtils.isEmpty(cancelTxt)) {
            cancelView.setText(cancelTxt);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(contentTxt)) {
            contentView.setText(contentTxt);
        }

        // Runs after the plain-text branch, so a styled span replaces contentTxt when both are
        // set.
        if (contentSpan != null) {
            contentView.setText(contentSpan);
        }
    }

    /**
     * 取消
     */
    public void onCancel() {
        if (checkListener != null) {
            checkListener.clickCancel();
        }
    }

    /**
     * 确认
     */
    public void onConfirm() {
        if (checkListener != null) {
            checkListener.clickConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because window features cannot be requested once the
        // content has been created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The width is converted from dp to pixels. For example, 280 dp at a density of 3.0 gives
        // 840 px. The height follows the content.
        layoutParams.width = DensityUtils.dpToPx(getContext(), 280);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);

        setContentView(R.layout.dialog_common_book);

        bindData();

        // Back press and outside touch go through this listener. It calls clickCancel directly and
        // skips onCancel(), so subclass overrides of onCancel do not run for those paths.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (checkListener != null) {
                    checkListener.clickCancel();
                }
            }
        });
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        // Before onCreate the view is still null and only the field is kept. initData applies the
        // field later.
        if (cancelView != null) {
            cancelView.setText(cancelTxt);
        }
    }

    public void setCheckListener(CheckListener listener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared with null.
        if (listener != null) {
            checkListener = listener;
        }
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
        if (confirmView != null) {
            confirmView.setText(confirmTxt);
        }
        if (confirm2View != null) {
            confirm2View.setText(this.confirmTxt);
        }
    }

    /**
     * 设置内容
     *
     * @param content content
     */
    public void setContent(String content) {
        this.contentTxt = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * 设置边距
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void setMargin(int left, int top, int right, int bottom) {
        // rootView is assigned in bindData, so this needs onCreate to have run. Margins are
        // changed only when the root sits in a FrameLayout.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) params;
            marginParams.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 日间
     */
    public void setNightBlindfoldedNotShow() {
        // mMaskView is null until onCreate binds it, so calling this earlier does nothing.
        if (mMaskView != null) {
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * 夜间
     */
    public void setNightBlindfoldedShow() {
        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置type 体裁
     *
     * @param showType showType
     */
    public void setType(int showType) {
        // Only the field is stored. Call this before the first show, because initType reads it
        // once.
        this.showType = showType;
    }

    /**
     * 设置内容
     *
     * @param contentSpan contentSpan
     */
    public void setContent(ColoredTextBuilder contentSpan) {
        // Stored separately from contentTxt. initData gives this span priority whenever it is
        // non-null.
        this.contentSpan = contentSpan;
        if (contentView != null) {
            contentView.setText(contentSpan);
        }
    }
}
