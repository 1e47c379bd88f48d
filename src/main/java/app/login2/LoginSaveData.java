/*
 * Immutable instruction telling the caller what to persist after a state change: clear the token,
 * save a token with its login type, or save cached user info. The Builder collects one of these
 * modes, and build copies its fields into a new instance.
 */
package app.login2;

import net.calnevio.store.login.bean.CacheUserInfo;

public class LoginSaveData {
    public final boolean clearToken;
    public final boolean saveToken;
    public final boolean saveUserInfo;

    // save login
    public final String token;
    public final String loginType;

    // save userInfo
    public final CacheUserInfo userInfo;

    @Override
    public String toString() {
        return "SaveDatas{" +
                "isClearToken=" + clearToken +
                ", isSaveToken=" + saveToken +
                ", isSaveUserInfo=" + saveUserInfo +
                ", saveToken='" + token + '\'' +
                ", saveLoginType='" + loginType + '\'' +
                ", saveUserInfo=" + userInfo +
                '}';
    }

    private LoginSaveData(Builder builder) {
        clearToken = builder.clearToken;
        saveToken = builder.saveToken;
        saveUserInfo = builder.saveUserInfo;

        token = builder.token;
        loginType = builder.loginType;

        userInfo = builder.userInfo;
    }

    /**
     * Each mode method sets its own flag and data and resets the other flags and fields, so only
     * the last mode call counts; saveLogin followed by clear gives a clear with a null token. A
     * builder with no mode call builds an instance with every flag false and every field null.
     */
    public static class Builder {
        private boolean clearToken;
        private boolean saveToken;
        private boolean saveUserInfo;

        // save login
        private String token;
        private String loginType;

        // save userInfo
        private CacheUserInfo userInfo;


        public final LoginSaveData build() {
            return new LoginSaveData(this);
        }

        public final Builder clear() {
            clearToken = true;
            saveToken = false;
            saveUserInfo = false;

            token = null;
            loginType = null;
            userInfo = null;
            return this;
        }

        public final Builder saveLogin(String token, String loginType) {
            clearToken = false;
            saveToken = true;
            saveUserInfo = false;

            this.token = token;
            this.loginType = loginType;
            userInfo = null;
            return this;
        }

        public final Builder saveUserInfo(CacheUserInfo userInfo) {
            clearToken = false;
            saveToken = false;
            saveUserInfo = true;

            token = null;
            loginType = null;
            this.userInfo = userInfo;
            return this;
        }
    }
}
