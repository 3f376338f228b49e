/*
 * Process-wide entry point that owns one TtsClient and a listener, forwarding speak, pause, volume
 * and resume calls to the client and doing nothing while there is none. init builds the client on
 * first use, hands it the current listener and takes a full Wi-Fi lock; release drops the client
 * and the lock, and init calls it first when already initialized. The singleton is created lazily
 * with double-checked locking on a volatile field.
 */
package com.dz.tts;

import android.content.Context;
import android.net.wifi.WifiManager;

public class TtsManager {

    private WifiManager.WifiLock wifiLock;

    public static final int STATE_UNINITED = 0;
    public static final int STATE_INITED = 1;
    public static final int STATE_REFUSED = 2;

    private int state = STATE_UNINITED;

    private TtsClient engine;
    private DefaultTtsListener defaultListener;

    /**
     * Both fields start as the same DefaultTtsListener, so setListener(null) can return to it.
     */
    private DefaultTtsListener listener = defaultListener = new DefaultTtsListener();

    private volatile static TtsManager instance;

    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }


    public boolean isAvailable() {
        return true;
    }

    /**
     * 尝试播放语音文字
     *
     * @param text        要播放的文字
     * @param utteranceId utteranceId
     */
    public void speak(String text, String utteranceId) {
        // Null text is answered at once with onPlayFinish(null), so the listener still sees a
        // finish; with no engine the call is dropped.
        if (text == null) {
            listener.onPlayFinish(null);
            return;
        }
        if (engine != null) {
            engine.speak(text, utteranceId);
        }
    }

    /**
     * 释放 TTS 资源
     */
    public void release() {
        // 释放前自动停止
        pause();
        // Runs this class's pause, then the engine's resume, before the engine is dropped; the
        // lock release is wrapped because it can throw when the lock is not held.
        if (engine != null) {
            engine.resume();
        }

        try {
            if (wifiLock != null) {
                wifiLock.release();
            }
        } catch (Exception e) {

        }
        state = STATE_UNINITED;
        engine = null;
    }

    /**
     * Full level on both channels, undoing the 0.2f that duck sets.
     */
    public void restoreVolume() {
        if (engine != null) {
            engine.setSpeedAndPitch(1f, 1f);
        }
    }

    public void pause() {
        if (engine != null) {
            engine.stopSafely();
        }
    }

    public void duck() {
        if (engine != null) {
            engine.setSpeedAndPitch(0.2f, 0.2f);
        }
    }

    public void resume() {
        if (engine != null) {
            engine.resumePlayback();
        }
    }

    /**
     * Unlike pause, which calls the engine's stopSafely, this calls the engine's pause.
     */
    public void pauseEngine() {
        if (engine != null) {
            engine.pause();
        }
    }

    /**
     * Only stored here: a client already built keeps the listener it got in init until init runs
     * again.
     */
    public void setListener(DefaultTtsListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            // 如果注销监听，自动恢复默认监听
            this.listener = defaultListener;
        }
    }

    /**
     * Returns the state reached: STATE_REFUSED for a null config, leaving any engine as it is,
     * otherwise STATE_INITED. A repeat init first releases, which nulls the engine, so a new
     * TtsClient is built with the new config; a failure to take the Wi-Fi lock is ignored.
     */
    public int init(Context context, TtsConfig ttsConfig) {
        if (state == STATE_INITED) {
            release();
        }
        if (ttsConfig == null) {
            state = STATE_REFUSED;
            return STATE_REFUSED;
        }
        // 尝试初始化流程
        if (engine == null) {
            engine = new TtsClient(context.getApplicationContext(), ttsConfig);
        }
        engine.setListener(listener);
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "dz-tts");
            wifiLock.acquire();
        } catch (Exception e) {

        }
        state = STATE_INITED;
        return STATE_INITED;
    }
}
