package net.calnevio.store.view.activity;

import net.calnevio.store.runtime.view.activity.GameActivity;

/**
 * Adds no members, so it behaves exactly like GameActivity under its own class name.
 */
public class GameActivity1 extends GameActivity {
}
