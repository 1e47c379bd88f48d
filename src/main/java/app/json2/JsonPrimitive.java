/*
 * JSON scalar that holds a Boolean, Number or String and converts between these forms. A String
 * read as a number is wrapped in LazilyParsedNumber. equals and hashCode compare numbers by value,
 * not by class: integral types compare as long and other numbers as double, so Integer 1 equals
 * Long 1.
 */
package app.json2;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {

    private final Object value;

    public JsonPrimitive(Boolean bool) {
        // checkNotNull throws NullPointerException on null, so a primitive can't be built around a
        // null value.
        value = com.google.gson.internal.$Gson$Preconditions.checkNotNull(bool);
    }


    public JsonPrimitive(Number number) {
        value = com.google.gson.internal.$Gson$Preconditions.checkNotNull(number);
    }

    public JsonPrimitive(String string) {
        value = com.google.gson.internal.$Gson$Preconditions.checkNotNull(string);
    }

    /**
     * Returns the same instance rather than a copy, so every copy shares this object.
     */
    @Override
    public JsonPrimitive deepCopy() {
        return this;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isString() {
        return value instanceof String;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }
        // Both sides integral (BigInteger, Long, Integer, Short or Byte) compare by longValue,
        // e.g. Integer 5 and Long 5 are equal.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Mixed or floating numbers compare as doubles, and NaN is treated as equal to NaN, unlike
        // ==. A String "1" never reaches this branch against Number 1, so the two are unequal.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    private static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long
                    || number instanceof Integer || number instanceof Short
                    || number instanceof Byte;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        long value;
        // Integral values hash through their long value, and other numbers through the bit pattern
        // of their double; Strings and Booleans use their own hashCode.
        if (isIntegral(this)) {
            value = getAsNumber().longValue();
        } else if (this.value instanceof Number) {
            value = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            return this.value.hashCode();
        }
        // Folds the high half into the low half, e.g. 0x100000002 ^ 0x1 = 0x100000003, which casts
        // to 3.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public long getAsLong() {
        // Non-numbers go through Long.parseLong, so "1.5", "abc" or a Boolean's "true" throw
        // NumberFormatException.
        return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    /**
     * Convenience method to get this element as a String.
     *
     * @return get this element as a string value
     */
    @Override
    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        } else if (isBoolean()) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    /**
     * Non-Booleans are true only when their string equals "true" ignoring case, so the number 1
     * gives false.
     */
    public boolean getAsBoolean() {
        if (isBoolean()) {
            return (Boolean) value;
        } else {
            return Boolean.parseBoolean(getAsString());
        }
    }

    public double getAsDouble() {
        return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }


    /**
     * The number path truncates through intValue, so 3.9 gives 3, while the string path rejects
     * "3.9" with NumberFormatException.
     */
    public int getAsInt() {
        return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    public Number getAsNumber() {
        // A String value is wrapped anew on each call, and a Boolean value fails the cast with
        // ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }
}
