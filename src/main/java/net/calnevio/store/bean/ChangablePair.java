/*
 * Generic pair whose first and second values stay publicly reassignable.
 */
package net.calnevio.store.bean;

public class ChangablePair<F,S> {
    public ChangablePair(F f, S s) {
        this.first = f;
        this.second = s;
    }
    public F first;
    public S second;
}
