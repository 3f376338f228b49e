package app.error;

import java.util.Map;

/**
 * The text a failed recharge shows: its errdes.
 */
public class ErrorMessageHolder {

    public static String getMessage(Map<String, String> failMap) {
        String desc = failMap == null ? null : failMap.get("errdes");
        return desc == null ? "" : desc;
    }
}
