package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class TtsAudioBean extends BaseBean<TtsAudioBean> {
    public String audioUrl;
    public boolean isAvailable;

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
