/*
 * Declares account calls that all return BaseResponse2: a POST that updates the profile at the
 * path UserInfoApi reads by GET, a GET that cancels the account, and a multipart avatar upload.
 */
package app.api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Body;

import app.net.result.BaseResponse2;

import net.calnevio.store.bean.AvatarUploadResponse;
import net.calnevio.store.bean.ModifyUserInfoBody;

import okhttp3.MultipartBody;

/**
 * 个人中心相关接口。
 */
public interface UserProfileApi {
    @POST("app/user/v2/profile")
    Call<BaseResponse2<Object>> updateProfile(@Body ModifyUserInfoBody body);

    @GET("app/user/cancellation")
    Call<BaseResponse2<Object>> cancelAccount();

    @Multipart
    @POST("ahaGames/user/avatar")
    Call<BaseResponse2<AvatarUploadResponse>> uploadAvatar(@Part MultipartBody.Part imgeFile);
}
