/*
 * Holds the state of a code-based sign-in screen: the entered account, a countdown length that
 * defaults to 60 seconds, and holders for whether a code was sent and for the login result.
 * sendCode and loginByCode give those holders to the repository's email methods, which fill them.
 * The screen observes the same instances it gets from the getters.
 */
package account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.login.repo.LoginRepository2;

public class PhoneVerifyViewModel extends ViewModel {

    private String phone;
    /**
     * Only stored and returned here; nothing in this class counts it down.
     */
    private int countdownSeconds = 60;
    private MutableLiveData<Boolean> codeSent = new MutableLiveData<>();
    private MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private final LoginRepository2 repository =
            new LoginRepository2();

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public MutableLiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<Boolean> getCodeSent() {
        return codeSent;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    /**
     * The result arrives in loginResult, the same holder getLoginResult returns, so observe it
     * before calling.
     */
    public void loginByCode(String account, String code) {
        repository.loginByEmail(account, code, loginResult);
    }

    /**
     * Whether the code was sent is reported through codeSent.
     */
    public void sendCode(String account) {
        repository.requestEmailCode(account, codeSent);
    }

}
