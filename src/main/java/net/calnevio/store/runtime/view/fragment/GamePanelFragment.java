package net.calnevio.store.runtime.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.viewmodel.GameRunViewModel;
import viewmodel.ViewModels;

/**
 * A panel over a running quick game (layout fragment_game_panel): a title, a message, and two
 * buttons that ask the game screen (GameRunViewModel's navigation) to close this panel ("Close")
 * or to close it and leave the game ("CloseAndExit"). Subclasses give the texts.
 */
public abstract class GamePanelFragment extends Fragment {

    protected abstract int getTitleRes();

    /** The message under the title; none by default. */
    protected CharSequence getMessage() {
        return null;
    }

    protected int getCloseRes() {
        return R.string.panel_close;
    }

    protected int getExitRes() {
        return R.string.panel_exit;
    }

    protected GameRunViewModel getRunModel() {
        return ViewModels.of(requireActivity()).get(GameRunViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.panel_title)).setText(getTitleRes());
        TextView message = view.findViewById(R.id.panel_message);
        CharSequence text = getMessage();
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        TextView close = view.findViewById(R.id.panel_close);
        close.setText(getCloseRes());
        close.setOnClickListener(v -> onCloseClicked());
        TextView exit = view.findViewById(R.id.panel_exit);
        exit.setText(getExitRes());
        exit.setOnClickListener(v -> onExitClicked());
    }

    protected void onCloseClicked() {
        getRunModel().navigate("Close", getClass());
    }

    protected void onExitClicked() {
        getRunModel().navigate("CloseAndExit", getClass());
    }
}
