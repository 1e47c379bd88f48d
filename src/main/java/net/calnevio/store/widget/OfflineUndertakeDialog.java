/*
 * Shows a GameLoadSuccessDialog using the dialog_offline_undertake layout for the game held by the
 * host activity's OfflineGameViewModel. show2 creates the dialog and shows it in one fragment
 * transaction, first removing any fragment already shown under the class's simple name. initView
 * hides the zip icon and tag, then onFirstShow binds them and the game, or dismisses the dialog
 * when the model has no game. The show, close and play events are all built under the "OnlineCon"
 * sub-element and carry the game id.
 */
package net.calnevio.store.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import viewmodel.ViewModels;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.view.fragment.GameLoadSuccessDialog;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewmodel.OfflineGameViewModel;

public class OfflineUndertakeDialog extends GameLoadSuccessDialog {

    /**
     * Takes no arguments; all game data is read later from the activity's view model.
     */
    public static OfflineUndertakeDialog newInstance2() {
        OfflineUndertakeDialog dialog = new OfflineUndertakeDialog();
        return dialog;
    }

    /**
     * Removing the previous instance in the same transaction keeps a single dialog under this tag;
     * any exception thrown while finding or showing is caught and ignored, so the call then shows
     * nothing.
     */
    public static void show2(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        String TAG = OfflineUndertakeDialog.class.getSimpleName();
        try {
            Fragment pre = manager.findFragmentByTag(TAG);
            FragmentTransaction ft = manager.beginTransaction();
            if (pre != null) {
                ft.remove(pre);
            }

            OfflineUndertakeDialog dialog = OfflineUndertakeDialog.newInstance2();
            dialog.show(ft, TAG);
        } catch (Exception e) {
        }
    }

    /**
     * Both views start hidden in initView and become visible only through the BadgeHelper bindings
     * in onFirstShow.
     */
    private AppCompatImageView zipIcon;
    private View zipTag;


    /**
     * Needs an attached activity to reach the shared OfflineGameViewModel; a model with no current
     * game value closes the dialog instead of showing an empty one.
     */
    @Override protected void onFirstShow() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        OfflineGameViewModel model = ViewModels.of(activity).get(OfflineGameViewModel.class);
        Game game = model.getGame().getValue();
        if (game == null) {
            dismiss();
            return;
        } else {
            BadgeHelper.bindZipIcon(zipIcon, game, 12, 4);
            BadgeHelper.bindZipTag(zipTag, game);
            bindGame(game);
        }
    }

    /**
     * Reporting relies on the inherited game field and is skipped when it is null.
     */
    @Override protected void reportCloseClick() {
        if (game != null) {
            EventClientProvider.getClient().newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getSubElement()
                    .setName("OnlineCon")
                        .getBuilder()
                    .getHeaderElement()
                        .setName("Button")
                        .setId("Close")
                        .setId(game.id + "")
                    .buildEvent();
        }
    }

    /**
     * The show event uses "OnlineCon" both as sub-element name and header name, with the game id
     * as header id.
     */
    @Override protected void reportShow() {
        if (game != null) {
            EventClientProvider.getClient().newEvent()
                    .attachTo(this)
                    .setAction("Show")
                    .getSubElement()
                        .setName("OnlineCon")
                        .getBuilder()
                    .getHeaderElement()
                        .setId(game.id + "")
                        .setName("OnlineCon")
                    .buildEvent();
        }
    }

    /**
     * Builds the Click event for the Play button that the base class uses when the play action
     * fires.
     */
    @Override protected Event createPlayNowEvent() {
        return EventClientProvider.getClient().newEvent()
                .attachTo(this)
                .setAction("Click")
                .getSubElement()
                    .setName("OnlineCon")
                    .getBuilder()
                .getHeaderElement()
                    .setName("Button")
                    .setId("Play")
                    .setId(game.id + "")
                .buildEvent();
    }

    /**
     * super.initView runs first so the base dialog's views are bound before the zip views are
     * looked up and hidden.
     */
    @Override protected void initView(View rootView) {
        super.initView(rootView);
        zipIcon = rootView.findViewById(R.id.iv_zip);
        zipIcon.setVisibility(View.GONE);
        zipTag = rootView.findViewById(R.id.tv_zip_tag);
        zipTag.setVisibility(View.GONE);
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_offline_undertake;
    }

    /**
     * Label and alias both use the same "OnlineCon" name as the reported events.
     */
    @Override public String getLabel() {
        return "OnlineCon";
    }

    @Override public String getAlias() {
        return "OnlineCon";
    }
}
