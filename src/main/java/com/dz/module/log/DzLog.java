/*
 * Builds log events from interface methods and sends them out. of() returns a dynamic proxy for a
 * LogEventGroup interface. Calling any proxy method creates a new instance of that method's return
 * type and names it after the method's @EventName value, or after the method name when the
 * annotation is absent or empty. track() sends a finished event to DzLogTracker and, when
 * available, to the SensorMS module service.
 */
package com.dz.module.log;

import android.text.TextUtils;

import com.dz.module.bridge.ModuleBridge;
import com.dz.module.log.annotation.EventName;
import com.dz.module.log.base.LogEvent;
import com.dz.module.log.base.LogEventGroup;
import com.dz.module.other.base.service.SensorMS;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DzLog {

    public static LogEvents events() {
        return of(LogEvents.class);
    }

    public static <T extends LogEventGroup> T of(Class<T> clazz) {
        ApiProxyInvocationHandler apiProxyInvocationHandler = new ApiProxyInvocationHandler(clazz);

        // A new handler and proxy are built on every call, so nothing is cached between calls.
        T api =
                (T)
                        Proxy.newProxyInstance(
                                LogEvent.class.getClassLoader(),
                                new Class[] { clazz },
                                apiProxyInvocationHandler);
        return api;
    }

    public static class ApiProxyInvocationHandler implements InvocationHandler {

        private Class<? extends LogEventGroup> eventClass;

        public ApiProxyInvocationHandler(Class<? extends LogEventGroup> cls) {
            eventClass = cls;
        }

        private static <T extends Annotation> T findAnnotation(Class<T> annotationClass, Method method) {
            T annotation = null;
            try {
                annotation = method.getAnnotation(annotationClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return annotation;
        }

        private String getEventName(Method method) {
            String eventName = null;
            method.setAccessible(true);
            EventName eventNameAnno = findAnnotation(EventName.class, method);
            if (eventNameAnno != null) {
                eventName = eventNameAnno.value();
            }
            // Example: a method bookOpen() with no annotation, or with an empty @EventName value,
            // yields an event named "bookOpen".
            if (TextUtils.isEmpty(eventName)) {
                eventName = method.getName();
            }
            return eventName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws IllegalAccessException, InstantiationException {
            String eventName = getEventName(method);
            Object eventLog = null;

            // The return type needs a public no-argument constructor, otherwise newInstance throws
            // one of the declared exceptions to the caller. A return type that is not a LogEvent
            // comes back unnamed.
            Class ret = method.getReturnType();
            if (ret != null) {
                eventLog = ret.newInstance();
            } else {
                eventLog = new LogEvent();
            }
            if (eventLog instanceof LogEvent) {
                ((LogEvent) eventLog).setName(eventName);
            }
            return eventLog;
        }
    }

    public static void track(LogEvent logEvent) {
        trackToDzServer(logEvent);
        trackToSensor(logEvent);
    }

    private static void trackToDzServer(LogEvent logEvent) {
        DzLogTracker.getInstance().track(logEvent);
    }

    private static void trackToSensor(LogEvent logEvent) {
        SensorMS service = ModuleBridge.getModuleService(SensorMS.class);
        // Sensor tracking is skipped when the service is not registered or reports itself
        // unavailable, and the server log is still sent.
        if (service != null && service.isAvailable()) {
            service.track(logEvent.getName(), logEvent.toJson());
        }
    }
}
