/*
 * Lists the classes that a class passes as type arguments to its generic superclass, in the order
 * they are declared.
 */
package com.evrebex.portal.data.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataGenericsUtils {
    /**
     * For class A extends B<String, List<Long>> this gives [String, List, Long]. A List argument
     * adds two entries and shifts every later index. A superclass with no type arguments gives
     * [Object].
     */
    public static List<Class<?>> getSuperClassGenricType(final Class<?> clazz) throws IndexOutOfBoundsException {
        List<Class<?>> list = new ArrayList<Class<?>>();
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            list.add(Object.class);
        } else {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

            for (int i = 0; i < params.length; i++) {
                if (!(params[i] instanceof Class)) {
                    // A type variable, wildcard or array, or a List of one, counts as Object.
                    ParameterizedType t = params[i] instanceof ParameterizedType ? (ParameterizedType) params[i] : null;
                    // Only a List whose single argument is a plain class is expanded into two
                    // entries.
                    if (t != null && t.getRawType().equals(List.class) && t.getActualTypeArguments()[0] instanceof Class) {
                        Type[] m = t.getActualTypeArguments();
                        list.add(List.class);
                        list.add((Class<?>) m[0]);
                    } else {
                        list.add(Object.class);
                    }
                } else {
                    list.add((Class<?>) params[i]);
                }
            }
        }
        return list;
    }

}
