package api;

import dh.a_2;
import dh.o_2;

import net.calnevio.store.ahacomponent.bean.ABResponse;

import app.net.result.BaseResponse2;
import retrofit2.Call;

public interface AbTestApi {
    /**
     * Relative path; the A/B test config arrives wrapped in BaseResponse2.
     */
    @o_2("bff/abtest.config")
    Call<BaseResponse2<ABResponse>> fetchAbTest(@a_2 Object body);
}
