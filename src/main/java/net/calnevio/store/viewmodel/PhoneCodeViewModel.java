/*
 * Forwards phone-code queries, item loading and selection to one ModifyUserRepoImpl and returns
 * the repository's LiveData directly.
 */
package net.calnevio.store.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import list.ListItem;

import net.calnevio.store.bean.PhoneCode;
import net.calnevio.store.repo.impl.ModifyUserRepoImpl;

public class PhoneCodeViewModel extends ViewModel {
    private final ModifyUserRepoImpl modifyUserRepo = new ModifyUserRepoImpl();

    /**
     * Adds no caching; whether repeated calls share one LiveData depends on the repository.
     */
    public LiveData<PhoneCode> requestPhoneCode(Integer phoneCodeId, String language, String region) {
        return modifyUserRepo.queryPhoneCode(phoneCodeId, language, region);
    }

    public LiveData<Pair<Integer, List<ListItem<?>>>> submitPhoneCode(PhoneCode phoneCode) {
        return modifyUserRepo.loadPhoneCodeItems(phoneCode);
    }

    public void bindPhoneCode(PhoneCode phoneCode) {
        modifyUserRepo.selectPhoneCode(phoneCode);
    }
}
