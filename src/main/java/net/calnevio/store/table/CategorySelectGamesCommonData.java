/*
 * Converts a selected-category module into the form stored as ICommonData, and back. get() copies
 * the scalar fields and reduces each game to a bean. The bean holds the id, an isApk flag, and the
 * whole GameDetail only for type 0 games. toCategoryContentSet() restores the scalar fields with
 * an empty content, which the caller fills with games again.
 */
package net.calnevio.store.table;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.GameBusinessBean;
import net.calnevio.store.bean.CategorySelectedContent;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.bean.ICommonData;

/**
 * A module of the selected category page as it is cached in the CommonData store: the module's
 * values, and its games as ids (APK games whole).
 */
public class CategorySelectGamesCommonData implements ICommonData {
    public int id;
    public int type;
    public String title;
    public Long startTime;
    public Long endTime;
    public ModuleContent content;

    @Override
    public String getId() {
        // The numeric id as text, for example 42 gives "42".
        return String.valueOf(id);
    }

    public static CategorySelectGamesCommonData get(CategorySelectedContent source) {
        CategorySelectGamesCommonData data = new CategorySelectGamesCommonData();
        data.id = source.id;
        data.type = source.type;
        data.title = source.title;
        data.startTime = source.startTime;
        data.endTime = source.endTime;
        // A null content stays null here. A null gameInfo list leaves data.content.gameInfo null.
        if (source.content != null) {
            data.content = new ModuleContent();
            if (source.content.gameInfo != null) {
                data.content.gameInfo = new ArrayList<>();
                for (GameDetail game : source.content.gameInfo) {
                    // Null entries are skipped, so the cached list can be shorter than the source
                    // list.
                    if (game == null) {
                        continue;
                    }
                    CategoryGameBusinessBean bean = new CategoryGameBusinessBean();
                    bean.id = game.id;
                    // Only type 0 counts as APK and keeps its full GameDetail. Any other type
                    // keeps just its id, with apkGame left null.
                    bean.isApk = game.type == 0;
                    bean.apkGame = bean.isApk ? game : null;
                    data.content.gameInfo.add(bean);
                }
            }
        }
        return data;
    }

    /** The module without its games, which the caller fills in. */
    public static CategorySelectedContent toCategoryContentSet(CategorySelectGamesCommonData data) {
        CategorySelectedContent content = new CategorySelectedContent();
        content.id = data.id;
        content.type = data.type;
        content.title = data.title;
        content.startTime = data.startTime;
        content.endTime = data.endTime;
        // Always a new, empty ModuleContent, even when the cached data had none, so content is
        // never null after this.
        content.content = new CategorySelectedContent.ModuleContent();
        return content;
    }

    public static class ModuleContent {
        public List<CategoryGameBusinessBean> gameInfo;
    }

    /**
     * Adds no members; only the type differs from GameBusinessBean.
     */
    public static class CategoryGameBusinessBean extends GameBusinessBean {
    }
}
