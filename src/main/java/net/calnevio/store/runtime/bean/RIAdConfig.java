/*
 * Ad config holding a probability and a list of items. Each item is an id with its list of unit id
 * strings.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class RIAdConfig {
    public Integer probability;
    public List<Item> items;

    @Override
    public String toString() {
        return "RIAdConfig{" +
                "probability=" + probability +
                ", items=" + items +
                '}';
    }

    public static class Item {
        public Integer id;
        public List<String> unitIds;

        /**
         * Each item prints as {id=..., unitIds=[...]}, and the outer toString joins these inside
         * the list's brackets.
         */
        @Override
        public String toString() {
            return "{" +
                    "id=" + id +
                    ", unitIds=" + unitIds +
                    '}';
        }
    }
}
