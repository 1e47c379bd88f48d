/*
 * Stand-in for the Transsion game pay SDK's AppExecutors: the worker thread its screens hand results to.
 */
package com.transsion.gamepay.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    public final Executor workExecutor = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }
}
