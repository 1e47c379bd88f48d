package net.calnevio.store.repo.impl;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.List;

import app.storage.KvStores;
import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;
import net.calnevio.store.runtime.localpush.LocalPushEngine;
import net.calnevio.store.runtime.localpush.LocalPushHandler;

/**
 * The local notification of NotificationService: loaded by running the saved local push rules (as the
 * scene trigger does, strategy "formal_process"), and kept once shown.
 */
public class NotificationRepositoryImpl {

    /** Posts the content a rule matched; null when there are no saved rules. */
    public void loadNotification(MutableLiveData<NotificationBaseContent> data) {
        List<LocalNotifyMsgResponse> rules = LocalPushHandler.createHandler().getSavedRules();
        if (rules == null || rules.isEmpty()) {
            data.postValue(null);
            return;
        }
        LocalPushEngine.getInstance().handleMessages("formal_process", rules, data::postValue);
    }

    /** Keeps the content as JSON in the default store under "local_push_notification". */
    public void saveNotification(NotificationBaseContent content) {
        KvStores.defaultStore().encode("local_push_notification", new Gson().toJson(content));
    }
}
