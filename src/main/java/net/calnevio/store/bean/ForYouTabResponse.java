/*
 * Tab entry with a long id and a deeplink string; toString prints both and quotes the deeplink.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class ForYouTabResponse {

    public long id;
    public String deeplink;

    @NonNull
    @Override
    public String toString() {
        return "ForYouTabResponse{" +
                "id=" + id +
                ", deeplink='" + deeplink + '\'' +
                '}';
    }
}
