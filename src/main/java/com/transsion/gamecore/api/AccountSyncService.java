package com.transsion.gamecore.api;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import o.q.a_2;
import o.q.o_2;
import retrofit2.Call;

/**
 * Sends requestFormat to the login path; EncryptCB can decrypt the EncryptResponseFormat reply.
 */
public interface AccountSyncService {
    @o_2("/game-sdk/api/login")
    Call<EncryptResponseFormat> login(@a_2 RequestFormat requestFormat);
}
