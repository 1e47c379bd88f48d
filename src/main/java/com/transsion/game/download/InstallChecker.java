/*
 * Abstracts install checks and installation for downloads. It reports the installed version and
 * updatability for a download or request, installs with an asynchronous callback, and decides
 * whether a key is removable or a download updatable.
 */
package com.transsion.game.download;

import android.os.Parcelable;

public interface InstallChecker {
   InstalledResult checkInstalled(DownloadInfo info);

   InstalledResult checkInstalledFor(DownloadRequest request, DownloadInfo info);

   void install(DownloadInfo info, InstallCallback callback);

   void installWith(String path, DownloadInfo info, DownloadItemInfo item, InstallCallback callback);

   boolean isRemovable(Parcelable key);

   boolean isUpdatable(DownloadInfo info);

   /**
    * Immutable pair returned by both check methods; toString exposes the two fields for logging.
    */
   public static class InstalledResult {
      public final long installedVersion;
      public final boolean updatable;

      public InstalledResult(long installedVersion, boolean updatable) {
         this.installedVersion = installedVersion;
         this.updatable = updatable;
      }

      @Override
      public String toString() {
         return "InstalledResult{installedVersion=" + this.installedVersion + ", updatable=" + this.updatable + "}";
      }
   }

   public interface InstallCallback {
      void failure(Throwable error);

      void successful();
   }
}
