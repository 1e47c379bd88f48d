/*
 * Stand-in for the Transsion game pay SDK's GamePayCore (the SDK's entry, whose pay calls are not in
 * this tree): only the context the SDK's screens use, the application's.
 */
package com.transsion.gamepay.core;

import android.content.Context;

import app.context.AppContext;

public class GamePayCore {
    private static final GamePayCore INSTANCE = new GamePayCore();

    public Context context;

    public static GamePayCore getInstance() {
        if (INSTANCE.context == null) {
            INSTANCE.context = AppContext.getApplicationOrNull();
        }
        return INSTANCE;
    }
}
