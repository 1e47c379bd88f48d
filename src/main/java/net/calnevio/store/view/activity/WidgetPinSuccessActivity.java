/*
 * Confirmation screen for a successful widget pin: it applies the WindowUtils window setup, shows
 * its layout and finishes when the button is clicked.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;

import shared.app.core.util.WindowUtils;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class WidgetPinSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setup(getWindow());
        setContentView(R.layout.activity_widget_pin_success);

        this.findViewById(R.id.button).setOnClickListener(this::closeActivity);
    }

    private void closeActivity(View v) {
        finish();
    }
}
