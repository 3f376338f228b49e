package app.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Report and request parameter maps to JSON text and back.
 */
public class EventMapConverter {

    /** JSON text of a map (nested maps and lists included); text passes through as it is. */
    public static String toJson(Object value) {
        Object json = JSONObject.wrap(value);
        return json == null ? null : json.toString();
    }

    /** The top-level keys of a JSON object as text values; null for no object. */
    public static HashMap<String, String> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
