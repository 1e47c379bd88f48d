/*
 * Dialog fragment that shows the progress layout under the alias ProgressDialog.
 */
package app.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import resources.LayoutIds;

public class ProgressDialogFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_progress_dialog;
    }

    @NonNull
    @Override
    public String getAlias() {
        return "ProgressDialog";
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is not shown as a dialog. The background is
        // applied after super.onStart(), once the dialog and its window exist, and again on every
        // restart.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            if (null != window) {
                // 透明背景
                window.setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
            }
        }
    }
}
