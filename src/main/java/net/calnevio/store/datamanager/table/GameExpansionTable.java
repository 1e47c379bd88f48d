/*
 * Room entity and Parcelable for per-placement game display data: the key (module, group_id,
 * game_id) lets the same game carry different labels, images, tags, sorting and recommendation
 * text in each page module and group. Several fields map to column names that differ from the
 * field name, so raw queries must use the column names. The array, RankTag and Tag columns need
 * Room type converters, while gameKeyInfo is not stored and lives only in memory and in the parcel
 * form. writeToParcel and the Parcel constructor walk the fields in one shared order that differs
 * from the declaration order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.List;

import net.calnevio.store.datamanager.bean.GameKeyInfo;
import net.calnevio.store.datamanager.bean.RankTag;
import net.calnevio.store.ahacomponent.bean.Tag;

/**
 * 游戏扩展表
 */
@Entity(tableName = "t_game_expansion", primaryKeys = {"module", "group_id", "game_id"})
public class GameExpansionTable implements Parcelable {

    /**
     * @deprecated 弃用，使用 exprId 代替
     */
    @Deprecated
    @ColumnInfo(name = "intelligent_id")
    public String intelligentId;

    /**
     * 页面模块名称
     */
    @NonNull
    @ColumnInfo(name = "module")
    public final String module;

    /**
     * 分组 ID
     */
    @NonNull
    @ColumnInfo(name = "group_id")
    public final String groupId;

    /**
     * 游戏 ID
     */
    @ColumnInfo(name = "game_id")
    public final int gameId;

    /**
     * 排序字段
     */
    @ColumnInfo(name = "sequence")
    public int sequence;


    /**
     * 标签名称
     */
    @ColumnInfo(name = "label_name")
    public String labelName;

    /**
     * 标签图片连接
     */
    @ColumnInfo(name = "label_icon")
    public String labelIcon;

    /**
     * 横幅图片链接
     */
    @ColumnInfo(name = "banner")
    public String bannerUrl;

    /**
     * 标签
     */
    @ColumnInfo(name = "tags")
    public Tag[] tags;

    /**
     * 实验 id
     */
    @ColumnInfo(name = "expr_ud")
    public String[] exprId;

    /**
     * 福利 codes
     */
    @ColumnInfo(name = "welfare")
    public String welfare;

    /**
     * 算法参数
     */
    @ColumnInfo(name = "algo_info")
    public String algoInfo;

    /**
     * 分类
     */
    @ColumnInfo(name = "category")
    public String category;

    /**
     * 应用厂商名称
     */
    @ColumnInfo(name = "developer")
    public String developer;

    /**
     * 热度值
     */
    @ColumnInfo(name = "uv")
    public long uv;

    @ColumnInfo(name = "corner_link")
    public String cornerLink;

    /**
     * 是否显示下载相关弹窗
     */
    @ColumnInfo(name = "display_download_relevant_dialog")
    public boolean displayDownloadRelevantDialog;

    /**
     * 游戏的玩家数量
     */
    @ColumnInfo(name = "player_num")
    public int player_num;

    /**
     * 用来标识游戏的特殊属性
     */
    @ColumnInfo(name = "game_attribute")
    public Integer gameAttribute;

    /**
     * 是否热门
     */
    @ColumnInfo(name = "is_hot")
    public int isHot;

    /**
     * 下载排序序号
     */
    @ColumnInfo(name = "download_sequence")
    public int downloadSequence;

    /**
     * 专区分组 ID
     */
    @ColumnInfo(name = "cate_group_id")
    public int groupSequence;

    /**
     * 专区分组名称
     */
    @ColumnInfo(name = "cate_group_name")
    public String groupName;

    /**
     * 详情页背景
     */
    @ColumnInfo(name = "detail_background")
    public String detailBackground;

    /**
     * 角标类型
     */
    @ColumnInfo(name = "corner_type")
    public int cornerType;

    /**
     * 封面图
     */
    @ColumnInfo(name = "cover")
    public String cover;

    /**
     * 推荐语
     */
    @ColumnInfo(name = "recommend_word")
    public String recommendWord;

    /**
     * 新版本特征
     */
    @ColumnInfo(name = "new_version_feature")
    public String newVersionFeature;

    /**
     * 该应用是否被官方精选
     */
    @ColumnInfo(name = "is_carefully_chosen")
    public int isCarefullyChosen;

    /**
     * 置顶大图链接
     */
    @ColumnInfo(name = "top_image_link")
    public String topImageLink;

    /**
     * 游戏榜单 tag
     */
    @ColumnInfo(name = "rank_tag")
    public RankTag rankTag;

    /**
     * 是否显示google tag
     */
    @ColumnInfo(name = "show_google_tag")
    public int isShowGoogleTag;

    /**
     * 包含 game key
     */
    @Ignore
    public List<GameKeyInfo> gameKeyInfo;

    /**
     * 当前数据在所属组中的index
     */
    @ColumnInfo(name = "cursor")
    public int cursor;

