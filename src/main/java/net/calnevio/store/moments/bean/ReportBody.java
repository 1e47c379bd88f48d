/*
 * Immutable report payload: a target id, an integer type, and problem and description text, all
 * fixed when constructed.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class ReportBody {

    public final String id;
    public final int type;
    public final String problems;
    public final String describe;


    public ReportBody(String id, int type, String problems, String describe) {
        this.id = id;
        this.type = type;
        this.problems = problems;
        this.describe = describe;
    }
}
