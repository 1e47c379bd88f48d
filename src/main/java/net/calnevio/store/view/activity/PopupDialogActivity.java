package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.model.PopupConverter;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.repo.impl.PopupRepoImpl;
import net.calnevio.store.view.fragment.PromptPopupFragment;

/**
 * Shows the image pop-up that PopupRepoImpl cached under "key.data" as a dialog over the current
 * screen, in a PromptPopupFragment (PopupViewHolder: a tap on the image or on close finishes it);
 * when it closes, the view dialog queue goes on with the token "key_view_dialog_token".
 */
public class PopupDialogActivity extends BaseActivity {
    private PopupConverter popup;
    private long dialogToken;

    @Override
    public boolean parseArguments(Bundle extras, Bundle savedInstanceState) {
        long key = getIntent().getLongExtra("key.data", 0L);
        dialogToken = getIntent().getLongExtra("key_view_dialog_token", 0L);
        popup = PopupRepoImpl.getInstance().popCachedPopup(key);
        // Ad pop-ups do not come here: PopupRepoImpl hands them to the floating widget.
        if (popup == null || popup.isAd || popup.popup == null) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initView(View view) {
        PromptPopupFragment fragment = new PromptPopupFragment();
        fragment.setModel(popup);
        getSupportFragmentManager().beginTransaction().add(view.getId(), fragment).commitNow();
        PopupRepoImpl.getInstance().recordShowTime(popup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ViewDialogs.getDispatcher().dismiss(dialogToken);
        }
    }

    @Override
    public String getAlias() {
        return "PromptPopup";
    }
}