    /**
     * recommend image
     */
    @ColumnInfo(name = "recommend_image")
    public String recommendImage;

    // Sets the three key columns, which are final; Room builds loaded rows through this
    // constructor and assigns the rest by field.
    public GameExpansionTable(@NonNull String module, @NonNull String groupId, int gameId) {
        this.module = module;
        this.groupId = groupId;
        this.gameId = gameId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format: each write must match the read at the same position
        // in the Parcel constructor, or every later field is read from the wrong bytes.
        // intelligentId is not written, so an instance rebuilt from a Parcel has it null.
        dest.writeString(this.module);
        dest.writeString(this.groupId);
        dest.writeInt(this.gameId);
        dest.writeInt(this.sequence);
        dest.writeString(this.labelName);
        dest.writeString(this.labelIcon);
        dest.writeString(this.bannerUrl);
        // A null tags array is written as length -1 and comes back null from createTypedArray;
        // Tag.CREATOR rebuilds each element.
        dest.writeTypedArray(this.tags, flags);
        dest.writeStringArray(this.exprId);
        dest.writeString(this.welfare);
        dest.writeString(this.algoInfo);
        dest.writeString(this.category);
        dest.writeString(this.developer);
        dest.writeLong(this.uv);
        dest.writeString(this.cornerLink);
        // Booleans travel as one byte, 1 for true, and are read back as true for any non-zero
        // byte.
        dest.writeByte(this.displayDownloadRelevantDialog ? (byte) 1 : (byte) 0);
        dest.writeInt(this.player_num);
        // gameAttribute may be null, so a marker byte comes first: null writes only byte 0, while
        // a value such as 5 writes byte 1 followed by the int 5.
        if (this.gameAttribute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gameAttribute);
        }
        dest.writeInt(this.isHot);
        dest.writeInt(this.cornerType);
        dest.writeString(this.cover);
        dest.writeString(this.recommendWord);
        // groupSequence and groupName are written before downloadSequence here, unlike the field
        // order; the reader uses this same order.
        dest.writeInt(this.groupSequence);
        dest.writeString(this.groupName);
        dest.writeInt(this.downloadSequence);
        dest.writeString(this.newVersionFeature);
        dest.writeInt(this.isCarefullyChosen);
        dest.writeString(this.topImageLink);
        dest.writeString(this.detailBackground);
        // writeParcelable stores the RankTag's class name with its data, and writes a null marker
        // when rankTag is null.
        dest.writeParcelable(this.rankTag, flags);
        dest.writeInt(this.isShowGoogleTag);
        // gameKeyInfo has no column but is carried across the Parcel; a null list is written as -1
        // and read back null.
        dest.writeTypedList(this.gameKeyInfo);
        dest.writeInt(this.cursor);
        dest.writeString(this.recommendImage);
    }

    protected GameExpansionTable(Parcel in) {
        this.module = in.readString();
        this.groupId = in.readString();
        this.gameId = in.readInt();
        this.sequence = in.readInt();
        this.labelName = in.readString();
        this.labelIcon = in.readString();
        this.bannerUrl = in.readString();
        // createTypedArray reads the length written by writeTypedArray, then each element through
        // Tag.CREATOR.
        this.tags = in.createTypedArray(Tag.CREATOR);
        this.exprId = in.createStringArray();
        this.welfare = in.readString();
        this.algoInfo = in.readString();
        this.category = in.readString();
        this.developer = in.readString();
        this.uv = in.readLong();
        this.cornerLink = in.readString();
        this.displayDownloadRelevantDialog = in.readByte() != 0;
        this.player_num = in.readInt();
        // Reads the marker byte first: 0 means the attribute was null and no int follows,
        // otherwise the next int is the value.
        this.gameAttribute = in.readByte() == 0 ? null : in.readInt();
        this.isHot = in.readInt();
        this.cornerType = in.readInt();
        this.cover = in.readString();
        this.recommendWord = in.readString();
        this.groupSequence = in.readInt();
        this.groupName = in.readString();
        this.downloadSequence = in.readInt();
        this.newVersionFeature = in.readString();
        this.isCarefullyChosen = in.readInt();
        this.topImageLink = in.readString();
        this.detailBackground = in.readString();
        // Uses RankTag's class loader so the class named in the Parcel can be found when
        // unmarshalling.
        this.rankTag = in.readParcelable(RankTag.class.getClassLoader());
        this.isShowGoogleTag = in.readInt();
        this.gameKeyInfo = in.createTypedArrayList(GameKeyInfo.CREATOR);
        this.cursor = in.readInt();
        this.recommendImage = in.readString();
    }

    // Android finds this field by its name to create instances and arrays when reading a
    // GameExpansionTable from a Parcel.
    public static final Creator<GameExpansionTable> CREATOR = new Creator<GameExpansionTable>() {
        @Override
        public GameExpansionTable createFromParcel(Parcel source) {
            return new GameExpansionTable(source);
        }

        @Override
        public GameExpansionTable[] newArray(int size) {
            return new GameExpansionTable[size];
        }
    };
}
