/*
 * Converts a decoded JSON object into a HashMap, and passes the key and value types to
 * fillMapEntries when the target is a parameterized type.
 */
package app.json.converters;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class MapConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        Type actualTypeArgument;
        Type type2 = null;
        if (type == null || !(type instanceof ParameterizedType)) {
            return activityRegistry.fillMapEntries((Map) obj, newMap(), null, null);
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type actualTypeArgument2 = parameterizedType.getActualTypeArguments()[0];
        // An Object argument is sent as null, the same as no type at all; for Map<String, Object>,
        // the key type is String and the value type is null.
        actualTypeArgument2 = actualTypeArgument2 == Object.class ? null : actualTypeArgument2;
        actualTypeArgument = parameterizedType.getActualTypeArguments()[1];
        if (actualTypeArgument != Object.class) {
            type2 = actualTypeArgument;
        }
        return activityRegistry.fillMapEntries((Map) obj, newMap(), actualTypeArgument2, type2);
    }

    /**
     * Protected so subclasses can return a different HashMap for filling.
     */
    protected HashMap<Object, Object> newMap() {
        return new HashMap();
    }
}
