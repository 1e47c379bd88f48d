/*
 * Stores and reads a list of HotKeyword objects through inherited CommonDataDao helpers, always
 * under module "Search" and group "HotKeyword", so all three methods share one slot.
 */
package app.cache2;

import java.util.List;

import dao.CommonDataDao;

import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.bean.HotKeyword;

@SuppressWarnings("unused")
public abstract class HotKeywordCache extends CommonDataDao {

    public void saveHotKeywords(List<HotKeyword> list) {
        super.saveList(list, "Search", "HotKeyword");
    }

    public List<HotKeyword> emptyTypeList() {
        return super.getList("Search", "HotKeyword", HotKeyword.class);
    }

    public DecorListData<HotKeyword> getHotKeywordData() {
        return super.getDecorList("Search", "HotKeyword", HotKeyword.class);
    }
}
