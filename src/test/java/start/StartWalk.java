package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ProtocolDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.reader.ApiUrls;
import server.ApiServer;

/**
 * The start command: runs the app from the manifest's launcher against the API server stand-in,
 * prints each screen's visible texts and writes a PNG of it to target/screens. Walks launcher, main
 * window with the shelf, then every tab. Run: mvn -B -q test -Dtest=StartWalk
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalk {

    protected static ApiServer server;
    private static final File SCREENS = new File("target/screens");
    private int shots;
    /** The view the walk taps on the first-run guide. */
    protected String guideChoice = "guide_male";

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // The app's API host setting, pointed at the stand-in on this machine.
        ApiUrls.setApiHost("127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A device's shared storage is mounted; Robolectric's is not until a test says so. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void walk() throws Exception {
        showEveryTab(walkToMain());
    }

    /** From the manifest's launcher to the main window, following the screens the app opens. */
    protected Activity walkToMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        launch.setClassName(context, launchers.get(0).activityInfo.name);

        Activity activity = start(launch);
        // On the first-run guide the walk picks a reading preference.
        for (int step = 0; step < 5 && !activity.getClass().getSimpleName().equals("Main2Activity"); step++) {
            View male = find(activity, guideChoice);
            if (ProtocolDialog.instance != null) {
                // The first start asks the user to agree to the protocols.
                click(ProtocolDialog.instance.agreeButton);
                idle(3);
                continue;
            } else if (male != null) {
                click(male);
            } else {
                idle(3);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("stopped on " + activity.getClass().getName(), next);
            activity = start(next);
        }
        return activity;
    }

    /** Taps each bottom tab in turn and shows what it holds. */
    protected void showEveryTab(Activity main) throws Exception {
        ViewGroup tabs = (ViewGroup) find(main, "bottom_nav_layout");
        assertTrue(tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            click(tabs.getChildAt(i));
            idle(2);
            show(main, "tab " + i + " " + ((TextView) tabs.getChildAt(i)).getText());
            afterTab(main, i);
        }
    }

    /** How the walk taps a control; a test may tap it by touch. */
    protected void click(View view) {
        view.performClick();
    }

    /** A check after tab i shows; the test adds its own. */
    protected void afterTab(Activity main, int index) {
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(2);
        show(activity, type.getSimpleName());
        return activity;
    }

    /** Lets the app's clock and its worker threads (network, database) run for that long. */
    protected static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** Prints the visible texts of the window and writes its picture. */
    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SCREENS.mkdirs();
            File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, name.replaceAll("\\W+", "_")));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   " + png.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
