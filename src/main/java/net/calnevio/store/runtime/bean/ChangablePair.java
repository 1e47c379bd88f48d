/*
 * A mutable pair whose two public fields can be reassigned after construction.
 */
package net.calnevio.store.runtime.bean;

public class ChangablePair<F, S> {

    public F first;
    public S second;

    public ChangablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

}
