package net.calnevio.store.manager;

class H5OfflineManager$2 implements Runnable {
    net.calnevio.store.manager.H5OfflineLog this$0;

    H5OfflineManager$2(net.calnevio.store.manager.H5OfflineLog outer) {
        this.this$0 = outer;
    }

    /**
     * Runs the two steps in order. An exception from the first skips the second, and any exception
     * is printed and swallowed.
     */
    public void run() {
        try {
            net.calnevio.store.manager.H5OfflineLog.access$1400(this.this$0);
            net.calnevio.store.manager.H5OfflineLog.access$2400(this.this$0);
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
