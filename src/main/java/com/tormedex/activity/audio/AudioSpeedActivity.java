/*
 * Bottom sheet screen that lets the user pick one of seven audio playback speeds and saves the
 * choice in the AudioPlayer singleton. values and textViewArr are parallel arrays, and each row's
 * tag is its index, so a tapped row maps straight to values[tag]. initView binds the rows and
 * slides ll_content in after layout, initData marks the current speed's row, and setListener wires
 * the rows. Both initData and setListener need the rows bound by initView first. finish is
 * overridden so each exit plays the slide-out animation and only closes the screen when that
 * animation ends.
 */
package com.tormedex.activity.audio;

import app.core.ViewAnimations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ColorResolver;

/**
 * 有声音频播放速度
 *
 */
public class AudioSpeedActivity extends IssActivity implements View.OnClickListener {

    private ViewGroup rl_root;
    private ViewGroup ll_content;
    /**
     * Parallel to values: slot i shows the speed values[i], so both arrays must keep the same
     * length and order.
     */
    private TextView[] textViewArr = new TextView[7];
    /**
     * These are boxed Floats, but comparing one with a float primitive unboxes it, so
     * getSpeedIndexByValue matches by value, not by object identity.
     */
    private Float[] values = new Float[]{0.5F, 0.75F, 1F, 1.25F, 1.5F, 1.75F, 2F};

    /**
     * Starts the screen with a bottom slide-in transition; context must be an Activity, because
     * the cast throws ClassCastException otherwise.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AudioSpeedActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_hold);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492969);
    }

    private void executeAnimIn(final View view) {
        // Makes the view visible as the entry animation starts, if it was not visible already.
        ViewAnimations.postAnimation(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void executeAnimOut(final View view, Animation.AnimationListener listener) {
        ViewAnimations.playFillAfter(view, listener);
    }

    @Override
    public void initData() {
        // Requires initView to have filled textViewArr, since resetSpeedIndex touches every row.
        resetSpeedIndex(getSpeedIndexByValue());
    }

    /**
     * Linear scan for an exact float match: a stored speed of 1.25 returns 3, while a speed not in
     * the list, such as 1.1, falls back to 2, the 1x row.
     */
    private int getSpeedIndexByValue() {
        float speed = AudioPlayer.getInstance().getPlaySpeed();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == speed) {
                return i;
            }
        }
        return 2;
    }

    @Override
    public void initView() {
        if (immersionBar != null) {
            immersionBar.statusBarColor(2131100073)
                    .statusBarDarkFont(false)
                    .init();
        }
        rl_root = findViewById(R.id.rl_root);
        ll_content = findViewById(R.id.ll_content);
        textViewArr[0] = findViewById(R.id.tv_speed_05);
        textViewArr[1] = findViewById(R.id.tv_speed_075);
        textViewArr[2] = findViewById(R.id.tv_speed_1);
        textViewArr[3] = findViewById(R.id.tv_speed_125);
        textViewArr[4] = findViewById(R.id.tv_speed_15);
        textViewArr[5] = findViewById(R.id.tv_speed_175);
        textViewArr[6] = findViewById(R.id.tv_speed_2);
        // Posted so the entry animation starts only after ll_content has been laid out.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                executeAnimIn(ll_content);
            }
        });
    }

    @Override
    public String getTagName() {
        return "AudioSpeedActivity";
    }

    @Override
    public void setListener() {
        // The tag is the row's index boxed as an Integer, which speedItemClickListener reads back
        // to pick values[tag].
        for (int i = 0; i < textViewArr.length; i++) {
            textViewArr[i].setOnClickListener(speedItemClickListener);
            textViewArr[i].setTag(i);
        }
        // Back goes through onClick, which only closes the screen and leaves the speed unchanged.
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    private View.OnClickListener speedItemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view without an Integer tag is ignored here and does not close the screen.
            if (tag instanceof Integer) {
                Integer tagIndex = (Integer) tag;
                //设置最终的播放速度
                AudioPlayer.getInstance().setPlaySpeed(values[tagIndex]);
                // This calls the overridden finish, so the exit animation runs before the screen
                // closes.
                finish();
            }
            // Analytics tracking runs for every click, whether or not the tag matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void finish() {
        // Defers the real close: the screen only goes away in onAnimationEnd, so finish returns
        // while the screen is still showing.
        executeAnimOut(ll_content, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The root is cleared before the screen goes away.
                rl_root.setBackgroundColor(Color.TRANSPARENT);
                finshNoSystemAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Re-enables every row and clears its check icon, then disables and checks the current row so
     * the selected speed cannot be tapped again; currIndex must be 0 to 6.
     */
    private void resetSpeedIndex(int currIndex) {
        for (int i = 0; i < textViewArr.length; i++) {
            textViewArr[i].setEnabled(true);
            showTextViewChecked(textViewArr[i], false);
        }
        textViewArr[currIndex].setEnabled(false);
        showTextViewChecked(textViewArr[currIndex], true);
    }

    private void showTextViewChecked(TextView textView, boolean isChecked) {
        // A null drawable removes the right-hand icon, which is how a row is unchecked.
        Drawable drawableRight = isChecked ? ColorResolver.getDrawable(getContext(), 2131231362) : null;
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both branches do nothing: every click that reaches this listener, which is set only on
        // the back view, ends in finish.
        switch (v.getId()) {
            case R.id.tv_back:
                break;
            default:
                break;
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
