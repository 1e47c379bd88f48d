/*
 * Converts a decoded JSON list into a typed Java array, converting each element through the
 * registry.
 */
package app.json.converters;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.List;

import com.transsion.json.JsonException;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class ArrayConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        List list = (List) obj;
        // "values" is pushed onto the path while elements are resolved, so class lookup and error
        // messages point at the elements; the finally block pops it even when an exception is
        // thrown.
        activityRegistry.getPath().push("values");
        try {
            // An array class gives its component type directly, so String[] with ["a","b"] yields
            // a String[2]; for any other class, the type is looked up from the path.
            Class componentType = cls.getComponentType() != null ? cls.getComponentType() : activityRegistry.resolveClass(activityRegistry.getPath());
            if (componentType != null) {
                Object newInstance = Array.newInstance(componentType, list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(newInstance, i, activityRegistry.convertItem(list.get(i), componentType));
                }
                return newInstance;
            }
            throw new JsonException("Missing concrete class for array.  You might require a use() method.");
        } catch (ClassNotFoundException e) {
            throw new JsonException(String.format("%s: Could not find class %s", new Object[]{activityRegistry.getPath(), e.getMessage()}), e);
        } finally {
            activityRegistry.getPath().pop();
        }
    }
}
