/*
 * Plays a book-cover open and close animation in a full-screen panel window laid over the
 * activity, and reports each result over the event bus. startOpenBookAnimation records the cover
 * ImageView's size, drawable and window position, adds a FrameLayout overlay through
 * WindowManager, and starts a CustomAnimatinBookView with the shared animationListener.
 * startCloseBookAnimation plays the reverse animation from the stored or a newly given cover
 * position. The listener reads isOpening to tell which direction ended and uses pendingCount to
 * decide when to send the open or close message. closeDirect and low-memory cases skip the
 * animation and close at once.
 */
package app.ui.list;

import app.core.DeviceInfoUtils2;
import app.core.ScreenBrightness;
import app.core.MemoryUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dz.lib.utils.ALog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.CustomAnimatinBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BookOpenAnimator {

    /** BookView Instance. */
    public static volatile BookOpenAnimator instance;
    /**
     * Set to true just before an open animation and to false just before a close one, so the
     * shared listener knows which branch to run when an animation ends.
     */
    public boolean isOpening;

    /** animation or viewdrawable view. */
    public CustomAnimatinBookView bookView;

    /** viewWidth. */
    public float viewWidth;

    /** viewHeight. */
    public float viewHeight;

    /** mSourceView. */
    public ImageView sourceView = null;

    /** mSourceDrawable. */
    public Drawable sourceDrawable = null;

    /** windowParent. */
    public FrameLayout overlay;

    /** context. */
    public Context context;

    /** is open. */
    public AtomicBoolean isOpen = new AtomicBoolean(false);
    /**
     * Raised by each finished open animation, lowered by each close. It
     * gates both the open and close events.
     */
    public AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * One listener serves both directions, so any animation started on bookView with it must set
     * isOpening first.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isOpening) {
                // With openCount 1 and pendingCount 0, the first finished open brings the count to
                // 1, which meets 1, so isOpen becomes true and the open message goes out.
                if (pendingCount.incrementAndGet() >= openCount) {
                    isOpen.set(true);
                    EventBusUtils.sendMessage(openMessageCode, openMessage, openBundle);
                }
            } else {
                // Every finished close clears the open flag and removes the overlay, but the close
                // message is sent only once the counter falls to zero or below; after one open
                // (count 1), one close brings it to 0 and sends it.
                resetState();
                removeWindowView();
                if (pendingCount.decrementAndGet() <= 0) {
                    // Cleared together with the close message, so getTag returns "" once a close
                    // has been reported.
                    tag = "";
                    EventBusUtils.sendMessage(closeMessageCode, closeMessage, null);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Set when an open or close starts; the overlay click handler compares against it to allow
     * dismissal only after 3000 ms.
     */
    public long startTime;
    public String tag = "";
    public int statusBarHeight;
    /**
     * Entries use the "brand:model" form that getAvailableHeight builds for the current device.
     */
    public List<String> excludedDevices; // 需要减去状态栏高度的设备（品牌:型号）
    /**
     * Read once in the constructor from ScreenBrightness.hasDisplayCutout; when true,
     * getAvailableHeight subtracts the status bar height.
     */
    public final boolean hasNotch;

    public int openMessageCode;
    public String openMessage;
    public Bundle openBundle;
    public int closeMessageCode;
    public String closeMessage;
    public WindowManager windowManager;
    /**
     * Number of finished open animations pendingCount must reach before the open is reported.
     */
    public int openCount;
    /**
     * Holds the cover's x and y; after an open, windowLocation refers to this same array.
     */
    public int[] screenLocation = new int[2];
    public int[] windowLocation = new int[2];

    /**
     * Computes the status bar height and cutout flag once, so later rotation or window changes are
     * not picked up.
     */
    public BookOpenAnimator(Activity context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        excludedDevices = new ArrayList<>();
        initExcludedDevices(); // 在构造函数中初始化需要排除的设备列表
        // 计算状态栏高度
        statusBarHeight = getStatusBarHeight(context);
        hasNotch = ScreenBrightness.hasDisplayCutout(context);
        // Falls back to 50 pixels when the platform dimension lookup returns 0.
        if (statusBarHeight <= 0) {
            statusBarHeight = 50;
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the live flag object, so callers see later changes and can change it themselves.
     */
    public AtomicBoolean getOpenFlag() {
        return isOpen;
    }

    /** @return BookView */
    public static BookOpenAnimator getInstance() {
        return instance;
    }

    public static void setInstance(BookOpenAnimator instance) {
        BookOpenAnimator.instance = instance;
    }

    /**
     * Ends without animation: lowers the counter, clears state, removes the overlay and sends the
     * close message right away, whatever the counter's value.
     */
    public synchronized void closeDirect(int closeMessageCode, String closeMessage) {
        int count = pendingCount.decrementAndGet();
        ALog.debug("BookView startCloseBookDirect. mIsOpen.get()=" + isOpen.get() + " count=" + count);
        resetState();
        removeWindowView();
        EventBusUtils.sendMessage(closeMessageCode, closeMessage, null);
    }

    /**
     * Gives the top y for the animation from screenLocation, so screenLocation must be filled
     * first; with y 400 and status bar 60 it returns 340 on a listed device or a cutout screen,
     * else 400.
     */
    public final int getAvailableHeight() {
        String deviceIdentifier = DeviceInfoUtils2.getBrand() + ":" + DeviceInfoUtils2.getModel(); // 当前设备的品牌:型号

        if (excludedDevices.contains(deviceIdentifier)) {
            // 在列表中的设备，减去状态栏高度
            return screenLocation[1] - statusBarHeight;
        } else {
            if (hasNotch) {
                // 有刘海时减去状态栏高度
                return screenLocation[1] - statusBarHeight;
            } else {
                return screenLocation[1];
            }

        }
    }

    /**
     * Called from the constructor; each entry must match the "brand:model" string built in
     * getAvailableHeight.
     */
    public final void initExcludedDevices() {
        // 手动添加需要减去状态栏高度的设备信息
        excludedDevices.add("ivvi:SK3-02");
    }

    /**
     * startCloseBookAnimation.
     *
     * @param sourceView      封面视图
     * @param closeMessageCode closeMessageCode
     * @param closeMessage    closeMessage
     */
    public synchronized void startCloseBookAnimation(ImageView sourceView, int closeMessageCode, String closeMessage) {
        ALog.debug("BookView startCloseBookAnimation. mIsOpen.get()=" + isOpen.get());
        this.closeMessageCode = closeMessageCode;
        this.closeMessage = closeMessage;
        // Below 512 as reported by MemoryUtils, the close skips the animation and goes through
        // closeDirect.
        if (MemoryUtils.getAvailableMemory() < 512) {
            closeDirect(closeMessageCode, closeMessage);
            return;
        }
        startTime = System.currentTimeMillis();
        if (isOpen.get()) {
            resetState();
            BitmapDrawable sourceDrawable = null;
            //转换为关闭的drawable
            if (null != sourceView) {
                this.sourceView = sourceView;
                this.sourceView.getLocationOnScreen(screenLocation);

            }
            sourceDrawable = (BitmapDrawable) this.sourceView.getDrawable();
            // Without a new cover view, the position falls back to windowLocation saved during the
            // open.
            if (sourceView == null) {
                this.screenLocation = this.windowLocation;
            } else {
                this.sourceView.getLocationInWindow(screenLocation);
            }


            // Must be set before starting the animation so the listener runs the close branch when
            // it ends.
            isOpening = false;
            Bitmap bitmap = null;
            // The drawable saved at open time takes priority over the current cover's drawable.
            if (this.sourceDrawable != null) {
                bitmap = ((BitmapDrawable) this.sourceDrawable).getBitmap();
            } else if (sourceDrawable != null) {
                bitmap = sourceDrawable.getBitmap();
            }
            bookView.startCloseAnimation(bitmap, screenLocation[0], getAvailableHeight(), viewWidth, viewHeight, animationListener);
        } else {
            // 移除视图并重置
            removeWindowView();
        }
    }

    /** reset state. */
    public final void resetState() {
        // Clears only the static instance and the open flag; pendingCount and the overlay are left
        // for the caller to handle.
        BookOpenAnimator.setInstance(null);
        isOpen.set(false);
    }

    /** remove the bookview of window. */
    public final synchronized void removeWindowView() {
        ALog.debug("BookView removeWindowView. mIsOpen.get()=" + isOpen.get());
        try {
            if (overlay == null || context == null || context.isRestricted()) {
                return;
            }
            windowManager.removeView(overlay);
            // Nulling the overlay makes repeat calls no-ops and lets the next open skip its
            // leftover-overlay removal.
            overlay = null;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension in pixels and returns 0 when the
     * resource is not found.
     */
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * startOpenBookAnimation.
     *
     * @param sourceView       full layer drawableView
     * @param openMessageCode openMessageCode
     * @param openMessage     openMessage
     * @param openBundle      openBundle
     * @param tag             tag
     * @return boolean
     */
    @SuppressLint("NewApi")
    public synchronized boolean startOpenBookAnimation(ImageView sourceView, int openMessageCode, String openMessage, Bundle openBundle, String tag) {
        // A leftover overlay is removed first, even when this open is then refused.
        if (this.overlay != null) {
            removeWindowView();
        }
        ALog.debug("BookView startOpenBookAnimation. mIsOpen.get()=" + isOpen.get());
        // The same 512 MemoryUtils threshold as the close path.
        if (MemoryUtils.getAvailableMemory() < 512 ||
                sourceView == null
                || isOpen.get()
        ) {
            // A refused open leaves pendingCount as it is.
            int count = pendingCount.get();
            ALog.debug("BookView startOpenBookAnimation.count=" + count);
            return false;
        }

        startTime = System.currentTimeMillis();
        try {
            this.tag = tag;
            this.openMessageCode = openMessageCode;
            this.openMessage = openMessage;
            this.openBundle = openBundle;
            // Size is read from the view as it is now, so a view not yet laid out gives 0 by 0.
            viewWidth = sourceView.getWidth();
            viewHeight = sourceView.getHeight();
            this.sourceView = sourceView;
            sourceDrawable = sourceView.getDrawable();
            overlay = new FrameLayout(context);

            // Full-screen application panel placed above the activity window, holding the
            // animation view.
            final WindowManager.LayoutParams wLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0,
                    0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.RGBA_8888);
            windowManager.addView(overlay, wLayout);

            // Taps within 3000 ms of startTime do nothing; later taps clear state and remove the
            // overlay without sending a close message, and every tap is passed to the analytics
            // tracker.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 动画开始超过3秒后，点击遮罩可将其关闭
                    if (System.currentTimeMillis() - startTime > 3000) {
                        resetState();
                        removeWindowView();

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            bookView = new CustomAnimatinBookView(context);
            overlay.addView(bookView);

            // Position is in window coordinates; windowLocation shares this array, so a later
            // close with no cover view reuses it.
            BitmapDrawable sourceDrawable = (BitmapDrawable) this.sourceView.getDrawable();
            this.sourceView.getLocationInWindow(screenLocation);
            this.windowLocation = screenLocation;
            // Must be set before the animation starts so the listener takes the open branch.
            isOpening = true;

            //代表左上角的坐标
            bookView.startOpenAnimation(sourceDrawable, screenLocation[0], getAvailableHeight(), viewWidth, viewHeight, animationListener);
            return true;
        } catch (Exception e) {
            // Any failure while building the overlay clears state and removes whatever overlay was
            // added before returning false.
            resetState();
            removeWindowView();
            ALog.printStackTrace(e);
        }
        return false;
    }

}
