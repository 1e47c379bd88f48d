/*
 * A list of games plus a package-private total that CpkResponse fills in.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class CpkInfo {
    public List<Game> list;
    int total;

}
