/*
 * A reusable two-button confirmation dialog. Its title, body and button labels are string resource
 * ids that newInstance stores in the fragment arguments. onFirstShow applies them to the views
 * that initView has bound. A zero id hides the title, and for the other texts it keeps the
 * layout's default text. Clicks on either button go to an optional ConfirmListener. onClick never
 * dismisses the dialog itself.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import resources.LayoutIds;
import resources.ViewIds;
import app.list.BaseDialogFragment;

import net.calnevio.store.util.DisplayUtil;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView okButton;

    private ConfirmListener listener;

    /**
     * Pass 0 for any id to hide the title or keep a default label. The values travel in the
     * arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static ConfirmDialog newInstance(int titleId, int contentId,
            int cancelTextId, int btnTextId) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra.dialog.title", titleId);
        bundle.putInt("extra.dialog.content", contentId);
        bundle.putInt("extra.dialog.cancel.button.text", cancelTextId);
        bundle.putInt("extra.dialog.ok.button.text", btnTextId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onFirstShow() {
        Bundle args = getArguments();
        // With no arguments, all texts stay as the layout defines them.
        if (args == null) {
            return;
        }
        int titleId = args.getInt("extra.dialog.title", 0);
        if (titleId != 0) {
            titleView.setText(titleId);
        } else {
            // Only the title is hidden for a zero id. The content and button views stay visible
            // with their layout text.
            titleView.setVisibility(View.GONE);
        }
        int contentId = args.getInt("extra.dialog.content", 0);
        if (contentId != 0) {
            contentView.setText(contentId);
        }
        int btnTextId = args.getInt("extra.dialog.cancel.button.text", 0);
        if (btnTextId != 0) {
            cancelButton.setText(btnTextId);
        }
        // Reuses btnTextId for the OK label after the cancel label has been applied.
        btnTextId = args.getInt("extra.dialog.ok.button.text", 0);
        if (btnTextId != 0) {
            okButton.setText(btnTextId);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.dialog_confirm;
    }

    /**
     * The listener is held only in this instance, not in the arguments bundle. Set it after
     * newInstance, or clicks do nothing.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(ViewIds.tv_title);
        contentView = view.findViewById(ViewIds.tv_content);
        cancelButton = view.findViewById(ViewIds.tv_negative);
        okButton = view.findViewById(ViewIds.tv_positive);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons are ignored, and the dialog stays open either way.
        if (v == cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == okButton) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window win = getDialog().getWindow();
            if (win != null) {
                // getAttributes returns the window's own attribute object, so params and winParams
                // are the same object. The width and y set below reach the window through
                // setAttributes(params).
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                WindowManager.LayoutParams winParams = win.getAttributes();
                // The width is the screen width minus 32dp, which is 16dp each side when centred.
                // y lifts the dialog 24dp above the bottom edge.
                winParams.width =
                        Resources.getSystem().getDisplayMetrics().widthPixels - DisplayUtil
                                .dpToPx(32.0F);
                winParams.y = DisplayUtil.dpToPx(24.0F);
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                win.setAttributes(params);
            }
        }
    }

    @Override
    public String getName2() {
        return null;
    }
}
