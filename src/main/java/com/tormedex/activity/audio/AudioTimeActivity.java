/*
 * Bottom sheet screen for choosing a sleep timer for audio playback, either off or one of four
 * timed rows, stored in the AudioPlayer singleton as an index. One index scheme links reading and
 * writing: 0 means off and 1 to 4 select tv_time15, tv_time30, tv_time60 and tv_time90 in that
 * order. resetTimeIndex reads this index and onClick writes it. initView binds the rows and slides
 * the panel in after layout, initData marks the stored choice, and setListener sends every row and
 * the back view to onClick. finish is overridden so each exit waits for the slide-out animation
 * before the screen closes.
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
 * 有声音频休眠时间
 *
 */
public class AudioTimeActivity extends IssActivity implements View.OnClickListener {

    private ViewGroup rl_root;
    private ViewGroup ll_content;
    private TextView textView_time15;
    private TextView textView_time30;
    private TextView textView_time60;
    private TextView textView_time90;
    private TextView textView_timeClose;


    /**
     * Starts the screen with a bottom slide-in transition; context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AudioTimeActivity.class);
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
        setContentView(2131492970);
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
        // The stored index decides which row is checked; initView must have run first, since
        // resetTimeIndex uses every row field.
        resetTimeIndex(AudioPlayer.getInstance().getAudioTimeIndex());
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
        textView_time15 = findViewById(R.id.tv_time15);
        textView_time30 = findViewById(R.id.tv_time30);
        textView_time60 = findViewById(R.id.tv_time60);
        textView_time90 = findViewById(R.id.tv_time90);
        textView_timeClose = findViewById(R.id.tv_timeClose);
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
        return "AudioTimeActivity";
    }

    @Override
    public void setListener() {
        // All rows share this activity as listener, and onClick tells them apart by view id.
        textView_time15.setOnClickListener(this);
        textView_time30.setOnClickListener(this);
        textView_time60.setOnClickListener(this);
        textView_time90.setOnClickListener(this);
        textView_timeClose.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void finish() {
        // The screen closes only in onAnimationEnd, after ll_content has played its exit
        // animation, so finish returns before the screen is gone.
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
     * Re-enables all five rows, then disables and checks the one for currIndex so the current
     * choice cannot be tapped again.
     */
    private void resetTimeIndex(int currIndex) {
        textView_time15.setEnabled(true);
        textView_time30.setEnabled(true);
        textView_time60.setEnabled(true);
        textView_time90.setEnabled(true);
        textView_timeClose.setEnabled(true);
        // Maps the stored index to a row: 0 is the close row and 1 to 4 are the 15, 30, 60 and 90
        // rows in order, so an index of 2 checks tv_time30.
        switch (currIndex) {
            case 0:
                textView_timeClose.setEnabled(false);
                showTextViewChecked(textView_timeClose, true);
                break;
            case 1:
                textView_time15.setEnabled(false);
                showTextViewChecked(textView_time15, true);
                break;
            case 2:
                textView_time30.setEnabled(false);
                showTextViewChecked(textView_time30, true);
                break;
            case 3:
                textView_time60.setEnabled(false);
                showTextViewChecked(textView_time60, true);
                break;
            case 4:
                textView_time90.setEnabled(false);
                showTextViewChecked(textView_time90, true);
                break;
            // An index outside 0 to 4 leaves every row enabled and checks none of them here.
            default:
                break;
        }
    }

    private void showTextViewChecked(TextView textView, boolean isChecked) {
        // A null drawable removes the right-hand icon, which is how a row is unchecked.
        Drawable drawableRight = isChecked ? ColorResolver.getDrawable(getContext(), 2131231362) : null;
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each timed row stores the index that resetTimeIndex reads back (tv_time60 stores 3, for
        // example) and then calls startPlayer; the close row stores 0 and does not call
        // startPlayer.
        switch (v.getId()) {
            case R.id.tv_time15:
                AudioPlayer.getInstance().setAudioTime(1);
                AudioPlayer.getInstance().startPlayer();
                break;
            case R.id.tv_time30:
                AudioPlayer.getInstance().setAudioTime(2);
                AudioPlayer.getInstance().startPlayer();
                break;
            case R.id.tv_time60:
                AudioPlayer.getInstance().setAudioTime(3);
                AudioPlayer.getInstance().startPlayer();
                break;
            case R.id.tv_time90:
                AudioPlayer.getInstance().setAudioTime(4);
                AudioPlayer.getInstance().startPlayer();
                break;
            case R.id.tv_timeClose:
                AudioPlayer.getInstance().setAudioTime(0);
                break;
            // Back changes nothing and goes on to finish like the other rows.
            case R.id.tv_back:
                break;
            default:
                break;
        }
        // Every click, whether a choice or back, closes the screen through the animated finish.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
