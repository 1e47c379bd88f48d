/*
 * Returns the decoded value unchanged, with no checks or conversion.
 */
package app.json.converters;

import java.lang.reflect.Type;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class IdentityConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        return obj;
    }
}
