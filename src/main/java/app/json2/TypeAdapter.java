/*
 * Base for converters between T and a JSON stream; subclasses implement write and read. nullSafe
 * wraps an adapter so that JSON null and Java null map to each other without reaching the wrapped
 * code. toJsonTree runs write against a JsonTreeWriter to build an element tree and turns
 * IOException into the unchecked JsonIOException.
 */
package app.json2;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import app.json.stream.JsonReader2;
import app.json.stream.JsonWriter;
import app.json.tree.JsonTreeWriter;

public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader2 in) throws IOException;

    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader2 reader) throws IOException {
                // The null token is consumed before returning, so the reader moves on to the next
                // value just as a real read would.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }

    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.getResult();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }
}
