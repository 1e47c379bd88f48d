package app.login;

import dh.a_2;
import dh.j_2;
import dh.o_2;

import java.util.Map;

import net.calnevio.store.sunbird.login.bean.Login;

import app.net.result.BaseResponse2;

import retrofit2.Call;

/**
 * The headers and params maps are built by LoginManager.login.
 */
public interface LoginApi {
    @o_2("app/user/sunnbird-login")
    Call<BaseResponse2<Login>>  postLogin(
            @j_2 Map<String, String> headers,
            @a_2 Map<String, String> params
    );

}
