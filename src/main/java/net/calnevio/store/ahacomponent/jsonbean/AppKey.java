/*
 * Immutable Gson-mapped pair of a key string and an iv string, read from JSON fields of the same
 * names; toString prints both.
 */
package net.calnevio.store.ahacomponent.jsonbean;

public class AppKey {

    @com.google.gson.annotations.SerializedName("key")
    public final String key;
    @com.google.gson.annotations.SerializedName("iv")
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
