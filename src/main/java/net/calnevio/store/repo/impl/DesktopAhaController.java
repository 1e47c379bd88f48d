/*
 * Decides when to put DesktopToAhaFragment into a container of the host activity. Tab changes,
 * fragment switches, desktop data from DesktopToAhaDataManager and a priority-8000 ViewDialogs
 * slot each update one field of AhaState. Each then calls dispatch on a StateDispatcher built from
 * that state and a ReadyObserver. The observer registers a second ViewDialogs action that shows
 * the fragment, at most once. start() must run before the notify methods have any effect, because
 * it creates the listeners they forward to.
 */
package net.calnevio.store.repo.impl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.bean.DesktopToAhaData;
import net.calnevio.store.receiver.AppWidgetHelper;
import net.calnevio.store.runtime.util.StateDispatcher;
import net.calnevio.store.view.fragment.DesktopToAhaFragment;
import net.calnevio.store.view.fragment.HomeFragment;

/**
 * home页打开条件：
 * 1 当前Tab为home tab时；
 * 2 若已添加桌面快应用，则不展示；
 */

public class DesktopAhaController {
    /**
     * Shared by all listeners; the same instance is handed to StateDispatcher as its Condition, so
     * every setter call changes what the dispatcher sees.
     */
    private final AhaState state;
    private final StateDispatcher<AhaState> dispatcher;
    private final int containerId;
    private final FragmentActivity host;
    private FragmentSwitchListener fragmentListener;
    private FragmentSwitchListener tabListener;

    public DesktopAhaController(FragmentActivity fm, int containerId) {
        this.host = fm;
        this.containerId = containerId;
        state = new AhaState();
        // ReadyObserver gets this controller so it can call the private registerShowHome.
        dispatcher = new StateDispatcher<>(state, new ReadyObserver(this));
    }

    private void initFragmentListener() {
        fragmentListener = new FragmentSwitchListener() {
            @Override
            void onFragmentSelected(Class<? extends Fragment> fragmentClass) {
                state.setFragmentClass(fragmentClass);
                dispatcher.dispatch();
            }
        };
    }

    private void initTabListener() {
        tabListener = new FragmentSwitchListener() {
            @Override
            void onTabSelected(int tabItem) {
                // Tab 1 sets shown without dispatching; any other tab clears shown and dispatches.
                // For example, moving from tab 1 to tab 0 sets shown to false and triggers a
                // dispatch.
                if (tabItem == 1) {
                    state.setShown(true);
                } else {
                    state.setShown(false);
                    dispatcher.dispatch();
                }
            }
        };
    }


    public void start() {
        DesktopToAhaDataManager dataManager = DesktopToAhaDataManager.getInstance();
        // Without a data manager, start leaves both listeners null, so notifyTabSelected and
        // notifyFragmentSelected do nothing.
        if (dataManager == null) {
            return;
        }
        initTabListener();
        observeDesktopData(dataManager);
        registerAhaReady();
        initFragmentListener();
    }

    public static abstract class FragmentSwitchListener {
        void onFragmentSelected(Class<? extends Fragment> fragmentClass) {
        }

        void onTabSelected(int tabItem) {
        }
    }

    private void observeDesktopData(DesktopToAhaDataManager dataManager) {
        dataManager.getData().observe(host, new Observer<DesktopToAhaData>() {
            @Override
            public void onChanged(DesktopToAhaData dataToAha) {
                // Null emissions are ignored, so desktopData keeps its last non-null value.
                if (dataToAha != null) {
                    state.setDesktopData(dataToAha);
                    dispatcher.dispatch();
                }
            }
        });
    }

    private void registerAhaReady() {
        // When this action's turn comes, handleReady marks the state ready and then dismisses its
        // own dispatchId, so this slot serves only to signal readiness.
        ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder()
                .setOnWhichView(host.getClass())
                .setPriority(8000)
                .build(this::handleReady));
    }

    private void handleReady(ViewDialogDispatcher dispatcher, long dispatchId) {
        state.setReady(true);
        this.dispatcher.dispatch();
        dispatcher.dismiss(dispatchId);
    }

    private void registerShowHome() {
        ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder()
                .setOnWhichView(host.getClass())
                .setPriority(8000)
                .build(this::showAhaFragment));
    }

    private void showAhaFragment(ViewDialogDispatcher dispatcher, long dispatchId) {
        // The dispatcher and dispatchId are handed to the fragment instead of being dismissed
        // here, unlike in handleReady.
        DesktopToAhaFragment.show(host, containerId, dispatcher, dispatchId);
    }

    public void notifyFragmentSelected(Class<? extends Fragment> fragmentClass) {
        if (fragmentListener != null) {
            fragmentListener.onFragmentSelected(fragmentClass);
        }
    }

    public void notifyTabSelected(int tabItem) {
        if (tabListener != null) {
            tabListener.onTabSelected(tabItem);
        }
    }

    public static class AhaState implements StateDispatcher.Condition {
        private boolean shown = false;
        private DesktopToAhaData desktopData = null;
        private boolean pending = false;
        private boolean ready = false;
        private Class<? extends Fragment> fragmentClass = null;

        @Override
        public boolean isSatisfied() {
            // All five must hold: not marked shown, desktop data received, ready signalled,
            // HomeFragment selected, and AppWidgetHelper reporting no widget. For example, with
            // data, ready and HomeFragment but tab 1 selected, shown is true and this returns
            // false.
            return !shown && desktopData != null && ready
                    && fragmentClass == HomeFragment.class && AppWidgetHelper.isWidgetAbsent();
        }


        public DesktopToAhaData getDesktopData() {
            return desktopData;
        }

        public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public void setDesktopData(DesktopToAhaData desktopData) {
            this.desktopData = desktopData;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }

    public static class ReadyObserver implements StateDispatcher.Listener<AhaState> {
        /**
         * Set on the first handled call; later calls return early, so registerShowHome runs at
         * most once per controller.
         */
        boolean done = false;
        private final DesktopAhaController owner;

        public ReadyObserver(DesktopAhaController owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(AhaState state) {
            if (done) {
                return;
            }
            // Only desktopData is checked here, not the other AhaState fields.
            if (state.getDesktopData() == null) {
                return;
            }
            //do ahaReady
            done = true;
            owner.registerShowHome();
        }

    }
}
