/*
 * Provides the prepare hook that SyncConfigWork calls; it currently does nothing.
 */
package net.calnevio.store.work;

public class WorkPreparer {

    public static void prepare() {
        // no-op
    }

}
