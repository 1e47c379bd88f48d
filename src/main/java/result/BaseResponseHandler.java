/*
 * Default DataHandler behaviour for BaseResponse2 envelopes. A response counts as successful when
 * its code is "1000", and the payload is taken with getData. process and processAsync hand that
 * payload on unchanged, the latter by calling the delivery callback at once. Results are
 * cacheable, never processed asynchronously, and no result callbacks are supplied. Subclasses
 * override only the steps they need.
 */
package result;

import java.util.List;

import app.callback2.ResultCallback;
import app.net.result.BaseResponse2;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.DataHandler;

public abstract class BaseResponseHandler<UnboxingData, TargetData>
    implements DataHandler<BaseResponse2<UnboxingData>, UnboxingData, TargetData> {
    @Override
    public boolean isBusinessSuccess(BaseResponse2<UnboxingData> response) {
        // The code is compared as a string, so a numeric-looking value such as "1000.0" does not
        // count as success.
        return "1000".equals(response.getCode());
    }

    @Override
    public boolean isLoginRequired(int httpCode, BaseResponse2<UnboxingData> response) {
        // Login is required on a 2xx HTTP status with a non-null body and the code "4000".
        return httpCode >= 200 && httpCode < 300 && response != null && "4000".equals(response.getCode());
    }

    @Override
    public UnboxingData unboxing(BaseResponse2<UnboxingData> response) {
        return response.getData();
    }

    @Override
    public UnboxingData process(int loadType, RequestParams params, UnboxingData data) {
        return data;
    }

    @Override
    public void processAsync(int loadType, RequestParams params, UnboxingData data, DataHandler.RepoCallback<UnboxingData> delivery) {
        delivery.onLoaded(data);
    }


    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean needAsyncProcess(int code, RequestParams params, UnboxingData requestResult) {
        return false;
    }

    @Override
    public boolean isPageFull(int loadType, int currentLoadType) {
        // A page is full when the requested load type is not above the current one, e.g. loadType
        // 1 with currentLoadType 2 gives true.
        return loadType <= currentLoadType;
    }

    @Override
    public List<ResultCallback<UnboxingData, TargetData>> getResultCallbacks() {
        // Returns null rather than an empty list.
        return null;
    }
}
