package shared.base.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.SimilarGamesApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.DownloadClickResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;
import retrofit2.Response;

/** Asks, for a clicked download, the games like it and its tags (null when there is no answer). */
public class DownloadClickViewModel extends ViewModel {

    public LiveData<DownloadClickResponse> requestDownloadClick(final Game game) {
        final MutableLiveData<DownloadClickResponse> data = new MutableLiveData<>();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                data.postValue(request(game.id));
            }
        });
        return data;
    }

    /** The similar games and tags of the game with this id; null when there is no answer. */
    public static DownloadClickResponse request(int gameId) {
        try {
            Response<BaseResponse2<DownloadClickResponse>> response = HttpClientFactory.create(SimilarGamesApi.class).getSimilar(gameId).execute();
            BaseResponse2<DownloadClickResponse> result = response.body();
            if (result != null) {
                result.setHttpCode(response.code());
            }
            return BaseResponse2.isSuccess(result) ? result.getData() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
