/*
 * Wraps a list of integer ids; it keeps the given list rather than copying it.
 */
package app.model;

import java.util.List;

public class IdList {
    public List<Integer> ids;

    public IdList(List<Integer> ids) {
        this.ids = ids;
    }
}
