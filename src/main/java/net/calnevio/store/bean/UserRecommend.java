/*
 * Holds a recommendation total and item list, and copies both fields between this bean and
 * UserRecommendTable in either direction.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.RecommendItem;
import net.calnevio.store.datamanager.table.UserRecommendTable;

public class UserRecommend {
    public int total;
    public List<RecommendItem> list;

    /**
     * A null table returns the given target untouched, which may itself be null; a null target is
     * replaced by a new instance. The list reference is shared with the table, not copied.
     */
    public static UserRecommend userRecommendTableToUserRecommend(UserRecommendTable table, UserRecommend userRecommend) {
        if (table == null) {
            return userRecommend;
        }
        if (userRecommend == null) {
            userRecommend = new UserRecommend();
        }
        userRecommend.total = table.total;
        userRecommend.list = table.list;
        return userRecommend;
    }

    /**
     * Mirror of the conversion above with the same null rules: a null source returns the target as
     * passed, and a null target is created.
     */
    public static UserRecommendTable userRecommendToUserRecommendTable(UserRecommend userRecommend, UserRecommendTable table) {
        if (userRecommend == null) {
            return table;
        }
        if (table == null) {
            table = new UserRecommendTable();
        }
        table.total = userRecommend.total;
        table.list = userRecommend.list;
        return table;
    }
}
