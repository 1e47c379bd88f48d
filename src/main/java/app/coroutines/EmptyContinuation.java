/*
 * Declares a ContinuationFrame over Object that adds no members.
 */
package app.coroutines;

import coroutines.ContinuationFrame;

public final class EmptyContinuation implements ContinuationFrame<Object> {

}
