/*
 * Stand-in for the Transsion pay SDK's (Aries pay) order entity, passed through
 * com/transsion/manager/AriesPayManager's callbacks: the order number of one payment.
 */
package com.transsion.manager.entity;

public class OrderEntity {
    public String orderNum;
}
