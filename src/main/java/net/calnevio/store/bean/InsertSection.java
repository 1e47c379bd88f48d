/*
 * Holds an insert section, meaning a title, a link whose meaning depends on linkType and a list of
 * items, and copies it to and from its database row. The wrapped display list is not part of the
 * row, so neither mapping stores or restores it.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.datamanager.bean.InsertSectionItem;
import net.calnevio.store.datamanager.table.InsertSectionTable;

public class InsertSection {

    /**
     * apk文件链接
     */
    public static final int LINK_TYPE_APK = 1;

    /**
     * h5 快应用
     */
    public static final int LINK_TYPE_QUICK_APP = 2;

    /**
     * 海报
     */
    public static final int LINK_TYPE_POSTER = 3;

    public String remark;

    public int linkType;

    /**
     * apk 或者 h5 或者海报 跳转链接,通过 {@link #linkType} 来区分
     */
    public String linkRelation;

    /**
     * 插屏标题
     */
    public String title;

    public int id;

    public int total;

    public List<InsertSectionItem> list;

    /**
     * 封装后的列表数据
     */
    public List<WrapData<?>> wrapDataList;

    /**
     * Returns insertSection unchanged, even if it is null, when table is null; otherwise it fills
     * insertSection, creating it first if it is null. The item list is the same object as the
     * row's, not a copy, so a change through one shows in the other.
     */
    public static InsertSection insertSectionTableToInsertSection(InsertSection insertSection, InsertSectionTable table) {

        if (null == table) {
            return insertSection;
        }

        if (null == insertSection) {
            insertSection = new InsertSection();
        }

        insertSection.remark = table.remark;
        insertSection.linkType = table.linkType;
        insertSection.list = table.list;
        insertSection.linkRelation = table.linkRelation;
        insertSection.title = table.title;
        insertSection.id = table.id;
        insertSection.total = table.total;

        return insertSection;
    }

    /**
     * Mirrors the mapping above in the other direction, with the section still as the first
     * argument. The list is shared in the same way, and wrapDataList is left out.
     */
    public static InsertSectionTable insertSectionToInsertSectionTable(InsertSection insertSection, InsertSectionTable table) {
        if (insertSection == null) {
            return table;
        }

        if (null == table) {
            table = new InsertSectionTable();
        }


        table.list = insertSection.list;
        table.remark = insertSection.remark;
        table.linkRelation = insertSection.linkRelation;
        table.linkType = insertSection.linkType;
        table.total = insertSection.total;
        table.title = insertSection.title;
        table.id = insertSection.id;

        return table;

    }

}
