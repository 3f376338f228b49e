package app.push;

/**
 * Stand-in for the outside delivery SDK ("launch push": a vendor service that re-engages users from outside the
 * app), which can't be had. launch starts no service and shows nothing.
 */
public class PushLauncher {

    private static final PushLauncher INSTANCE = new PushLauncher();

    public static PushLauncher getInstance() {
        return INSTANCE;
    }

    public void launch() {
    }
}
