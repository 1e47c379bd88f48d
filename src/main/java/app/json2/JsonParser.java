/*
 * Wraps one Gson instance for reading and writing JSON. The default constructor registers TREE for
 * JsonElement and all its subclasses, so this package's nodes are first turned into Gson's own
 * tree when written. Every fromJson, parse and fromReader overload hands straight to Gson; the
 * TypeReference and TypeToken forms first take their Type.
 */
package app.json2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializer;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

import reflect.TypeReference;

/**
 * Turns JSON text into objects of a class or generic type, and objects into JSON text; this
 * package's JSON trees (JsonObject, JsonPrimitive, null) are written as the JSON they hold.
 */
public class JsonParser {

    private final Gson gson;

    public JsonParser() {
        this(new GsonBuilder().registerTypeHierarchyAdapter(JsonElement.class, TREE).create());
    }

    /**
     * TREE only serializes, so it takes no part in reading. Object members go back through
     * context.serialize as JsonElement, so nested nodes pass through TREE again. A primitive is
     * tested as boolean, then as number, and is otherwise written as its string. Anything else,
     * including ActivityRegistry's null, becomes JsonNull.
     */
    private static final JsonSerializer<JsonElement> TREE = (src, type, context) -> {
        if (src instanceof JsonObject) {
            com.google.gson.JsonObject object = new com.google.gson.JsonObject();
            for (Map.Entry<String, JsonElement> member : ((JsonObject) src).entrySet()) {
                object.add(member.getKey(), context.serialize(member.getValue(), JsonElement.class));
            }
            return object;
        }
        if (src instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) src;
            return primitive.isBoolean() ? new com.google.gson.JsonPrimitive(primitive.getAsBoolean())
                    : primitive.isNumber() ? new com.google.gson.JsonPrimitive(primitive.getAsNumber())
                    : new com.google.gson.JsonPrimitive(primitive.getAsString());
        }
        return JsonNull.INSTANCE;
    };

    /**
     * Package code can supply its own configured Gson here; that parser then has no TREE unless
     * the given Gson registered it.
     */
    JsonParser(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type typeOfT) {
        // The cast is unchecked, so a Type that does not match T fails only where the result is
        // used.
        return (T) gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(String json, TypeReference<T> type) {
        return fromJson(json, type.getType());
    }

    public <T> T fromJson(String json, com.google.common.reflect.TypeToken<T> type) {
        return fromJson(json, type.getType());
    }

    public <T> T fromJson(Reader reader, Class<T> classOfT) {
        return gson.fromJson(reader, classOfT);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(Reader reader, Type typeOfT) {
        return (T) gson.fromJson(reader, typeOfT);
    }

    public <T> T fromJsonByType(String json, TypeReference<T> type) {
        return fromJson(json, type.getType());
    }

    public <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public <T> T fromReader(Reader reader, Class<T> classOfT) {
        return gson.fromJson(reader, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public void toJson(Object src, Type typeOfSrc, Appendable writer) {
        gson.toJson(src, typeOfSrc, writer);
    }
}
