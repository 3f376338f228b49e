/*
 * A bottom menu for picking the page-turn animation style, with one button for each of the codes
 * 1, 2, 5 and 0. The currently selected button is shown by being disabled. animateIn slides the
 * menu up from below its own height and calls onMenuStateChanged, which disables the button for
 * the style stored in ReaderSettings. A click disables the tapped button, saves its code and asks
 * ReaderActivity to apply it. dismiss slides the menu back down and runs a callback once the
 * animation ends.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.MenuStateListener;

import reader.ReaderSettings;

/**
 * ReaderMenuAnim
 *
 */
public class ReaderMenuAnim extends FrameLayout implements View.OnClickListener, MenuStateListener {

    public LinearLayout menuLayout;
    public TextView modeOneButton;
    public TextView modeTwoButton;
    public TextView modeFiveButton;
    public TextView modeZeroButton;

    public View dividerView;

    /**
     * Settings singleton from ReaderSettings; it holds the chosen style between openings of the
     * menu.
     */
    public ReaderSettings menuState;

    /**
     * ReaderMenuAnim
     *
     * @param context context
     */
    public ReaderMenuAnim(@NonNull Context context) {
        this(context, null);
    }

    /**
     * ReaderMenuAnim
     *
     * @param context context
     * @param attrs   attrs
     */

    public ReaderMenuAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Assumes the view is hosted by ReaderActivity; any other context throws ClassCastException
     * when changeMode runs.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * animateIn
     */
    public void animateIn() {
        //先将它移到自身高度的位置。
        menuLayout.setTranslationY(menuLayout.getMeasuredHeight());
        //然后缓缓的弹回
        menuLayout.animate().translationY(0).setListener(null);

        // Syncing on every slide-in keeps the disabled button in line with the stored style.
        // animateIn also needs a finished measure pass, because with a measured height of 0 the
        // menu does not slide.
        onMenuStateChanged();
    }

    /**
     * setDividerVisible
     *
     * @param hide hide
     */
    public void setDividerVisible(boolean hide) {
        // true hides both the divider and the style-5 button, so that style cannot be picked from
        // this menu; false shows both again.
        if (hide) {
            dividerView.setVisibility(View.GONE);
            modeFiveButton.setVisibility(View.GONE);
        } else {
            //显示分隔view
            dividerView.setVisibility(View.VISIBLE);
            modeFiveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dismiss
     *
     * @param runnable runnable
     */
    public void dismiss(Runnable runnable) {
        // Translation is reset to 0 first, so the slide-out always starts from the fully shown
        // position even if animateIn had not finished.
        menuLayout.setTranslationY(0);
        slideOutThen(runnable);
    }


    /**
     * setModeSelected
     *
     * @param view
     */
    public final void setModeSelected(View view) {
        // All four buttons are re-enabled before the chosen one is disabled, so at most one stays
        // disabled, and that one marks the selection.
        modeOneButton.setEnabled(true);
        modeTwoButton.setEnabled(true);
        modeFiveButton.setEnabled(true);
        modeZeroButton.setEnabled(true);
        view.setEnabled(false);
    }

    /**
     * syncState
     */
    @Override
    public void onMenuStateChanged() {
        int mode = menuState.getAnimStyle();
        // A stored code other than 1, 2, 5 or 0 leaves every button as it was, so an earlier
        // selection can still appear chosen.
        switch (mode) {
            case 1:
                setModeSelected(modeOneButton);
                break;
            case 2:
                setModeSelected(modeTwoButton);
                break;
            case 5:
                setModeSelected(modeFiveButton);
                break;
            case 0:
                setModeSelected(modeZeroButton);
                break;
            default:
                break;
        }
    }

    /**
     * onClick
     *
     * @param v v
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each button id maps to its style code; a click from any other view changes nothing but
        // is still tracked.
        if (vId == R.id.textView_mode1) {
            changeMode(1, v);
        } else if (vId == R.id.textView_mode2) {
            changeMode(2, v);
        } else if (vId == R.id.textView_mode5) {
            changeMode(5, v);
        } else if (vId == R.id.textView_mode0) {
            changeMode(0, v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * initView
     *
     * @param context context
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_read_menu_anim, this, true);
        menuLayout = findViewById(R.id.linearlayout_menu);
        modeOneButton = findViewById(R.id.textView_mode1);
        modeTwoButton = findViewById(R.id.textView_mode2);
        modeFiveButton = findViewById(R.id.textView_mode5);
        modeZeroButton = findViewById(R.id.textView_mode0);
        dividerView = findViewById(R.id.view_divider);

        modeOneButton.setOnClickListener(this);
        modeTwoButton.setOnClickListener(this);
        modeFiveButton.setOnClickListener(this);
        modeZeroButton.setOnClickListener(this);

        menuState = ReaderSettings.getInstance(context);
    }

    /**
     * slideOutThen
     *
     * @param endAction endAction
     */
    public final void slideOutThen(final Runnable endAction) {
        // The listener stays attached to the view's animator, which is why animateIn clears it
        // with setListener(null). Without that, the end of the next slide-in would run this
        // endAction again.
        menuLayout.animate().translationY(menuLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * changeMode
     *
     * @param effect effect
     * @param view   view
     */
    public final void changeMode(int effect, View view) {
        // The button state is updated and the code saved before the activity applies it, so the
        // stored style matches what is on screen.
        setModeSelected(view);
        menuState.setAnimStyle(effect);
        getActivity().applyAnim(effect);
    }
}
