/*
 * Supplies the default behaviour behind ViewListenerOwner. getViewListenerProxy builds a
 * java.lang.reflect.Proxy of the listener interface named by the owner's ViewListenerOwner<T> type
 * argument. The proxy routes calls through ListenerProxyInvocationHandler around the owner's
 * current listener and is cached in the owner's ViewListenerHolder. setViewListener replaces the
 * listener and drops that cache, so caching works only while the owner returns the same holder on
 * each call.
 */
package com.dz.module.ui.view.custom;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public final class ViewListenerOwnerDefaults {

    /**
     * 返回经过动态代理后的 ViewListener, 创建后缓存在 ViewListenerHolder 中, setViewListener 会清掉缓存
     */
    @SuppressWarnings("unchecked")
    public static ViewListener getViewListenerProxy(final ViewListenerOwner owner) {
        //如果之前有设置过
        if (owner.getViewListenerHolder() != null && owner.getViewListenerHolder().viewListenerProxy != null) {
            return owner.getViewListenerHolder().viewListenerProxy;
        }
        // The proxy wraps the listener the holder has now; setViewListener clears the cached proxy so the next call wraps the new one.
        ViewListener listener = (owner.getViewListenerHolder() == null ? null : owner.getViewListenerHolder().viewListener);
        Class<ViewListener> listenerType = null;
        // 从实现的泛型接口 ViewListenerOwner<T> 中取出 listener 类型
        for (Type authorizerGenericInterface : owner.getClass().getGenericInterfaces()) {
            // Only interfaces declared directly on the owner's own class are read. An owner that
            // inherits ViewListenerOwner or implements it raw falls back to ViewListener.class.
            if (authorizerGenericInterface instanceof ParameterizedType) {
                Type genericType = ((ParameterizedType) authorizerGenericInterface).getRawType();
                if (genericType == ViewListenerOwner.class) {
                    // The type argument must be a plain class; a type variable or parameterized
                    // type here fails the cast.
                    listenerType = (Class<ViewListener>) ((ParameterizedType) authorizerGenericInterface).getActualTypeArguments()[0];
                }
            }
        }
        if (listenerType == null) listenerType = ViewListener.class;
        //动态代理模式
        ViewListenerOwner.ListenerProxyInvocationHandler listenerProxyInvocationHandler = new ViewListenerOwner.ListenerProxyInvocationHandler(listener);
        // The proxy implements only listenerType and is defined in the class loader that loaded
        // ViewListenerOwner.
        ViewListener viewListenerProxy = (ViewListener) Proxy.newProxyInstance(ViewListenerOwner.class.getClassLoader(), new Class<?>[]{listenerType}, listenerProxyInvocationHandler);
        // Without a holder nothing is cached, so each call builds a fresh proxy around a null
        // listener.
        if (owner.getViewListenerHolder() != null) {
            owner.getViewListenerHolder().viewListenerProxy = viewListenerProxy;
        }
        return viewListenerProxy;

    }

    public static void setViewListener(ViewListenerOwner self, ViewListener newListener) {
        ViewListenerOwner.ViewListenerHolder viewListenerHolder = self.getViewListenerHolder();
        // With no holder, the new listener is dropped.
        if (viewListenerHolder != null) {
            viewListenerHolder.viewListener = newListener;
            // The next getViewListenerProxy wraps the new listener.
            viewListenerHolder.viewListenerProxy = null;
        }
    }

}
