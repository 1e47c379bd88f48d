/*
 * Creates an instance of the target class through its no-arg constructor, then lets the registry
 * fill its fields from the decoded JSON map. Each reflection failure is rethrown as a
 * JsonException prefixed with the current path.
 */
package app.json.converters;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import com.transsion.json.JsonException;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class ObjectConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        try {
            Object instance = newInstance(cls);
            return activityRegistry.fillMap((Map) obj, instance, type);
        } catch (InstantiationException e) {
            throw new JsonException(activityRegistry.getPath() + ":There was an exception trying to instantiate an instance of " + cls.getName(), e);
        } catch (IllegalAccessException e2) {
            throw new JsonException(activityRegistry.getPath() + ":There was an exception trying to instantiate an instance of " + cls.getName(), e2);
        } catch (InvocationTargetException e3) {
            throw new JsonException(activityRegistry.getPath() + ":There was an exception trying to instantiate an instance of " + cls.getName(), e3);
        } catch (NoSuchMethodException e4) {
            throw new JsonException(activityRegistry.getPath() + ": " + cls.getName() + " lacks a no argument constructor.  com.zero.json will instantiate any protected, private, or public no-arg constructor.", e4);
        }
    }

    /**
     * Protected so subclasses can create instances another way.
     */
    protected Object newInstance(Class cls) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException {
        // Any visibility works, because setAccessible lets private and protected no-arg
        // constructors run; a class without one throws NoSuchMethodException.
        Constructor declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
        declaredConstructor.setAccessible(true);
        return declaredConstructor.newInstance(new Object[0]);
    }
}
