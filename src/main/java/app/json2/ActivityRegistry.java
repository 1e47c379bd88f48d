/*
 * Holds the single JSON null node. Since it has no state, deepCopy returns the same instance, and
 * equals and hashCode depend only on the type.
 */
package app.json2;

/**
 * The JSON null value; there is only {@link #INSTANCE}.
 */
public final class ActivityRegistry extends JsonElement {

    public static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private ActivityRegistry() {
    }

    @Override
    public ActivityRegistry deepCopy() {
        return INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActivityRegistry;
    }

    @Override
    public int hashCode() {
        return ActivityRegistry.class.hashCode();
    }
}
