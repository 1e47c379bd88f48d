/*
 * Stand-in for the Transsion pay SDK's (Aries pay) order-status callback, answered by
 * com/transsion/manager/AriesPayManager.queryOrderStatus and the PayCore stand-in.
 */
package com.transsion.manager.inter;

import com.transsion.manager.entity.OrderEntity;

public interface OrderQueryCallBack {
    void notExit(OrderEntity orderEntity);

    void onPaying(OrderEntity orderEntity);
}
