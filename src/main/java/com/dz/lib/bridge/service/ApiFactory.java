package com.dz.lib.bridge.service;

import com.dz.lib.bridge.declare.XmLySdkApi;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the module that implements a bridge interface, through the platform's service loader. A
 * module that is not in the build gives null, except the Xiaomi SDK bridge, whose callers expect
 * one: without its module that bridge says the SDK is not supported.
 */
public class ApiFactory {

    public static <T> T getApiImpl(Class<T> api) {
        Iterator<T> impls = ServiceLoader.load(api, api.getClassLoader()).iterator();
        return impls.hasNext() ? impls.next() : null;
    }

    public static XmLySdkApi getXmlyApi() {
        XmLySdkApi api = getApiImpl(XmLySdkApi.class);
        return api != null ? api : new com.xiaomi.account.XmLySdkStandIn();
    }
}
