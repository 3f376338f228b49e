/*
 * Shows the reader's bottom menu panel, in which one content container holds one lazily created
 * sub-menu at a time, picked by the integer `state` through `applyState`. Each show method first
 * sets the activity's fullscreen mode and then posts `updateLayoutParams`, so the left, right and
 * top padding views are resized after that mode change. The same resize also runs when the
 * settings content observer fires while the panel is attached. `hideMenu` asks the menu now in the
 * container to animate out and hands it a `HidePanelTask`, which hides the panel, sets fullscreen
 * mode 0 and can reset the state. The TTS values and the ad-free flag are cached so that menus
 * created later still receive them.
 */
package com.tormedex.view.reader;

import util.NotchUtils;
import app.core.PrefsStore;

import utils.AlipayWapTask;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.MenuStateListener;

public class ReaderNewPanel extends RelativeLayout implements MenuStateListener {
    /**
     * State codes that `applyState` switches on; any other value makes the panel visible without
     * showing a menu.
     */
    public static final int STATE_BRIGHTNESS = 2;
    public static final int STATE_FONT = 8;
    public static final int STATE_MAIN = 1;
    public static final int STATE_ANIM = 5;
    public static final int STATE_AUTO_READ = 6;
    public static final int STATE_VOICE = 3;
    public static final int STATE_SETTING = 4;
    public static final int STATE_VOICE_TIME = 7;

    /**
     * Filled from `getPanelWidths`, or `{0, 0}` when that returns null; only index 1 is read, as
     * the left pane width in landscape.
     */
    public int[] panelWidths;

    /**
     * When this is null, `onAttachedToWindow` registers no observer and settings changes never
     * trigger a relayout.
     */
    public Uri settingsUri;

    /**
     * Right pane width, used only in landscape when the device counts as a pad and is not folded.
     */
    public int sideWidth;

    public View leftPane;

    public View rightPane;

    public View topPane;

    /**
     * Read once in `initViews` and passed to the main, setting and anim menus only when each is
     * first created.
     */
    public boolean adFree;

    /**
     * Each menu field stays null until its show method first runs, and the instance is then reused
     * on later shows.
     */
    public ReaderMenuMain mainMenu;

    public ReaderMenuFont fontMenu;

    public ReaderMenuAnim animMenu;

    public ReaderMenuVoice voiceMenu;

    public ReaderMenuBrightness brightnessMenu;

    public ReaderMenuSetting settingMenu;

    public ReaderMenuAutoRead autoReadMenu;

    public ReaderMenuVoiceTime voiceTimeMenu;

    /**
     * Holds at most one menu, because `addToContainer` clears it before adding; `hideMenu`
     * inspects child 0 to choose the dismissal.
     */
    public FrameLayout contentContainer;

    public int state;

    public boolean ttsSupported;

    /**
     * Stays -1 until `setTtsEnable` is called; together with `ttsVoiceFlag` it is replayed into a
     * main menu created later.
     */
    public int ttsEnabledValue;

    public int ttsVoiceFlag;

    /**
     * The no-argument `Handler` binds to the looper of the thread that builds this view, so
     * `onChange` runs on that thread.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updateLayoutParams();
        }
    };

    /**
     * Lets `onDetachedFromWindow` unregister only after an actual registration, which avoids
     * unregistering an observer that was never added.
     */
    public boolean observerRegistered;

    public ReaderNewPanel(@NonNull Context context) {
        this(context, null);
    }

