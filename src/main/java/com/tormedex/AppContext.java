package com.tormedex;

import android.app.Application;
import android.content.Context;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.AppContext2;

import java.io.File;

import app.config.AppLifecycleTracker;
import app.config.AppState;
import app.config.ConfigInitializer;
import app.core.AppDownloader;
import app.core.PrefsStore;
import image.ImageManager;
import player.ExoPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * The Application: keeps the app-wide context and process state, and starts the app: environment,
 * activity tracking and the startup configuration (analytics, crash report, push).
 */
public class AppContext extends Application {

    private static AppContext instance;
    /** When the process started, for the startup cost report. */
    public static long startTime;
    /** The avatar the user picked, kept in the app's files. */
    public static String avatarFilePath;
    public static String fromBidAd;
    public static String mediaName;
    public static boolean isGuideShowing;
    /** True while the reader's exit recommendation page shows; the shelf then holds its own popups. */
    public static boolean isRetainShowing;
    /** Which of the search box's rotating hints shows next. */
    public static int searchHintIndex;
    /** The store home data kept in memory; cleared when the user or the mode changes. */
    private static Object storeCache;
    private static Object pendingData;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext2.init(this);
        AppState.setContext(this);
        // Once per process: a first install, an upgrade or neither (isFirstInstall and the others read it).
        PrefsStore.getInstance().initAppInstallVersion();
        AppDownloader.init(this, this);
        ImageManager.init(this);
        avatarFilePath = new File(getFilesDir(), "avatar.png").getAbsolutePath();
        AppState.initEnvironment();
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        new ConfigInitializer().init();
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setPlayerFactory(ExoPlayerFactory.create()).build());
    }

    /** Starts the ad SDK (com.dz.ad.AdManagerImpl). */
    public static void initAd() {
        AdManagerImpl.getInstance().initSdk(instance, 0, 0, 0, AppState.oaid, "", "", PrefsStore.getInstance().isAgreeUseProtocol(), 0);
    }

    public static void setStoreCache(Object cache) {
        storeCache = cache;
    }

    public static void setPendingData(Object data) {
        pendingData = data;
    }

    /** Another account signed in: data kept for the previous one is dropped. */
    public static void onAccountChanged(Context context) {
        storeCache = null;
        pendingData = null;
    }
}
