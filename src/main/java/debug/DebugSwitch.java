package debug;

/**
 * The debug switch that AppState.initEnvironment turns on in the dz_test build environment.
 */
public class DebugSwitch {

    public static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
