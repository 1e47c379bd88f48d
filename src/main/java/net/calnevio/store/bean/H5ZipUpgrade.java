package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;

/**
 * A newer zip package of an installed H5 game, as the remote config announces it.
 */
public class H5ZipUpgrade {

    public int gameId;

    public String link;

    public List<ApkBundle> bundles;
}
