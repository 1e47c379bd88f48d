/*
 * Builds a HashSet from JSON data the same way ListConverter builds a list, so equal duplicates
 * collapse into one and the input order is not kept; a single value becomes a one-element set.
 */
package app.json.converters;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class SetConverter implements ObjectFactory {
    @SuppressWarnings("unchecked")
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        if (obj instanceof Collection) {
            return activityRegistry.fillCollection((Collection) obj, new HashSet(), type);
        }
        HashSet hashSet = new HashSet();
        hashSet.add(activityRegistry.convertSingle(obj));
        return hashSet;
    }
}
