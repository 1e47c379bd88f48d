package app.json2;

/**
 * A node of a JSON tree: an object, a primitive or null.
 */
public abstract class JsonElement {

    public abstract JsonElement deepCopy();

    public long getAsLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }
}
