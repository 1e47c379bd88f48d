package net.calnevio.store.runtime.repo;

/**
 * The game screen's detail source, one per app.viewmodel.GameDetailViewModel. The view model
 * holds the game itself; nothing is loaded through this object yet.
 */
public class GameDetailRepo {
}
