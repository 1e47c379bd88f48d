/*
 * Finds downloads whose file can be installed but is not yet installed at that version. It builds
 * one row and one PendingInstall for each. The first getResult call starts a single worker load
 * that reads every download record, checks the first file of each finished record with the package
 * manager, and posts rows and set together as one Pair.
 */
package shared.core.base.viewmodel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.context.AppContext;
import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean2.PendingInstall;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The pending installs: finished downloads (state 30) whose first file is an APK (the package
 * manager reads its package) that is not installed at that version or newer; one row each, and
 * the set the dialog installs.
 */
public class InstallerViewModel extends ViewModel {
    /**
     * Created lazily on the first getResult call, which also starts the only load; later calls
     * reuse it.
     */
    private MutableLiveData<Pair<List<ListItem<?>>, Set<PendingInstall>>> result;

    public LiveData<Pair<List<ListItem<?>>, Set<PendingInstall>>> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
            ThreadUtils.execute(this::load);
        }
        return result;
    }

    private void load() {
        PackageManager pm = AppContext.getApplication().getPackageManager();
        DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
        List<ListItem<?>> rows = new ArrayList<>();
        Set<PendingInstall> installs = new LinkedHashSet<>();
        for (DownloadRecordTable record : dao.queryAllRecords()) {
            // Files are read only for records in state 30; any other state leaves files null, so
            // the record is skipped.
            DownloadFileTable[] files = record.state == 30 ? dao.queryFiles(record.downloadId) : null;
            // Only the first file is checked, and getPackageArchiveInfo returns null when the file
            // is not a readable APK, which also skips the record.
            PackageInfo archive = files == null || files.length == 0 || files[0].filePath == null ? null
                    : pm.getPackageArchiveInfo(files[0].filePath, 0);
            if (archive == null || isInstalled(pm, archive)) {
                continue;
            }
            PendingInstall install = new PendingInstall(archive.packageName, new DbDownloadRecord(record, files));
            // LinkedHashSet keeps the records in the order the database returned them.
            installs.add(install);
            // rows.size() is read before the add, so row positions start at 1.
            rows.add(new ListItem<>(R.layout.item_installing_game_vh, RequestFactory.create(install, rows.size() + 1, null)));
        }
        result.postValue(new Pair<>(rows, installs));
    }

    private static boolean isInstalled(PackageManager pm, PackageInfo archive) {
        try {
            // Counts as installed when the installed versionCode is at least the archive's:
            // installed 5 with archive 5 is skipped, while installed 4 with archive 5 is listed.
            return pm.getPackageInfo(archive.packageName, 0).versionCode >= archive.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is pending.
            return false;
        }
    }
}
