package error;

/**
 * The server APIs whose requests the network monitor may record (remote config
 * "network_monitor_white_server_apis"); the latest non-empty list replaces the earlier one.
 */
public final class UpdateUtils {
    public static final UpdateUtils INSTANCE = new UpdateUtils();

    private volatile String[] whiteApis = new String[0];

    private UpdateUtils() {
    }

    public void setWhiteApis(String[] apis) {
        whiteApis = apis.clone();
    }
}
