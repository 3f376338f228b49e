package com.tormedex.event;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Screen {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(EventMessage message) {
            got.add(message.getRequestCode() + ":" + message.getType()
                    + (Looper.myLooper() == Looper.getMainLooper() ? "" : "!off-main"));
        }
    }

    public static class BrokenScreen {
        public void onEventMainThread(EventMessage message) {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void messagesReachRegisteredScreensOnTheMainThreadUntilUnregistered() throws Exception {
        Screen screen = new Screen();
        Object noHandler = new Object();
        BrokenScreen broken = new BrokenScreen();
        EventBusUtils.register(broken);
        EventBusUtils.register(screen);
        EventBusUtils.register(noHandler);
        EventBusUtils.sendMessage(410036, "MainShelfFragment", null);
        Thread worker = new Thread(() -> EventBusUtils.sendMessage(7));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        EventBusUtils.unregister(screen);
        EventBusUtils.sendMessage(8);
        assertEquals("[410036:MainShelfFragment, 7:null]", screen.got.toString());
        EventBusUtils.unregister(noHandler);
        EventBusUtils.unregister(broken);
    }

    @Test
    public void stickyMessageIsReplayedOnlyToStickyRegistration() {
        EventBusUtils.sendMessageSticky(410033, "Main2Activity", null);
        Screen plain = new Screen();
        Screen sticky = new Screen();
        EventBusUtils.register(plain);
        EventBusUtils.registerSticky(sticky);
        assertEquals("[]", plain.got.toString());
        assertEquals("[410033:Main2Activity]", sticky.got.toString());
        EventBusUtils.unregister(plain);
        EventBusUtils.unregister(sticky);
    }
}
