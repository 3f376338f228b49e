package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormedex.R;
import com.tormedex.view.person.PersonTopViewNew;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start walk on a phone of 360 by 740 dp, every step a touch at the middle of the control: the protocol dialog, the
 * guide, each tab, then the ways in from the tabs. Each control touched, and each control with a click listener on the
 * screens reached, has a size and lies on the screen; each touch reaches its control.
 */
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneWalkTest extends StartWalk {

    private final List<String> faults = new ArrayList<>();

    @Override
    @Test
    public void walk() throws Exception {
        Activity main = walkToMain();
        showEveryTab(main);
        ViewGroup tabs = main.findViewById(R.id.bottom_nav_layout);
        // The ways in from the tabs: a shelf book, the store's search, a category, the sign-in and the settings.
        click(tabs.getChildAt(0));
        idle(2);
        openBy(main, withText(main.findViewById(R.id.shelf_list_view), "长安小食记"));
        click(tabs.getChildAt(1));
        idle(2);
        openBy(main, main.findViewById(R.id.search_bar_text));
        click(tabs.getChildAt(4));
        idle(2);
        openBy(main, withText(main.getWindow().getDecorView(), "都市"));
        click(tabs.getChildAt(5));
        idle(2);
        openBy(main, main.findViewById(R.id.item_system_set));
        openBy(main, ((PersonTopViewNew) main.findViewById(R.id.top_view_new)).loginText);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    @Override
    protected void afterTab(Activity main, int index) {
        checkControls("tab " + index, main.getWindow().getDecorView(), faults);
    }

    /** Touches the control and checks the screen it opens. */
    private void openBy(Activity from, View control) throws Exception {
        idle(1);
        click(control);
        idle(2);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(name(control) + " opens nothing", next);
        Activity screen = start(next);
        checkControls(screen.getClass().getSimpleName(), screen.getWindow().getDecorView(), faults);
    }

    /** The control nearest to the first shown text within the view: the text, an ancestor or a control beside it. */
    private static View withText(View within, String text) {
        ArrayList<View> found = new ArrayList<>();
        within.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.stream().filter(View::isShown).findFirst().orElseThrow(() -> new AssertionError(text + " not shown"));
        View control = firstControl(view);
        while (control == null) {
            view = (View) view.getParent();
            control = firstControl(view);
        }
        return control;
    }

    private static View firstControl(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View control = firstControl(((ViewGroup) view).getChildAt(i));
            if (control != null) {
                return control;
            }
        }
        return null;
    }

    /** Touches the middle of the control: it must have a size, lie on the screen and take the press. */
    @Override
    protected void click(View view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertNull(fault(view));
        View root = view.getRootView();
        int[] at = new int[2], origin = new int[2];
        view.getLocationOnScreen(at);
        root.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(name + " is not reached by a touch", view.isPressed());
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Each shown control with a click listener outside a scrolling list has a size and lies on the screen. */
    private static void checkControls(String screen, View view, List<String> faults) {
        if (!view.isShown() || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager
                || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView) {
            return;
        }
        if (view.hasOnClickListeners() && fault(view) != null) {
            faults.add(screen + ": " + fault(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(screen, ((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /** What keeps a shown control from a touch: 0 px or lying off the screen; null when nothing does. */
    private static String fault(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return name(view) + " is 0 px";
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.widthPixels
                && at[1] + view.getHeight() <= screen.heightPixels;
        return onScreen ? null : name(view) + " is off the screen";
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id;
    }
}
