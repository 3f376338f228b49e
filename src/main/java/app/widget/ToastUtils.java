/*
 * Static helpers that show toasts with custom layouts. Every show call rejects empty text on the
 * caller's thread and then posts the rest to a main-looper handler, so the methods can be called
 * from any thread. Inside each posted runnable, showOne first makes cancelToast remove the toast
 * recorded in currentToast. A new toast is then built from the application context, its view is
 * replaced by customView or by a freshly inflated layout holding the text, and it is positioned
 * and shown, becoming the new currentToast. The static gravity, xOffset, bottomMargin and
 * customView act as shared settings read at show time, and the short, long and res helpers only
 * fix the duration and pass showOne as true.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.config.AppState;
import com.dz.lib.utils.ALog;
import com.tormedex.R;
import util.ColorResolver;

public final class ToastUtils {
    /**
     * Last toast created by a posted show runnable; cancelToast sets it back to null.
     */
    public static Toast currentToast = null;
    /**
     * Used by the plain, gravity, two-line, center and default toasts; the bottom and icon toasts
     * pass their own BOTTOM gravity.
     */
    public static int gravity = Gravity.CENTER;
    public static int xOffset;
    /**
     * Passed as the y offset. A value of 0 means 64 dp in the plain, gravity and bottom toasts,
     * while the two-line, center and default toasts always use 0 and ignore it.
     */
    public static int bottomMargin;
    @SuppressLint("StaticFieldLeak")
    public static View customView;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showPlainShortToast(CharSequence str) {
        showPlainToast(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * Uses layout_toast_plain. With showOne false, an earlier toast stays up, but currentToast now
     * points only at the new one.
     */
    public static void showPlainToast(final CharSequence str, final int durations, final boolean showOne) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showOne) {
                    cancelToast();
                }
                // With no application context nothing new is shown, though a showOne cancel has
                // already happened.
                if ((AppState.getContext()) != null) {
                    // makeText supplies a toast object whose default view is then replaced, so the
                    // text shown comes from the inflated TextView.
                    currentToast = Toast.makeText((AppState.getContext()), str, durations);
                    if (getCustomView() != null) {
                        currentToast.setView(getCustomView());
                    } else {
                        LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.layout_toast_plain, null);
                        TextView tv = view.findViewById(R.id.tv_toast);
                        // Eye mode forces grey text; otherwise the layout's own color stays.
                        if (AppState.isEyeMode()) {
                            tv.setTextColor(0xFFAAAAAA);
                        }
                        tv.setText(str);
                        currentToast.setView(view);
                    }
                    if (currentToast != null) {
                        int tempBottomMargin = bottomMargin;
                        if (tempBottomMargin == 0) {
                            // Converts 64 dp to pixels, rounding half up; for example, density 3.0
                            // gives 64*3+0.5 = 192.5, which truncates to 192, and density 2.75
                            // gives 176.5, which truncates to 176.
                            tempBottomMargin = (int) ((64 * ((AppState.getContext())).getResources().getDisplayMetrics().density) + 0.5);
                        }
                        currentToast.setGravity(gravity, xOffset, tempBottomMargin);
                        currentToast.show();
                    }
                }
            }
        });
    }

    public static void showIconShort(CharSequence str, int iconId) {
        showIconToast(str, Toast.LENGTH_SHORT, true, iconId);
    }

    /**
     * Always uses layout_toast_wifi with the given drawable resource as icon and ignores
     * customView, gravity, xOffset and bottomMargin. The text color is grey in eye mode and a
     * fixed light gold otherwise.
     */
    public static void showIconToast(final CharSequence str, final int durations, final boolean showOne, final int iconId) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showOne) {
                    cancelToast();
                }
                if ((AppState.getContext()) != null) {
                    currentToast = Toast.makeText((AppState.getContext()), str, durations);
                    LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.layout_toast_wifi, null);
                    ImageView imageView = view.findViewById(R.id.toast_img);
                    TextView textView = view.findViewById(R.id.tv_toast);
                    if (AppState.isEyeMode()) {
                        textView.setTextColor(0xFFAAAAAA);
                    } else {
                        textView.setTextColor(0xFFE0C998);
                    }

                    imageView.setImageResource(iconId);

                    textView.setText(str);
                    currentToast.setView(view);
                }
                if (currentToast != null) {
                    View view = currentToast.getView();
                    // The inflated view's background is replaced by a themed drawable resolved
                    // through ColorResolver.
                    Drawable background = ColorResolver.getDrawable(AppState.getContext(), R.drawable.bg_theme_shape_bg_1461ea);
                    view.setBackground(background);
                    // Fixed at 81 dp above the bottom, e.g. density 2.0 gives 162.5, which
                    // truncates to 162 pixels.
                    currentToast.setGravity(Gravity.BOTTOM, 0, (int) (81 * ((AppState.getContext()).getResources().getDisplayMetrics().density) + 0.5));
                    currentToast.show();
                }
            }
        });
    }

    /**
     * Same flow as the plain toast but inflates layout_toast; this is the path used by showResText
     * and the short and long gravity helpers.
     */
    public static void showGravityToast(final CharSequence str, final int durations, final boolean showOne) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showOne) {
                    cancelToast();
                }
                if ((AppState.getContext()) != null) {
                    currentToast = Toast.makeText((AppState.getContext()), str, durations);
                    if (getCustomView() != null) {
                        currentToast.setView(getCustomView());
                    } else {
                        LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.layout_toast, null);
                        TextView tv = view.findViewById(R.id.tv_toast);
                        if (AppState.isEyeMode()) {
                            tv.setTextColor(0xFFAAAAAA);
                        }
                        tv.setText(str);
                        currentToast.setView(view);
                    }
                    if (currentToast != null) {
                        int tempBottomMargin = bottomMargin;
                        if (tempBottomMargin == 0) {
                            tempBottomMargin = (int) ((64 * ((AppState.getContext())).getResources().getDisplayMetrics().density) + 0.5);
                        }
                        currentToast.setGravity(gravity, xOffset, tempBottomMargin);
                        currentToast.show();
                    }
                }
            }
        });
    }

    public static void showShortRes(@StringRes int str) {
        showResText(str, Toast.LENGTH_SHORT);
    }

    public static void showShortGravity(CharSequence str) {
        showGravityToast(str, Toast.LENGTH_SHORT, true);
    }

    public static void showLongRes(@StringRes int str) {
        showResText(str, Toast.LENGTH_LONG);
    }

    public static void showTwoLineShort(CharSequence str, CharSequence str2) {
        showTwoLineToast(str, str2, Toast.LENGTH_SHORT, true);
    }

    /**
     * Both lines are required; either one empty means no toast. The secondary message also goes to
     * makeText, so if no inflater is available the system view shows only that line. The y offset
     * is always 0, and exceptions in the runnable are printed, not thrown.
     */
    public static void showTwoLineToast(final CharSequence mainMsg, final CharSequence assMsg, final int durations, final boolean showOne) {
        if (TextUtils.isEmpty(mainMsg)) {
            return;
        }
        if (TextUtils.isEmpty(assMsg)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (showOne) {
                        cancelToast();
                    }
                    if ((AppState.getContext()) != null) {
                        currentToast = Toast.makeText((AppState.getContext()), assMsg, durations);
                        if (getCustomView() != null) {
                            currentToast.setView(getCustomView());
                        } else {
                            LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View view = inflater.inflate(R.layout.layout_double_toast, null);
                                TextView tvMain = view.findViewById(R.id.tv_toast);
                                TextView tvAss = view.findViewById(R.id.tv_toastAss);

                                tvMain.setText(mainMsg);
                                tvAss.setText(assMsg);

                                currentToast.setView(view);
                            }
                        }
                        if (currentToast != null) {
                            currentToast.setGravity(gravity, xOffset, 0);
                            currentToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showCenterShort(CharSequence str) {
        showCenterToast(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * makeText gets an empty string because the text lives only in the inflated layout_one_toast;
     * with customView set, str is not displayed at all.
     */
    public static void showCenterToast(final CharSequence str, final int durations, final boolean showOne) {
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (showOne) {
                        cancelToast();
                    }
                    if ((AppState.getContext()) != null) {
                        currentToast = Toast.makeText((AppState.getContext()), "", durations);
                        if (getCustomView() != null) {
                            currentToast.setView(getCustomView());
                        } else {
                            LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View view = inflater.inflate(R.layout.layout_one_toast, null);
                                TextView tv = view.findViewById(R.id.tv_toastOne);
                                tv.setText(str);
                                currentToast.setView(view);
                            }
                        }
                        if (currentToast != null) {
                            currentToast.setGravity(gravity, xOffset, 0);
                            currentToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves the string on the caller's thread; an unknown id makes getText throw there, not
     * inside the handler.
     */
    public static void showResText(final @StringRes int stringId, final int durations) {
        if ((AppState.getContext()) == null) {
            return;
        }
        CharSequence str = (AppState.getContext()).getResources().getText(stringId);
        showGravityToast(str.toString(), durations, true);
    }

    public static void showBottomShort(CharSequence str) {
        showBottomToast(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * Identical to the gravity toast except that gravity is fixed to BOTTOM; xOffset and
     * bottomMargin still apply.
     */
    public static void showBottomToast(final CharSequence str, final int durations, final boolean showOne) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showOne) {
                    cancelToast();
                }
                if ((AppState.getContext()) != null) {
                    currentToast = Toast.makeText((AppState.getContext()), str, durations);
                    if (getCustomView() != null) {
                        currentToast.setView(getCustomView());
                    } else {
                        LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.layout_toast, null);
                        TextView tv = view.findViewById(R.id.tv_toast);
                        if (AppState.isEyeMode()) {
                            tv.setTextColor(0xFFAAAAAA);
                        }
                        tv.setText(str);
                        currentToast.setView(view);
                    }
                    if (currentToast != null) {
                        int tempBottomMargin = bottomMargin;
                        if (tempBottomMargin == 0) {
                            tempBottomMargin = (int) ((64 * ((AppState.getContext())).getResources().getDisplayMetrics().density) + 0.5);
                        }
                        currentToast.setGravity(Gravity.BOTTOM, xOffset, tempBottomMargin);
                        currentToast.show();
                    }
                }
            }
        });
    }

    public static void showLongGravity(CharSequence str) {
        showGravityToast(str, Toast.LENGTH_LONG, true);
    }

    /**
     * cancel alone lets the system hide the toast in its own time. Removing a still-attached view
     * from the window manager at once keeps a new toast from overlapping the old one. A null
     * context or any other failure is only logged, and currentToast is cleared either way.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            try {
                currentToast.cancel();
                WindowManager windowManager = (WindowManager) (AppState.getContext()).getSystemService(Context.WINDOW_SERVICE);
                View view = currentToast.getView();
                if (windowManager != null && view != null && view.getParent() != null) {
                    windowManager.removeViewImmediate(view);
                    ALog.debug("ToastAlone cancel");
                }
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
            currentToast = null;
        }
    }

    public static Toast getToast() {
        return currentToast;
    }

    public static View getCustomView() {
        return customView;
    }

    public static void showDefaultToast(CharSequence str) {
        showDefaultGravity(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * Uses layout_default_toast with no eye-mode text color and a y offset of 0; runnable
     * exceptions are printed and swallowed.
     */
    public static void showDefaultGravity(final CharSequence str, final int durations, final boolean showOne) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (showOne) {
                        cancelToast();
                    }
                    if ((AppState.getContext()) != null) {
                        currentToast = Toast.makeText((AppState.getContext()), str, durations);
                        if (getCustomView() != null) {
                            currentToast.setView(getCustomView());
                        } else {
                            LayoutInflater inflater = (LayoutInflater) (AppState.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View view = inflater.inflate(R.layout.layout_default_toast, null);
                                TextView tv = view.findViewById(R.id.tv_toast);
                                tv.setText(str);
                                currentToast.setView(view);
                            }
                        }
                        if (currentToast != null) {
                            currentToast.setGravity(gravity, xOffset, 0);
                            currentToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
