package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.feed.registry.ViewHolderHost;
import app.model.PopupConverter;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.repo.impl.PopupRepoImpl;
import net.calnevio.store.view.adapter.vh.PopupViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Shows the image pop-up that PopupRepoImpl cached under "key.data" as a dialog over the current
 * screen (PopupViewHolder: a tap on the image or on close finishes it); when it closes, the view
 * dialog queue goes on with the token "key_view_dialog_token".
 */
public class PopupDialogActivity extends BaseActivity {
    private PopupConverter popup;
    private long dialogToken;

    @Override
    public boolean parseArguments(Bundle extras, Bundle savedInstanceState) {
        long key = getIntent().getLongExtra("key.data", 0L);
        dialogToken = getIntent().getLongExtra("key_view_dialog_token", 0L);
        popup = PopupRepoImpl.getInstance().popCachedPopup(key);
        // Ad pop-ups are shown by the ad pop-up fragment, not by this page.
        if (popup == null || popup.isAd || popup.popup == null) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.dialog_pop_up;
    }

    @Override
    public void initView(View view) {
        PopupViewHolder holder = new PopupViewHolder(new RecyclerView.ViewHolder(view) {
        });
        final ViewContext context = this;
        holder.bindItem(new ViewHolderHost() {
            @Override
            public RecyclerView.RecycledViewPool getRecycledViewPool() {
                return null;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter() {
                return null;
            }

            @Override
            public ViewContext getContext() {
                return context;
            }

            @Override
            public LifecycleOwner getLifecycleOwner() {
                return PopupDialogActivity.this;
            }
        }, getHelper(), RequestFactory.create(popup, null, null), Collections.emptyList());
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
