package app.json2;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

import reflect.TypeReference;

/**
 * Turns JSON text into objects of a class or generic type, and objects into JSON text.
 */
public class JsonParser {

    private final Gson gson;

    public JsonParser() {
        this(new Gson());
    }

    JsonParser(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type typeOfT) {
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
