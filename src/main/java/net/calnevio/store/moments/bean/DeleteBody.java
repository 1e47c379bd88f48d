/*
 * Immutable request body that pairs a type code with the id to delete.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class DeleteBody {

    public final int type;
    public final String id;

    public DeleteBody(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
