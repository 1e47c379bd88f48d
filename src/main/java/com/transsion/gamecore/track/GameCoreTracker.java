package com.transsion.gamecore.track;

import com.transsion.gamecore.bean.AccountInfo;

/**
 * Steps of the game SDK's account sign-in that a tracker reports.
 */
public interface GameCoreTracker {
    void onLoginStart(AccountInfo accountInfo);

    void onCreateAccountSuccess(AccountInfo accountInfo);

    void onCreateAccountStart();

    void onLoginResult(AccountInfo accountInfo, boolean success, int tryCount);
}
