/*
 * Stand-in for the Transsion pay SDK's (Aries pay) order record: the ids, amount and pay point of one
 * order with the order number made for it.
 */
package com.transsion.manager.statistics;

import java.util.UUID;

public class OrderRecord {
    public String orderNum;
    public String appId;
    public String cpId;
    public String apiKey;
    public double amount;
    public String payPoint;
    public String countryCode;

    public static OrderRecord create(String appId, String cpId, String apiKey, double amount, String payPoint, String countryCode) {
        OrderRecord record = new OrderRecord();
        record.orderNum = UUID.randomUUID().toString().replace("-", "");
        record.appId = appId;
        record.cpId = cpId;
        record.apiKey = apiKey;
        record.amount = amount;
        record.payPoint = payPoint;
        record.countryCode = countryCode;
        return record;
    }

    @Override
    public String toString() {
        return "OrderRecord{orderNum=" + orderNum + ", amount=" + amount + ", payPoint=" + payPoint + ", countryCode=" + countryCode + '}';
    }
}
