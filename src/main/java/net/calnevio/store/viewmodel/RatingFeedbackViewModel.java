/*
 * Submits rating feedback by delegating to the login repository and returning its LiveData
 * response unchanged.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.result.BaseResponse2;
import net.calnevio.store.login.bean.RatingFeedbackBody;
import net.calnevio.store.login.repo.LoginRepository2;

public class RatingFeedbackViewModel extends ViewModel {

    private final LoginRepository2 feedbackRepo = new LoginRepository2();

    public LiveData<BaseResponse2<Object>> submitRating(RatingFeedbackBody body) {
        return feedbackRepo.submitRating(body);
    }
}
