/*
 * Request body that lists message ids for a read-state update.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentsMessageReadBody {
    public List<String> msgIds;
}
