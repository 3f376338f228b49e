/*
 * Turns a throwable's stack trace into a string through an in-memory PrintStream, returning an
 * empty string if that fails.
 */
package com.dz.tts;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ThrowableUtil {
    public static String stackTraceToString(Throwable e) {
        String stackTrace = "";
        ByteArrayOutputStream os = null;
        PrintStream ps = null;
        try {
            os = new java.io.ByteArrayOutputStream();
            ps = new java.io.PrintStream(os);
            e.printStackTrace(ps);
            // Decodes with the platform default charset.
            stackTrace = new String(os.toByteArray());
            os.close();
        } catch (Exception e1) {
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
        return stackTrace;
    }
}
