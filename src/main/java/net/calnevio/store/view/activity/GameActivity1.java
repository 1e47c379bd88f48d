package net.calnevio.store.view.activity;

/**
 * Adds no members, so it behaves exactly like CoreActivity under its own class name.
 */
public class GameActivity1 extends CoreActivity {
}
