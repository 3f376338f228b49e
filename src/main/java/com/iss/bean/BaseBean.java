package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.db.TableColumn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's beans. The one rule for the API's JSON keys: each public field of a bean is read from, and
 * written to, the key of the same name (nested beans and lists of beans likewise); a bean that reads other keys
 * overrides parseJSON. Fields marked {@link TableColumn} are the columns, of the same names, of the bean's table.
 */
public class BaseBean<T> implements Serializable {

    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject json) {
        if (json != null) {
            for (Field f : fields(false)) {
                if (json.has(f.getName())) {
                    set(f, fromJson(json.opt(f.getName()), f.getGenericType()));
                }
            }
        }
        return (T) this;
    }

    public T parseJSON(String json) {
        return gsonAutoParse(json);
    }

    /** Reads the bean from the text of a JSON object as parseJSON does; null for other text. */
    public T gsonAutoParse(String json) {
        try {
            return parseJSON(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields(false)) {
                json.putOpt(f.getName(), toJson(f.get(this)));
            }
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    /** The columns set on this bean: those still at the value a new bean has are left out, so an update writes only them. */
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        BaseBean<?> fresh = newBean(getClass());
        for (Field f : fields(true)) {
            Object v = get(f);
            if (fresh != null && v != null && v.equals(fresh.get(f))) {
                continue;
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).longValue());
            } else if (v != null) {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public T cursorToBean(Cursor cursor) {
        for (Field f : fields(true)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> c = f.getType();
            set(f, c == int.class || c == Integer.class ? (Object) cursor.getInt(i)
                    : c == long.class || c == Long.class ? (Object) cursor.getLong(i)
                    : c == double.class || c == Double.class ? (Object) cursor.getDouble(i)
                    : c == float.class || c == Float.class ? (Object) cursor.getFloat(i)
                    : c == boolean.class || c == Boolean.class ? (Object) (cursor.getInt(i) != 0) : cursor.getString(i));
        }
        return (T) this;
    }

    protected void putContentValue(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    protected void putContentValue(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    protected void putContentValue(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    /** Leaves the column out while value still holds its unset mark. */
    protected void putContentValue(ContentValues values, String key, long value, long unset) {
        if (value != unset) {
            values.put(key, value);
        }
    }

    /** The public instance fields, or only the table columns. */
    public List<Field> fields(boolean columns) {
        List<Field> list = new ArrayList<>();
        for (Field f : getClass().getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)
                    && (!columns || f.isAnnotationPresent(TableColumn.class))) {
                list.add(f);
            }
        }
        return list;
    }

    private static BaseBean<?> newBean(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return (BaseBean<?>) k.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private Object get(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private void set(Field f, Object v) {
        try {
            if (v != null || !f.getType().isPrimitive()) {
                f.set(this, v);
            }
        } catch (IllegalArgumentException | IllegalAccessException ignored) {
            // a value of another type than the field's leaves the field as it was
        }
    }

    private static Object fromJson(Object raw, Type type) {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        try {
            if (c == String.class) {
                return raw.toString();
            } else if (c == int.class || c == Integer.class) {
                return raw instanceof Number ? ((Number) raw).intValue() : (int) Double.parseDouble(raw.toString());
            } else if (c == long.class || c == Long.class) {
                return raw instanceof Number ? ((Number) raw).longValue() : (long) Double.parseDouble(raw.toString());
            } else if (c == double.class || c == Double.class) {
                return Double.parseDouble(raw.toString());
            } else if (c == float.class || c == Float.class) {
                return Float.parseFloat(raw.toString());
            } else if (c == boolean.class || c == Boolean.class) {
                return raw instanceof Boolean ? raw : "true".equals(raw.toString()) || "1".equals(raw.toString());
            } else if (BaseBean.class.isAssignableFrom(c) && raw instanceof JSONObject) {
                BaseBean<?> bean = newBean(c);
                return bean == null ? null : bean.parseJSON((JSONObject) raw);
            } else if (List.class.isAssignableFrom(c) && raw instanceof JSONArray) {
                Type e = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) raw).length(); i++) {
                    Object o = fromJson(((JSONArray) raw).opt(i), e);
                    if (o != null) {
                        list.add(o);
                    }
                }
                return list;
            } else if (Map.class.isAssignableFrom(c) && raw instanceof JSONObject) {
                Type v = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
                HashMap<String, Object> map = new HashMap<>();
                for (Iterator<String> it = ((JSONObject) raw).keys(); it.hasNext(); ) {
                    String k = it.next();
                    map.put(k, fromJson(((JSONObject) raw).opt(k), v));
                }
                return map;
            }
            return c.isInstance(raw) ? raw : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object toJson(Object v) {
        if (v instanceof BaseBean) {
            return ((BaseBean<?>) v).toJSON();
        } else if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object o : (Collection<?>) v) {
                a.put(toJson(o));
            }
            return a;
        } else if (v instanceof Map) {
            return new JSONObject((Map<?, ?>) v);
        }
        return v;
    }
}
