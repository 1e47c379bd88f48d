package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import shared.core.base.model.Resource;
import shared.core.base.viewmodel.FeedbackViewModel;

/**
 * Sends a report on a game (its id, the report text and a contact) through the app's feedback
 * endpoint, with source "game:<id>"; each call gives its own result.
 */
public class ReportViewModel extends ViewModel {

    public LiveData<Resource<Object>> submit(int appId, String content, String contact) {
        return FeedbackViewModel.send(content, contact, "game:" + appId);
    }
}
