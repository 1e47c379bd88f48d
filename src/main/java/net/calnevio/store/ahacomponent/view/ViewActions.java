package net.calnevio.store.ahacomponent.view;

/** Names of the page states pages hand each other through ObserverRegistry. */
public final class ViewActions {
    /** A game was picked to add to a post (the value is an ahacomponent.bean.AddGameInfo). */
    public static final String ADD_GAME = "action.add.game";

    private ViewActions() {
    }
}
