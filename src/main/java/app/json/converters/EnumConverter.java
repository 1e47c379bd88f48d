/*
 * Maps a JSON string to the enum constant with exactly the same name, taken from the type
 * argument, which must be the enum class itself; any non-string value raises a JsonException
 * carrying the path.
 */
package app.json.converters;

import java.lang.reflect.Type;

import com.transsion.json.JsonException;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class EnumConverter implements ObjectFactory {
    @SuppressWarnings("unchecked")
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        if (obj instanceof String) {
            return Enum.valueOf((Class) type, obj.toString());
        }
        throw new JsonException(String.format("%s:  Don't know how to convert %s to enumerated constant of %s", new Object[]{activityRegistry.getPath(), obj, type}));
    }
}
