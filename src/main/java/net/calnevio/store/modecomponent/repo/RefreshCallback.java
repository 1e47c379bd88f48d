package net.calnevio.store.modecomponent.repo;

import retrofit2.Call;

/**
 * Receives the outcome of one remote request.
 */
public interface RefreshCallback<UnboxingData, TargetData> {

    /**
     * The call finished (with or without a body) and needs no more tracking.
     */
    void callCompleted(Call<?> call);

    /**
     * True once the receiver is gone; the result is then dropped.
     */
    boolean invalid();

    void result(DataResponse<UnboxingData, TargetData> response);
}
