/*
 * Runs on a worker after a challenge result closes: loads state again for the same game type and
 * game, then restarts the game when a command handler exists.
 */
package net.calnevio.store.runtime.view.activity;

class TypeThreeRouteRunnable implements Runnable {

    final TypeThreeStateObserver owner;

    TypeThreeRouteRunnable(TypeThreeStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.gameLoader
                .loadState(owner.activity.launchArgument.gameType,
                        owner.game);
        if (owner.activity.customCommandHandler != null) {
            owner.activity.customCommandHandler.restart(null);
        }
    }

}
