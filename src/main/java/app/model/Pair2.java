/*
 * Mutable generic pair; either element can be reassigned or null.
 */
package app.model;

public class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
