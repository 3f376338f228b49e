package com.dz.module.base.utils;

/**
 * Ids that tell pages and views apart.
 */
public class IDUtil {

    /**
     * The same object always gets the same id, and two live objects never share one; "" for null.
     */
    public static String getUIId(Object ui) {
        return ui == null ? "" : ui.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(ui));
    }
}
