package start;

import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tormedex.R;

import app.dialog.AppUpdateDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * From the launcher, the update the stand-in's config offers shows on the main window; its button downloads the
 * package from the stand-in (FileDownloader, set up by AppDownloader) and then asks Android to install it; a download
 * that fails shows 重新下载, which downloads again.
 */
public class AppUpdateTest extends StartWalk {

    @Override
    @Test
    public void walk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As on a device, the public Download folder lies on shared storage (which the app's FileProvider shares).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileDownloader's download service, bound as Android would bind it (here in the same process).
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                Robolectric.setupService(type).onBind(new Intent(app, type)));

        // The offer's address carries a query; the package is served at its path all the same.
        JSONObject offer = server.answers.data.getJSONObject("config").getJSONObject("1006").getJSONObject("updateApp");
        offer.put("downloadUrl", offer.getString("downloadUrl") + "?from=shelf");
        Activity main = walkToMain();
        AppUpdateDialog update = shownUpdate(0);
        assertTrue(update.isShowing());
        // An update that is not forced can be closed: its close control shows.
        View close = update.findViewById(R.id.img_close);
        assertTrue(close.isShown() && close.getHeight() > 0);
        TextView button = update.findViewById(R.id.tv_content);
        // While the update's address serves nothing (404), the download fails and the dialog shows 重新下载 again.
        server.http.removeContext("/");
        button.performClick();
        idleUntil(() -> button.getText().toString().equals(main.getString(R.string.redownload))
                && button.isShown() && button.getGlobalVisibleRect(new Rect()) && button.getHeight() > 0);
        assertFalse(update.findViewById(R.id.pb_progress).isShown());
        // Once the address serves again, a tap on 重新下载 downloads the package.
        server.http.createContext("/", server::handle);
        button.performClick();
        for (int i = 0; i < 100 && !button.getText().toString().equals(main.getString(R.string.go_install)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        button.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("update-1.1.0.apk"));

        // Settings' 当前版本 is the manifest's version, which the app sends with each call.
        update.dismiss();
        ViewGroup tabs = main.findViewById(R.id.bottom_nav_layout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.item_system_set).performClick();
        ArrayList<View> version = new ArrayList<>();
        start(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView().findViewsWithText(version, "1.0.0", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, version.size());

        // Offered only its own version, the next start shows no update.
        server.answers.data.getJSONObject("config").getJSONObject("1006").getJSONObject("updateApp").put("updateVersion", "1.0.0");
        int shown = ShadowDialog.getShownDialogs().size();
        walkToMain();
        assertNull(shownUpdate(shown));

        // An update whose package the server no longer holds (its offer has moved on to another; 404): 立即更新 ends in
        // 重新下载, not at 0%.
        offer.put("updateVersion", "1.1.0").put("downloadUrl", "http://{host}/apk/update-1.1.1.apk");
        shown = ShadowDialog.getShownDialogs().size();
        Activity next = walkToMain();
        AppUpdateDialog missing = shownUpdate(shown);
        offer.put("updateVersion", "1.2.0").put("downloadUrl", "http://{host}/apk/update-1.2.0.apk");
        TextView retry = missing.findViewById(R.id.tv_content);
        retry.performClick();
        idleUntil(() -> retry.getText().toString().equals(next.getString(R.string.redownload)) && retry.isShown());
        assertFalse(missing.findViewById(R.id.pb_progress).isShown());
    }

    /** The last update dialog among the dialogs shown from index from on; null when none is one. */
    private static AppUpdateDialog shownUpdate(int from) {
        AppUpdateDialog update = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(from, ShadowDialog.getShownDialogs().size())) {
            update = dialog instanceof AppUpdateDialog ? (AppUpdateDialog) dialog : update;
        }
        return update;
    }
}
