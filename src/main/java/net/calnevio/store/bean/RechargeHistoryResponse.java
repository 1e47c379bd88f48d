package net.calnevio.store.bean;

import java.util.List;

/**
 * One page of the recharge history.
 */
public class RechargeHistoryResponse {
    public List<RechargeHistoryBean> list;
}
