/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as hex text. encrypt runs the cipher and turns the bytes into lowercase hex. decrypt parses hex
 * back into bytes and runs the reverse cipher. Given the same key and IV string, the output of one
 * feeds the other.
 */
package com.dz.module.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private AES() {

    }

    public static String encrypt(
        String contents, String key, String hexIv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedBytes = encrypt128CBCWithIv(contents, key, hexIv);
        String s = bytesToHexString(encryptedBytes);
        return s;
    }

    public static String decrypt(
        String hex, String key, String hexIvOrHexSalt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = hexStringToBytes(hex);
        String decrypt = decrypt128CBCWithIv(bytes, key, hexIvOrHexSalt);
        return decrypt;
    }

    /**
     * Each pair of characters becomes one byte, high nibble first: "1F" gives 1<<4 | 15 = 31.
     * Input is upper-cased, so either case parses. An odd trailing character is ignored, and null
     * or empty input returns null.
     */
    public static byte[] hexStringToBytes(String bytes) {
        if (bytes == null || bytes.equals("")) {
            return null;
        }
        bytes = bytes.toUpperCase();
        int length = bytes.length() / 2;
        char[] hexChars = bytes.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte)(charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    public static byte[] encrypt128CBCWithIv(
        String contents, String key, String hexIvOrHexSalt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Key and IV are the raw bytes of the strings. The cipher accepts only 16, 24 or 32 key
        // bytes and a 16-byte IV; otherwise init throws.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(hexIvOrHexSalt.getBytes()));
        return cipher.doFinal(contents.getBytes());
    }

    public static String decrypt128CBCWithIv(
        byte[] cipherText, String key, String hexIvOrHexSalt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Here the key is encoded as ASCII, and the decrypted bytes are read back with the
        // platform default charset.
        byte[] raw = key.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(hexIvOrHexSalt.getBytes()));
        byte[] original = cipher.doFinal(cipherText);
        String originContext = new String(original);
        return originContext;
    }

    public static String bytesToHexString(byte[] bytes) {

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes 255 and prints
            // ff. Values below 16 get a leading zero, so each byte is exactly two digits; for
            // example, 10 gives 0a.
            int v = bytes[i] & 0xFF;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Long.toString(v, 16));
        }
        return sb.toString();
    }

}
