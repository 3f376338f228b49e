package com.dz.module.base.utils.sp;

import android.content.Context;

import com.dz.lib.utils.AppContext2;
import com.dz.lib.utils.data.SpStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * Stored settings declared as interfaces: each method returns the SpDataItem kept under the
 * method's name, typed by its return type (Boolean defaults to false, Integer and Long to 0,
 * String to "").
 */
public class SpDataStore {

    private static final String NAME = "dz_module_sp";

    private static final SpStore STORE = new SpStore(NAME);

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> group) {
        return (T) Proxy.newProxyInstance(group.getClassLoader(), new Class[]{group}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("toString") ? group.getName() : null;
                }
                return new SpDataItem<>(STORE, group.getSimpleName() + "." + method.getName(), defaultFor(method.getGenericReturnType()));
            }
        });
    }

    private static Object defaultFor(Type itemType) {
        Type t = itemType instanceof ParameterizedType ? ((ParameterizedType) itemType).getActualTypeArguments()[0] : String.class;
        if (t == Boolean.class) {
            return false;
        } else if (t == Integer.class) {
            return 0;
        } else if (t == Long.class) {
            return 0L;
        }
        return "";
    }

    public static void clear() {
        AppContext2.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
