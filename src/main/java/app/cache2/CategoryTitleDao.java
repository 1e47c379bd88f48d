/*
 * Keeps a list of CategoryTitle objects under the fixed Discover module and CategoryTitle group:
 * clear deletes that group, save writes it through saveList, and load reads it back through
 * getList.
 */
package app.cache2;

import java.util.List;

import dao.CommonDataDao;
import net.calnevio.store.datamanager.bean.CategoryTitle;

public abstract class CategoryTitleDao extends CommonDataDao {

  final String module = "Discover";

  final String group = "CategoryTitle";

  public void clearCategoryTitles() {
    deleteGroup(module, group);
  }

  public void saveCategoryTitles(List<CategoryTitle> data) {
    saveList(data, module, group);
  }

  public List<CategoryTitle> loadCategoryTitles() {
    return getList(module, group, CategoryTitle.class);
  }
}
