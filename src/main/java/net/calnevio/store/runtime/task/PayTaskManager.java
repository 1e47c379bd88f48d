package net.calnevio.store.runtime.task;

import android.content.Context;
import android.util.Log;

import com.transsion.manager.AriesPayManager;
import com.transsion.manager.entity.OrderEntity;
import com.transsion.manager.inter.OrderQueryCallBack;

import app.context.AppContext;
import net.calnevio.store.runtime.bean2.AhaPayInfo;

/**
 * Answers a game's pay status query (AhaPayReceiver): asks the Aries pay SDK for the order's status and
 * sends it on the pay info's callbackAction as PayManager does.
 */
public class PayTaskManager {

    public static final boolean DEBUG = PayManager.DEBUG;

    private static final PayTaskManager INSTANCE = new PayTaskManager();

    public static PayTaskManager getInstance() {
        return INSTANCE;
    }

    public void handlePayInfo(AhaPayInfo info) {
        final Context app = AppContext.getApplication();
        OrderEntity order = new OrderEntity();
        order.orderNum = info.orderId;
        AriesPayManager.getsInstance().queryOrderStatus(order, new OrderQueryCallBack() {
            @Override
            public void notExit(OrderEntity orderEntity) {
                if (DEBUG) Log.d("AhaCoin", "handlePayInfo()-> no such order " + info.orderId);
                PayManager.sendStatus(app, info, PayManager.STATUS_FAILED);
            }

            @Override
            public void onPaying(OrderEntity orderEntity) {
                PayManager.sendStatus(app, info, PayManager.STATUS_PAYING);
            }
        });
    }
}
