/*
 * Turns on debug logging only after it reads a signed, recent configuration from the
 * dz.android.debug content provider. start reads the newest config row and deletes the table so
 * each config is used once. It then checks the config's RSA signature and saveTime age, sets
 * loggingEnabled, and watches the command URI for signed commands. While loggingEnabled is true,
 * insertLog encrypts each log record with the embedded public key and inserts it into the
 * provider's log table. The DebugCallback gets the accepted config, null on rejection, and each
 * verified command.
 */
package com.dz.lib.utils.debug;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;

/**
 * 通过dz.android.debug的ContentProvider交换调试配置、指令和日志，
 * 只有签名有效且未超时的配置才会开启日志。
 */
public class DebugConsole {
    /**
     * Set to true only by start after a config passes both checks; insertLog drops every log while
     * it is false.
     */
    public static boolean loggingEnabled = false;

    /**
     * Bad JSON or a missing saveTime yields 0, which start treats as a rejection.
     */
    public static long parseSaveTime(String configJson) {
        long saveTime = 0;
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            saveTime = jsonObject.optLong("saveTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveTime;
    }

    /**
     * The signature covers JSONObject's serialization of every field except "sign", so the signer
     * must have signed exactly that text. A missing or empty sign, bad JSON or any verification
     * error returns false.
     */
    public static boolean verifySignedJson(String configJson) {
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            String sign = jsonObject.optString("sign", null);
            if (TextUtils.isEmpty(sign)) {
                return false;
            }
            jsonObject.remove("sign");
            return DebugResolver.RsaVerifier.verify(jsonObject.toString(), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isValidConfig(String configJson) {
        return verifySignedJson(configJson);
    }

    public static void sendDebugLog(Context context, String tag, String content) {
        DebugResolver.insertLog(context, tag, content);
    }

    /**
     * If there is no config row, or reading it fails, nothing happens and the callback is not
     * called.
     */
    public static void start(Application application, DebugCallback callback) {
        String configJson = DebugResolver.readConfig(application);
        if (!TextUtils.isEmpty(configJson)) {
            // The row is deleted before validation, so both rejected and accepted configs are
            // consumed and the next start finds none unless a new one is written.
            DebugResolver.clearConfig(application);
            if (!isValidConfig(configJson)) {
                Log.d("debugJson", "验签失败");
                if (callback != null) {
                    callback.onConfig(null);
                }
                return;
            }
            long saveTime = parseSaveTime(configJson);
            if (saveTime <= 0) {
                if (callback != null) {
                    callback.onConfig(null);
                }
                return;
            }
            long current = System.currentTimeMillis();
            //20秒内可用
            boolean isAvaliable = current - saveTime > 20000L;
            if (isAvaliable) {
                Log.d("debugJson", "超时不可用");
                if (callback != null) {
                    callback.onConfig(null);
                }
                return;
            }
            loggingEnabled = true;
            if (callback != null) {
                callback.onConfig(configJson);
            }
            //开启后台日志监听指令
            DebugResolver.registerCommandObserver(application, new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    uri.toString();
                    // A command arrives as a Base64 "param" query value on the changed URI and
                    // must carry its own valid signature, checked the same way as the config;
                    // empty or unsigned commands are dropped without notice.
                    String command = DebugResolver.readCommandParam(uri);
                    if (callback != null && !TextUtils.isEmpty(command)) {
                        if (!isValidConfig(command)) {
                            return;
                        }
                        callback.onCommand(command);
                    }
                }
            });
        }
    }

    public interface DebugCallback {
        void onConfig(String debugConfig);

        void onCommand(String command);
    }

    public static class DebugResolver {

        public static class RsaVerifier {
            /**
             * Used to encrypt outgoing logs; signatures are checked against the separate key held
             * inside verify.
             */
            public static String publicKeyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs8Phmr3Vc/AbI9T+kh8j9bE/IgMPQd3L2oTBJyqzx4ykhq0nF1WW4zU4RGXJV+K8aHe/dqgSuAn3/RcGPPMjieNOcsQi8sxBh7uLoCAAUilqI1HLXZxBAQnzlRhyeeuUFKDph0/d/tec/OoDJVHtCaVlTiUdoWLpPufY03FrTAQIDAQAB";
            public static String cipherTransformation = "RSA/ECB/PKCS1Padding";

            /**
             * Splits the default-charset bytes into 117-byte pieces, encrypts each with its own
             * doFinal call and joins the ciphertexts before Base64. For example, 250 bytes become
             * pieces of 117, 117 and 16. Any failure returns null.
             */
            public static String encrypt(String data) {
                String result = null;
                try {
                    Cipher enCipher = Cipher.getInstance(cipherTransformation);
                    PublicKey publicKey = parsePublicKey(publicKeyText);
                    enCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    byte[] plainText = data.getBytes();
                    ByteArrayInputStream bais = new ByteArrayInputStream(plainText);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    //最大加密大小
                    int MAX_ENCRYPT_BLOCK = 117;

                    int readLen = 0;
                    byte[] buff = new byte[MAX_ENCRYPT_BLOCK];
                    byte[] encryptedData;
                    while ((readLen = bais.read(buff)) != -1) {
                        // A full buffer is encrypted as it is; a short final read is copied into
                        // an exact-length array so that leftover bytes from the previous piece are
                        // not encrypted.
                        if (MAX_ENCRYPT_BLOCK == readLen) {
                            encryptedData = enCipher.doFinal(buff);
                        } else {
                            byte[] lastBuff = new byte[readLen];
                            for (int i = 0; i < readLen; i++) {
                                lastBuff[i] = buff[i];
                            }
                            encryptedData = enCipher.doFinal(lastBuff);
                        }
                        baos.write(encryptedData);
                    }
                    return Base64Util.encode(baos.toByteArray());
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            /**
             * pubKey must be Base64 of an X.509 public key and the signature must be Base64. The
             * data is hashed as UTF-8 with SHA-256 and checked with RSA PKCS#1 v1.5; any error
             * gives false.
             */
            public static boolean verifySignature(String data, String base64Signature, String pubKey) {
                try {
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    byte[] encodedKey = Base64Util.decode(pubKey);
                    PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                    Signature signature = Signature.getInstance("SHA256WithRSA");
                    signature.initVerify(publicKey);
                    signature.update(data.getBytes("UTF-8"));
                    byte[] sigBytes = Base64Util.decode(base64Signature);
                    return signature.verify(sigBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            public static boolean verify(String data, String base64Signature) {
                String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm4Y8O8j5KE5eVQA+Uk8fz6/tMVQnYyTPrhLyn59FXBl6nTrd6uY2FLZUPpPevUotbGlr4s2DjBWi0GJSiAEnKfc+SkzghANG0nwkK/ICLXrIfx+idWBMz8YF17FFzC5fTpn9QF26kg1N6JmYKNJFzSdJQzoqe+cMCl2yiUZ9FwwIDAQAB";
                return verifySignature(data, base64Signature, key);
            }

            public static PublicKey parsePublicKey(String pubKey) throws Exception {
                byte[] derPublicKey = Base64Util.decode(pubKey);
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(derPublicKey);
                return KeyFactory.getInstance("RSA").generatePublic(publicKeySpec);
            }
        }

        public static class Base64Util {
            public static String encode(byte[] arg) {
                // NO_WRAP keeps the output on one line, and decode uses the same flag.
                return Base64.encodeToString(arg, Base64.NO_WRAP);
            }

            public static byte[] decode(String arg) {
                return Base64.decode(arg, Base64.NO_WRAP);
            }
        }

        /**
         * Returns "" when the parameter is absent or cannot be decoded.
         */
        public static String readCommandParam(Uri uri) {
            String param = "";
            try {
                String base64 = uri.getQueryParameter("param");
                if (!TextUtils.isEmpty(base64)) {
                    byte[] decode = Base64Util.decode(base64);
                    param = new String(decode, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return param;
        }

        public static void insertLog(Context context, String tag, String content) {
            try {
                // Nothing is written until start has accepted a config.
                if (!loggingEnabled) {
                    return;
                }
                ContentValues values = new ContentValues();
                JSONObject jsonObject = new JSONObject();
                // The timestamp is formatted in the device's default time zone with month, day and
                // milliseconds, trailing space included.
                jsonObject.put("systemTime", new SimpleDateFormat("[MM/dd HH:mm:ss.SSS] ").format(new Date(System.currentTimeMillis())));
                jsonObject.put("tag", tag);
                jsonObject.put("packageName", context.getPackageName());
                jsonObject.put("content", content);
                // The whole JSON record is encrypted with RsaVerifier.encrypt, so the provider
                // receives only ciphertext.
                values.put("log", RsaVerifier.encrypt(jsonObject.toString()));
                Uri uri = context.getContentResolver().insert(Uri.parse("content://dz.android.debug/log"), values);
                // On API 24 and above the notification carries NOTIFY_INSERT so observers can tell
                // it was an insert; older versions send the plain notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.getContentResolver().notifyChange(Uri.parse("content://dz.android.debug/log"), null, ContentResolver.NOTIFY_INSERT);
                } else {
                    context.getContentResolver().notifyChange(Uri.parse("content://dz.android.debug/log"), null);
                }
                // A null URI from insert makes parseId throw; this and every other exception is
                // swallowed so logging does not disturb the caller.
                if (ContentUris.parseId(uri) > 0) {
                    Log.d("ResolverUtil", "保存成功");
                }
            } catch (Exception e) {

            }
        }

        public static void registerCommandObserver(Context context, ContentObserver contentObserver) {
            // true also delivers changes to URIs below the command path.
            context.getContentResolver().registerContentObserver(Uri.parse("content://dz.android.debug/command"),
                    true, contentObserver);
        }

        public static void clearConfig(Application application) {
            try {
                ContentResolver contentResolver = application.getContentResolver();
                // A null selection deletes every row in the config table.
                int rows = contentResolver.delete(Uri.parse("content://dz.android.debug/config"), null, null);
                if (rows > 0) {
                    Log.d("ResolverUtil", "删除成功！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static String readConfig(Application application) {
            String json = "";
            try {
                ContentResolver contentResolver = application.getContentResolver();
                // Sorting by _id descending puts the newest config first, and only that row is
                // read. An empty result makes getString fail, and the outer catch then returns "".
                Cursor cursor = contentResolver.query(Uri.parse("content://dz.android.debug/config"), null, null, null, "_id DESC");
                if (cursor == null) return json;
                try {
                    cursor.moveToNext();
                    json = cursor.getString(cursor.getColumnIndex("config"));
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            return json;
        }
    }
}
