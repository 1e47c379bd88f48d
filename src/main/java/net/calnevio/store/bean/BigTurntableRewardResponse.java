package net.calnevio.store.bean;

import java.util.List;

/**
 * One page of the prize-wheel prizes the user won.
 */
public class BigTurntableRewardResponse {
    public List<BIgTurntableRewardContent> data;
}
