package app.core.common.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.GameDetailApi;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.http.HttpClientFactory;
import retrofit2.Call;
import shared.core.base.model.Resource;

/**
 * The app detail of the game named by the arguments, from the server (`ahaGames/detail/game`): asked
 * on the first getDetail and again on refresh, and handed out as a Resource (success with the detail, or error).
 */
public class AppDetailViewModel extends ViewModel {
    private final MutableLiveData<Resource<GameDetail>> detail = new MutableLiveData<>();
    private AppDetailArguments arguments;
    private boolean requested;
    private GameDetail gameDetail;
    private final MutableLiveData<Integer> userRate = new MutableLiveData<>();

    public void setArguments(AppDetailArguments arguments) {
        this.arguments = arguments;
    }

    public LiveData<Resource<GameDetail>> getDetail() {
        if (!requested && arguments != null) {
            requested = true;
            load();
        }
        return detail;
    }

    /** Asks the server again (the page does so when the network comes back). */
    public void refresh() {
        if (arguments != null) {
            requested = true;
            load();
        }
    }

    /** The detail the page shows now (the loaded one), for its tabs. */
    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    /** The stars the user gives the game in the review screen, for the page's comments tab. */
    public void updateRate(int rate) {
        userRate.postValue(rate);
    }

    public LiveData<Integer> getUserRate() {
        return userRate;
    }

    private void load() {
        HttpClientFactory.create(GameDetailApi.class).get(String.valueOf(arguments.appId))
                .enqueue(new ResultCallback<GameDetail>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<GameDetail>> call, BaseResponse2<GameDetail> response) {
                        if (BaseResponse2.isSuccess(response) && response.getData() != null) {
                            detail.postValue(Resource.success(response.getData()));
                        } else {
                            detail.postValue(Resource.error(response == null ? null : response.getCode()));
                        }
                    }
                });
    }
}
