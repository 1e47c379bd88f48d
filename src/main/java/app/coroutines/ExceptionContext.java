/*
 * Pairs a Throwable with a CoroutineContext: fold, get, minusKey and plus all delegate to the
 * wrapped context, so lookups behave as if on that context alone. Because plus and minusKey return
 * the wrapped context's own result, the cause is not carried into any derived context.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {

    private final CoroutineContext context;
    @JvmField
    public final Throwable cause;


    public ExceptionContext(Throwable cause, CoroutineContext context) {
        this.cause = cause;
        this.context = context;
    }


    @Override
    public <R> R fold(R r, Function2<? super R, ? super Element, ? extends R> function2) {
        return context.fold(r, function2);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return context.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return context.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return context.plus(coroutineContext);
    }
}
