/*
 * Shows a list of phone area codes in an AlertDialog and keeps it filled from PhoneCodeViewModel.
 * show stores the current code, builds the RecyclerView and adapter, and shows the dialog. Only
 * then does it subscribe to the LiveData returned for that code. Each update replaces the adapter
 * items and may scroll to a position. Dismissing removes the observer, so updates stop once the
 * dialog is gone.
 */
package net.calnevio.store.view.dialog;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import viewmodel.ViewModels;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.PhoneCode;
import net.calnevio.store.viewmodel.PhoneCodeViewModel;

public class PhoneAreaDialog {

    private PhoneCode phoneCode;
    private RecyclerView recyclerView;
    private AhaListAdapter adapter;

    private androidx.appcompat.app.AlertDialog dialog;

    private LiveData<Pair<Integer, List<ListItem<?>>>> itemsLiveData;
    private Observer<Pair<Integer, List<ListItem<?>>>> itemsObserver;

    /**
     * The view model is scoped to the activity. The observer is kept in a field so that onDismiss
     * can remove exactly this one.
     */
    private void observeItems(BaseActivity activity) {
        itemsLiveData = ViewModels.of(activity)
                .get(PhoneCodeViewModel.class)
                .submitPhoneCode(phoneCode);
        itemsLiveData.observe(activity, itemsObserver = new Observer<Pair<Integer, List<ListItem<?>>>>() {
                    @Override
                    public void onChanged(Pair<Integer, List<ListItem<?>>> pair) {
                        if (adapter != null) {
                            adapter.setItems(pair.second);
                        }
                        // first is the position to scroll to; a null first leaves the scroll
                        // position unchanged.
                        if (pair.first != null) {
                            recyclerView.scrollToPosition(pair.first);
                        }
                    }
                });
    }

    /**
     * Requires show to have run first, since dialog is assigned only there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show(BaseActivity activity, PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_phone_area_dialog, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AhaListAdapter(activity, null);
        recyclerView.setAdapter(adapter);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme)
                .setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Both fields are set only by observeItems, which runs after the dialog is
                        // built and shown, so they are checked before removal.
                        if (itemsLiveData != null && itemsObserver != null) {
                            itemsLiveData.removeObserver(itemsObserver);
                        }
                    }
                })
                .show();
        observeItems(activity);
    }
}
