package com.google.android.play.core.internal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Reflection helpers: invokeStatic calls a static method with two
 * arguments, newInstance makes an instance through the no-argument constructor.
 */
public class ReflectionHelper {
    public static <T> T invokeStatic(Class<?> owner, String name, Class<T> returnType, Class<?> type1, Object arg1,
                                     Class<?> type2, Object arg2) {
        try {
            Method method = owner.getDeclaredMethod(name, type1, type2);
            method.setAccessible(true);
            return returnType.cast(method.invoke(null, arg1, arg2));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + owner.getName() + "." + name, e);
        }
    }

    public static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + type.getName(), e);
        }
    }
}
