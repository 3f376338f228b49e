package item;

import com.tormedex.bean.PluginSpeechModel;

/** One row of the voice-part list: a section title (type 0) or a voice (type 1). */
public class ClassifyBookListFragment {
    public int type;
    public String name;
    public boolean showLine;
    public PluginSpeechModel speechModel;

    public ClassifyBookListFragment(String name, boolean showLine) {
        this.name = name;
        this.showLine = showLine;
    }

    public ClassifyBookListFragment(PluginSpeechModel speechModel) {
        this.type = 1;
        this.speechModel = speechModel;
    }
}
