/*
 * Reports account and login milestones to both Firebase and Athena. Each callback logs a Firebase
 * event, then builds a "game_sdk_trigger" Athena event told apart by action_module and
 * result_status. It asks AthenaHelper for the app key, sub id and network name, and puts account
 * fields directly from the given AccountInfo.
 */
package com.transsion.gamecore.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.track.GameCoreTracker;

public class GameCoreStatTracker implements GameCoreTracker {
    private Bundle newBundle() {
        return new Bundle();
    }

    @Override
    public void onLoginStart(AccountInfo accountInfo) {
        Bundle bundle = newBundle();
        GameCoreInitializer initializer = GameCoreInitializer.getInstance();
        String subId = initializer.subId;
        // Requires a non-blank sub id, which is stricter than AthenaHelper's non-empty check: a
        // sub id of only spaces is left out here but still sent to Athena.
        if(subId != null && subId.trim().length() > 0) {
            bundle.putString("sub_id", subId);
        }

        bundle.putString("net", NetStateSync.getNetName());

        FirebaseHelper.logEvent2("login_start", bundle);
        // w0, uuid and aid are put unconditionally, unlike uid below, which is added only when
        // non-empty.
        AthenaHelper.DataBuild builder = AthenaHelper.create("game_sdk_trigger")
                .withAppKey()
                .withSubId()
                .withNet()
                .put("w0", accountInfo.wlan0)
                .put("uuid", accountInfo.uuid)
                .put("aid", accountInfo.androidId)
                .put("action_module", "login") //登录
                .put("element_type", "account")
                .put("result_status", "start"); //开始
        if(!TextUtils.isEmpty(accountInfo.uid)) {
            builder.put("uid", accountInfo.uid);
        }
        builder.send();
    }

    @Override
    public void onCreateAccountSuccess(AccountInfo accountInfo) {
        // No Firebase properties are recorded for this event, since the bundle is null.
        FirebaseHelper.logEvent2("create_account_success", null);
        AthenaHelper.create("game_sdk_trigger")
                .withAppKey()
                .withSubId()
                .withNet()
                .put("w0", accountInfo.wlan0)
                .put("uuid", accountInfo.uuid)
                .put("aid", accountInfo.androidId)
                .put("action_module", "create") //创建账号
                .put("element_type", "account")
                .put("result_status", "success") //成功
                .send();
    }

    @Override
    public void onCreateAccountStart() {
        FirebaseHelper.logEvent2("create_account_start", null);
        // No AccountInfo is passed in, so only the flag-driven fields and the fixed action fields
        // are sent.
        AthenaHelper.create("game_sdk_trigger")
                .withAppKey()
                .withSubId()
                .withNet()
                .put("action_module", "create") //创建账号
                .put("element_type", "account")
                .put("result_status", "start") //开始
                .send();
    }

    @Override
    public void onLoginResult(AccountInfo accountInfo, boolean success, int tryCount) {
        Bundle bundle = newBundle();
        GameCoreInitializer initializer = GameCoreInitializer.getInstance();
        String subId = initializer.subId;
        if(subId != null && subId.trim().length() > 0) {
            bundle.putString("sub_id", subId);
        }
        // try_count is recorded only for successful logins; a failure carries just sub id and net.
        if(success) {
            bundle.putInt("try_count", tryCount);
        }

        bundle.putString("net", NetStateSync.getNetName());

        // The Firebase event name carries the outcome, while Athena gets it as result_status.
        FirebaseHelper.logEvent2(success ? "login_success" : "login_fail", bundle);
        AthenaHelper.DataBuild builder = AthenaHelper.create("game_sdk_trigger")
                .withAppKey()
                .withSubId()
                .withNet()
                .put("w0", accountInfo.wlan0)
                .put("uuid", accountInfo.uuid)
                .put("aid", accountInfo.androidId)
                .put("action_module", "login") //登录
                .put("element_type", "account")
                .put("result_status", success ? "success" : "fail"); // 成功 : 失败
        if(!TextUtils.isEmpty(accountInfo.uid)) {
            builder.put("uid", accountInfo.uid);
        }
        builder.send();
    }
}
