package debug;

/**
 * The debug switch that AppState.initEnvironment turns on when the device holds the dz test folder.
 */
public class DebugSwitch {

    public static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
