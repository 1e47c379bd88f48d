/*
 * Turns a download record and its game into a list of APK file paths plus a package name, held in
 * a Parcelable so it can travel to the installer screen. The Parcel constructor reads the two
 * fields back in the order writeToParcel writes them.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.db.DbDownloadRecord;
import com.transsion.game.mydownload.table.DownloadFileTable;
import net.calnevio.store.ahacomponent.bean.Game;

/** What InstallProxyActivity installs: the downloaded files of a record (base first, then splits) and the game's package. */
public class InstallArguments implements Parcelable {
    public final String[] apkPaths;
    public final String packageName;

    public InstallArguments(DbDownloadRecord record, Game game) {
        // A null items array gives zero paths, so apkPaths is never null here; paths keep the
        // record's item order.
        DownloadFileTable[] files = record.items == null ? new DownloadFileTable[0] : record.items;
        apkPaths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            apkPaths[i] = files[i].filePath;
        }
        // game must not be null; a null game throws NullPointerException on this line.
        packageName = game.gamePackage;
    }

    protected InstallArguments(Parcel in) {
        // Same order as writeToParcel (paths, then package); changing one order without the other
        // swaps the fields.
        apkPaths = in.createStringArray();
        packageName = in.readString();
    }

    public static final Creator<InstallArguments> CREATOR = new Creator<InstallArguments>() {
        @Override
        public InstallArguments createFromParcel(Parcel in) {
            return new InstallArguments(in);
        }

        @Override
        public InstallArguments[] newArray(int size) {
            return new InstallArguments[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(apkPaths);
        dest.writeString(packageName);
    }
}
