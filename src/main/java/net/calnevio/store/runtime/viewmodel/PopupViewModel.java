package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Commands for a game screen's pop-up panel; "close" closes it. */
public class PopupViewModel extends ViewModel {
    private final MutableLiveData<String> commands = new MutableLiveData<>();

    public MutableLiveData<String> getCommands() {
        return commands;
    }
}
