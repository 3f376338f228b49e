// Renamed copy of DKPlayer's ControlWrapper (the control wrapper): hands every call on to the real wrapper it is given.
package controller;

import xyz.doikki.videoplayer.controller.ControlWrapper;

public class VideoItemCallback extends ControlWrapper {

    public VideoItemCallback(ControlWrapper wrapper) {
        super(wrapper, wrapper);
    }
}
