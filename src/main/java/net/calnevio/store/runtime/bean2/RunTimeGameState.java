package net.calnevio.store.runtime.bean2;

/**
 * Where the quick-game runtime is with a game: state (1 failed), the download or install step
 * (process), its status code and progress in percent.
 */
public class RunTimeGameState {
    public final String appId;
    public int state;
    public int status;
    public int process;
    public float progress;

    public RunTimeGameState(String appId) {
        this.appId = appId;
    }
}
