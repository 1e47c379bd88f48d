/*
 * Handles start commands carrying the notification action by loading one notification through a
 * fresh repository and LiveData. It then reports a ConditionMatch statistic with the load time and
 * outcome, and on success saves the notification and sends a push action record. onStartCommand
 * hands the intent to handleIntent, which routes it to observeNotification. The service offers no
 * binding.
 */
package net.calnevio.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.repo.impl.NotificationRepositoryImpl;
import app.notification.ActionRecord;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.statistics.StatisticsManager;

public class NotificationService extends Service {

    /**
     * Null intents and intents with any other action are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("net.calnevio.store.runtime.action.notification".equals(action)) {
            observeNotification(intent);
            return;
        }
    }

    private void observeNotification(Intent intent) {
        String action = intent.getStringExtra("action");
        // Taken before the load starts, so the duration in reportConditionMatch covers the load
        // plus the callback delay; for example, a start at 1000 ms and a callback at 1350 ms
        // report 350.
        long now = System.currentTimeMillis();
        MutableLiveData<NotificationBaseContent> liveData = new MutableLiveData<>();
        NotificationRepositoryImpl repository = new NotificationRepositoryImpl();
        repository.loadNotification(liveData);
        // observeForever also delivers a value that is already set, so the result is handled even
        // if loading finishes before this registration. Because the observer removes itself on its
        // first value, later postings are ignored.
        liveData.observeForever(new Observer<NotificationBaseContent>() {
            @Override
            public void onChanged(NotificationBaseContent content) {
                liveData.removeObserver(this);
                reportConditionMatch(content, action, now);
                // A null content is reported as Fail above, and nothing is saved or pushed.
                if (content != null) {
                    repository.saveNotification(content);

                    ActionRecord eventBean = new ActionRecord.Builder("push")
                            .setStartTime(System.currentTimeMillis())
                            .setActionId(String.valueOf(content.notifyId))
                            .build();
                    GamePlayHelper.reportEventAsync(eventBean, true);
                }
            }
        });
    }

    private void reportConditionMatch(NotificationBaseContent content, String action, long now) {
        EventBuilder builder = StatisticsManager.get()
                .newEvent()
                .setRealTime(true)
                .setEvent("ConditionMatch")
                .setCategory(action)
                .setDuration((System.currentTimeMillis() - now));
        if (content != null) {
            builder.setResult("Success").setItemId(String.valueOf(content.notifyId));
        } else {
            builder.setResult("Fail");
        }
        builder.report();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
