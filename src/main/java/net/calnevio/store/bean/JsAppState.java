/*
 * Pairs a game with its download state, the text for that state and a statistics event.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.statistics.frame.CEvent;

public class JsAppState {

    public Game app;
    public AppState state;
    public String stateText;

    public CEvent event;


}
