package core.app.common.runtime.viewmodel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.net.result.BaseResponse2;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.apiservice.BattlePlayersService;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.BattlePlayersInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * A page's loads of the players online (ahaGames/battle/players): each load asks for up to num
 * player icons and hands the answer to its observer on the main thread, unless cancelled first.
 * A failed load delivers nothing.
 */
public class BattlePlayersViewModel extends ViewModel {
    private final Set<Observer<BattlePlayersInfo>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public void load(int num, Observer<BattlePlayersInfo> observer) {
        pending.add(observer);
        ThreadUtils.execute(() -> {
            BattlePlayersInfo info = null;
            try {
                retrofit2.Response<BaseResponse2<BattlePlayersInfo>> response = HttpClientFactory.create(BattlePlayersService.class)
                        .getPlayers(new AhaRequestBody().put("num", num)).execute();
                BaseResponse2<BattlePlayersInfo> result = response.body();
                if (result != null) {
                    result.setHttpCode(response.code());
                }
                if (BaseResponse2.isSuccess(result)) {
                    info = result.getData();
                }
            } catch (Exception ignored) {
                // no answer: nothing is delivered
            }
            final BattlePlayersInfo answer = info;
            ThreadUtils.post(() -> {
                if (pending.remove(observer) && answer != null) {
                    observer.onChanged(answer);
                }
            });
        });
    }

    public void cancel(Observer<BattlePlayersInfo> observer) {
        pending.remove(observer);
    }

    @Override
    protected void onCleared() {
        pending.clear();
    }
}
