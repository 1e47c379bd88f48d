package lib.app.core.queue;

/**
 * A step of the page's action queue (ActionQueue): it runs when its turn comes and says when it is
 * done, so that the next one may run.
 */
public interface QueueTask {
    void execute(Callback callback);

    interface Callback {
        void onComplete();
    }
}
