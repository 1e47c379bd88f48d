package net.calnevio.store.lanrolix.widget;

/** The game provider the H5 game runtime hands to PCTaskManager for game tasks. */
public interface TaskGameProvider extends GameProvider {
}