    public ReaderNewPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The first `applyState` opens the main menu unless `setState` is called before it.
        state = STATE_MAIN;
        ttsEnabledValue = -1;
        observerRegistered = false;
        initViews(context);
    }

    /**
     * Casts the context, so this view must be created with a `ReaderActivity` context, otherwise a
     * `ClassCastException` is thrown.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_panel_new, this, true);
        contentContainer = findViewById(R.id.panel_content_container);
        leftPane = findViewById(R.id.view_out_left);
        rightPane = findViewById(R.id.panel_zone_right);
        topPane = findViewById(R.id.panel_top_pad);

        // A null array is replaced so that `updateLayoutParams` can read index 1 without a null
        // check.
        panelWidths = AlipayWapTask.getPanelWidths();
        if (panelWidths == null) {
            panelWidths = new int[] {0, 0};
        }

        settingsUri = AlipayWapTask.getSettingsUri();
        sideWidth = AlipayWapTask.getSideWidth(context);
        adFree = PrefsStore.initInstance(context).isAdFree();

        // A tap on the panel outside the inner menu views reaches this listener and hides the
        // whole menu through the activity.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().hideMenuPanel(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * In this file, mode 1 is used for the main and font menus, mode 2 for the other menus and
     * mode 0 when hiding. The relayout is posted so that it runs after the activity has applied
     * the new fullscreen mode.
     */
    public void setFullscreen(int mode) {
        ((ReaderActivity) getContext()).applyFullscreenReader(mode);
        post(new Runnable() {
            @Override
            public void run() {
                updateLayoutParams();
            }
        });
    }

    /**
     * Multi-window is checked first, so it overrides orientation and zeroes all three panes.
     * Portrait sets the top pane to the notch height and both sides to 0. In landscape on a pad
     * that is not folded, the sizes are top 0, left `panelWidths[1]` and right `sideWidth`; on a
     * phone the right pane is 0.
     */
    public void updateLayoutParams() {
        boolean padMode = AlipayWapTask.isPad(getContext());
        boolean zFolded = AlipayWapTask.isFolded(getContext());
        int topPadH = NotchUtils.getNotchHeight(getActivity());

        // `isInMultiWindowMode` exists only from API 24, so older devices always take the
        // orientation branches.
        boolean multiWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                ((Activity) getContext()).isInMultiWindowMode();
        ReaderActivity cxt = (ReaderActivity) getContext();

        if (multiWindow) {
            ViewGroup.LayoutParams lp = leftPane.getLayoutParams();
            lp.width = 0;
            leftPane.setLayoutParams(lp);

            lp = rightPane.getLayoutParams();
            lp.width = 0;
            rightPane.setLayoutParams(lp);

            lp = topPane.getLayoutParams();
            lp.height = 0;
            topPane.setLayoutParams(lp);
        } else if (cxt.isPortrait()) {
            ViewGroup.LayoutParams lp = leftPane.getLayoutParams();
            lp.width = 0;
            leftPane.setLayoutParams(lp);

            lp = rightPane.getLayoutParams();
            lp.width = 0;
            rightPane.setLayoutParams(lp);

            lp = topPane.getLayoutParams();
            lp.height = topPadH;
            topPane.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = topPane.getLayoutParams();
            lp.height = 0;
            topPane.setLayoutParams(lp);

            lp = leftPane.getLayoutParams();
            lp.width = panelWidths[1];
            leftPane.setLayoutParams(lp);

            if (padMode && !zFolded) {
                lp = rightPane.getLayoutParams();
                lp.width = sideWidth;
                rightPane.setLayoutParams(lp);
            } else {
                lp = rightPane.getLayoutParams();
                lp.width = 0;
                rightPane.setLayoutParams(lp);
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    /**
     * The TTS and ad-free values are pushed only when the menu is created; later changes reach it
     * through `setTtsSupport` and `setTtsEnable`.
     */
    public final void showMainMenu() {
        setFullscreen(1);
        if (mainMenu == null) {
            mainMenu = new ReaderMenuMain(getContext());
            mainMenu.setAdFree(adFree);
            mainMenu.setTtsSupport(ttsSupported);
            mainMenu.setTtsEnable(ttsEnabledValue, ttsVoiceFlag);
        }
        addToContainer(mainMenu);
        mainMenu.showMenu();
    }

    /**
     * The font menu is not added to the container but is placed inside the main menu, so it
     * appears only when `mainMenu` exists.
     */
    public final void showFontMenu() {
        setFullscreen(1);
        if (fontMenu == null) {
            fontMenu = new ReaderMenuFont(getContext());
        }
        showInMainMenu(fontMenu);
        fontMenu.refresh();
    }

    public final void showSettingMenu() {
        setFullscreen(2);
        if (settingMenu == null) {
            settingMenu = new ReaderMenuSetting(getContext());
            settingMenu.setBottomBarVisible(adFree);
        }
        showInMainMenu(settingMenu);
        settingMenu.refresh();
    }

    /**
     * When the main menu has not been created yet, the view is not attached anywhere.
     */
    public final void showInMainMenu(View view) {
        ReaderMenuMain newMain = mainMenu;
        if (newMain != null) {
            newMain.setContent(view);
        }
    }

    public final void showVoiceMenu() {
        setFullscreen(2);
        if (voiceMenu == null) {
            voiceMenu = new ReaderMenuVoice(getContext());
        }
        addToContainer(voiceMenu);
        voiceMenu.showPanel();
    }

    public final void showVoiceTimeMenu() {
        setFullscreen(2);
        if (voiceTimeMenu == null) {
            voiceTimeMenu = new ReaderMenuVoiceTime(getContext());
        }
        addToContainer(voiceTimeMenu);
        voiceTimeMenu.showPanelAndRefresh();
    }

    public final void showBrightnessMenu() {
        setFullscreen(2);
        if (brightnessMenu == null) {
            brightnessMenu = new ReaderMenuBrightness(getContext());
        }
        addToContainer(brightnessMenu);
        brightnessMenu.animateIn();
    }

    public final void showAutoReadMenu() {
        setFullscreen(2);
        if (autoReadMenu == null) {
            autoReadMenu = new ReaderMenuAutoRead(getContext());
        }
        addToContainer(autoReadMenu);
        autoReadMenu.animateIn();
    }

    public final void showAnimMenu() {
        setFullscreen(2);
        if (animMenu == null) {
            animMenu = new ReaderMenuAnim(getContext());
            animMenu.setDividerVisible(adFree);
        }
        addToContainer(animMenu);
        animMenu.animateIn();
    }

    /**
     * `removeAllViews` keeps one menu at a time. `measure(0, 0)` passes two UNSPECIFIED specs, so
     * the menu gets its natural size before the show call that follows.
     */
    public final void addToContainer(View view) {
        contentContainer.removeAllViews();

        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        contentContainer.addView(view, fill);

        view.measure(0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The `true` argument also delivers changes to URIs below `settingsUri`.
        if (settingsUri != null) {
            observerRegistered = true;
            getContext().getContentResolver()
                    .registerContentObserver(settingsUri, true, settingsObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    /**
     * Only menus that have already been created are refreshed; the others pick up current values
     * when they are first built.
     */
    public void refreshMenus() {
        if (mainMenu != null) {
            mainMenu.refresh();
        }

        if (fontMenu != null) {
            fontMenu.applyTheme();
        }

        if (settingMenu != null) {
            settingMenu.refreshMenu();
        }
    }

    /**
     * The panel is made visible and laid out before the menu is chosen, so the menu's entry
     * animation runs inside correctly sized panes.
     */
    public void applyState() {
        setVisibility(View.VISIBLE);
        updateLayoutParams();

        switch (state) {
            case STATE_MAIN:
                showMainMenu();
                break;
            case STATE_BRIGHTNESS:
                showBrightnessMenu();
                break;
            case STATE_FONT:
                showFontMenu();
                break;
            case STATE_SETTING:
                showSettingMenu();
                break;
            case STATE_ANIM:
                showAnimMenu();
                break;
            case STATE_VOICE:
                showVoiceMenu();
                break;
            case STATE_VOICE_TIME:
                showVoiceTimeMenu();
                break;
            case STATE_AUTO_READ:
                showAutoReadMenu();
                break;
            default:
                break;
        }
    }

    /**
     * When the panel is already not visible, no animation runs and only the state reset applies.
     * With an empty container, the hide task runs at once. Otherwise the task runs as the callback
     * of the current menu's exit. If child 0 matches none of the listed types, nothing happens and
     * the panel stays visible.
     */
    public void hideMenu(boolean resetState) {
        if (getVisibility() != View.VISIBLE) {
            if (resetState) {
                setState(ReaderNewPanel.STATE_MAIN);
            }
            return;
        }

        if (contentContainer.getChildCount() == 0) {
            new HidePanelTask(resetState).run();
        } else {
            View childAt = contentContainer.getChildAt(0);
            if (childAt instanceof ReaderMenuMain) {
                mainMenu.dismiss(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuBrightness) {
                brightnessMenu.slideOutThen(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuVoice) {
                voiceMenu.hidePanel(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuSetting) {
                settingMenu.hideMenuPanel(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuAnim) {
                animMenu.dismiss(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuAutoRead) {
                autoReadMenu.dismiss(new HidePanelTask(resetState));
            } else if (childAt instanceof ReaderMenuVoiceTime) {
                voiceTimeMenu.showPanel(new HidePanelTask(resetState));
            }
        }
    }

    /**
     * Each child is called in its own try block, so an exception in one listener is logged and the
     * remaining children are still notified.
     */
    @Override
    public void onMenuStateChanged() {
        final int childCount = contentContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                final View target = contentContainer.getChildAt(i);
                if (target instanceof MenuStateListener) {
                    try {
                        ((MenuStateListener) target).onMenuStateChanged();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * The value is cached for a main menu created later and forwarded to an existing one.
     */
    public void setTtsSupport(boolean supported) {
        ttsSupported = supported;
        if (mainMenu != null) {
            mainMenu.setTtsSupport(supported);
        }
    }

    public void setTtsEnable(int enabled, int voiceFlag) {
        ttsEnabledValue = enabled;
        ttsVoiceFlag = voiceFlag;
        if (mainMenu != null) {
            mainMenu.setTtsEnable(enabled, voiceFlag);
        }
    }

    /**
     * The order of steps is: optional reset to `STATE_MAIN`, then hide, then fullscreen mode 0,
     * which also posts a relayout.
     */
    public class HidePanelTask implements Runnable {
        public boolean restoreState;

        public HidePanelTask(boolean restore) {
            this.restoreState = restore;
        }

        @Override
        public void run() {
            if (this.restoreState) {
                setState(ReaderNewPanel.STATE_MAIN);
            }
            setVisibility(View.INVISIBLE);
            setFullscreen(0);
        }
    }
}
