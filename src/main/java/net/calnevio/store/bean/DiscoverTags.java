package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.CategoryTag;

/**
 * Wraps a single list of CategoryTag entries, which stays null until assigned.
 */
public class DiscoverTags {
    public List<CategoryTag> list;
}
