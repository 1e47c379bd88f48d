/*
 * Shows an overlay that lists items from DesktopToAhaDataManager in a two-column grid, with close,
 * submit and background taps. The static show adds it to a container under the class-name tag: it
 * replaces an instance that is not resumed and does nothing if one is resumed. show also hands
 * over a dispatcher and a removeSelf value, which onDestroy passes to the dispatcher's dismiss.
 * Every tap path ends in removeFragment, which marks the tagged instance dismissed, removes it and
 * resets the data manager; submit first asks the widget provider to pin a widget.
 */
package net.calnevio.store.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.bean.DesktopToAhaData;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.repo.impl.DesktopToAhaDataManager;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ComponentHost;
import app.event.EventBuilder;

public class DesktopToAhaFragment extends BaseStatFragment implements View.OnClickListener {

    private AppCompatTextView closeView;
    private AppCompatTextView submitButton;
    private AhaListAdapter ahaAdapter;
    private View rootView;
    private RecyclerView contentList;
    private AppCompatTextView titleView;
    private ViewDialogDispatcher ahaManager;
    /**
     * Boxed so it can be absent; onDestroy passes 0 in its place when it is null.
     */
    private Long removeSelf;
    /**
     * Set just before removal; isShowing reads it through needsRefresh, so an instance on its way
     * out stops counting as shown.
     */
    private boolean dismissed = false;

    /**
     * Acts on the instance the parent manager holds under the tag, not directly on this object.
     */
    private void removeFragment() {
        try {
            FragmentManager manager = getParentFragmentManager();
            Fragment fragment = manager.findFragmentByTag(getTagName());
            if (fragment instanceof DesktopToAhaFragment) {
                DesktopToAhaFragment ahaFragment = (DesktopToAhaFragment) fragment;
                ahaFragment.markDismissed();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(ahaFragment);
                transaction.commit();
            }
            // Runs even when no tagged instance was found.
            DesktopToAhaDataManager.reset();
        } catch (Exception e) {
        }
    }

    public static DesktopToAhaFragment newInstance() {
        return new DesktopToAhaFragment();
    }

    private void markDismissed() {
        dismissed = true;
    }

    /**
     * Called by show before the add transaction is committed.
     */
    private void setData(ViewDialogDispatcher ahaManager, Long removeSelf) {
        this.ahaManager = ahaManager;
        this.removeSelf = removeSelf;
    }

    /**
     * Nothing changes if a tagged instance is already resumed. An existing instance that is not
     * resumed is removed in the same transaction that adds the new one.
     */
    public static void show(FragmentActivity activity, int containerId, ViewDialogDispatcher manager, Long removeSelf) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tagName = getTagName();
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(tagName);
            if (fragment != null && fragment.isResumed()) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            DesktopToAhaFragment ahaFragment = newInstance();
            ahaFragment.setData(manager, removeSelf);
            transaction.add(containerId, ahaFragment, tagName);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * The simple class name is the tag for the add and for every lookup.
     */
    public static String getTagName() {
        return DesktopToAhaFragment.class.getSimpleName();
    }

    /**
     * Returns false for a finishing or destroyed activity, or when no tagged instance exists;
     * otherwise it returns true until that instance is marked dismissed.
     */
    public static boolean isShowing(FragmentActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(getTagName());
        if (fragment instanceof DesktopToAhaFragment) {
            DesktopToAhaFragment toAhaFragment = (DesktopToAhaFragment) fragment;
            return toAhaFragment.needsRefresh();
        }
        return false;
    }

    /**
     * A null manager or a null current data value removes the overlay instead of binding it. The
     * data is read once as a snapshot rather than observed, so later changes don't reach the list.
     */
    @Override
    public void bindData() {
        DesktopToAhaDataManager instance = DesktopToAhaDataManager.getInstance();
        if (instance == null) {
            removeFragment();
            return;
        }
        DesktopToAhaData desktopToAhaData = instance.getData().getValue();
        if (desktopToAhaData == null) {
            removeFragment();
            return;
        }
        // Type 0 swaps in the saved-to-desktop title and the get-it label; other types keep the
        // layout's text.
        if (desktopToAhaData.type == 0) {
            titleView.setText(R.string.your_game_history_saved_to_desktop);
            submitButton.setText(R.string.get_it);
        }
        List wrapData = desktopToAhaData.wrapData;
        ahaAdapter.submitList(wrapData);
    }

    @Override
    protected ComponentHost createComponentHost() {
        return new DesktopToAhaAdapter();
    }

    @Override
    public void initView(View root) {
        closeView = root.findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        submitButton = root.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        contentList = root.findViewById(R.id.rv_content);
        rootView = root.findViewById(R.id.root);
        rootView.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        contentList.setLayoutManager(layoutManager);
        ahaAdapter = new AhaListAdapter(this, null);
        contentList.setAdapter(ahaAdapter);
        titleView = root.findViewById(R.id.tv_title);
        // Records the overlay as shown as soon as its views are built, before any data is bound.
        DesktopToAhaDataManager.DesktopToAhaFlags.setShown(true);
    }

    @Override
    public void onClick(View v) {
        // Close removes the overlay, then logs mayBeLater. Submit logs getIt, then pins the widget
        // and removes the overlay, but if no context is attached it returns first and the overlay
        // stays.
        if (v == closeView) {
            removeFragment();
            EventClientProvider.getClient().newEvent()
                    .setAction("Click")
                    .attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setValue("mayBeLater")
                    .buildEvent();
        } else if (v == submitButton) {
            EventClientProvider.getClient().newEvent()
                    .setAction("Click")
                    .attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setValue("getIt")
                    .buildEvent();
            Context context = getContext();
            if (context == null) {
                return;
            }
            AZWidgetProvider.requestPinWidget(context, false);
            removeFragment();
        } else if (v == rootView) {
            removeFragment();
        }
    }

    /**
     * Tells the dispatcher to dismiss with removeSelf, or with 0 when it is null, then drops the
     * reference so a second call does nothing further.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ViewDialogDispatcher dismiss = ahaManager;
            Long remove = removeSelf;
            if (dismiss != null) {
                dismiss.dismiss(remove == null ? 0 : remove);
            }
            ahaManager = null;
        } catch (Exception e) {
        }
    }

    @Override
    public boolean needsRefresh() {
        return !dismissed;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_desktop_to_aha;
    }

    @Override
    public String getName2() {
        return "trafficlanding";
    }

    @Override
    public String getLabel() {
        return "trafficlanding";
    }

    @Override
    public String getAlias() {
        return "trafficlanding";
    }

    /**
     * Stats tracker used as this page's component host; it sets the header type to "pop" on each
     * builder it is given.
     */
    private class DesktopToAhaAdapter extends PageStatsTracker {

        @Override
        public void addCommonParams(EventBuilder ev) {
            ev.getHeaderElement().setType("pop");
        }
    }
}
