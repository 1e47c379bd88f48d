package net.calnevio.store.runtime.bean;

import android.graphics.Bitmap;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * A game shown in the home-screen widget, with its icon already loaded.
 */
public class AZWidgetGame extends Game {
    public Bitmap bitmap;
}
