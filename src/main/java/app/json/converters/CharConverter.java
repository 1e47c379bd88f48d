/*
 * Keeps the first character of the value's string form, so "abc" gives 'a'; an empty string makes
 * charAt throw.
 */
package app.json.converters;

import java.lang.reflect.Type;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class CharConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        return Character.valueOf(obj.toString().charAt(0));
    }
}
