package net.calnevio.store.modecomponent.repo;

import java.util.List;

import app.callback2.ResultCallback;
import net.calnevio.store.bean.RequestParams;
import retrofit2.Call;

/**
 * The remote side of a paged repo: makes the request, unboxes and converts the answer.
 */
public interface DataHandler<OriginalData, UnboxingData, TargetData> {

    Call<OriginalData> request(RequestParams params);

    boolean isBusinessSuccess(OriginalData body);

    boolean isLoginRequired(int httpCode, OriginalData body);

    UnboxingData unboxing(OriginalData body);

    /**
     * Items in the unboxed answer before conversion.
     */
    int getRawCount(UnboxingData data);

    List<TargetData> convert(RequestParams params, UnboxingData data);

    UnboxingData process(int loadType, RequestParams params, UnboxingData data);

    boolean needAsyncProcess(int loadType, RequestParams params, UnboxingData data);

    void processAsync(int loadType, RequestParams params, UnboxingData data, RepoCallback<UnboxingData> callback);

    boolean isPageFull(int requestCount, int rawCount);

    boolean isCacheable();

    List<ResultCallback<UnboxingData, TargetData>> getResultCallbacks();

    default boolean hasNext() {
        return true;
    }

    /**
     * Data shown when the initial load fails, or null.
     */
    default RepoResponse<UnboxingData> getFallbackData(RequestParams params) {
        return null;
    }

    default Object getExtraParam() {
        return null;
    }

    interface RepoCallback<UnboxingData> {
        void onLoaded(UnboxingData data);
    }
}
