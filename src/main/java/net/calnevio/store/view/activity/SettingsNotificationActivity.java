/*
 * Shows a single switch for receiving notifications. Its state is loaded from KvStore, and it is
 * on when nothing was stored. Each change is both persisted under the same key and passed to
 * PushManager, so the stored value and the push setting move together.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.transsion.push.PushManager;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class SettingsNotificationActivity extends BaseActivity {

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.notifications);
        setSupportActionBar(toolbar);

        Switch sw = findViewById(R.id.sw_receive_notification);
        // Default true: notifications count as on until the user turns them off.
        sw.setChecked(KvStore.getBoolean("key.receive.notifications", true));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KvStore.putBoolean("key.receive.notifications", isChecked);
                PushManager.getInstance().setNotificationSwitch(isChecked);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifications);
        initViews();
    }
}
