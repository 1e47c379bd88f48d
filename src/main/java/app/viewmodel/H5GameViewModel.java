/*
 * Wraps an H5GameRepo for one H5 game screen, handing the repo the LiveData meant for each result.
 * Most state LiveData are created on first access through private accessors. reset() nulls them,
 * so the next accessor call creates fresh ones, and observers still attached to the old objects
 * receive nothing further. The game, progress and checkResult LiveData are final and survive
 * reset(); started is a plain flag changed only through setStarted().
 */
package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import list.ListItem;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.GamePlayTimeRecorder;
import net.calnevio.store.runtime.repo.H5GameRepo;

/**
 * H5游戏相关数据流，具体操作委托给 {@link H5GameRepo}
 */
public class H5GameViewModel extends ViewModel {
    // 校验结果
    private final MutableLiveData<Boolean> checkResult = new MutableLiveData<>();
    private final MutableLiveData<Game> game = new MutableLiveData<>();
    // 进度值
    MutableLiveData<Integer> progress = new MutableLiveData<>();
    private final H5GameRepo h5Repo = new H5GameRepo();

    // H5游戏地址
    private MutableLiveData<String> address;
    // 暂停状态
    private MutableLiveData<Boolean> paused;
    // 进度数据
    MutableLiveData<Pair<Boolean, List<ListItem<?>>>> progressInfo;
    // 是否已启动
    private boolean started;

    /**
     * 就绪状态
     */
    private MutableLiveData<Boolean> ready;

    /**
     * 失败状态
     */
    private MutableLiveData<Boolean> failed;

    /**
     * 完成状态
     */
    private MutableLiveData<Boolean> finished;
    private MutableLiveData<Boolean> running;

    /**
     * 按需创建 {@link #ready}
     */
    private void ensureReady() {
        // Unlike the other accessors this returns nothing, so callers read ready after calling it.
        if (ready == null) {
            ready = new MutableLiveData<>();
        }
    }

    /**
     * 获取暂停状态
     */
    private MutableLiveData<Boolean> pausedLiveData() {
        if (paused == null) {
            this.paused = new MutableLiveData<>();
        }
        return this.paused;
    }

    /**
     * 获取H5游戏地址
     */
    private MutableLiveData<String> addressLiveData() {
        if (address == null) {
            this.address = new MutableLiveData<>();
        }
        return this.address;
    }

    private MutableLiveData<Pair<Boolean, List<ListItem<?>>>> progressInfoLiveData() {
        if (this.progressInfo == null) {
            this.progressInfo = new MutableLiveData<>();
        }
        return this.progressInfo;
    }

    /**
     * 获取失败状态
     */
    private MutableLiveData<Boolean> failedLiveData() {
        if (failed == null) {
            this.failed = new MutableLiveData<>();
        }
        return failed;
    }

    /**
     * 获取完成状态
     */
    private MutableLiveData<Boolean> finishedLiveData() {
        if (finished == null) {
            this.finished = new MutableLiveData<>();
        }
        return this.finished;
    }

    /**
     * 是否正在运行
     */
    private MutableLiveData<Boolean> runningLiveData() {
        if (running == null) {
            this.running = new MutableLiveData<>();
        }
        return this.running;
    }

    /**
     * Goes through the accessor so callers never receive null, even after reset().
     */
    public LiveData<Boolean> getRunningLiveData() {
        return runningLiveData();
    }

    /**
     * 进度值
     */
    public MutableLiveData<Integer> getProgressLiveData() {
        // Unlike the other getters, this returns the MutableLiveData type itself rather than LiveData.
        return this.progress;
    }

    /**
     * Reflects the repo's launch URI set by setAddress(), not the address LiveData.
     */
    public boolean isLoaded() {
        return h5Repo.hasLaunchUri();
    }

    /**
     * Stores the URL in the repo only; setAddressValue() is what posts to the address LiveData.
     */
    public void setAddress(String url) {
        h5Repo.setLaunchUri(url);
    }

    /**
     * 是否已启动
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 获取当前进度数据
     */
    public ProgressInfo getProgressInfo() {
        return h5Repo.getProgressInfo();
    }

