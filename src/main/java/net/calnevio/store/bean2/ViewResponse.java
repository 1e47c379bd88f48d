package net.calnevio.store.bean2;

import net.calnevio.store.bean.DownloadClickResponse;

/**
 * The answer to a download click and how long it took (ms).
 */
public class ViewResponse {
    public final DownloadClickResponse data;
    public final long time;

    public ViewResponse(DownloadClickResponse data, long time) {
        this.data = data;
        this.time = time;
    }
}
