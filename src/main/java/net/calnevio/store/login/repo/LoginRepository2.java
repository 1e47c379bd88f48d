/*
 * Wraps account operations for the login screens in two ways. The static methods forward to the
 * LoginManager that the UserManagerProxy singleton returns, and no reference to it is kept here.
 * The instance methods create a Retrofit-style service through HttpClientFactory, enqueue one call
 * and report the outcome through LiveData. Some fill a MutableLiveData the caller passes in, using
 * setValue, which LiveData allows only on the main thread. Others create and return their own
 * LiveData and fill it later with postValue. Results arrive asynchronously, so callers must
 * observe the LiveData rather than read it right after the call.
 */
package net.calnevio.store.login.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.io.File;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.AvatarUploadResponse;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.bean.ModifyUserInfoBody;
import net.calnevio.store.login.bean.RatingFeedbackBody;
import net.calnevio.store.login.bean.RequestEmailBody;
import net.calnevio.store.login.bean.RequestEmailLoginBody;
import net.calnevio.store.login.bean.RequestModifyUserBody;
import net.calnevio.store.login.table.UserInfo;

import app.account.EmailCodeApi;
import app.account.EmailLoginApi;
import app.account.UserApi;
import app.account.UserManagerProxy;

import app.api2.FeedbackApi;
import app.api2.UserProfileApi;

import app.login2.LoginManager;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class LoginRepository2 {

    /**
     * No reference is cached, so each static call asks the proxy again for its current service.
     */
    private static LoginManager getApi(){
        return UserManagerProxy.getInstance().getService();
    }

    /**
     * Returns the raw status code; pass it to isLoginComplete instead of comparing it directly.
     */
    public static int getLoginStatus(){
        return getApi().getStatus();
    }

    public static UserInfo getUserInfo(){
        return getApi().getUserInfo();
    }

    /** True when the status is the logged-in one with the user's profile. */
    public static boolean isLoginComplete(int status){
        // Only the value 2 counts; every other code, including ones not known here, is treated as
        // not complete.
        return status == 2;
    }

    public static boolean isLoggedIn(){
        return isLoginComplete(getLoginStatus());
    }

    /** Turning it on starts the automatic registration; it can't be turned off. */
    public static boolean setAutoLogin(boolean auto){
        // Passing false does nothing, and the return value only echoes the argument, not whether
        // autoRegister succeeded.
        if (auto) {
            getApi().autoRegister();
        }
        return auto;
    }

    public static boolean logout(){
        return getApi().logout();
    }

    public static void observeLoginStatus(Observer<Integer> observer){
        getApi().observeStatus(observer);
    }

    /**
     * Goes through the login manager, while the instance method updateUserInfo sends the same body
     * type straight to UserProfileApi over HTTP.
     */
    public static void modifyUserInfo(ModifyUserInfoBody body){
        getApi().updateUserInfo(body);
    }

    /**
     * Writes the LoginResult data into the caller's LiveData on success and null otherwise, so a
     * null value covers both a failed call and a successful one with no data.
     */
    public void loginByEmail(String email, String code, MutableLiveData<LoginResult> result){
        HttpClientFactory.create(EmailLoginApi.class)
                .emailLogin(new RequestEmailLoginBody(email, code))
                .enqueue(new ResultCallback<LoginResult>() {
                    @Override
                    public void handleResult(
                            Call<BaseResponse2<LoginResult>> call,
                            BaseResponse2<LoginResult> response) {
                        if (BaseResponse2.isSuccess(response)) {
                            if(response!=null) {
                                result.setValue(response.getData());
                            }else {
                                result.setValue(null);
                            }
                        } else {
                            result.setValue(null);
                        }
                    }
                });
    }

    /**
     * Returns at once with an empty LiveData. The whole response, whatever handleResult receives,
     * is posted later, so observers must check success themselves.
     */
    public LiveData<BaseResponse2<Object>> updateUserInfo(ModifyUserInfoBody body){
        MutableLiveData<BaseResponse2<Object>> liveData=new MutableLiveData<>();
        HttpClientFactory.create(UserProfileApi.class)
                .updateProfile(body)
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                        liveData.postValue(response);
                    }
                });
        return liveData;
    }

    public LiveData<BaseResponse2<AvatarUploadResponse>> uploadAvatar(String filePath){
        MutableLiveData<BaseResponse2<AvatarUploadResponse>> liveData=new MutableLiveData<>();
        File file = new File(filePath); // 传入文件路径
        // The content type is always image/jpeg, whatever the file holds. OkHttp reads the file
        // only when the body is written, so a missing path shows up during the call, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The part goes under the form field "avatar" and keeps the file's own name; for example
        // the path /sdcard/pics/face.png is sent as filename face.png with type image/jpeg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        HttpClientFactory.create(UserProfileApi.class)
                .uploadAvatar(body)
                .enqueue(new ResultCallback<AvatarUploadResponse>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<AvatarUploadResponse>> call, BaseResponse2<AvatarUploadResponse> response) {
                        liveData.postValue(response);
                    }
                });
        return liveData;
    }

    public void modifyUser(RequestModifyUserBody body, MutableLiveData<Boolean> result){
        HttpClientFactory.create(UserApi.class)
                .modifyProfile(body)
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call,
                                          BaseResponse2<Object> response) {
                        // Only success or failure is reported; the response body itself is
                        // dropped.
                        boolean success = BaseResponse2.isSuccess(response);
                        result.setValue(success);
                    }
                });
    }

    /**
     * Sends the fetchRandomNickname request and hands its string data to the caller's LiveData.
     */
    public void fetchToken(MutableLiveData<String> result){
        HttpClientFactory.create(UserApi.class)
                .fetchRandomNickname()
                .enqueue(new ResultCallback<String>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<String>> call,
                                          BaseResponse2<String> response) {
                        if (BaseResponse2.isSuccess(response)) {
                            // A successful response without data also ends as null, so null alone
                            // does not tell failure from empty data.
                            if (response != null && response.getData() != null) {
                                result.setValue(response.getData());
                            } else {
                                result.setValue(null);
                            }
                        } else {
                            result.setValue(null);
                        }
                    }
                });
    }

    /**
     * Calls submitOldFeedback and posts the raw response to the returned LiveData, as
     * updateUserInfo does.
     */
    public LiveData<BaseResponse2<Object>> submitRating(RatingFeedbackBody body){
        MutableLiveData<BaseResponse2<Object>> liveData=new MutableLiveData<>();
        HttpClientFactory.create(FeedbackApi.class)
                .submitOldFeedback(body).enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                        liveData.postValue(response);
                    }
                });
        return liveData;
    }

    public void requestEmailCode(String email, MutableLiveData<Boolean> result){
        HttpClientFactory.create(EmailCodeApi.class)
                .sendEmailCode(new RequestEmailBody(email))
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                        // The value is true only when BaseResponse2.isSuccess accepts the
                        // response; any other outcome gives false.
                        result.setValue(BaseResponse2.isSuccess(response));
                    }
                });
    }
}
