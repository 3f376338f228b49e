/*
 * Declares a BaseUI contract for audio part playback and payment. It receives part lists, start
 * and stop requests that each carry a PluginSpeechModel, payment results and pay dialog data.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

/**
 * AudioPlayView.
 *
 */
public interface AudioPlayView extends BaseUI {

    void setAudioPartData(AudioPartListInfo audioPartListInfo);

    void startPlay(PluginSpeechModel pluginSpeechModel);

    void stopPlay(PluginSpeechModel pluginSpeechModel);

    void setUseAudioPartResult(PluginSpeechModel pluginSpeechModel);

    void paySuccess(String serverCode);

    void closedPayWindow(boolean closeCurrentPage);

    /**
     * The boolean isAutoPaySetted is passed alongside the pay info.
     */
    void showPayDialog(AudioPartPayInfo audioPartPayInfo, boolean isAutoPaySetted);
}
