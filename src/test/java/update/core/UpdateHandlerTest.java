package update.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.update2.UpdateCheckCallback;
import app.update2.UpdateDialogHandler;
import app.update2.UpdateDialogListener;
import app.update2.UpdateManager;
import com.cloud.tupdate.bean.UpdateContent;
import com.cloud.tupdate.bean.UpdateEntity;
import com.cloud.tupdate.dialog.DialogPosition;

import net.calnevio.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * A found update opens the upgrade dialog, which shows the offered version and, on a silent check, the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHandlerTest {
    @Test
    public void theDialogShowsTheOfferedAndTheInstalledVersion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateEntity entity = new UpdateEntity(new UpdateContent(true, false, "Update", "6.6.28.0", "Faster starts",
                null, null, null, null, null, null, null, null), null);
        new UpdateHandler().onUpdateFound(entity, new Manager(activity), true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version: 6.6.28.0", ((TextView) dialog.findViewById(R.id.updateVersionTv)).getText().toString());
        assertEquals("Current version: 6.6.27.0", ((TextView) dialog.findViewById(R.id.currentVersionTv)).getText().toString());
    }

    /** The check's manager as the dialog reads it: a silent check from the activity. */
    private static final class Manager implements UpdateManager {
        private final Context context;

        Manager(Context context) { this.context = context; }

        @Override public UpdateEntity parseUpdateEntity(String json) { return null; }
        @Override public void preCheckVersion(UpdateCheckCallback listener, boolean isManualCheck) { }
        @Override public void findNewVersion(UpdateEntity entity, UpdateManager proxy, boolean isManualCheck) { }
        @Override public void startDownload(UpdateEntity entity, UpdateManager proxy) { }
        @Override public String getCheckType() { return "1"; }
        @Override public String getWhiteListId() { return ""; }
        @Override public Context getContext() { return context; }
        @Override public DialogPosition getDialogPosition() { return DialogPosition.MIDDLE; }
        @Override public float getDialogRatio() { return 0f; }
        @Override public boolean isBackgroundCheck() { return false; }
        @Override public UpdateDialogListener getUpdateDialogListener() { return null; }
        @Override public UpdateDialogHandler getUpdateDialogHandler() { return null; }
        @Override public boolean isUpdating() { return true; }
    }
}
