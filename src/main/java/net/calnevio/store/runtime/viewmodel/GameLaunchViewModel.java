/*
 * Builds a game-detail request from the common parameters plus the argument's cpkId and sends it
 * asynchronously. The reply becomes a runtime-info and game pair, posted to one LiveData that
 * every launch call returns. The callback sets serverError before it posts, so an observer that
 * reads isServerError when it gets null sees the flag for that same reply.
 */
package net.calnevio.store.runtime.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import app.api.GameDetailApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.AhaComponents;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean2.GameRuntimeInfo;
import net.calnevio.store.runtime.bean2.QuickAppArgument;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the quick game a launch argument names from the server (game detail by id) and gives it
 * with its runtime info (runtime app id = the game's package, package url = its first bundle or
 * its link); null when no game came back. isServerError tells whether the server answered an error.
 */
public class GameLaunchViewModel extends ViewModel {
    /**
     * This LiveData is shared by every launch call, so observers of one launch also receive the
     * results of later launches.
     */
    private final MutableLiveData<Pair<GameRuntimeInfo, Game>> launchData = new MutableLiveData<>();
    /**
     * Marked volatile because the callback writes it and the caller reads it through
     * isServerError.
     */
    private volatile boolean serverError;

    public LiveData<Pair<GameRuntimeInfo, Game>> launch(QuickAppArgument argument) {
        Map<String, String> params = AhaComponents.getCommonParams();
        // With no cpkId, the request goes out without a gameId.
        if (argument.cpkId != null) {
            params.put("gameId", String.valueOf(argument.cpkId));
        }
        HttpClientFactory.create(GameDetailApi.class).getGameDetail(null, params).enqueue(new Callback<BaseResponse2<Game>>() {
            @Override
            public void onResponse(Call<BaseResponse2<Game>> call, Response<BaseResponse2<Game>> response) {
                BaseResponse2<Game> body = response.isSuccessful() ? response.body() : null;
                Game game = body == null ? null : BaseResponse2.extractData(body);
                // HTTP 500 gives true. HTTP 200 with a body that BaseResponse2 counts as failed
                // gives true. HTTP 200 with a successful body but no data gives false.
                serverError = game == null && (!response.isSuccessful() || (body != null && !BaseResponse2.isSuccess(body)));
                if (game == null) {
                    launchData.postValue(null);
                    return;
                }
                GameRuntimeInfo info = new GameRuntimeInfo();
                info.id = game.id;
                // Without a package name, the id is used as text; for example, id 42 gives appId
                // "42".
                info.appId = game.gamePackage != null ? game.gamePackage : String.valueOf(game.id);
                // The first bundle's url is used before link, and an empty bundle list counts as
                // no bundles.
                info.url = game.bundles != null && !game.bundles.isEmpty() ? game.bundles.get(0).url : game.link;
                launchData.postValue(new Pair<>(info, game));
            }

            @Override
            public void onFailure(Call<BaseResponse2<Game>> call, Throwable t) {
                // A call that gets no answer at all is not counted as a server error.
                serverError = false;
                launchData.postValue(null);
            }
        });
        return launchData;
    }

    public boolean isServerError() {
        return serverError;
    }
}
