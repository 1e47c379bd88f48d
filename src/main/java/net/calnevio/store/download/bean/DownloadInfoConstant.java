/*
 * Bit-valued result-handling flags and two MIME type tags shared by the download code.
 */
package net.calnevio.store.download.bean;

public interface DownloadInfoConstant {

    int RESULT_HANDLE_SILENT_INSTALL = 0x1;
    //通知安装
    int RESULT_HANDLE_NOTIFY_INSTALLED = 0x2;

    String MIME_TYPE_OBB = "obb";
    String MIME_TYPE_BUNDLE = "bundle";

}
