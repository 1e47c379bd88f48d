/*
 * Declares account tracking callbacks, all returning void, so the tracker dispatcher can fan them
 * out to listeners.
 */
package com.transsion.gamecore.track;

import com.transsion.gamecore.bean.AccountInfo;

public interface TrackerAccount {
    void trackLogin(AccountInfo accountInfo);

    void trackLogout(AccountInfo accountInfo);

    void flush();
    void trackState(AccountInfo account, boolean isActive, int loginState);
}
