/*
 * Reflection helpers that find a method by name and parameter types up the superclass chain and
 * invoke it even when it is private. findMethod tries the class's declared methods first, then its
 * public methods including inherited ones, then recurses into the superclass; it returns null once
 * the chain ends. invokeMethod makes the found method accessible and rethrows any failure as a
 * RuntimeException.
 */
package com.belbelor.piano.util;

import java.lang.reflect.Method;

public class PrivateUtil {

    public static Method findMethod(Class clazz, String methodName, Class[] parameterTypes)
            throws Exception {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e1) {
                if (clazz.getSuperclass() == null) {
                    return null;
                } else {
                    method = findMethod(clazz.getSuperclass(), methodName, parameterTypes);
                }
            }
        }
        return method;
    }

    public static Object invokeMethod(Object object, String methodName,
                                      Class[] parameterTypes, Object[] parameters) {
        try {
            // A method missing from the whole hierarchy makes findMethod return null, so
            // setAccessible throws NullPointerException, which is wrapped like any other failure.
            Method method = findMethod(object.getClass(), methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(object, parameters);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokeWithoutArgs(Object object, String methodName) {
        // Empty arrays match only a method declared with no parameters.
        return invokeMethod(object, methodName, new Class[0], new Object[0]);
    }
}
