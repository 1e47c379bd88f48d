/*
 * Stand-in for the Transsion pay SDK's (Aries pay) payment callback, used by
 * com/transsion/manager/AriesPayManager and the pay stand-ins.
 */
package com.transsion.manager.inter;

import com.transsion.manager.entity.OrderEntity;

public interface RequestDataCallBack {
    void onPaying(OrderEntity orderEntity);

    void payFail(int resultCode);

    void sendSmsSuccess(OrderEntity orderEntity);
}
