/*
 * Asks the user whether to remove the app's "id_aha_shortcuts" dynamic shortcut and acts on the
 * answer. Cancel just closes the screen; delete removes the shortcut and then closes the screen.
 * Both paths build a DeletePopup analytics event.
 */
package net.calnevio.store.view.activity;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import app.context.AppContext;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * 删除快捷方式
 */
public class ShortcutRemoveActivity extends BaseActivity {

    /**
     * Does nothing when there are no dynamic shortcuts or when none of them has the id
     * "id_aha_shortcuts".
     */
    private static void removeAppShortcuts(final Context context) {
        AppContext.initComponents();

        List<ShortcutInfoCompat> infos = ShortcutManagerCompat.getDynamicShortcuts(context);

        if(infos.isEmpty()){
            return;
        }

        // From API 25 the platform ShortcutManager is used directly, so only the matching shortcut
        // is disabled and removed, and any other dynamic shortcuts stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager =
                    (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

            for (ShortcutInfoCompat info : infos) {
                if ("id_aha_shortcuts".equals(info.getId())) {
                    List<String> ids = Collections.singletonList("id_aha_shortcuts");
                    // Any exception from disabling or removing is swallowed; the loop ends after
                    // the first match either way.
                    try {
                        shortcutManager.disableShortcuts(ids);
                        shortcutManager.removeDynamicShortcuts(ids);
                    } catch (Exception e) {
                        //ignore
                    }
                    break;
                }
            }
        } else {
            // Below API 25 this branch clears every dynamic shortcut once the id is found, not
            // only the matching one.
            for (ShortcutInfoCompat info : infos) {
                if ("id_aha_shortcuts".equals(info.getId())) {
                    ShortcutManagerCompat.removeAllDynamicShortcuts(context);
                    break;
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.cancel) {
                    // finish() only schedules closing, so the event below can still attach to this
                    // activity.
                    finish();

                    EventClientProvider.getClient().newEvent()
                            .setAction("Cancel")
                            .getSubElement()
                            .setName("DeletePopup")
                            .getBuilder()
                            .attachTo(ShortcutRemoveActivity.this)
                            .buildEvent();
                } else if (id == R.id.delete) {
                    // Removal runs synchronously before finish, so the shortcut is already handled
                    // by the time the screen closes.
                    removeAppShortcuts(ShortcutRemoveActivity.this);
                    finish();

                    EventClientProvider.getClient().newEvent()
                            .setAction("Delete")
                            .getSubElement()
                            .setName("DeletePopup")
                            .getBuilder()
                            .attachTo(ShortcutRemoveActivity.this)
                            .buildEvent();
                }
            }
        };

        // One listener serves both buttons and tells them apart by view id.
        findViewById(R.id.cancel).setOnClickListener(listener);
        findViewById(R.id.delete).setOnClickListener(listener);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_shortcut_remove;
    }

    @Override
    public void onPreInit() {

    }

    @Override
    protected boolean handleBackTarget() {
        return false;
    }

    @Override
    public String getAlias() {
        return null;
    }
}
