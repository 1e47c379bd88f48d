/*
 * Runnable holding a LocalCall and a retrofit Callback; run passes the held LocalCall to
 * LocalCall.loadData.
 */
package net.calnevio.store.modecomponent.repo;

import retrofit2.Callback;

class LocalCallRunnable implements Runnable {
    LocalCall outer;
    final Callback callback;

    LocalCallRunnable(LocalCall localCall, Callback callback) {
        this.outer = localCall;
        this.callback = callback;
    }

    @Override
    public void run() {
        LocalCall.loadData(this.outer);
        throw null;
    }
}
