/*
 * Bottom-anchored retention dialog whose look comes from an OrderRetainManager strategy and whose
 * content is filled in by that manager. The type chooses the mode. Type 1 hides the retain button
 * and binds with the "dialog_recharge_back" source. Type 2 shows the button, binds with
 * "dialog_reader_exit" and suppresses the manager when closed. show and dismiss both run a view
 * animation on the root layout, and dismiss only calls Dialog.dismiss once its animation ends.
 */
package app.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ViewAnimations;

import com.tormedex.service.OrderRetainManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 挽留弹窗
 *
 */
public class RetainDialog extends AbsDialog implements View.OnClickListener {

    public Activity activity;
    public String sourceId;
    public String channel;
    public OrderRetainManager.RetainStrategyInfo strategyInfo;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public ImageView closeButton;
    /**
     * The default is replaced by the constructor argument. Values other than 1 or 2 leave the
     * retain button as the layout defines it, with no click listener.
     */
    public int type = 2;
    public ViewGroup retainButton;
    public ViewGroup infoContainer;


    /**
     * constructor with param
     *
     * @param context      context object
     * @param strategyInfo RetainStrategyInfo
     * @param sourceId     source Id
     * @param channel      channel
     */
    public RetainDialog(Activity context, OrderRetainManager.RetainStrategyInfo strategyInfo, String sourceId, String channel, int type) {
        // The same style serves as the dialog theme and as the window animation. The window spans
        // the full width, wraps its height and sits at the bottom. The system UI is hidden before
        // the content is set.
        super(context, R.style.BottomPopupDialogStyle);
        this.activity = context;
        this.type = type;

        this.strategyInfo = strategyInfo;
        this.sourceId = sourceId;
        this.channel = channel;
        hideSystemUi();
        setContentView(R.layout.dialog_retain);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupDialogStyle);
        }
        // Neither the back key nor an outside touch can cancel the dialog, so it closes only
        // through onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    @Override
    public void initData() {

        // With a null strategy, the layout's default backgrounds stay and bindView is skipped. A
        // showType of "1" picks the first background. Any other value, including null, picks the
        // second, and in that case isMaxLimit also changes the info container background.
        if (strategyInfo != null) {
            if (TextUtils.equals("1", strategyInfo.showType)) {//旧样式
                contentLayout.setBackgroundResource(R.drawable.bg_order_retain_type1);
            } else {//新样式
                contentLayout.setBackgroundResource(R.drawable.bg_order_retain_type2);
                if (strategyInfo.isMaxLimit()) {
                    infoContainer.setBackgroundResource(R.drawable.order_retain_text_bg_selector);
                }
            }
            bindView();
        }
    }

    @Override
    public void initView() {

        rootLayout = findViewById(R.id.rl_root);
        contentLayout = findViewById(R.id.ll_content);
        closeButton = findViewById(R.id.im_close);
        TextView tv_continue_read = findViewById(R.id.tv_continue_read);

        infoContainer = findViewById(R.id.ll_content_container);
        retainButton = findViewById(R.id.rl_order_retain);

        if (type == 1) {
            retainButton.setVisibility(View.GONE);
        } else if (type == 2) {
            retainButton.setVisibility(View.VISIBLE);
            retainButton.setOnClickListener(this);
        }


    }

    @Override
    public void setListener() {

        closeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Both branches call the animated dismiss, so the manager call below runs while the exit
        // animation is still playing.
        if (v == closeButton) {
            dismiss();
            if (type == 2) {
                // Only type 2 suppresses the manager on close; show undoes this with unsuppress
                // the next time the dialog appears.
                OrderRetainManager.getInstance().suppress();
            }
        } else if (v == retainButton) {
            dismiss();
            OrderRetainManager.getInstance().startRecharge();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void show() {
        // Clears any earlier suppression each time the dialog is shown.
        OrderRetainManager.getInstance().unsuppress();
        // The listener callbacks are empty, so nothing waits for the enter animation to finish.
        ViewAnimations.postAnimation(rootLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        super.show();
    }

    public final void bindView() {

        ImageView iconHead = infoContainer.findViewById(R.id.iv_head);
        TextView titleView = infoContainer.findViewById(R.id.tv_name);
        // The source id itself is passed as the url argument to bindRetainView.
        String url = sourceId;

        // The starting chapter comes from the manager, looked up by source id and channel.
        String chapterId = OrderRetainManager.getInstance().getStartChapterId(this.sourceId, channel);

        // Any type other than 1 is reported with the reader-exit source.
        String from = (type == 1) ? "dialog_recharge_back" : "dialog_reader_exit";
        OrderRetainManager.getInstance().bindRetainView(activity, iconHead, titleView, url, chapterId, strategyInfo, from);
    }


    @Override
    public void dismiss() {

        // Every dismiss, including the ones from onClick, first plays this animation on
        // rootLayout, and the dialog closes only in onAnimationEnd.
        ViewAnimations.playFillAfter(rootLayout, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gives the anonymous listener a way to reach Dialog.dismiss, since super inside that listener
     * would refer to the listener's own superclass.
     */
    public final void superDismiss() {
        super.dismiss();
    }

    /**
     * hide system ui bar
     */
    public final void hideSystemUi() {
        // Sets an initial decor visibility, then re-applies the hide-bars flags every time the
        // system reports a visibility change. Bars that the user swipes into view are therefore
        // hidden again.
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                // From KitKat on, IMMERSIVE_STICKY keeps the bars hidden after a swipe reveals
                // them briefly. Older versions use LOW_PROFILE instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }

                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }
}
