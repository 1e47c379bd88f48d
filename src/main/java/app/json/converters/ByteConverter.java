/*
 * Narrows any JSON number to a Byte, so 300 becomes 44; any other value, strings included, is
 * rejected as a type mismatch.
 */
package app.json.converters;

import java.lang.reflect.Type;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class ByteConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        if (obj instanceof Number) {
            return Byte.valueOf(((Number) obj).byteValue());
        }
        throw activityRegistry.typeMismatch(obj, Byte.class);
    }
}
