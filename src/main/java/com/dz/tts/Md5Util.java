/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns an empty string for null
 * or empty input or when MD5 is unavailable.
 */
package com.dz.tts;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] result = md.digest(str.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : result) {
                    // Masking makes the byte unsigned and one-digit values get a leading zero, so
                    // each byte yields two characters: -1 gives ff, 10 gives 0a.
                    int number = b & 0xff;
                    String str2 = Integer.toHexString(number);
                    if (str2.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(str2);
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
