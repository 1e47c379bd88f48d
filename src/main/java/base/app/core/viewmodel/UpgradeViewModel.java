package base.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.App;
import net.calnevio.store.bean.UpgradeDataNotify;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.fragment.UpdatesFragment;

/**
 * The updates of UpdateActivity: the installed games older than the catalog's version (as the
 * Updates tab finds them), under a title with their count, or the empty row.
 */
public class UpgradeViewModel extends ViewModel {
    private final MutableLiveData<UpgradeDataNotify> upgrades = new MutableLiveData<>();

    /** Looks again off the main thread; the answer arrives in the returned data. */
    public LiveData<UpgradeDataNotify> loadUpgrades() {
        ThreadUtils.execute(() -> {
            List<App> apps = new ArrayList<>();
            for (FullGameTable table : UpdatesFragment.findUpdatable(AppContext.getApplication().getPackageManager())) {
                apps.add((App) Game.fullGameToGame(table, new App(table.id)));
            }
            List<WrapData<?>> rows = new ArrayList<>();
            if (apps.isEmpty()) {
                rows.add(new WrapData<>(R.layout.layout_upgrade_empty_data, RequestFactory.create(null, 0, null)));
            } else {
                rows.add(new WrapData<>(R.layout.layout_upgrade_group_title, RequestFactory.create(apps.size(), 0, null)));
                for (int i = 0; i < apps.size(); i++) {
                    rows.add(new WrapData<>(R.layout.vh_app_upgrade, RequestFactory.create(apps.get(i), i + 1, null)));
                }
            }
            upgrades.postValue(new UpgradeDataNotify(new DataNotify(rows), apps));
        });
        return upgrades;
    }
}
