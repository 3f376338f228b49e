package app.core;

/**
 * How this process was launched (deep link, H5 page), kept for the screens opened after it.
 */
public class AppGlobals {

    public static boolean syncDisabled;
    public static boolean launchFromDeepLink;
    public static boolean launchFromH5;
    public static boolean launchIntoVideoStream;
    public static String launchBookId;
    public static String launchUri;
    public static String launchPath;
}