    /**
     * 设置完成状态
     */
    public void setReady(boolean ready) {
        // Posts to finished, not ready; markReady() and getReadyState() are what use ready.
        finishedLiveData().postValue(ready);
    }

    /**
     * 清空各状态数据，地址除外
     */
    public void reset() {
        // Because the fields are nulled rather than emptied, a getter called after reset() returns
        // a new LiveData, so views must observe again.
        ready = null;
        running = null;
        progressInfo = null;
        finished = null;
        this.paused = null;
        failed = null;
    }

    /**
     * 记录游戏游玩
     *
     * @param game     - 游戏
     * @param recorder - 游玩时间记录器
     */
    public void install(Game game, GamePlayTimeRecorder recorder) {
        // Only hands the game and recorder to the repo's play recording; nothing is posted here.
        h5Repo.recordPlay(game, recorder);
    }

    /**
     * 根据启动参数加载游戏，结果发送到 {@link #game}
     *
     * @param argument - 启动H5游戏的参数
     */
    public void open(H5GameArgument argument) {
        // The repo receives the game LiveData, which is final and kept across reset().
        this.h5Repo.startLoad(argument, this.game);
    }

    /**
     * 设置H5游戏地址
     */
    public void setAddressValue(String address) {
        addressLiveData().postValue(address);
    }

    public void setRunning(boolean running) {
        runningLiveData().postValue(running);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void pause() {
        // pause() and resume() hand the same progressInfo LiveData to the repo; resume() uses the
        // delayed notify variant.
        h5Repo.scheduleNotify(progressInfoLiveData());
    }

    public void resume() {
        h5Repo.scheduleNotifyDelayed(progressInfoLiveData());
    }

    public void cancel() {
        h5Repo.skipZipCheck();
    }

    public void stop() {
        h5Repo.cancelTimeout();
    }

    /**
     * 标记已就绪
     */
    public void markReady() {
        ensureReady();
        ready.postValue(true);
    }

    public void startGame(Game game) {
        // When the H5GameRepo ad check is off, nothing is checked and paused receives no value.
        if (H5GameRepo.isAdEnabled()) {
            h5Repo.checkZipDownload(pausedLiveData(), game);
        }
    }

    /**
     * 检查游戏，结果发送到 {@link #failedLiveData}
     */
    public void updateGame(Game game) {
        h5Repo.queryNeedDownload(failedLiveData(), game);
    }

    public void clear() {
        h5Repo.loadRecommendations();
    }

    /**
     * 异步校验，结果通过返回的 LiveData 发送
     */
    public LiveData<Boolean> verify(String pkgName, String versionName, String deviceId, String accessToken) {
        // Every call reuses the one checkResult LiveData, so a result from an earlier call can
        // reach observers of a later one.
        h5Repo.createShortcutAsync(pkgName, versionName, deviceId, accessToken, checkResult);
        return checkResult;
    }

    /**
     * 暂停状态
     */
    public LiveData<Boolean> getRunningState() {
        // Returns the paused LiveData that startGame() hands to checkZipDownload().
        return pausedLiveData();
    }

    /**
     * 就绪状态
     */
    public LiveData<Boolean> getReadyState() {
        // ensureReady() runs first so the returned value is never null.
        ensureReady();
        return ready;
    }

    /**
     * H5游戏地址
     */
    public MutableLiveData<String> getAddressLiveData() {
        // Typed as MutableLiveData, so callers can post addresses directly.
        return addressLiveData();
    }

    /**
     * @return 当前游戏
     */
    public Game getGame() {
        // Read from the repo, not from the game LiveData.
        return h5Repo.getCurrentGame();
    }

    /**
     * 进度数据
     */
    public LiveData<Pair<Boolean, List<ListItem<?>>>> getProgressResult() {
        return progressInfoLiveData();
    }

    public LiveData<Game> getGameLiveData() {
        return game;
    }

    public LiveData<Boolean> getFailedLiveData() {
        return failedLiveData();
    }

    public LiveData<Boolean> getFinishedLiveData() {
        return finishedLiveData();
    }
}
