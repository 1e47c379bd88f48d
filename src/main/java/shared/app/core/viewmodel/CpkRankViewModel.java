/*
 * Fetches the rank tab list once per ViewModel and exposes it as LiveData. The first getRankExtras
 * call creates the LiveData and starts the request, and every later call returns that same object
 * without asking again. Failures, a non-"1000" code and an empty list all surface as null.
 */
package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.api.ChartsApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.datamanager.table.CpkRankExtraTable;
import net.calnevio.store.http.HttpClientFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rank tabs of CpkRankListTabActivity, asked once from the server; null when it gives none.
 */
public class CpkRankViewModel extends ViewModel {
    private MutableLiveData<List<CpkRankExtraTable>> rankExtras;

    public LiveData<List<CpkRankExtraTable>> getRankExtras() {
        // Lazy start: the request runs only on the first call and is never repeated for this
        // ViewModel, so there is no refresh.
        if (rankExtras == null) {
            rankExtras = new MutableLiveData<>();
            HttpClientFactory.createService(ChartsApi.class).ranks().enqueue(new Callback<BaseResponse2<List<CpkRankExtraTable>>>() {
                @Override
                public void onResponse(Call<BaseResponse2<List<CpkRankExtraTable>>> call, Response<BaseResponse2<List<CpkRankExtraTable>>> response) {
                    BaseResponse2<List<CpkRankExtraTable>> body = response.body();
                    // Only code "1000" counts as success; any other code, or a missing body,
                    // yields null.
                    List<CpkRankExtraTable> tabs = body == null || !"1000".equals(body.getCode()) ? null : body.getData();
                    // An empty list is reported as null, so observers test one case for "no tabs".
                    rankExtras.setValue(tabs == null || tabs.isEmpty() ? null : tabs);
                }

                @Override
                public void onFailure(Call<BaseResponse2<List<CpkRankExtraTable>>> call, Throwable t) {
                    // A network failure gives the same null as an empty answer.
                    rankExtras.setValue(null);
                }
            });
        }
        return rankExtras;
    }
}
