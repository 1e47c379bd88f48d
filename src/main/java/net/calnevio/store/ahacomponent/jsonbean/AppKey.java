package net.calnevio.store.ahacomponent.jsonbean;

/**
 * Both values are final and set only through the constructor. toString prints both values in full.
 */
public class AppKey {

    @k9.c_2("key")
    public final String key;
    @k9.c_2("iv")
    public final String iv;

    public AppKey(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public String toString() {
        return "AppKey{" +
                "key='" + key + '\'' +
                ", iv='" + iv + '\'' +
                '}';
    }
}
