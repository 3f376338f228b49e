package com.dz.module.ui.view.custom;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * A view that reports to a ViewListener of type T. It calls the listener through
 * getViewListenerProxy(), which is safe to call before a listener is set.
 */
public interface ViewListenerOwner<T extends ViewListener> {

    ViewListenerHolder getViewListenerHolder();

    default ViewListener getViewListenerProxy() {
        return ViewListenerOwnerDefaults.getViewListenerProxy(this);
    }

    default void setViewListener(ViewListener listener) {
        ViewListenerOwnerDefaults.setViewListener(this, listener);
    }

    /**
     * The listener set on the owner, and the proxy built over it.
     */
    class ViewListenerHolder {
        public ViewListener viewListener;
        public ViewListener viewListenerProxy;
    }

    /**
     * Forwards each call to the listener, or does nothing (returning null, false or 0) while there is none.
     */
    class ListenerProxyInvocationHandler implements InvocationHandler {
        private final ViewListener listener;

        public ListenerProxyInvocationHandler(ViewListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (listener != null) {
                return method.invoke(listener, args);
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == long.class) {
                return 0L;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == double.class) {
                return 0d;
            }
            if (type == short.class) {
                return (short) 0;
            }
            if (type == byte.class) {
                return (byte) 0;
            }
            if (type == char.class) {
                return '\0';
            }
            return type.isPrimitive() && type != void.class ? 0 : null;
        }
    }
}
