/*
 * Fetches the shared DownloadDaos lazily from the app context extra "db_daos" and caches it in a
 * volatile static field; a missing instance throws NullPointerException with a message.
 */
package app.download.db;

import java.util.Objects;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.DaoProvider;

public class DownloadDaoHolder extends DaoProvider {
    private static volatile DownloadDaos daos2;

    public static DownloadDaos getDaos2() {
        if (daos2 == null) {
            DownloadDaos daos = (DownloadDaos) AppContext.getParams().getExtra("db_daos");
            Objects.requireNonNull(daos, "not found daos instance");
            daos2 = daos;
        }
        return daos2;
    }
}
