/*
 * A full-screen overlay holding the comic title bar and the bottom main menu. show makes it
 * visible and animates both parts in. hidePanel animates both out and turns the overlay invisible
 * only when the title animation ends. A click on the overlay itself asks ComicActivity to hide the
 * menu, so tapping outside the bars closes it.
 */
package com.tormedex.view.comic;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.activity.comic.ComicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 漫画菜单栏
 */

public class ComicMenuPanel extends FrameLayout {

    public ComicTitleView titleView;
    public ComicMainMenuView mainMenuView;

    public ComicMenuPanel(@NonNull Context context) {
        this(context, null);
    }

    public ComicMenuPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_panel_comic, this, true);
        titleView = findViewById(R.id.titleView);
        mainMenuView = findViewById(R.id.mainMenuView);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Assumes the panel is hosted directly in ComicActivity.
                ComicActivity comicActivity = (ComicActivity) getContext();
                comicActivity.hideMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show() {
        // Made visible first so that both entrance animations can be seen.
        setVisibility(View.VISIBLE);
        titleView.showWithAnimation();
        // Always opens on the progress tab.
        mainMenuView.showProgressPanel();
    }

    public void hidePanel() {
        titleView.hideWithAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at the end rather than the start, so the slide-out stays visible. A
                // cancelled animation leaves the overlay visible.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Runs alongside the title animation. Hiding the overlay does not wait for this one.
        mainMenuView.animateOut();
    }
}
