package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o_2;

import app.game.SectionConverter;

public class StatusViewModel extends ViewModel {
    private final o_2<Pair<Boolean, SectionConverter>> status = new o_2<>();

    /**
     * Returned as LiveData, so observers cannot set values through this reference.
     */
    public LiveData<Pair<Boolean, SectionConverter>> getStatus() {
        return status;
    }
}
