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

/**
 * Feed of games to continue playing; the first page can also be built from locally recorded plays.
 */
public class ContinuePlayFeed extends ResponseAdapter<ContinuePlayResponse> {
    @Override
    public Call<BaseResponse2<ContinuePlayResponse>> request(RequestParams requestParams) {
        // pageNum carries the start position rather than a page index. Excluded ids and the local
        // played count are sent along with the request.
        return HttpClientFactory.createService(ContinuePlayApi.class).continuePlaying(new AhaRequestBody().pageSize(requestParams.requestCount).pageNum(requestParams.startPosition).put("excludeIds", PlayedGamesRepo.getExcludedIds()).put("localNum", PlayedGamesRepo.countPlayed()).put("dcv", 1));
    }

    @Override
    public boolean isCacheValid(RepoResponse<ContinuePlayResponse> repoResponse) {
        // Local data is accepted whatever it contains.
        return true;
    }

    @Override
    public RepoResponse<ContinuePlayResponse> loadCache(RequestParams requestParams) {
        // Only the first page is built from local history; later pages get no local result.
        if (requestParams.startPosition != 0) {
            return null;
        }
        List<FullGameTable> playedFullTables = PlayedGamesRepo.getPlayedFullTables(null);
        ArrayList arrayList = new ArrayList();
        for (FullGameTable fullGameTable : playedFullTables) {
            if (fullGameTable == null) {
                continue;
            } else {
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
        boolean z = requestParams.startPosition == 0;
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int i10 = 0;
        ArrayList arrayList2 = new ArrayList();
        int size = list.size();
        for (ContinuePlayResponse.ContinuePlayItem continuePlayItem : list) {
            if (continuePlayItem == null) {
                continue;
            } else if (z && continuePlayItem.playTime == 0) {
                // On the first page, items without a play time are collected and appended at the end
                arrayList2.add(continuePlayItem);
            } else {
                addPlayItem(i10, continuePlayItem, arrayList, size);
                i10++;
            }
        }
        int size2 = arrayList.size();
        // With fewer than five dated items, a recommendForYou header is added and the undated
        // items follow it. With five or more dated items, the undated items are left out.
        if (arrayList.size() < 5 && !arrayList2.isEmpty()) {
            // Undated items start one past the header's index. For example, 3 dated items take
            // indices 0 to 2, the header gets 3 and the undated items start at 4, which is size2 +
            // 1, so the first one has no divider.
            int i12 = i10 + 1;
            arrayList.add(new ListItem(BottomLayoutIds.recommendForYou, RequestFactory.create(new Object(), Integer.valueOf(i10), null)));
            for (ContinuePlayResponse.ContinuePlayItem continuePlayItem2 : (List<ContinuePlayResponse.ContinuePlayItem>) arrayList2) {
                addPlayItem(i12, continuePlayItem2, arrayList, size2);
                i12++;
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
        // Any non-empty list reports 10, whatever its size. A null or empty list reports 0.
        return 10;
    }

    /**
     * The binder position is one-based. The divider is hidden at index 0 and at i11 or i11 + 1. In
     * the first pass i11 is list.size() and i10 stays below it, so only index 0 hides it there.
     */
    private void addPlayItem(int i10, ContinuePlayResponse.ContinuePlayItem continuePlayItem, ArrayList<ListItem<?>> arrayList, int i11) {
        DataWrapper create = RequestFactory.create(continuePlayItem, i10 + 1, null);
        boolean z = true;
        if (i10 == 0 || i10 == i11 + 1 || i10 == i11) {
            z = false;
        }
        create.putExtra("dividerVisibility", z);
        // Only the very first row gets the 8dp top padding.
        if (i10 == 0) {
            create.putExtra("firstItemPaddingTop", DisplayUtil.dpToPx(8.0f));
        }
        arrayList.add(new ListItem(BottomLayoutIds.commonListItem, create));
    }
}
