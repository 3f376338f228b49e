/*
 * Switches a category-page slot between a recharge cell and a promotional banner, and replays an
 * animation on the banner. setCell picks which of the two is visible from the stored VIP flag and
 * the stored recharge JSON. showWithAnimation runs only while the banner is visible and queues its
 * own replay through AnimHandler every five seconds; detaching from the window cancels the pending
 * replay. Clicking the banner shows a toast for VIP users and opens the VIP page for everyone
 * else.
 */
package com.tormedex.view;

import app.core.PrefsStore;
import app.core.ViewUtils2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppState;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import app.widget.ToastUtils;
import app.jsbridge.ActionRouter;

/**
 * 分类页，单元单的切换效果
 *
 */
public class TypeSignAndCellView extends FrameLayout implements View.OnClickListener {

    public GiftCellView cellView;
    public RelativeLayout container;
    public ImageView imageView;
    public TextView titleText;

    /**
     * Drives the five-second replay loop; message 0 is the only one sent and the only one removed.
     */
    public AnimHandler handler;

    public TypeSignAndCellView(@NonNull Context context) {
        this(context, null);
    }

    public TypeSignAndCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeSignAndCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindClickListener();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_type_sign_cell, this);
        container = findViewById(R.id.rl_content);
        cellView = findViewById(R.id.gift_cell_type);
        imageView = findViewById(R.id.image_spread);
        titleText = findViewById(R.id.tv_sign_redbiz_title);
        ViewUtils2.applyTextStyle(titleText);
        handler = new AnimHandler();
    }

    public void setCell() {
        // An empty or unparseable stored JSON leaves cellRechargeBean null, which below selects
        // the banner instead of the cell for non-VIP users.
        String classfiedRechargeJson = PrefsStore.getInstance().getClassifiedRechargeJson();
        CellRechargeBean cellRechargeBean = null;
        if (!TextUtils.isEmpty(classfiedRechargeJson)) {
            try {
                MakeUp231BeanInfo parseJSON = new MakeUp231BeanInfo().parseJSON(new JSONObject(classfiedRechargeJson));
                cellRechargeBean = parseJSON.mClassifiedCellRechargeBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //是否VIP会员
        if (PrefsStore.getInstance().isVip()) {
            //VIP
            cellView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        } else {
            // Non-VIP users see the cell only when parsing produced a bean. In every branch
            // exactly one of cellView and container is visible, and showWithAnimation checks the
            // container's visibility.
            if (cellRechargeBean != null) {
                //NONE VIP
                cellView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                // The three page tags are fixed for this screen and passed to the cell together
                // with the parsed bean.
                String eventSourceId = "fl";
                String dmpPos = "fl";
                String subRpage = "分类";
                cellView.setData(cellRechargeBean, eventSourceId, dmpPos, subRpage);
            } else {
                //无数据情况
                cellView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refresh() {
        setCell();
    }

    public void showWithAnimation() {
        // Returning here also ends the five-second loop, because no further message is queued
        // until showWithAnimation is called again while the banner is visible.
        if (container.getVisibility() != View.VISIBLE) {
            return;
        }
        // Posting defers the work until after pending layout, so the measured title height used
        // below is available.
        container.post(new Runnable() {
            @Override
            public void run() {
                titleText.setVisibility(View.GONE);
                //先显示框
                imageView.setPivotY(0f);
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
                objectAnimator.setDuration(500);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The title starts one full height above its place, at 40% height and
                        // fully transparent, and settles over 800 ms; a 60 px title slides from
                        // -60 to 0.
                        int translateY = titleText.getMeasuredHeight();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleText, "translationY", -translateY, 0f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleText, "scaleY", 0.4f, 1f);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(800);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                //视图可见
                                titleText.setVisibility(View.VISIBLE);
                            }
                        });
                        animatorSet.play(animator1).with(animator2).with(animator3);
                        animatorSet.start();
                    }
                });
                // The next replay is queued as soon as the first stage starts, not when the chain
                // ends. The two stages take 1300 ms, so each run finishes well before the next one
                // at 5000 ms.
                objectAnimator.start();
                //固定5秒后重复
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        });
    }


    public void bindClickListener() {
        container.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            // VIP users get a toast with the configured text, with a string resource as fallback
            // when that text is empty. Others go to the VIP page with the same page tags the cell
            // uses.
            if (PrefsStore.initInstance(getContext()).isVip()) {
                String content = AppState.vipToastText;
                if (TextUtils.isEmpty(content)) {
                    content = getContext().getResources().getString(R.string.str_activity_end);
                }
                ToastUtils.showShortGravity(content);
            } else {
                ActionRouter.getInstance().openVipPage("fl",
                        "分类",
                        getContext());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued replay so the loop stops once the view leaves the window.
        handler.removeMessages(0);
    }

    /**
     * Every message it receives replays the animation; as an inner class it reaches the enclosing
     * view's fields.
     */
    public class AnimHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWithAnimation();
        }
    }
}
