/*
 * Wraps one list of Game entries, which stays null until assigned.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class ApkNewGameResponse {
    public List<Game> list;
}
