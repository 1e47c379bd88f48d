/*
 * Parses a response body into a value with a Gson type adapter, requires the JSON to end after
 * that one value, and always closes the body, even when parsing throws.
 */
package app.gson;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import com.google.gson.stream.JsonReader;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader reader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(reader);
            // Trailing content after the first value, such as a second object, is rejected instead
            // of being silently ignored.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
