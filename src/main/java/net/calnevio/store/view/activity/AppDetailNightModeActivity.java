/*
 * Shows the parent's app detail screen forced into night mode for this activity only, set before
 * the base context attaches.
 */
package net.calnevio.store.view.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public class AppDetailNightModeActivity extends AppDetailActivity {

    @Override
    protected void attachBaseContext(Context context){
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.attachBaseContext(context);
    }

}
