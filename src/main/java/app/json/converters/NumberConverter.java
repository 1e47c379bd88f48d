/*
 * Returns a Long when the JsonNumber reports isLong and a Double otherwise; any input that is not
 * a JsonNumber fails the cast with ClassCastException.
 */
package app.json.converters;

import java.lang.reflect.Type;

import com.transsion.json.JsonNumber;

import holder.ActivityRegistry;
import holder.ObjectFactory;

public class NumberConverter implements ObjectFactory {
    @Override
    public Object convert(ActivityRegistry activityRegistry, Object obj, Type type, Class cls) {
        JsonNumber number = (JsonNumber) obj;
        return number.isLong() ? Long.valueOf(number.longValue()) : Double.valueOf(number.doubleValue());
    }
}
