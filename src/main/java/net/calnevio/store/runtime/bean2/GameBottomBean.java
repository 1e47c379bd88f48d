/*
 * Holds two CommonGame lists and a model number, plus two factory methods that flatten a Game or a
 * GameTable row into a CommonGame. Both factories return null for null input and copy the id,
 * type, title, link and icon. The download source fields stay at empty strings and 0 when no
 * source is found. @Keep stops code shrinking from removing or renaming the class and its nested
 * class, so their field names stay fixed.
 */
package net.calnevio.store.runtime.bean2;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.datamanager.bean.DownloadInfo;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;

@Keep
public class GameBottomBean {
    public List<CommonGame> recentlyGame;
    public List<CommonGame> recommendGame;

    public int model;

    public static CommonGame obtain(Game game) {
        if (game == null) {
            return null;
        }


        CommonGame commonGame = new CommonGame();
        commonGame.iconPictureLink = game.iconPictureLink;
        commonGame.id = game.id;
        commonGame.link = game.link;
        commonGame.title = game.name;
        commonGame.type = game.type;
        // Source fields come from the H5 resource info only when it exists.
        ApkBundle h5GameResInfo = game.getH5GameResInfo();
        if (h5GameResInfo != null) {
            commonGame.sourceUrl = h5GameResInfo.url;
            commonGame.sourceMd5 = h5GameResInfo.md5;
            commonGame.sourceSize = h5GameResInfo.size;
        }

        return commonGame;
    }

    /**
     * Maps the table's icon to iconPictureLink and its main download URL to link.
     */
    public static CommonGame obtain(GameTable gameTable) {
        if (gameTable == null) {
            return null;
        }

        CommonGame commonGame = new CommonGame();
        commonGame.iconPictureLink = gameTable.icon;
        commonGame.id = gameTable.id;
        commonGame.link = gameTable.mainDownloadUrl;
        commonGame.title = gameTable.name;
        commonGame.type = gameTable.type;
        DownloadInfo[] splitPackageArray = gameTable.splitPackageArray;
        // Only the first split package is used; a null or empty array, or a null first element,
        // leaves the source defaults.
        if (splitPackageArray != null && splitPackageArray.length > 0) {
            DownloadInfo downloadInfo = splitPackageArray[0];
            if (downloadInfo != null) {
                commonGame.sourceUrl = downloadInfo.url;
                commonGame.sourceMd5 = downloadInfo.md5;
                commonGame.sourceSize = downloadInfo.size;

            }
        }


        return commonGame;
    }

    @Keep
    public static class CommonGame {
        public int id;
        public int type;
        public String title;
        public String link;
        public String iconPictureLink;
        /**
         * Starts as empty strings and 0 rather than null, so a game with no source still has
         * defined values.
         */
        public String sourceUrl = "";
        public String sourceMd5 = "";
        public long sourceSize = 0;

    }
}
