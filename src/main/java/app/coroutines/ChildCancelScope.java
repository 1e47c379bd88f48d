/*
 * Scope coroutine whose childCancelled treats a ChildCancelledException from a child as already
 * handled and returns true without cancelling itself; any other cause cancels this scope through
 * cancelImpl, and that result is returned.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.internal.ScopeCoroutine;

final class ChildCancelScope<T> extends ScopeCoroutine<T> {
    public ChildCancelScope(CoroutineContext context, Continuation<? super T> uCont) {
        super(context, uCont);
    }
    @Override
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof ChildCancelledException) return true;
        return cancelImpl$kotlinx_coroutines_core(cause);
    }
}
