package com.dz.module.base.utils.mc;

import com.dz.module.common.base.component.UiComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the components that want app messages while they are attached.
 */
public class AppMessageCenter {

    private static final AppMessageCenter INSTANCE = new AppMessageCenter();

    private final List<UiComponent> receivers = new ArrayList<>();

    public static AppMessageCenter getInstance() {
        return INSTANCE;
    }

    public void registerMessageReceiver(UiComponent receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unRegisterMessageReceiver(UiComponent receiver) {
        receivers.remove(receiver);
    }
}
