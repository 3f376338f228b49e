package com.tormedex.kotlin;

import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.core.PrefsStore;
import app.route.AppPageRouter;
import server.StandInServer;

/** The rating page as the app routes to it ("comment_market"), run by PhotoUploadPresenter against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentMarketActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void showsTheAwardThenUploadsAndSubmitsAPickedScreenshot() throws Exception {
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).saveUserId("10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppPageRouter.routePage(host, "comment_market", null);
        CommentMarketActivity page = Robolectric.buildActivity(CommentMarketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleUntil(() -> page.contentView.getText().toString().equals("在应用市场给我们五星好评，截图上传，审核通过奖励100看点"));
        assertEquals(View.GONE, page.stateView.getVisibility());

        // A gallery that answers the picker with a screenshot it holds as a file.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB), "png", shot);
        ComponentName gallery = new ComponentName("gallery.stand.in", "gallery.stand.in.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{shot.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return "image/png"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });

        page.findViewById(R.id.button_upload).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idleUntil(() -> page.stateView.getVisibility() == View.VISIBLE);

        // The stand-in holds the uploaded picture under a key of the user, and the submitted URL names it.
        String url = standIn.server.answers.rating.submitted;
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        assertTrue(key, key.startsWith("1/10001/"));
        assertTrue(standIn.server.answers.rating.files.containsKey(key));
    }
}
