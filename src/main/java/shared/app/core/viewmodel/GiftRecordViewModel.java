/*
 * Supplies the paged list of gift codes the user has collected to a repository-backed ViewModel.
 * Records both builds each page request and handles the response: it counts the raw records and
 * flattens the day groups into one row per code, marking codes whose deadline day has passed.
 * Caching is off at every level and there is no fallback data, so each page comes straight from
 * the server.
 */
package shared.app.core.viewmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.DailyGiftApi;
import app.net.result.BaseResponse2;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.ListResponse;
import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.bean.DailyGiftRecordResponse;
import net.calnevio.store.bean.DailyGiftRecordWrap;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import result.ResponseAdapter;
import retrofit2.Call;

/**
 * The list of gift codes the user picked up (DailyGiftActivity's record entrance, shown by ListActivity):
 * one vh_gift_record row per code, newest day first.
 */
public class GiftRecordViewModel extends base.SingleRepoViewModel {

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        // The same Records instance serves as both the data source and the response handler.
        Records records = new Records();
        // Pages of 10, with the first load the same size and no cache.
        return new AhaRepo<>(new RepoSettings.Builder<>(records)
                .setHandler(records)
                .setPageSize(10)
                .setInitialLoadSize(10)
                .setCacheEnabled(false)
                .build());
    }

    static class Records extends ResponseAdapter<ListResponse<DailyGiftRecordResponse>> {
        @Override
        public Call<BaseResponse2<ListResponse<DailyGiftRecordResponse>>> request(RequestParams params) {
            return HttpClientFactory.createService(DailyGiftApi.class).records(new AhaRequestBody()
                    .pageNum(params.startPosition).pageSize(params.requestCount));
        }

        /**
         * Never treats a cached response as valid; saveToCache below stores nothing, which matches
         * the disabled cache.
         */
        @Override
        public boolean isCacheValid(RepoResponse<ListResponse<DailyGiftRecordResponse>> response) {
            return false;
        }

        @Override
        public void saveToCache(RequestParams params, ListResponse<DailyGiftRecordResponse> response) {
        }

        /**
         * Counts codes across all days rather than days; for example, two days with 3 and 4 codes
         * give 7.
         */
        @Override
        public int getRawCount(ListResponse<DailyGiftRecordResponse> response) {
            int count = 0;
            if (response.list != null) {
                for (DailyGiftRecordResponse day : response.list) {
                    count += day.giftPackageRecords == null ? 0 : day.giftPackageRecords.size();
                }
            }
            return count;
        }

        @Override
        public List<ListItem<?>> convert(RequestParams params, ListResponse<DailyGiftRecordResponse> response) {
            List<ListItem<?>> items = new ArrayList<>();
            // A null day list gives an empty page instead of failing.
            if (response.list == null) {
                return items;
            }
            // Locale.ROOT keeps the date digits parsing the same whatever the device locale; one
            // formatter is made per call because SimpleDateFormat holds state.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            // Numbering continues from the page start, so with startPosition 10 the rows are 10,
            // 11 and so on.
            int position = params.startPosition;
            for (DailyGiftRecordResponse day : response.list) {
                if (day.giftPackageRecords == null) {
                    continue;
                }
                for (DailyGiftRecordResponse.GiftRecord record : day.giftPackageRecords) {
                    DailyGiftRecordWrap wrap = new DailyGiftRecordWrap();
                    wrap.gameName = record.gameName;
                    wrap.gameId = record.gameId;
                    wrap.gameIcon = record.gameIcon;
                    wrap.code = record.code;
                    wrap.date = day.date;
                    wrap.deadlineTime = record.deadlineTime;
                    try {
                        // The deadline parses to midnight at the start of that day in the default
                        // time zone, and adding 24 hours keeps the code valid through the whole
                        // deadline day, expiring it at the next midnight. A null deadline is never
                        // expired, and a parse failure leaves isExpired as it was.
                        wrap.isExpired = record.deadlineTime != null
                                && format.parse(record.deadlineTime).getTime() + 24L * 3600 * 1000 <= System.currentTimeMillis();
                    } catch (ParseException ignored) {
                    }
                    wrap.position = position;
                    items.add(new ListItem<>(R.layout.vh_gift_record, RequestFactory.create(wrap, position++, null)));
                }
            }
            return items;
        }

        @Override
        public RepoResponse<ListResponse<DailyGiftRecordResponse>> getFallbackData(RequestParams params) {
            return null;
        }
    }
}
