package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class AudioPartListInfo extends BaseBean<AudioPartListInfo> {
    public ArrayList<PluginSpeechModel> common;
    public ArrayList<PluginSpeechModel> quality;
}
