package app.account;

import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.login.bean.RequestEmailLoginBody;

import app.net.result.BaseResponse2;
import dh.a_2;
import dh.o_2;
import retrofit2.b_2;

/**
 * Email login endpoint. Each call yields one response wrapping a LoginResult.
 */
public interface EmailLoginApi {

    /**
     * 用户邮箱登陆
     */
    @o_2("/app/user/email/login")
    b_2<BaseResponse2<LoginResult>> emailLogin(@a_2 RequestEmailLoginBody body);
}
