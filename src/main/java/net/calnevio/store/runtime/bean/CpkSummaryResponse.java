/*
 * A kept list of play-now entries, each of which can become a PlayNowTable row.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.table.PlayNowTable;

@Keep
public class CpkSummaryResponse {

    public List<PlayNow> list;

    @Keep
    public static class PlayNow {
        public int id;
        public int orientation; // 横竖屏
        public String iconPictureLink; //icon
        public String gamePackage;
        public String link; //url

        /**
         * Builds the row from the id, then copies orientation, package and link, and stores
         * iconPictureLink in the row's icon field.
         */
        public PlayNowTable toTable() {
            final PlayNowTable pt = new PlayNowTable(this.id);
            pt.orientation = this.orientation;
            pt.icon = this.iconPictureLink;
            pt.gamePackage = this.gamePackage;
            pt.link = this.link;
            return pt;
        }
    }

}
