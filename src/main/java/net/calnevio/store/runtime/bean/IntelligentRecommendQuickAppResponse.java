/*
 * A recommendation group with its id, name and icon, plus its games.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class IntelligentRecommendQuickAppResponse {
    public int id;
    public String name;
    public String icon;
    public List<Game> list;
}
