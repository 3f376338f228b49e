/*
 * Facade that picks an engine once at construction and forwards each call to it: HttpTtsPlayer
 * when config.isOk() is true, otherwise BaiduTtsEngine. Stopping and cache clearing swallow
 * exceptions, while the other calls let them through.
 */
package com.dz.tts;

import android.content.Context;

public class TtsClient {
    public TtsEngine delegate;
    public TtsClient(Context context, TtsConfig config){
        if(config.isOk()){
            delegate = new HttpTtsPlayer(context,config);
        }else {
            // This constructor can throw TtsInitException when no token can be obtained, and the
            // exception leaves TtsClient's constructor.
            delegate = new BaiduTtsEngine(context,config);
        }
    }

    /**
     * 设置TTS语音合成参数
     * @param speed 语速
     * @param pitch 音调
     */
    public void setSpeedAndPitch(float speed,float pitch){
        delegate.setSpeedAndPitch(speed, pitch);
    }

    /**
     * 结束TTS，忽略异常
     */
    public void stopSafely(){
        try {
            delegate.stop();
        } catch (Exception e) {
            //ignore exception
        }
    }

    /**
     * 调用引擎的 clearCache，忽略异常
     */
    public void resume(){
        // Clears the engine cache rather than resuming; resumePlayback is what resumes playback.
        try {
            delegate.clearCache();
        } catch (Exception e) {
            //ignore exception
        }
    }

    /**
     * 执行语音合成
     * @param text 要合成的文本
     * @param utteranceId 任务ID
     */
    public void speak(String text, String utteranceId){
        delegate.addText(text,utteranceId);
    }

    /**
     * 语音合成状态的监听
     * @param listener TtsListener
     */
    public void setListener(TtsListener listener){
        delegate.setListener(listener);

    }

    public void pause() {
        delegate.pause();
    }

    public void resumePlayback() {
        delegate.resume();
    }
}
