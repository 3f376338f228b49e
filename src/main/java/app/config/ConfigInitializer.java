package app.config;

import android.os.Build;

import app.core.PrefsStore;
import app.core.StyleConfig;
import app.push.PushReceiver;
import pushsdk.PushClient;

import app.analytics.AnalyticsTracker;
import app.analytics.EventTracker;

import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.gold.api.GoldApi;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.jk9000.GxbConfig;

public class ConfigInitializer {
    public boolean initialized = false;

    public final GxbConfig loadConfig() {
        return buildDefaultConfig();
    }

    public final GxbConfig buildDefaultConfig() {
        GxbConfig config = new GxbConfig();
        config.clip_enable = 1;
        config.initScHour = 0;
        config.initBuglyHour = 0;
        config.initPushHour = 0;
        return config;
    }

    public final void applyConfig(GxbConfig config) {
        if (initialized) return;
        initialized = true;
        if (canInitAfterHours(config.initScHour) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            EventTracker.initSensors();
            if (StyleConfig.isGoldEnabled()) {
                GoldApi goldApi = ApiFactory.getApiImpl(GoldApi.class);
                if (goldApi != null) {
                    goldApi.setEnabled(true);
                }
            }
        } else {
            AnalyticsTracker.getInstance().configureSensorsDisabled();
        }
        if (canInitAfterHours(config.initBuglyHour)) {
            BuglyHelper.initBugly(AppState.getContext());
        }
        if (canInitAfterHours(config.initPushHour)) {
            PushClient.init(AppState.getContext(), new PushReceiver());
        }
    }

    public final boolean canInitAfterHours(int h) {
        ALog.debug("canInitPush", "configHours:" + h);
        long installTime = PrefsStore.getInstance().getInstalledDurationMillis() / 3600000L;
        ALog.debug("canInitPush", "installHours:" + installTime);
        if (installTime >= h) {
            ALog.debug("iniHour", "true");
            return true;
        }
        ALog.debug("canInitPush", "false");
        return false;
    }

    public void init() {
        GxbConfig config = loadConfig();
        if (config != null) {
            applyConfig(config);
        }
    }
}
