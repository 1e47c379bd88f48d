package app.login;

import dh.f_2;

import net.calnevio.store.sunbird.login.bean.Record;

import app.net.result.BaseResponse2;

import retrofit2.Call;

/**
 * Takes no parameters. The result is wrapped in BaseResponse2.
 */
public interface ChargeRecordApi {
    @f_2("app/user/charge/record")
    Call<BaseResponse2<Record>> getChargeRecords();
}
