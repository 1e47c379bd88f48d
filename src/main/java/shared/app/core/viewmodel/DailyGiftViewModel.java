/*
 * Loads the daily gifts and turns them into list rows, with a separate LiveData that reports the
 * load state. Each load() call sets LOADING_INIT, starts one request and returns the same gifts
 * LiveData. The callback then sets either the rows plus NO_DATA or LOAD_ALL_DATA, or only
 * LOAD_INIT_FAIL, in which case the rows from any earlier load remain.
 */
package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.api.DailyGiftApi;
import app.net.result.BaseResponse2;
import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean.DailyGiftInfoWrap;
import net.calnevio.store.bean.DailyGiftResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The gifts of DailyGiftActivity: today's gifts, then tomorrow's, each a vh_daily_gift row.
 */
public class DailyGiftViewModel extends ViewModel {
    /**
     * Shared by every load() call; observers stay attached across retries.
     */
    private final MutableLiveData<List<ListItem<?>>> gifts = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    /** Asks the server again; the answer arrives in the returned list. */
    public LiveData<List<ListItem<?>>> load() {
        // setValue is synchronous and is meant for the main thread, so load() should be called
        // from there.
        loadState.setValue(LoadState.LOADING_INIT);
        HttpClientFactory.createService(DailyGiftApi.class).gifts(new AhaRequestBody())
                .enqueue(new Callback<BaseResponse2<DailyGiftResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse2<DailyGiftResponse>> call, Response<BaseResponse2<DailyGiftResponse>> response) {
                        BaseResponse2<DailyGiftResponse> body = response.body();
                        // A missing body, a code other than "1000" or null data all count as
                        // failure, and the gift list is left untouched.
                        if (body == null || !"1000".equals(body.getCode()) || body.getData() == null) {
                            loadState.setValue(LoadState.LOAD_INIT_FAIL);
                            return;
                        }
                        List<ListItem<?>> items = convert(body.getData());
                        gifts.setValue(items);
                        // Two data states: an empty converted list gives NO_DATA, anything else
                        // gives LOAD_ALL_DATA.
                        loadState.setValue(items.isEmpty() ? LoadState.NO_DATA : LoadState.LOAD_ALL_DATA);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2<DailyGiftResponse>> call, Throwable t) {
                        loadState.setValue(LoadState.LOAD_INIT_FAIL);
                    }
                });
        return gifts;
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    /**
     * Today's gifts come first, then tomorrow's, numbered in one continuous run; for example, two
     * today and three tomorrow give positions 0 and 1, then 2, 3 and 4.
     */
    private static List<ListItem<?>> convert(DailyGiftResponse response) {
        List<ListItem<?>> items = new ArrayList<>();
        int position = 0;
        if (response.today != null) {
            for (DailyGiftResponse.TodayGift gift : response.today) {
                DailyGiftInfoWrap.TodayGiftInfoWrap wrap = DailyGiftInfoWrap.obtainTodayGiftInfoWrap(gift);
                // The wrap keeps the same position that is passed to RequestFactory.create before
                // the post-increment.
                wrap.position = position;
                items.add(new ListItem<>(R.layout.vh_daily_gift, RequestFactory.create(wrap, position++, null)));
            }
        }
        // Either group may be null and is then skipped, so a response with neither group gives an
        // empty list.
        if (response.tomorrow != null) {
            for (DailyGiftResponse.TomorrowGift gift : response.tomorrow) {
                DailyGiftInfoWrap.TomorrowInfoWrap wrap = DailyGiftInfoWrap.obtainTomorrowInfoWrap(gift);
                wrap.position = position;
                items.add(new ListItem<>(R.layout.vh_daily_gift, RequestFactory.create(wrap, position++, null)));
            }
        }
        return items;
    }
}
