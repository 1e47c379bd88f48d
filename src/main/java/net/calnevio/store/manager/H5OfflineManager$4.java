package net.calnevio.store.manager;

import net.calnevio.store.datamanager.table.H5OfflineConfigTable;

class H5OfflineManager$4 implements Runnable {
    final H5OfflineConfigTable val$configInfo;
    final boolean val$oldZip;
    net.calnevio.store.manager.H5OfflineLog this$0;

    H5OfflineManager$4(net.calnevio.store.manager.H5OfflineLog outer, H5OfflineConfigTable configInfo, boolean oldZip) {
        this.this$0 = outer;
        this.val$configInfo = configInfo;
        this.val$oldZip = oldZip;
    }

    public void run() {
        try {
            // The config and old-zip flag are captured at construction. A failure is only logged
            // under "H5_Offline" with an "Unzip error" prefix and is not rethrown.
            net.calnevio.store.manager.H5OfflineLog.access$2500(this.this$0, this.val$configInfo, this.val$oldZip);
        }
        catch(Exception e) {
            net.calnevio.store.manager.H5OfflineLog.log("H5_Offline", "Unzip error " + e.getMessage());
        }
    }
}
