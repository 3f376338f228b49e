package app.reflect;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KClass;

public final class ClassMappingKt {

    @SuppressWarnings("unchecked")
    public static final <T> Class<T> toJavaClass(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class<T> javaClass = (Class<T>) ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!javaClass.isPrimitive()) return javaClass;
        String name = javaClass.getName();
        if (name == null) return javaClass;
        switch (name) {
            case "boolean": return (Class<T>) Boolean.class;
            case "char": return (Class<T>) Character.class;
            case "byte": return (Class<T>) Byte.class;
            case "short": return (Class<T>) Short.class;
            case "int": return (Class<T>) Integer.class;
            case "float": return (Class<T>) Float.class;
            case "double": return (Class<T>) Double.class;
            case "long": return (Class<T>) Long.class;
            case "void": return (Class<T>) Void.class;
            default: return javaClass;
        }
    }
}
