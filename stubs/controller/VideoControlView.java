// Renamed copy of DKPlayer's IControlComponent (a control component of the player): the real interface, attached through VideoItemCallback.
package controller;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public interface VideoControlView extends IControlComponent {

    void attach(VideoItemCallback callback);

    @Override
    default void attach(ControlWrapper wrapper) {
        attach(wrapper instanceof VideoItemCallback ? (VideoItemCallback) wrapper : new VideoItemCallback(wrapper));
    }
}
