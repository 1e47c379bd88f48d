/*
 * Presents a language list in a dialog-styled activity, filled from LanguageViewModel. On creation
 * it records in KvStore that the dialog has been shown. If the user then leaves with Back and no
 * language item click has been recorded, users whose country is Pakistan get Urdu dispatched as
 * the locale.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import base.adapter.list.core.item.ItemData;
import shared.app.core.viewmodel.LanguageViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.LocaleInfo;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.KvStore;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.manager.LocaleChangedService;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class SelectLanguageDialogActivity extends BaseActivity {

    private ItemAdapter adapter;

    private void initRecycler() {
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new ItemAdapter(this, null));
    }

    private void loadLanguages() {
        LanguageViewModel model = ViewModels.of(this).get(LanguageViewModel.class);
        model.getLanguages().observe(this, new Observer<List<ItemData<?>>>() {
            @Override
            public void onChanged(List<ItemData<?>> bean) {
                // Each delivery replaces the whole list; the adapter starts empty.
                adapter.setItems(bean);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        String currentCountry = LocaleInfo.getCountry();
        // Read with a default of false, so the fallback applies when no click was ever stored.
        boolean isClick = KvStore.getBoolean("key.select.language.item.click", false);
        boolean isSelectUrdu = !isClick;
        // no language was picked: fall back to Urdu in Pakistan
        if (isSelectUrdu && TextUtils.equals("PK", currentCountry)) {
            String defaultLanguage = "ur";
            LocaleChangedService.dispatchLocaleChanged(this, defaultLanguage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the layout is inflated, so the flag is set as soon as the dialog opens,
        // even if it is dismissed at once.
        KvStore.putBoolean("key.select.language.dialog.show", true);
        setContentView(R.layout.dialog_select_language);

        initRecycler();
        loadLanguages();
    }
}
