/*
 * Stand-in for the Transsion pay SDK's (Aries pay) pay-result listener holder, cleared by
 * com/transsion/manager/AriesPayManager on init.
 */
package com.transsion.manager;

public class PayListenerRegistry {
    private static final PayListenerRegistry INSTANCE = new PayListenerRegistry();
    private Object listener;

    public static PayListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }
}
