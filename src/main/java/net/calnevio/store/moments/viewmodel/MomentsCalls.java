package net.calnevio.store.moments.viewmodel;

import app.net.result.BaseResponse2;
import retrofit2.Call;
import retrofit2.Response;

/** Runs a backend call (community, topic, category games) on the calling (paging) thread: its data, or an exception when the answer is no success. */
public final class MomentsCalls {
    private MomentsCalls() {
    }

    public static <T> T execute(Call<BaseResponse2<T>> call) throws Exception {
        Response<BaseResponse2<T>> response = call.execute();
        BaseResponse2<T> result = response.body();
        if (result != null) {
            result.setHttpCode(response.code());
        }
        if (!BaseResponse2.isSuccess(result)) {
            throw new IllegalStateException(result == null ? "HTTP " + response.code() : result.getCode());
        }
        return result.getData();
    }
}
