/*
 * Room entity for t_for_you_app: one row per section slot, keyed by its sequence and carrying a
 * type, titles, redirect target, game ids, ad JSON and layout data. Array columns (gameIds,
 * matrix, infoLinks, imageLinks) need Room type converters to be stored. gameList is not
 * persisted, so a loaded row has it null until code fills it with game objects.
 */
package net.calnevio.store.datamanager.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Arrays;
import java.util.List;

import net.calnevio.store.datamanager.bean.DbGame;

@Entity(tableName = "t_for_you_app")
public class ForYouTable {

    /**
     * Sequence doubles as the primary key, so each position holds at most one row and writing
     * another with the same sequence addresses the same row.
     */
    @PrimaryKey
    @ColumnInfo(name = "sequence")
    @NonNull
    public final int sequence;

    @ColumnInfo(name = "type")
    @NonNull
    public final int type;

    @ColumnInfo(name = "groupId")
    public String groupId;

    @ColumnInfo(name = "algoInfo")
    public String algoInfo;

    @ColumnInfo(name = "game_ids")
    public int[] gameIds;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "sub_title")
    public String subTitle;

    @ColumnInfo(name = "category_title")
    public String categoryTitle;

    @ColumnInfo(name = "moreRedirectType")
    public int moreRedirectType;

    @ColumnInfo(name = "moreRedirectUrl")
    public String moreRedirectUrl;

    /**
     * Held only in memory; null on every row Room loads.
     */
    @Ignore
    public List<DbGame> gameList;

    /**
     * 广告响应 json 字符串
     */
    @ColumnInfo(name = "adJson")
    public String adJson;

    @ColumnInfo(name = "matrix")
    public int[] matrix;

    @ColumnInfo(name = "titleIcon")
    public String titleIcon;

    /**
     * 是否过滤已安装应用
     */
    @ColumnInfo(name = "filter_installed")
    public Boolean filterInstalled;

    /**
     * 更新时间戳
     */
    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * 背景色
     */
    @ColumnInfo(name = "bg_color")
    public Integer bgColor;

    /**
     * 按钮风格
     */
    @ColumnInfo(name = "button_style")
    public Integer buttonStyle;

    /**
     * 详情链接
     */
    @ColumnInfo(name = "infoLinks")
    public String[] infoLinks;

    /**
     * 图片链接
     */
    @ColumnInfo(name = "imageLinks")
    public String[] imageLinks;

    /**
     * Both final columns are set here; Room also builds loaded rows through this constructor and
     * assigns the rest by field.
     */
    public ForYouTable(int sequence, int type) {
        this.sequence = sequence;
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints array contents instead of the type-and-hash text of an array's
        // own toString; adJson, matrix, titleIcon, bgColor and buttonStyle are not printed.
        return "ForYouTable{" +
                "sequence=" + sequence +
                ", type=" + type +
                ", groupId='" + groupId + '\'' +
                ", algoInfo='" + algoInfo + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", moreRedirectType='" + moreRedirectType + '\'' +
                ", moreRedirectUrl='" + moreRedirectUrl + '\'' +
                ", filterInstalled=" + filterInstalled +
                ", updateTime=" + updateTime +
                ", gameIds=" + Arrays.toString(gameIds) +
                ", infoLinks=" + Arrays.toString(infoLinks) +
                ", imageLinks=" + Arrays.toString(imageLinks) +
                ", gameList=" + gameList +
                '}';
    }
}
