/*
 * Supplies a paged list of games to continue playing, for which request builds an HTTP call that
 * sends the locally excluded ids and local played count, while loadCache builds the first page
 * from locally stored played games marked with source 1. Cached results are always accepted as
 * valid, and nothing is written back to the cache. convert turns either response into list rows,
 * putting dated items first. On the first page, when fewer than five dated rows result, it then
 * adds a recommendation header followed by the undated items.
 */
package app.feed;

import result.ResponseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.feed.registry.BottomLayoutIds;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.ContinuePlayResponse;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.util.DisplayUtil;
import app.net.result.BaseResponse2;
import app.api.ContinuePlayApi;
import list.ListItem;
import net.calnevio.store.ahacomponent.DataWrapper;

import retrofit2.Call;

public class ContinuePlayFeed extends ResponseAdapter<ContinuePlayResponse> {
    @Override
    public Call<BaseResponse2<ContinuePlayResponse>> request(RequestParams requestParams) {
        // pageNum receives startPosition as it stands and pageSize the requested count, and dcv is
        // always sent as 1.
        return HttpClientFactory.createService(ContinuePlayApi.class).continuePlaying(new AhaRequestBody().pageSize(requestParams.requestCount).pageNum(requestParams.startPosition).put("excludeIds", PlayedGamesRepo.getExcludedIds()).put("localNum", PlayedGamesRepo.countPlayed()).put("dcv", 1));
    }

    @Override
    public boolean isCacheValid(RepoResponse<ContinuePlayResponse> repoResponse) {
        return true;
    }

    @Override
    public RepoResponse<ContinuePlayResponse> loadCache(RequestParams requestParams) {
        // Only the first page has a local version, so any later page returns null here.
        if (requestParams.startPosition != 0) {
            return null;
        }
        List<FullGameTable> playedFullTables = PlayedGamesRepo.getPlayedFullTables(null);
        ArrayList arrayList = new ArrayList();
        for (FullGameTable fullGameTable : playedFullTables) {
            if (fullGameTable == null) {
                continue;
            } else {
                // The cast assumes fullGameToGame returns a ContinuePlayItem, such as the one it
                // is handed to fill.
                ContinuePlayResponse.ContinuePlayItem continuePlayItem = (ContinuePlayResponse.ContinuePlayItem) Game.fullGameToGame(fullGameTable, new ContinuePlayResponse.ContinuePlayItem());
                continuePlayItem.playTime = fullGameTable.startTime;
                continuePlayItem.dataFromSource = 1;
                arrayList.add(continuePlayItem);
            }
        }
        ContinuePlayResponse continuePlayResponse = new ContinuePlayResponse();
        continuePlayResponse.list = arrayList;
        return new RepoResponse<>(continuePlayResponse);
    }

    @Override
    public void saveToCache(RequestParams requestParams, ContinuePlayResponse continuePlayResponse) {
    }

    @Override
    public List<ListItem<?>> convert(RequestParams requestParams, ContinuePlayResponse continuePlayResponse) {
        List<ContinuePlayResponse.ContinuePlayItem> list = continuePlayResponse.list;
        boolean firstPage = requestParams.startPosition == 0;
        // A null list yields null rather than an empty row list.
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int index = 0;
        ArrayList undatedItems = new ArrayList();
        // size counts every entry, including nulls and undated items, so it is at least the number
        // of dated rows added in this pass.
        int size = list.size();
        for (ContinuePlayResponse.ContinuePlayItem continuePlayItem : list) {
            if (continuePlayItem == null) {
                continue;
            } else if (firstPage && continuePlayItem.playTime == 0) {
                // On the first page, items without a play time are collected and appended at the end
                undatedItems.add(continuePlayItem);
            } else {
                addPlayItem(index, continuePlayItem, arrayList, size);
                index++;
            }
        }
        int datedCount = arrayList.size();
        // With 6 dated and 2 undated items, the condition fails, so only 6 rows come back and the
        // undated items are left out; with 3 dated items, the header and both undated items
        // follow.
        if (arrayList.size() < 5 && !undatedItems.isEmpty()) {
            // Undated items start one past the header's index. For example, 3 dated items take
            // indices 0 to 2, the header gets 3 and the undated items start at 4, which is datedCount +
            // 1, so the first one has no divider.
            int undatedIndex = index + 1;
            // The header row carries a placeholder object and the index just after the last dated
            // row.
            arrayList.add(new ListItem(BottomLayoutIds.recommendForYou, RequestFactory.create(new Object(), Integer.valueOf(index), null)));
            for (ContinuePlayResponse.ContinuePlayItem undatedItem : (List<ContinuePlayResponse.ContinuePlayItem>) undatedItems) {
                addPlayItem(undatedIndex, undatedItem, arrayList, datedCount);
                undatedIndex++;
            }
        }
        return arrayList;
    }

    @Override
    public int getRawCount(ContinuePlayResponse continuePlayResponse) {
        List<ContinuePlayResponse.ContinuePlayItem> list = continuePlayResponse.list;
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Any non-empty list reports a raw count of 10 whatever its real length, so a list of 3
        // items still gives 10.
        return 10;
    }

    /**
     * The binder position is one-based. The divider is hidden at index 0 and at headerIndex or headerIndex + 1. In
     * the first pass headerIndex is list.size() and index stays below it, so only index 0 hides it there.
     */
    private void addPlayItem(int index, ContinuePlayResponse.ContinuePlayItem continuePlayItem, ArrayList<ListItem<?>> arrayList, int headerIndex) {
        DataWrapper create = RequestFactory.create(continuePlayItem, index + 1, null);
        boolean dividerVisible = true;
        if (index == 0 || index == headerIndex + 1 || index == headerIndex) {
            dividerVisible = false;
        }
        create.putExtra("dividerVisibility", dividerVisible);
        // Only the row at index 0 gets the extra top padding, 8dp converted to pixels.
        if (index == 0) {
            create.putExtra("firstItemPaddingTop", DisplayUtil.dpToPx(8.0f));
        }
        arrayList.add(new ListItem(BottomLayoutIds.commonListItem, create));
    }
}
