/*
 * Exposes one LiveData holding a flag paired with a SectionConverter, typed as read-only LiveData
 * at the getter.
 */
package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.game.SectionConverter;

public class StatusViewModel extends ViewModel {
    private final MutableLiveData<Pair<Boolean, SectionConverter>> status = new MutableLiveData<>();

    public LiveData<Pair<Boolean, SectionConverter>> getStatus() {
        return status;
    }
}
