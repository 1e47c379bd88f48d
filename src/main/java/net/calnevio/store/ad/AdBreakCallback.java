package net.calnevio.store.ad;

/**
 * Hears one ad break of H5AdViewLoader: its start and end, the pending key of a parked reward ad,
 * the reward, a reward cut short, and the final result. T is the per-call context (Void there).
 */
public interface AdBreakCallback<T> {
    void onBreakStart(T context);

    void onBreakEnd(T context);

    void onPending(T context, String adShowToken);

    void onRewarded(T context);

    void onRewardCanceled(T context);

    void onBreakResult(T context, AdBreakData data);
}
