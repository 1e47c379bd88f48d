/*
 * A yes-or-no test on an object; IdentityPairTracker tracks only the objects it accepts.
 */
package app.event;

public interface EventFilter {
    boolean accepts(Object o);
}
