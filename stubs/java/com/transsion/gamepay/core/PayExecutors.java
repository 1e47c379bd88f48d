/*
 * Stand-in for the Transsion game pay SDK's PayExecutors: the worker thread its screens hand results to.
 */
package com.transsion.gamepay.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PayExecutors {
    private static final PayExecutors INSTANCE = new PayExecutors();

    public final Executor workExecutor = Executors.newSingleThreadExecutor();

    public static PayExecutors getInstance() {
        return INSTANCE;
    }
}
