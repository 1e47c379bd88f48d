/*
 * Stand-in for the Transsion pay SDK's com.transsion.pay.PayCore (operator/SMS billing), used by
 * com/transsion/manager/AriesPayManager. There is no billing service here and nothing is ever paid:
 * no billing points or pay channels are found, a payment fails with PAY_FAIL, and an order's status
 * is "does not exist". Answers come on the main thread.
 */
package com.transsion.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.transsion.manager.entity.OrderEntity;
import com.transsion.manager.entity.SupportPayInfoEntity;
import com.transsion.manager.inter.OrderQueryCallBack;
import com.transsion.manager.inter.QueryBillingPointCallBack;
import com.transsion.manager.inter.RequestDataCallBack;
import com.transsion.manager.statistics.OrderRecord;

import java.util.ArrayList;
import java.util.List;

public class PayCore {
    /** Result codes, the same numbers AriesPayManager passes on. */
    public static final int INVAILD_CONFIGURE = 106;
    public static final int PAY_FAIL = 112;

    private static final PayCore INSTANCE = new PayCore();

    /** Set by AriesPayManager while one payment is under way. */
    public boolean paying;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static PayCore getInstance() {
        return INSTANCE;
    }

    /** The pay channels the billing server offers for this SIM: none. */
    public List<SupportPayInfoEntity> getSupportPayInfoList() {
        return new ArrayList<>();
    }

    /** No channel is offered, so none supports the amount. */
    public SupportPayInfoEntity findSupportPayInfo(double amount) {
        return null;
    }

    public void startPay(Context context, String appId, String cpId, String apiKey, double amount, String payPoint,
                         OrderRecord record, RequestDataCallBack callback) {
        main.post(() -> callback.payFail(PAY_FAIL));
    }

    public void queryBillingPoints(Context context, String appId, String cpId, String apiKey, String countryCode,
                                   String cachedCountryCode, QueryBillingPointCallBack callback) {
        main.post(() -> callback.initPayCofigureResult(INVAILD_CONFIGURE));
    }

    public void queryOrderStatus(OrderEntity orderEntity, OrderQueryCallBack callback) {
        main.post(() -> callback.notExit(orderEntity));
    }

    /** No order is pending here, so a reported result changes nothing. */
    public void onPayResult(String orderNum) {
    }

    /** No billing SMS is ever sent, so none is awaited. */
    public void handleSms(Context context, Intent intent) {
    }
}
