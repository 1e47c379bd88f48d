package shared.base.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.SimilarGamesApi;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.DownloadClickResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.thread.ThreadUtils;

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
            return MomentsCalls.execute(HttpClientFactory.create(SimilarGamesApi.class).getSimilar(gameId));
        } catch (Exception e) {
            return null;
        }
    }
}
