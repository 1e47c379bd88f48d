package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * Pairs an array of Tag objects, named by full package, with a list of Game entries.
 */
public class DownloadClickResponse {
    public net.calnevio.store.ahacomponent.bean.Tag[] tags;
    public List<Game> list;
}
