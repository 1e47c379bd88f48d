/*
 * Runs a keyword search and turns the results into feed rows that carry analytics. request posts
 * the trimmed NamedFlag keyword for page 1 with size 10, along with the device's Android version
 * headers. convert saves the response's traceId and abExpId in fields, then emits a spacing row
 * and either a no-data row or an event anchor row followed by one common row per game. The event
 * converters read those fields when they run, so they reflect whatever the latest convert stored.
 * saveToCache writes games to the game table, but no cache is read back.
 */
package net.calnevio.store.repo.handler;

import android.os.Build;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.EmptyConverter;
import app.model.NamedFlag;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.bean.SearchResultResponse;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.util.DisplayUtil;

import app.config.DaoProvider;
import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventConverter;
import app.feed.registry.BottomLayoutIds;
import app.net.result.BaseResponse2;
import api.SearchResultApi;
import list.ListItem;
import result.ResponseAdapter;
import retrofit2.Call;

public class SearchResultHandler extends ResponseAdapter<SearchResultResponse> {
    /**
     * Set by convert from each response; read lazily by applyTraceHeaders and copied onto every
     * game wrapper.
     */
    private String abExpId;
    private String traceId;

    /**
     * The event reports the scene as both name and title, with type "NoData"; the wrapper holds an
     * empty string as its data.
     */
    private ListItem<?> buildNoDataItem(final String scene) {
        DataWrapper wrapper = RequestFactory.create("", null, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object data) {
                applyTraceHeaders(builder);
                return builder.getSubElement().setName(scene).setTitle(scene).setType("NoData");
            }
        });
        return new ListItem<>(R.layout.vh_search_result_no_data_item, wrapper);
    }

    /**
     * Each value is applied only when known, so null fields leave the builder unchanged.
     */
    private void applyTraceHeaders(EventBuilder builder) {
        if (abExpId != null) {
            builder.setTraceName(abExpId);
        }

        if (traceId != null) {
            builder.putParam("trace-id", traceId);
        }
    }

    /**
     * A null name becomes empty, and a name longer than 100 characters keeps its first 99; a
     * 100-character name passes whole.
     */
    private String trimKeyword(NamedFlag keyword) {
        String q = keyword.name;
        if (q == null) q = "";
        if (q.length() > 100) {
            q = q.substring(0, 99);
        }
        return q;
    }

    @Override
    public List<ListItem<?>> convert(RequestParams params, SearchResultResponse data) {
        List<GameDetail> games = data.list;
        // A null list returns null rather than an empty list, before the trace fields are updated,
        // so the earlier values remain.
        if (games == null) return null;
        String toTraceId = data.traceId;
        String toAbExpId = data.abExpId;
        setTraceId(toTraceId);
        setAbExpId(toAbExpId);
        List<ListItem<?>> listItems = new ArrayList<>();

        EmptyConverter decoration = new EmptyConverter();
        // The 12 dp spacing is converted to pixels and stored in order.
        decoration.order = DisplayUtil.dpToPx(12.0F);
        DataWrapper decorationWrapper = RequestFactory.create(decoration, null, null);
        listItems.add(new ListItem<Object>(R.layout.vh_item_decoration, decorationWrapper));

        // An empty result still updates the trace fields and yields two rows: the spacing row and
        // a "Content" no-data row.
        if (games.isEmpty()) {
            // empty page.
            listItems.add(buildNoDataItem("Content"));
            return listItems;
        }

        // The anchor's event names the scene "yml" for type 1 and "Content" otherwise, reading
        // data.type when the event is built.
        DataWrapper wrapper = RequestFactory.create(new Object(), null, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object item) {
                String scene = data.type == 1 ? "yml" : "Content";
                applyTraceHeaders(builder);
                return builder.getSubElement().setName(scene).setType("Topic");
            }
        });
        listItems.add(new ListItem(R.layout.vh_empty, wrapper));

        // For type 1 a no-data row comes first, then a toolbar row titled with the guess_u_like
        // string, then the games.
        if (data.type == 1) {
            listItems.add(buildNoDataItem("Content"));
            DataWrapper toolbarWrapper = wrapper.wrap(AppContext.getResources2().getString(R.string.guess_u_like), 1, null);
            listItems.add(new ListItem(R.layout.vh_search_result_toolbar, toolbarWrapper));
        }

        // This is null when params.params is not a NamedFlag, and that null is put into every game
        // wrapper.
        String originalQuery = params.params instanceof NamedFlag ? trimKeyword((NamedFlag) params.params) : null;

        // Any other type yields only the spacing and anchor rows.
        if (data.type == 0 || data.type == 1) {
            int pos = 1;
            for (GameDetail game : games) {
                if (game == null) continue;
                // pos counts non-null games from 1, so only the first non-null game gets position
                // 0.
                if (pos == 1) {
                    game.position = 0;
                }
                DataWrapper gameWrapper = wrapper.wrap(game, pos, null);

                if (game.type == 0) {
                    gameWrapper.putExtra("psLinkSource", "aha_search_result");
                }

                if (data.type == 0) {
                    gameWrapper.putExtra("itemBgColor", AppContext.getResources2().getColor(R.color.instant_card_bg_color2));
                }

                // The divider is hidden on the first game row only.
                gameWrapper.putExtra("dividerVisibility", pos != 1);
                gameWrapper.putExtra("traceId", traceId);
                gameWrapper.putExtra("abExpId", abExpId);

                gameWrapper.putExtra("original_query", originalQuery);
                pos++;
                listItems.add(new ListItem<>(BottomLayoutIds.commonListItem, gameWrapper));
            }
        }

        return listItems;
    }

    @Override
    public void saveToCache(RequestParams params, SearchResultResponse data) {
        List<GameDetail> games = data.list;
        if (games != null && games.size() > 0) {
            GameTableDao dao = DaoProvider.getDaos().getGameTableDao();
            for (Game game : games) {
                // Null games and games of type 0 are not written.
                if (game == null || game.type == 0) {
                    continue;
                }
                dao.updateGameIfChanged(Game.gameToGameTable(game, null));
                dao.upsertExpansion(Game.gameToExtensionTable(game));
            }
        }
    }

    @Override
    public boolean isCacheValid(RepoResponse<SearchResultResponse> cache) {
        return false;
    }

    @Override
    public RepoResponse<SearchResultResponse> loadCache(RequestParams params) {
        return null;
    }

    @Override
    public Call<BaseResponse2<SearchResultResponse>> request(RequestParams params) {
        // This expects params.params to be a NamedFlag; the cast does not check.
        String q = trimKeyword((NamedFlag) params.params);

        Map<String, String> headers = new HashMap<>();
        headers.put("android-version", Build.VERSION.RELEASE);
        // SDK_INT is sent as a decimal string.
        headers.put("android-sdk-version", "" + Build.VERSION.SDK_INT);
        return HttpClientFactory.createService(SearchResultApi.class).search(headers, new AhaRequestBody()
                .put("keyword", q)
                .pageNum(1)
                .pageSize(10));
    }

    public String getAbExpId() {
        return abExpId;
    }

    @Override
    public int getRawCount(SearchResultResponse data) {
        // Counts raw games, nulls included, rather than the rows convert emits; a null list counts
        // as 0.
        boolean hasGames = data.list != null;
        return hasGames ? data.list.size() : 0;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAbExpId(String abExpId) {
        this.abExpId = abExpId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
