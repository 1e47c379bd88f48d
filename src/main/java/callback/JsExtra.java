package callback;

/**
 * The raw page call a bridge method may ask for: its uri, its JSON arguments and its callback id.
 */
public class JsExtra {
    private final String uri;
    private final String args;
    private final String callbackId;

    public JsExtra(String uri, String args, String callbackId) {
        this.uri = uri;
        this.args = args;
        this.callbackId = callbackId;
    }

    public String getUri() {
        return uri;
    }

    public String getArgs() {
        return args;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
