package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.R;

import java.time.Duration;

import app.core.PrefsStore;
import app.reader.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/** Once the first-run guide is done, the next start goes from the launcher straight to the main window. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {

    @Test
    public void afterTheGuideTheLauncherOpensTheMainWindow() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            ApiUrls.setApiHost("127.0.0.1:" + server.getPort());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            guide.findViewById(R.id.guide_male).performClick();
            assertEquals(Main2Activity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

            PrefsStore.getInstance().setAgreeUseProtocol(true);
            Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Main2Activity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
