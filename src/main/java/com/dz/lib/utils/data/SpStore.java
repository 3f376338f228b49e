/*
 * Wraps one named SharedPreferences file taken from AppContext2's Application. get picks a typed
 * getter from the runtime type of the default value, and put picks a typed setter from the value
 * and writes it through EditorCompat. The file is looked up on every call, so no editor or
 * preference object is held between calls.
 */
package com.dz.lib.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dz.lib.utils.AppContext2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpStore {
    public String spName = "dz_base_sp_data";

    public SpStore(String spName) {
        this.spName = spName;
    }

    /**
     * Supported types are String, Integer, Boolean, Float and Long; any other default, null
     * included, returns null without reading. For example, get(key, 0L) reads via getLong and
     * returns a Long. A key stored under a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public <T> T get(String key, Object defaultValue) {
        SharedPreferences pre = AppContext2.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return (T) pre.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) pre.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) pre.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) pre.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) pre.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = AppContext2.getApplication().getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }
    
    public static class EditorCompat {
        /**
         * Resolved once when the class loads; null sends every write to commit.
         */
        public static final Method applyMethod = findApplyMethod();

        // 反射查找apply的方法
        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // Ignore
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            // 如果找到则使用apply执行，否则使用commit
            try {
                // apply updates memory at once and writes to disk in the background, while commit
                // writes synchronously; any reflection failure drops through to commit.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // Ignore
            } catch (IllegalAccessException unused) {
                // Ignore
            } catch (InvocationTargetException unused) {
                // Ignore
            }
            editor.commit();
        }
    }
}
