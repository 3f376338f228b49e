package com.tormedex.bean;

import java.util.ArrayList;

public class AudioPartListInfo extends PublicBean<AudioPartListInfo> {
    public ArrayList<PluginSpeechModel> common;
    public ArrayList<PluginSpeechModel> quality;

    public boolean contailData() {
        return common != null && !common.isEmpty() || quality != null && !quality.isEmpty();
    }
}
