/*
 * JSON object node whose members live in a LinkedTreeMap, so iteration follows insertion order. A
 * null value passed to add or addProperty is stored as ActivityRegistry.INSTANCE instead of as
 * Java null. equals and hashCode depend only on the member map.
 */
package app.json2;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {

    private final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    public JsonObject() {
    }

    @Override
    public JsonObject deepCopy() {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
            result.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return result;
    }

    /**
     * Adding a name that already exists replaces its earlier value.
     */
    public void add(String memberName, JsonElement member) {
        if (member == null) {
            member = ActivityRegistry.INSTANCE;
        }
        members.put(memberName, member);
    }

    public void addProperty(String property, Number value) {
        add(property, value == null ? ActivityRegistry.INSTANCE : new JsonPrimitive(value));
    }

    public void addProperty(String property, String value) {
        add(property, value == null ? ActivityRegistry.INSTANCE : new JsonPrimitive(value));
    }


    public JsonElement get(String memberName) {
        return members.get(memberName);
    }

    /**
     * Returns null when the name is absent and throws ClassCastException when the member is not a
     * JsonObject.
     */
    public JsonObject getObject(String memberName) {
        return (JsonObject) members.get(memberName);
    }


    public boolean has(String memberName) {
        return members.containsKey(memberName);
    }


    public JsonElement remove(String property) {
        return members.remove(property);
    }

    /**
     * A live view of the map, so changes made through it change this object.
     */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o == this
                || (o instanceof JsonObject
                && ((JsonObject) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
