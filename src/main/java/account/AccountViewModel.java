/*
 * Exposes account state to the UI as LiveData: a loading flag, a requested code, a verification
 * result and a session check. The repository is created on first use and reused after that. Each
 * getter for code, verify and session passes its own holder to the repository on every call and
 * returns that same holder, so repeated calls reuse one observable.
 */
package account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.login.repo.AccountRepository;

public class AccountViewModel extends ViewModel {
    private AccountRepository repository;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    private final MutableLiveData<String> codeResult = new MutableLiveData<>();

    private final MutableLiveData<Boolean> sessionResult = new MutableLiveData<>();

    private final MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();

    /**
     * Creates the repository on the first call and returns that same instance on later calls.
     */
    private AccountRepository getRepository() {
        if (repository == null) {
            repository = new AccountRepository();
        }
        return repository;
    }

    public void showLoading() {
        // postValue can be called from any thread; observers get the change once the main thread
        // dispatches it.
        loading.postValue(true);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getCodeResult() {
        getRepository().requestCode(codeResult);
        return codeResult;
    }

    public LiveData<Boolean> getVerifyResult() {
        getRepository().verify(verifyResult);
        return verifyResult;
    }

    /**
     * Unlike the other getters, this returns the repository's answer directly instead of through a
     * LiveData holder.
     */
    public Boolean isSessionValid() {
        return getRepository().isSessionValid();
    }

    public LiveData<Boolean> getSessionResult() {
        getRepository().checkSession(sessionResult);
        return sessionResult;
    }
}
