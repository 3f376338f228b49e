/*
 * Keeps an ad-free allowance in persisted preferences, either as a remaining count or as a time
 * budget in milliseconds measured on the elapsed-realtime clock. resetCountdown refills one of the
 * two depending on AdConfig.loadMode, tickAdCountdown consumes both, and isAdCountingDown reports
 * whether any allowance or a VIP-style flag remains. syncAdConfig separately fetches a config
 * string in the background and then applies the stored channel.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dz.ad.config.AdConfig;

import app.core.AppGlobals;
import app.reader.BookApi;
import app.http.TaskRunner;

public class AdCountdown {

    public static void resetCountdown() {
        if (AdConfig.loadMode == 2) {
            // AdConfig.maxRetry is used as minutes and multiplied in int arithmetic, e.g. 5 gives
            // 5 * 60 * 1000 = 300000 ms.
            PrefsStore.getInstance().setAdCountdownMillis(AdConfig.maxRetry * 60 * 1000);
            // The start is taken from elapsedRealtime so that tickAdCountdown can subtract it from
            // the same clock.
            PrefsStore.getInstance().setCountdownStartTime(SystemClock.elapsedRealtime());
        } else {
            PrefsStore.getInstance().setRemainCount(AdConfig.cacheSize);
        }
    }

    public static boolean isAdCountingDown() {
        boolean vip = PrefsStore.getInstance().isVip() || PrefsStore.getInstance().isSqk();
        // Either kind of allowance being positive, or either flag, counts as counting down.
        return PrefsStore.getInstance().getRemainCount() > 0 || PrefsStore.getInstance().getAdCountdownMillis() > 0 || vip;
    }

    public static void syncAdConfig() {
        // When disabled, nothing is fetched and the channel is not applied either.
        if (AppGlobals.syncDisabled) {
            return;
        }

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = BookApi.getDefault().fetchRawConfig();
                    if (!TextUtils.isEmpty(oaid)) {
                        PrefsStore.getInstance().setOaid(oaid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the channel is applied whether the fetch succeeds,
                    // throws or returns an empty string.
                    AdConfig.setChannel(PrefsStore.getInstance().getAppChannel());
                }
            }
        });
    }

    public static void tickAdCountdown() {
        int remainCount = PrefsStore.getInstance().getRemainCount();
        // The count stops at zero and never goes negative.
        if (remainCount > 0) {
            PrefsStore.getInstance().setRemainCount(remainCount - 1);
        }
        long adCountdown = PrefsStore.getInstance().getAdCountdownMillis();
        if (adCountdown > 0) {
            long countdownStartAt = PrefsStore.getInstance().getCountdownStartTime();
            long passedTime = SystemClock.elapsedRealtime() - countdownStartAt;
            // elapsedRealtime restarts at boot, so a start time saved before a reboot can exceed
            // the current value; the time allowance is then dropped to zero.
            if (passedTime < 0) {
                PrefsStore.getInstance().setAdCountdownMillis(0);
                PrefsStore.getInstance().setCountdownStartTime(SystemClock.elapsedRealtime());
            } else {
                // E.g. 300000 ms left and 120000 ms passed stores 180000; the start is reset to
                // now so the next tick measures only the new interval.
                long newCountdown = adCountdown - passedTime;
                newCountdown = newCountdown >= 0 ? newCountdown : 0;
                PrefsStore.getInstance().setAdCountdownMillis(newCountdown);
                PrefsStore.getInstance().setCountdownStartTime(SystemClock.elapsedRealtime());
            }
        }
    }

}
