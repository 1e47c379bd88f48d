/*
 * Runs on a worker after a round ends: loads state again for the same game type and game, then
 * restarts the game when a command handler exists.
 */
package net.calnevio.store.runtime.view.activity;

class TypeOneRouteRunnable implements Runnable {

    final TypeOneStateObserver owner;

    TypeOneRouteRunnable(TypeOneStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.gameLoader
                .loadState(owner.activity.launchArgument.gameType, owner.game);
        if (owner.activity.customCommandHandler != null) {
            owner.activity.customCommandHandler.restart(null);
        }
    }

}
