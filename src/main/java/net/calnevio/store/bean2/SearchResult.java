/*
 * Holds two search item lists, one for apps and one for cpk entries; @Keep stops code shrinking
 * from removing or renaming it.
 */
package net.calnevio.store.bean2;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.ahacomponent.bean2.SearchItem;

@Keep
public class SearchResult {
    public List<SearchItem> appList;

    public List<SearchItem> cpkList;
}
