/*
 * A pay panel that slides up over the list for one voice, showing its title, price, balance and a
 * pay button. bindData stores the item id and whether it can be paid directly, fills the labels
 * and makes the view visible. showAnim and hideAnim slide the inner viewRoot in and out and switch
 * the dim background on and off. The close icon and the pay button call the presenter given by
 * setAudioPartPresenter, and until that is set both clicks do nothing.
 */
package com.tormedex.activity.reader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.presenter.AudioPartPresenter;

import com.tormedex.R;
import com.tormedex.bean.AudioPartPayInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioPartPayView extends ConstraintLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView imageViewClosed;
    private TextView textViewTitle;
    private TextView textViewPay;
    private TextView textViewPrice;
    private TextView textViewYe;
    private String itemId;
    private View viewRoot;
    /**
     * When true the pay button buys at once, and when false it recharges first and then buys.
     */
    private boolean directPay;

    private long lastClickTime = 0;

    private AudioPartPresenter audioPartPresenter;


    public AudioPartPayView(Context context) {
        this(context, null);
    }

    /**
     * This is the constructor used when the layout inflates the view. initView must run before
     * setListener, since the listeners attach to the views it finds.
     */
    public AudioPartPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initData();
        setListener();
    }

    private void initData() {

    }

    private void initView() {
        // Matching the parent in both directions lets the panel and its dim background cover the
        // whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_audio_part_pay, this);
        imageViewClosed = view.findViewById(R.id.imageView_closed);
        textViewTitle = view.findViewById(R.id.textView_title);
        textViewPay = view.findViewById(R.id.textView_pay);
        textViewPrice = view.findViewById(R.id.textView_pay_price);
        textViewYe = view.findViewById(R.id.textView_ye);
        viewRoot = view.findViewById(R.id.viewRoot);
    }

    private void setListener() {
        imageViewClosed.setOnClickListener(this);
        textViewPay.setOnClickListener(this);
    }


    public void bindData(AudioPartPayInfo bean, boolean directPay) {
        // bean must be non-null. The id is kept so the pay click can name the item later.
        this.itemId = bean.id;
        this.directPay = directPay;
        textViewTitle.setText(bean.title);
        textViewPrice.setText(bean.price);
        textViewYe.setText(bean.userBalance);
        textViewPay.setText(bean.payTip);
        setVisibility(VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            int i = v.getId();
            if (i == R.id.imageView_closed) {
                if (audioPartPresenter != null) {
                    // true asks for the sliding close. The activity answers through
                    // closedPayWindow by calling hideAnim.
                    audioPartPresenter.closePayWindow(true);
                }
            } else if (i == R.id.textView_pay) {
                if (audioPartPresenter != null) {
                    // The panel is hidden at once, without animation, before the purchase starts.
                    // The same itemId then goes to buyAudioPart or rechargeThenBuy, chosen by
                    // directPay.
                    audioPartPresenter.closePayWindow(false);
                    if (directPay) {
                        audioPartPresenter.buyAudioPart(itemId);
                    } else {
                        audioPartPresenter.rechargeThenBuy(itemId);
                    }
                }

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setAudioPartPresenter(AudioPartPresenter audioPartPresenter) {
        this.audioPartPresenter = audioPartPresenter;
    }

    /**
     * 收起
     */
    public void hideAnim() {
        // The slide distance equals viewRoot's last measured height, so it moves fully out below.
        // A height of 0 gives no movement.
        int endValue = viewRoot.getMeasuredHeight();
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(viewRoot, "translationY", new float[]{0.0f, endValue});
        translationYAnim.setDuration(300);
        translationYAnim.setInterpolator(new LinearInterpolator());
        translationYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The dim background is cleared as the slide starts, so only the panel moves, over
                // the list with no dim.
                setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An INVISIBLE view still takes part in layout, so viewRoot keeps a measured
                // height for the next showAnim.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationYAnim.start();
    }


    /**
     * 展开
     */
    public void showAnim() {
        // viewRoot starts one height below its resting place and moves to 0 over 300 ms at
        // constant speed.
        int startValue = viewRoot.getMeasuredHeight();
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(viewRoot, "translationY", new float[]{startValue, 0.0f});
        translationYAnim.setDuration(300);
        translationYAnim.setInterpolator(new LinearInterpolator());
        translationYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后再设置背景色
                setBackgroundColor(mContext.getResources().getColor(R.color.color_603C4147));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationYAnim.start();
    }
}
