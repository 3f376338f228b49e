package callback;

/** A reader submenu that refreshes its controls when the menu panel's state changes. */
public interface MenuStateListener {
    void onMenuStateChanged();
}
