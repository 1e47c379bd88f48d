/*
 * Fans out calls on an interface to the registered listeners that implement it. register walks the
 * listener's class chain and each class's superinterfaces, keeps the interfaces that declare
 * methods all returning void, and adds the listener to each one's set under the write lock.
 * createProxy returns a dynamic proxy whose handler runs on each call: it copies the set for the
 * method's declaring interface under the read lock and invokes the method on every member.
 * Registration may happen before or after a proxy is made, because the lookup runs per call.
 */
package com.transsion.gamecore.track;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class TrackerDispatcher {
    /**
     * Maps each interface to the listeners registered under it; the set drops a listener that is
     * registered twice.
     */
    private final ArrayMap<Class<?>, ArraySet<Object>> handlers;

    private final ReentrantReadWriteLock lock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;

    /**
     * Maps a listener class to its qualifying interfaces; it is guarded by the getInterfaces
     * monitor, not by lock.
     */
    private final ArrayMap<Class<?>, List<Class<?>>> interfaceCache;

    TrackerDispatcher() {
        handlers = new ArrayMap<>(4);

        lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();

        interfaceCache = new ArrayMap<>();
    }

    /**
     * Each proxy gets its own handler, so Object methods such as hashCode answer for that handler
     * instance.
     */
    private InvocationHandler createHandler() {
        return new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Dispatch keys on the declaring interface, so a method inherited from a
                // superinterface reaches the listeners registered under that superinterface.
                Class<?> declaringClass = method.getDeclaringClass();
                // Object methods are answered by the handler itself
                if (declaringClass == Object.class) {
                    return method.invoke(this, args);
                }
                // Forward the call to every listener registered for the interface
                Set<Object> listeners = getListeners(declaringClass);
                int count = listeners == null ? 0 : listeners.size();
                if (count <= 0) {
                    return null;
                }
                // A listener that throws ends the loop, so the listeners after it miss the call.
                for (Object item : listeners) {
                    method.invoke(item, args);
                }
                return null;
            }
        };
    }

    private boolean hasOnlyVoidMethods(Class<?> clazz, boolean checkVoid) {
        // Only methods declared on this type are checked here; inherited ones are checked when the
        // recursion reaches their superinterface.
        Method[] methods = clazz.getDeclaredMethods();
        // An interface that declares no methods does not qualify, so a marker interface is never a
        // key.
        if (methods == null || methods.length == 0) {
            return false;
        }
        for (Method method : methods) {
            Class<?> returnType = method.getReturnType();
            if (returnType == void.class) {
                continue;
            }
            if (checkVoid) {
                throw new UnsupportedOperationException("class<" + clazz.getName() + "> method " + method + " return type is " + returnType + ". but only support void return type");
            }
            return false;
        }
        return true;
    }

    private void collectInterfaces(List<Class<?>> collects, Class<?> type, boolean checkVoid) {
        if (type.isInterface()
                && hasOnlyVoidMethods(type, checkVoid)) {
            collects.add(type);
        }
        Class<?>[] clazz = type.getInterfaces();
        if (clazz != null && clazz.length != 0) {
            for (Class<?> clz : clazz) {
                collectInterfaces(collects, clz, checkVoid);
            }
        }
    }

    private Set<Object> getListeners(Class<?> clzz) {
        readLock.lock();
        Set<Object> listeners = handlers.get(clzz);
        int size = listeners == null ? 0 : listeners.size();
        // Copy taken under the read lock
        if (size > 0) {
            // Iterating a copy lets register run during a dispatch without changing the set being
            // looped over.
            listeners = new ArraySet<Object>(listeners);
        } else {
            listeners = null;
        }
        readLock.unlock();
        return listeners;
    }

    /**
     * Only non-empty results are cached, so a class with no qualifying interface is rescanned on
     * every register call.
     */
    private synchronized List<Class<?>> getInterfaces(Class<?> clazz, boolean checkOnlyVoid) {
        List<Class<?>> clz = interfaceCache.get(clazz);
        if (clz == null) {
            clz = new ArrayList<>();
            collectHierarchy(clz, clazz, checkOnlyVoid);
            if (clz.size() > 0) {
                interfaceCache.put(clazz, clz);
            }
        }
        return clz;
    }

    /**
     * For example, class B extends A implements X, where A implements TrackerAccount, yields X and
     * then TrackerAccount, provided both qualify.
     */
    private void collectHierarchy(List<Class<?>> interfaces, Class<?> clazz, boolean checkOnlyVoid) {
        while (clazz != null && clazz != Object.class) {
            collectInterfaces(interfaces, clazz, checkOnlyVoid);
            clazz = clazz.getSuperclass();
        }
    }

    void register(Object listener) {
        // Passing false skips interfaces that have non-void methods instead of throwing.
        List<Class<?>> interfaces = getInterfaces(listener.getClass(), false);
        if (interfaces == null || interfaces.isEmpty()) {
            return;
        }
        writeLock.lock();

        for (Class<?> key : interfaces) {
            int index = this.handlers.indexOfKey(key);
            ArraySet<Object> item;
            if (index < 0) {
                item = new ArraySet<Object>((1));
                handlers.put(key, item);
            } else {
                item = handlers.valueAt(index);
            }
            // A duplicate interface in the list is harmless here, because the set ignores repeated
            // adds.
            item.add(listener);
        }
        writeLock.unlock();
    }

    <T> T createProxy(Class<T> clz) {
        if (!clz.isInterface()) {
            throw new IllegalArgumentException("only support interface clz");
        }
        return (T) Proxy.newProxyInstance(
                clz.getClassLoader(),
                new Class<?>[]{clz},
                createHandler()
        );
    }
}
