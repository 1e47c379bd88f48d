/*
 * Fetches the games for one category's "view all" list, turns them into list rows, and keeps the
 * first page in the local cache. request sends a paged body with the category id. saveToCache
 * writes page 0 under module "CSViewAll" and a group key built from params.type and params.id, and
 * loadCache reads page 0 back with the same key. Type 201 is stored as one JSON string, while
 * other types go into the game tables plus ordered id rows, so the read and write paths must keep
 * the same split.
 */
package net.calnevio.store.repo.handler;

import android.text.TextUtils;

import result.ResponseAdapter;
import api.CategorySelectedApi;
import app.cache2.CacheDatabase;
import dao.CommonDataDao;
import dao.GameTableDao;
import app.event.EventBuilder;
import app.event.EventConverter;
import app.json2.JsonParser;
import reflect.TypeReference;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.bean.CategorySelectedGameParams;
import net.calnevio.store.bean.CategorySelectedViewResponse;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import app.net.result.BaseResponse2;
import app.config.DaoProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CategorySelectedHandler extends ResponseAdapter<CategorySelectedViewResponse> {

    /**
     * Builds the cache group key, for example "201_37" for type 201 and id 37. saveToCache and
     * loadCache both build it here, so a change on one side alone would leave cached rows
     * unreachable.
     */
    private String categoryKey(int type, int categoryId) {
        return type + "_" + categoryId;
    }

    @Override
    public Call<BaseResponse2<CategorySelectedViewResponse>> request(RequestParams request) {
        CategorySelectedGameParams params = (CategorySelectedGameParams) request.params;
        CategorySelectedApi api = HttpClientFactory.createService(CategorySelectedApi.class);
        // startPosition is sent as the page number and requestCount as the page size. The type
        // sent is always 110, whatever params.type holds; params.type only chooses the cache
        // layout and row layout.
        AhaRequestBody body = new AhaRequestBody().pageSize(request.requestCount)
                .pageNum(request.startPosition)
                .put("id", params.id)
                .put("type", 110);
        return api.getCategorySelected(body);
    }

    @Override
    public RepoResponse<CategorySelectedViewResponse> loadCache(RequestParams request) {
        int startPosition = request.startPosition;
        // Only the first page is ever written, so any later page returns null here.
        if (startPosition != 0) {
            return null;
        }
        CategorySelectedGameParams params = (CategorySelectedGameParams) request.params;

        int type = params.type;
        CacheDatabase database = DaoProvider.getDaos();
        CommonDataDao commonDataDao = database.getCommonDataDao();
        // Type 201 reads back the single row that saveToCache writes, keyed by group and by the id
        // as text.
        if (type == 201) {
            JsonParser mJsonParser = new JsonParser();
            String data = commonDataDao.queryDataByModuleGroupAndId("CSViewAll",
                    categoryKey(type, params.id), params.id + "");
            if (TextUtils.isEmpty(data)) return null;
            List<GameDetail> gameDetails = null;
            // A parse failure is treated the same as an empty cache and returns null.
            try {
                gameDetails = mJsonParser.fromJson(data, new TypeReference<List<GameDetail>>() {
                }.getType());
            } catch (Exception ignored) {
                return null;
            }
            if (gameDetails == null) return null;
            CategorySelectedViewResponse response = new CategorySelectedViewResponse();
            response.list = gameDetails;
            return new RepoResponse<>(response);

        } else {
            // Other types resolve the id rows stored for this group into full game details.
            List<GameDetail> gameDetails = GameDetail.fullGameToGameDetailList(
                    commonDataDao.queryGamesByModuleAndGroup("CSViewAll", categoryKey(type, params.id)));

            // When the lookup yields null, the response is still returned but its list is left
            // unassigned.
            CategorySelectedViewResponse response = new CategorySelectedViewResponse();
            if (gameDetails != null) {
                List<GameDetail> gameDetailList = new ArrayList<>();
                for (GameDetail gameBean : gameDetails) {
                    if (gameBean == null) continue;
                    gameDetailList.add(gameBean);
                }
                response.list = gameDetailList;
            }
            return new RepoResponse<>(response);
        }
    }

    @Override
    public int getRawCount(CategorySelectedViewResponse response) {
        // An unset list counts as zero raw items.
        List<GameDetail> gameDetails = response.list;
        return gameDetails == null ? 0 : gameDetails.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams request, CategorySelectedViewResponse body) {
        CategorySelectedGameParams params = (CategorySelectedGameParams) request.params;

        List<GameDetail> gameDetails = body.list;

        // With no games, convert returns null, not an empty list.
        if (gameDetails == null || gameDetails.isEmpty()) {
            return null;
        }

        int layoutId;
        int type = params.type;
        if (type == 201) {
            layoutId = R.layout.vh_category_game_apk_item;
        } else {
            layoutId = R.layout.vh_category_game_item;
        }

        List<ListItem<?>> items = new ArrayList<>();
        // Sets up a placeholder base wrapper with sequence 1 and a converter that returns null.
        // Each row's binder is derived from it.
        Object baseBean = new Object();
        DataWrapper baseBeanDataWrapper = RequestFactory.create(baseBean, 1, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(EventBuilder eventBuilder, Object data) {
                return null;
            }
        });
        // Position advances only for non-null games, so sequences have no gaps. For [a, null, b],
        // a gets 1 and b gets 2.
        int position = 1;
        for (GameDetail gameDetail : gameDetails) {
            if (gameDetail == null) continue;

            DataWrapper itemBinder = baseBeanDataWrapper.createBinder(gameDetail, position++, null);
            // Only games whose type is 0 get the "psLinkSource" extra.
            if (gameDetail.type == 0) {
                itemBinder.putExtra("psLinkSource", "aha_category_selected_all");
            }
            items.add(new ListItem<>(layoutId, itemBinder));
        }
        return items;
    }

    @Override
    public void saveToCache(RequestParams request, CategorySelectedViewResponse body) {
        int startPosition = request.startPosition;
        if (startPosition != 0) {
            return;
        }

        CategorySelectedGameParams params = (CategorySelectedGameParams) request.params;

        List<GameDetail> gameDetails = body.list;
        // A null or empty result leaves the existing cache as it was.
        if (gameDetails == null || gameDetails.isEmpty()) return;

        CacheDatabase database = DaoProvider.getDaos();
        GameTableDao gameTableDao = database.getGameTableDao();
        CommonDataDao commonDataDao = database.getCommonDataDao();

        int type = params.type;
        if (type == 201) {
            // The group is cleared first, so entries from an earlier, longer list do not remain.
            commonDataDao.deleteGroup("CSViewAll", categoryKey(type, params.id));
            List<CommonDataTable> tables = new ArrayList<>(1);
            CommonDataTable dataTable = new CommonDataTable("CSViewAll",
                    categoryKey(params.type, params.id),
                    params.id + "");
            dataTable.data = new JsonParser().toJson(gameDetails);
            tables.add(dataTable);
            commonDataDao.saveTables(tables);

        } else {
            // The game rows are written before the id rows, so loadCache can resolve each stored
            // id into a full game.
            gameTableDao.updateGamesIfChanged(Game.gameToGameTable(gameDetails));
            gameTableDao.upsertExpansions(Game.gameToExtensionTable(gameDetails));

            //cache to commonDataTable
            commonDataDao.deleteGroup("CSViewAll", categoryKey(params.type, params.id));
            List<CommonDataTable> tables = new ArrayList<>();
            for (int i = 0; i < gameDetails.size(); i++) {
                GameDetail game = gameDetails.get(i);
                if (game == null) continue;
                CommonDataTable table = new CommonDataTable("CSViewAll",
                        categoryKey(params.type, params.id),
                        String.valueOf(game.id));
                // sequence is the index in the original list, nulls included, so it keeps the
                // server order. For [a, null, b] the rows get 0 and 2.
                table.sequence = i;
                tables.add(table);
            }

            commonDataDao.saveTables(tables);
        }
    }

    @Override
    public boolean isCacheValid(RepoResponse<CategorySelectedViewResponse> cached) {
        // Cached data is never treated as stale by this handler.
        return true;
    }
}
