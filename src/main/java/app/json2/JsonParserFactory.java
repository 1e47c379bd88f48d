package app.json2;

/**
 * Makes the parser that JSON helpers share.
 */
public class JsonParserFactory {

    public JsonParser build() {
        return new JsonParser();
    }
}
