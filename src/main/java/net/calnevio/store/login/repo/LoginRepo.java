package net.calnevio.store.login.repo;

import com.tencent.mmkv.MMKV;

/**
 * The store of the login state (token, login type, cached profile), shared by all processes.
 */
public final class LoginRepo {
    private LoginRepo() {
    }

    public static MMKV store() {
        return MMKV.mmkvWithID("aha_login", MMKV.MULTI_PROCESS_MODE);
    }
}
