/*
 * Holds a global probability value plus per-group probabilities for lists of game ids.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class PayProbabilityConfig {
    public static class Group {
        public int[] gameId;
        public int probability;
    }

    public Integer allGame;
    public List<Group> split;
}
