/*
 * Builds the language picker rows once and hands them out as LiveData that already holds its
 * value. The "follow system" row comes first with an empty tag at position 0, followed by one row
 * per entry of the string array.
 */
package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;

/**
 * The rows of SelectLanguageDialogActivity: "follow the system" (an empty tag), then each language
 * the app offers (R.array.select_language_tags).
 */
public class LanguageViewModel extends ViewModel {
    private MutableLiveData<List<ItemData<?>>> languages;

    public LiveData<List<ItemData<?>>> getLanguages() {
        // Built on the first call from the app resources on the calling thread; later calls reuse
        // the same list.
        if (languages == null) {
            List<ItemData<?>> items = new ArrayList<>();
            items.add(new ItemData<>(R.layout.vh_select_language_auto_item, RequestFactory.create("", 0, null)));
            for (String tag : AppContext.getApplication().getResources().getStringArray(R.array.select_language_tags)) {
                // items.size() is read before the add, so the first tag gets position 1, the
                // second 2, and so on.
                items.add(new ItemData<>(R.layout.vh_select_language_item, RequestFactory.create(tag, items.size(), null)));
            }
            languages = new MutableLiveData<>(items);
        }
        return languages;
    }
}
