/*
 * Holds one game for display: the server fields inherited from GameResponse plus list position,
 * shelf status and data source. It parcels those extra fields after the parent's. It turns itself
 * into an event element for reports and downloads. Its static converters map it to and from
 * GameTable, GameExpansionTable, FullGameTable, DbGame and RecentQuickAppTable rows, field by
 * field. The list converters skip null entries and turn a null list into an empty one.
 * ConvertFactory lets callers supply the Game instance and act on each row before and after it is
 * converted.
 */
package net.calnevio.store.ahacomponent.bean;

import android.os.Parcel;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.event.EventBuilder;
import app.event.EventConverter;
import n.a.a.t.SizeUtils;
import net.calnevio.store.ahacomponent.jsonbean.GameResponse;
import net.calnevio.store.ahacomponent.table.GameExpansionTable;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.datamanager.bean.DownloadInfo;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.RecentQuickAppTable;
import net.calnevio.store.eventcore.ElementParsable;

/**
 * A game as the app shows it: the server's fields plus its place in a list and where the data came
 * from. The static methods convert it to and from the database rows.
 */
@Keep
public class Game extends GameResponse implements EventConverter {

    /**
     * Where the data came from: 0 the server, 1 the cache, 2 the preset data.
     */
    public int dataFromSource;
    /**
     * Place in its list; only a value above 0 is put on the event element as its index.
     */
    public int position;
    public int shelfStatus = 1;
    /**
     * Not written to the parcel, so a game read back from a Parcel has it null; only copyTo
     * carries it over.
     */
    public GroupStatistic groupStatistic;
    public int isCarefullyChosen;
    /**
     * Whether a click on its download button also shows the download-related dialog.
     */
    public boolean displayDownloadRelevantDialog;

    public Game() {
    }

    protected Game(Parcel in) {
        // Reads must follow writeToParcel's order exactly: parent fields first, then these five.
        // The boolean travels as one byte.
        super(in);
        this.dataFromSource = in.readInt();
        this.position = in.readInt();
        this.shelfStatus = in.readInt();
        this.isCarefullyChosen = in.readInt();
        this.displayDownloadRelevantDialog = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.dataFromSource);
        dest.writeInt(this.position);
        dest.writeInt(this.shelfStatus);
        dest.writeInt(this.isCarefullyChosen);
        dest.writeByte((byte) (this.displayDownloadRelevantDialog ? 1 : 0));
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * The resource zip of an H5 game is its first bundle; null when it has none.
     */
    public ApkBundle getH5GameResInfo() {
        // Returns the list element itself, not a copy.
        return bundles == null || bundles.isEmpty() ? null : bundles.get(0);
    }

    public static boolean noZip(Game game) {
        return game.bundles == null || game.bundles.isEmpty();
    }

    public static String dataSourceString(int dataFromSource) {
        // Any value other than 0, 1 or 2 gives null.
        switch (dataFromSource) {
            case 0:
                return "online";
            case 1:
                return "cache";
            case 2:
                return "preset";
            default:
                return null;
        }
    }

