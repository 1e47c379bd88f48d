package app.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.result.BaseResponse2;

import net.calnevio.store.bean.CouponResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;

/**
 * The coupons of a game {gameId} (CouponListActivity, CouponDetailActivity), each with the asking
 * user's state (status: CouponResponse.CLAIM / CLAIMED / EXHAUSTED).
 */
public interface CouponApi {
    @POST("ahaGames/coupon/list")
    Call<BaseResponse2<List<CouponResponse>>> coupons(@Body AhaRequestBody body);
}
