/*
 * Builds an ArrayList from JSON data. A collection is filled element by element through the
 * registry using the target type, while any other value, null included, is converted alone and
 * wrapped in a one-element list.
 */
package app.json.converters;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class ListConverter implements ObjectFactory {
    @SuppressWarnings("unchecked")
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        if (obj instanceof Collection) {
            return activityRegistry.fillCollection((Collection) obj, new ArrayList(), type);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(activityRegistry.convertSingle(obj));
        return arrayList;
    }
}
