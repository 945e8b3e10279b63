/*
 * Keeps one shared instance per class in a process-wide map. get returns the stored instance or
 * builds one through the class's no-argument constructor and stores it. put registers or replaces
 * an instance ahead of time, and getService is the same as get.
 */
package com.evrebex.portal.data.app;

import com.evrebex.portal.data.utils.DataLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppService {
    private static volatile Map<Class<? extends Object>, Object> repository;

    /**
     * Double-checked locking builds the map once. The volatile field makes the new map visible to
     * threads that skip the lock.
     */
    private static Map<Class<? extends Object>, Object> getRepository() {
        if(repository == null){
            synchronized (AppService.class){
                if(repository == null){
                    repository = new ConcurrentHashMap<>();
                }
            }
        }
        return repository;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T get(Class<T> type) {
        // type.cast throws ClassCastException if put stored a value of another class under this
        // key.
        T t = type.cast(getRepository().get(type));
        if (t == null) {
            try {
                // If instantiation fails, the error is logged, nothing is stored and null is
                // returned.
                t = type.newInstance();
                getRepository().put(type, t);
                return type.cast(t);
            } catch (InstantiationException e) {
                DataLog.error(e);
            } catch (IllegalAccessException e) {
                DataLog.error(e);
            }
        }
        return t;
    }

    /**
     * Replaces any value already stored for the type.
     * @param type one instance per class, it's singleton
     * @param value
     */
    public static <T> void put(Class<T> type, Object value){
        getRepository().put(type, value);
    }

}
