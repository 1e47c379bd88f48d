/*
 * Wraps a list of Game entries under the listApp field.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class RecommendListApp {

    public List<Game> listApp;
}