    /**
     * Makes this game the item element (key 5) of the event.
     */
    @Override
    public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object extra) {
        // Fills the builder's header element in place and returns that same element. Calling it
        // again on one builder overwrites the earlier game's fields.
        EventBuilder.ElementBuilder element = builder.getHeaderElement();
        element.setType("Game");
        element.setId(String.valueOf(id));
        element.setName(name)
                .putExtra("pkg", gamePackage)
                .putExtra("version_name", version)
                .putExtra("version_code", String.valueOf(versionCode))
                .putExtra("size", String.valueOf(byteSize));
        if (position > 0) {
            element.setIndex(position);
        }
        return element;
    }

    public static EventBuilder gameElementBuilder(EventBuilder builder, Game game) {
        game.onConvert(builder, game);
        return builder;
    }

    /**
     * The game's element in the form a download keeps.
     */
    public static ElementParsable convert(Game game) {
        // A builder with null arguments serves only as a holder for the element, which is wrapped
        // with kind 5.
        EventBuilder builder = new EventBuilder(null, null);
        return new ElementParsable(5, game.onConvert(builder, game));
    }

    /**
     * Copies the fields the database keeps from one game to another.
     */
    public static void copyTo(Game from, Game to) {
        // Lists, arrays and groupStatistic are assigned, not copied, so both games then share the
        // same objects.
        to.id = from.id;
        to.type = from.type;
        to.position = from.position;
        to.shelfStatus = from.shelfStatus;
        to.resourceType = from.resourceType;
        to.gamePackage = from.gamePackage;
        to.name = from.name;
        to.iconPictureLink = from.iconPictureLink;
        to.themePictureLink = from.themePictureLink;
        to.description = from.description;
        to.introduction = from.introduction;
        to.size = from.size;
        to.byteSize = from.byteSize;
        to.rate = from.rate;
        to.link = from.link;
        to.md5 = from.md5;
        to.obbs = from.obbs;
        to.bundles = from.bundles;
        to.installAmount = from.installAmount;
        to.orientation = from.orientation;
        to.gameAttribute = from.gameAttribute;
        to.version = from.version;
        to.versionCode = from.versionCode;
        to.lastUpdateTime = from.lastUpdateTime;
        to.infoLink = from.infoLink;
        to.downloadPriority = from.downloadPriority;
        to.category = from.category;
        to.label = from.label;
        to.labelImage = from.labelImage;
        to.imageLink = from.imageLink;
        to.tags = from.tags;
        to.cover = from.cover;
        to.banner = from.banner;
        to.developer = from.developer;
        to.playNumber = from.playNumber;
        to.playNumberStr = from.playNumberStr;
        to.algo_info = from.algo_info;
        to.sdThemePictureLink = from.sdThemePictureLink;
        to.hdThemePictureLink = from.hdThemePictureLink;
        to.themePictureThreeLink = from.themePictureThreeLink;
        to.groupStatistic = from.groupStatistic;
        to.dataFromSource = from.dataFromSource;
        to.isCarefullyChosen = from.isCarefullyChosen;
        to.displayDownloadRelevantDialog = from.displayDownloadRelevantDialog;
    }

    public static List<ApkBundle> toApkBundleList(DownloadInfo[] infos) {
        if (infos == null) {
            return null;
        }
        // Each entry becomes a new ApkBundle with name, url, md5 and size copied; a null array
        // gives null, while an empty one gives an empty list.
        List<ApkBundle> list = new ArrayList<>(infos.length);
        for (DownloadInfo info : infos) {
            ApkBundle bundle = new ApkBundle();
            bundle.name = info.name;
            bundle.url = info.url;
            bundle.md5 = info.md5;
            bundle.size = info.size;
            list.add(bundle);
        }
        return list;
    }

    public static DownloadInfo[] toDownloadInfoArray(List<ApkBundle> bundles) {
        if (bundles == null) {
            return null;
        }
        // Mirror of toApkBundleList: one DownloadInfo per bundle, in the same order, so a round
        // trip keeps order and these four fields.
        DownloadInfo[] infos = new DownloadInfo[bundles.size()];
        for (int i = 0; i < infos.length; i++) {
            ApkBundle bundle = bundles.get(i);
            DownloadInfo info = new DownloadInfo();
            info.name = bundle.name;
            info.url = bundle.url;
            info.md5 = bundle.md5;
            info.size = bundle.size;
            infos[i] = info;
        }
        return infos;
    }

    /**
     * Fills table (a new one when null) from game; a null game returns table unchanged.
     */
    public static GameTable gameToGameTable(Game game, GameTable table) {
        if (game == null) {
            return table;
        }
        if (table == null) {
            // A new row takes its key from the game's id and type; a table passed in keeps its own
            // id and type.
            table = new GameTable(game.id, game.type);
        }
        table.shelfStatus = game.shelfStatus;
        table.resourceStatus = game.resourceType;
        table.packageName = game.gamePackage;
        table.name = game.name;
        table.icon = game.iconPictureLink;
        table.themePic = game.themePictureLink;
        table.desc = game.description;
        table.introduction = game.introduction;
        // The row stores byteSize; the game's formatted size string is not kept and is rebuilt
        // from bytes when reading back.
        table.size = game.byteSize;
        table.score = game.rate;
        table.mainDownloadUrl = game.link;
        table.mainMd5 = game.md5;
        // obbs and bundles are kept as DownloadInfo arrays in the row.
        table.obbArray = toDownloadInfoArray(game.obbs);
        table.splitPackageArray = toDownloadInfoArray(game.bundles);
        table.installs = game.installAmount;
        table.orientation = game.orientation;
        table.gameAttribute = game.gameAttribute;
        table.versionName = game.version;
        table.versionCode = game.versionCode;
        table.updateTime = game.lastUpdateTime;
        table.infoLink = game.infoLink;
        table.downloadPriority = game.downloadPriority;
        return table;
    }

    public static List<GameTable> gameToGameTable(List<? extends Game> games) {
        if (games == null) {
            return Collections.emptyList();
        }
        // Null games are dropped, so the result can be shorter than the input and indexes may not
        // line up.
        List<GameTable> tables = new ArrayList<>(games.size());
        for (Game game : games) {
            if (game != null) {
                tables.add(gameToGameTable(game, null));
            }
        }
        return tables;
    }

    public static GameExpansionTable gameToExtensionTable(Game game) {
        // Keyed by the game id only. label, labelImage and imageLink map to labelName, labelIcon
        // and bannerUrl.
        GameExpansionTable table = new GameExpansionTable(game.id);
        table.category = game.category;
        table.labelName = game.label;
        table.labelIcon = game.labelImage;
        table.bannerUrl = game.imageLink;
        table.tags = game.tags;
        table.cover = game.cover;
        table.developer = game.developer;
        table.playNumber = game.playNumber;
        table.playNumberStr = game.playNumberStr;
        table.banner = game.banner;
        table.sdThemePictureLink = game.sdThemePictureLink;
        table.hdThemePictureLink = game.hdThemePictureLink;
        table.themePictureThreeLink = game.themePictureThreeLink;
        return table;
    }

    public static List<GameExpansionTable> gameToExtensionTable(List<? extends Game> games) {
        if (games == null) {
            return Collections.emptyList();
        }
        List<GameExpansionTable> tables = new ArrayList<>(games.size());
        for (Game game : games) {
            if (game != null) {
                tables.add(gameToExtensionTable(game));
            }
        }
        return tables;
    }

    /**
     * Fills game (a new one when null) from the table row; a null row returns game unchanged.
     */
    public static Game gameTableToGame(GameTable g, Game game) {
        if (g == null) {
            return game;
        }
        if (game == null) {
            game = new Game();
        }
        game.id = g.id;
        game.type = g.type;
        game.shelfStatus = g.shelfStatus;
        game.resourceType = g.resourceStatus;
        game.gamePackage = g.packageName;
        game.name = g.name;
        game.iconPictureLink = g.icon;
        game.themePictureLink = g.themePic;
        game.description = g.desc;
        game.introduction = g.introduction;
        // size is derived from the byte count by SizeUtils.format, and byteSize keeps the raw
        // number.
        game.size = SizeUtils.format(g.size);
        game.byteSize = g.size;
        game.rate = g.score;
        game.link = g.mainDownloadUrl;
        game.md5 = g.mainMd5;
        game.obbs = toApkBundleList(g.obbArray);
        game.bundles = toApkBundleList(g.splitPackageArray);
        game.installAmount = g.installs;
        game.orientation = g.orientation;
        // gameAttribute and versionCode are boxed in the row, and a null becomes 0 here.
        game.gameAttribute = g.gameAttribute == null ? 0 : g.gameAttribute;
        game.version = g.versionName;
        game.versionCode = g.versionCode == null ? 0L : g.versionCode;
        game.lastUpdateTime = g.updateTime;
        game.infoLink = g.infoLink;
        game.downloadPriority = g.downloadPriority;
        return game;
    }

    public static List<Game> gameTableToGame(List<? extends GameTable> tables) {
        List<Game> games = new ArrayList<>(tables == null ? 0 : tables.size());
        if (tables != null) {
            for (GameTable table : tables) {
                if (table != null) {
                    games.add(gameTableToGame(table, null));
                }
            }
        }
        return games;
    }

    public static <S extends GameTable> List<Game> gameTableToGame(List<S> tables, ConvertFactory<S, Game> factory) {
        List<Game> games = new ArrayList<>(tables == null ? 0 : tables.size());
        if (tables != null) {
            for (S table : tables) {
                if (table == null) {
                    continue;
                }
                // For each non-null row the order is beforeHandle, create, field copy,
                // afterHandle. create is called for every row, and whatever it returns (even null)
                // is filled; a null result means a new Game.
                factory.beforeHandle(table);
                Game game = gameTableToGame(table, factory.create(table));
                factory.afterHandle(table, game);
                games.add(game);
            }
        }
        return games;
    }

    public static Game fullGameToGame(FullGameTable table, Game game) {
        if (table == null) {
            return game;
        }
        // Fills the GameTable fields first, then the expansion fields joined into the same row;
        // startTime is not copied.
        game = gameTableToGame(table, game);
        game.category = table.category;
        game.label = table.labelName;
        game.labelImage = table.labelIcon;
        game.imageLink = table.bannerUrl;
        game.tags = table.tags;
        game.cover = table.cover;
        game.developer = table.developer;
        game.playNumber = table.playNumber;
        game.playNumberStr = table.playNumberStr;
        game.banner = table.banner;
        game.sdThemePictureLink = table.sdThemePictureLink;
        game.hdThemePictureLink = table.hdThemePictureLink;
        game.themePictureThreeLink = table.threeThemePictureLink;
        return game;
    }

    public static Game fullGameToGame(FullGameTable table, Game game, ConvertFactory<FullGameTable, Game> factory) {
        if (table == null) {
            return game;
        }
        factory.beforeHandle(table);
        // Unlike the list converters, create is only asked for a game when the caller passed none.
        game = fullGameToGame(table, game == null ? factory.create(table) : game);
        factory.afterHandle(table, game);
        return game;
    }

    public static List<Game> fullGameToGameList(List<FullGameTable> tables) {
        List<Game> games = new ArrayList<>(tables == null ? 0 : tables.size());
        if (tables != null) {
            for (FullGameTable table : tables) {
                if (table != null) {
                    games.add(fullGameToGame(table, null));
                }
            }
        }
        return games;
    }

    public static Game dbGameToGame(DbGame dbGame, Game game) {
        if (dbGame == null) {
            return game;
        }
        // DbGame is passed as a GameTable, so its base fields go through gameTableToGame before
        // the extra columns here.
        game = gameTableToGame(dbGame, game);
        game.algo_info = dbGame.algoInfo;
        game.category = dbGame.category;
        game.label = dbGame.labelName;
        game.labelImage = dbGame.labelIcon;
        game.imageLink = dbGame.bannerUrl;
        game.tags = dbGame.tags;
        game.cover = dbGame.cover;
        game.isCarefullyChosen = dbGame.isCarefullyChosen;
        game.displayDownloadRelevantDialog = dbGame.displayDownloadRelevantDialog;
        return game;
    }

    public static List<Game> dbGameToGameList(List<DbGame> dbGames, ConvertFactory<DbGame, Game> factory) {
        List<Game> games = new ArrayList<>(dbGames == null ? 0 : dbGames.size());
        if (dbGames != null) {
            for (DbGame dbGame : dbGames) {
                if (dbGame == null) {
                    continue;
                }
                factory.beforeHandle(dbGame);
                Game game = dbGameToGame(dbGame, factory.create(dbGame));
                factory.afterHandle(dbGame, game);
                games.add(game);
            }
        }
        return games;
    }

    public static DbGame gameToGameDbTable(Game game, DbGame dbGame) {
        if (game == null) {
            return dbGame;
        }
        // Fills dbGame in place with the base fields, then adds the extra columns, and returns the
        // same object.
        gameToGameTable(game, dbGame);
        dbGame.algoInfo = game.algo_info;
        dbGame.category = game.category;
        dbGame.labelName = game.label;
        dbGame.labelIcon = game.labelImage;
        dbGame.bannerUrl = game.imageLink;
        dbGame.tags = game.tags;
        dbGame.cover = game.cover;
        dbGame.isCarefullyChosen = game.isCarefullyChosen;
        dbGame.displayDownloadRelevantDialog = game.displayDownloadRelevantDialog;
        return dbGame;
    }

    public static Game recentQuickAppTableToGame(RecentQuickAppTable table, Game game) {
        if (table == null) {
            return game;
        }
        if (game == null) {
            game = new Game();
        }
        // Copies only the fields a recent quick-app row holds; byteSize, bundles and the rest keep
        // whatever the game already had.
        game.id = table.id;
        game.name = table.name;
        game.version = table.version;
        game.versionCode = table.versionCode;
        game.gamePackage = table.gamePackage;
        game.iconPictureLink = table.iconPictureLink;
        game.themePictureLink = table.themePictureLink;
        game.description = table.description;
        game.size = table.size;
        game.type = table.type;
        game.orientation = table.orientation;
        game.md5 = table.md5;
        game.link = table.link;
        game.introduction = table.introduction;
        game.lastUpdateTime = table.updateTime;
        return game;
    }

    @Override
    public String toString() {
        // tags is an array, so Arrays.toString prints its entries instead of an identity hash.
        return "Game{" + super.toString() + ", dataFromSource=" + dataFromSource + ", position=" + position
                + ", shelfStatus=" + shelfStatus + ", tags=" + Arrays.toString(tags) + '}';
    }

    /**
     * Makes the game for each row and is told before and after the row is converted.
     */
    public interface ConvertFactory<S, T extends Game> {

        void beforeHandle(S source);

        void afterHandle(S source, T converted);

        /**
         * Returns the Game to fill for source; returning null makes the converter create a new
         * one.
         */
        T create(S source);
    }
}
