package net.calnevio.store.runtime.process;

import android.os.Binder;

/**
 * What a bind to ProcessManagerService returns: a plain binder, so the binding process holds a
 * connection to this one and learns when it dies.
 */
public class ProcessBinder extends Binder {
}
