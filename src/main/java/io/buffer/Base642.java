/*
 * Encodes bytes as Base64 text with a caller-chosen 64-entry alphabet and '=' padding, and decodes
 * Base64 text back to bytes. Decoding accepts both the standard and URL-safe characters for values
 * 62 and 63. It skips whitespace anywhere, strips trailing padding and whitespace, and returns
 * null on any other character or on a length that cannot form a byte.
 */
package io.buffer;

import java.io.UnsupportedEncodingException;

public final class Base642 {

    /**
     * Differs from STANDARD_ALPHABET only in the last two entries, '-' and '_'.
     */
    public static final byte[] URL_SAFE_ALPHABET = new byte[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_' };
    public static final byte[] STANDARD_ALPHABET = new byte[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

    /**
     * Output length is (n+2)/3*4; for example, 5 input bytes give 8 characters. The map must hold
     * at least 64 entries. The outer loop returns on its first pass.
     */
    public static String encode(byte[] in, byte[] map) {
        byte[] out = new byte[(in.length + 2) / 3 * 4];
        // Marks the largest multiple of 3 not above the length; for 5 bytes it is 3, leaving 2
        // bytes for the tail.
        int end = in.length - in.length % 3;
        int index = 0;
        int i = 0;
        while(true) {
            int next;
            while(i < end) {
                next = index + 1;
                // Splits 3 bytes (24 bits) into four 6-bit indices, most significant first.
                out[index] = map[(in[i] & 255) >> 2];
                index = next + 1;
                out[next] = map[(in[i] & 3) << 4 | (in[i + 1] & 255) >> 4];
                next = index + 1;
                out[index] = map[(in[i + 1] & 15) << 2 | (in[i + 2] & 255) >> 6];
                index = next + 1;
                out[next] = map[in[i + 2] & 63];
                i += 3;
            }

            // 61 is the '=' padding character
            int remainder = in.length % 3;
            // A single leftover byte gives two characters plus "=="; for example, 1 byte encodes
            // to 4 characters.
            if (remainder == 1) {
                next = index + 1;
                out[index] = map[(in[i] & 255) >> 2];
                index = next + 1;
                out[next] = map[(in[i] & 3) << 4];
                out[index] = 61;
                out[index + 1] = 61;
            } else if (remainder == 2) {
                next = index + 1;
                out[index] = map[(in[i] & 255) >> 2];
                index = next + 1;
                out[next] = map[(in[i] & 3) << 4 | (in[i + 1] & 255) >> 4];
                out[index] = map[(in[i + 1] & 15) << 2];
                out[index + 1] = 61;
            }

            try {
                return new String(out, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns null on bad input instead of throwing.
     */
    public static byte[] decode(String in) {
        int limit;
        // Walks back from the end past '=', CR, LF, space and tab, so limit counts only the
        // characters that can hold data.
        for(limit = in.length(); limit > 0; --limit) {
            char c = in.charAt(limit - 1);
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
        }

        // The capacity is an upper bound of 6 bits per character. Long arithmetic keeps limit*6
        // from overflowing int on very long input.
        byte[] out = new byte[(int)((long)limit * 6L / 8L)];
        int inCount = 0;
        int word = 0;
        int outCount = 0;

        for(int pos = 0; pos < limit; ++pos) {
            char c = in.charAt(pos);
            int bits;
            // '+' and '-' both map to 62, and '/' and '_' both map to 63, so either alphabet
            // decodes. An '=' before the trimmed tail is not whitespace, so it returns null.
            if (c >= 65 && c <= 90) {
                bits = c - 65;
            } else if (c >= 97 && c <= 122) {
                bits = c - 71;
            } else if (c >= 48 && c <= 57) {
                bits = c + 4;
            } else if (c == 43 || c == 45) {
                bits = 62;
            } else if (c == 47 || c == 95) {
                bits = 63;
            } else if (c != 10 && c != 13 && c != 32 && c != 9) {
                return null;
            } else {
                continue;
            }

            // Each character shifts in 6 bits. After every 4th character, the low 24 bits of word
            // are written out as 3 bytes.
            word = word << 6 | (byte)bits;
            ++inCount;
            if (inCount % 4 == 0) {
                int next = outCount + 1;
                out[outCount] = (byte)(word >> 16);
                outCount = next + 1;
                out[next] = (byte)(word >> 8);
                out[outCount] = (byte)word;
                ++outCount;
            }
        }

        int remainder = inCount % 4;
        // One leftover character holds only 6 bits, too few for a byte. Two leftover characters
        // (12 bits) yield one byte, and three (18 bits) yield two.
        if (remainder == 1) {
            return null;
        } else {
            int outLength;
            if (remainder == 2) {
                outLength = outCount + 1;
                out[outCount] = (byte)(word << 12 >> 16);
            } else {
                outLength = outCount;
                if (remainder == 3) {
                    int shifted = word << 6;
                    int next = outLength + 1;
                    out[outLength] = (byte)(shifted >> 16);
                    outLength = next + 1;
                    out[next] = (byte)(shifted >> 8);
                }
            }

            // The result is copied shorter when whitespace made the estimate too large; "QQ=="
            // gives limit 2, capacity 1 and one byte, so no copy is made.
            if (outLength == out.length) {
                return out;
            } else {
                byte[] trimmed = new byte[outLength];
                System.arraycopy(out, 0, trimmed, 0, outLength);
                return trimmed;
            }
        }
    }

    public static String encodeUrl(byte[] data) {
        return encode(data, URL_SAFE_ALPHABET);
    }

    public static String encodeStandard(byte[] data) {
        return encode(data, STANDARD_ALPHABET);
    }
}
