package app.presenter;

import app.comic.select.TempletView;

/**
 * Loads a main-window channel tab (VIP or plain channel) through the template-list call and hands
 * its sections to the tab.
 */
public class VipPresenter extends TempletPresenter2 {

    public VipPresenter(TempletView view) {
        super(view);
    }

    public void loadChannelData(String channelId, int readPref, String channelType) {
        loadTempletData(channelId, channelType, readPref);
    }
}
