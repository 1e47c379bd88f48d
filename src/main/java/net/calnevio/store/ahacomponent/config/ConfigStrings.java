/*
 * Reads a string from the oneKey module, first with only the local-default source. If that value
 * is empty, it waits up to two seconds for an asynchronous read over the local and MMKV sources.
 * The async callback stores its value in a ResultHolder and runs a FutureTask that returns it,
 * which releases the caller blocked in get.
 */
package net.calnevio.store.ahacomponent.config;

import android.text.TextUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * oneKey 模块字符串配置项的同步读取：先读取本地默认数据源，若为空则发起异步读取并等待回调结果，
 * 最多阻塞 2 秒。
 */
public class ConfigStrings {

    /**
     * 同步读取字符串类型配置，本地值为空时阻塞等待异步回调（超时 2 秒）。
     */
    public static String getStringBlocking(String key) {
        ConfigReader.RequestBuilder2 builder = ConfigSources.oneKeySource().setKey(key);
        // 先同步读取本地默认数据源的值
        final String initValue = builder.setRequireDataSources(1)
                .build()
                .getString();
        // Null and empty strings both count as missing.
        if (!TextUtils.isEmpty(initValue)) {
            return initValue;
        }
        // 为空时，发起异步读取（本地默认 + MMKV 数据源）并阻塞等待结果
        final ResultHolder resultHolder = new ResultHolder();
        final FutureTask<String> future = new FutureTask<>(resultHolder);
        // The callback may run on another thread, and running the FutureTask publishes the value
        // to get. A FutureTask runs at most once, so any later delivery leaves the first result in
        // place.
        ConfigReader.StringCallback2 callback = (ds, result) -> onResult(resultHolder, future, ds, result);
        builder.setRequireDataSources(3)
                .build()
                .getStringAsync(callback);
        try {
            // A timeout, an interruption or an execution error falls back to initValue, which is
            // null or empty at this point.
            return future.get(2000, TimeUnit.MILLISECONDS);
        } catch (final Exception e) {
            return initValue;
        }
    }

    private static void onResult(ResultHolder resultHolder, FutureTask<String> future, int source, String result) {
        resultHolder.result = result;
        future.run();
    }

    //---------------------------------------
    // 内部类
    //---------------------------------------
    private static class ResultHolder implements Callable<String> {
        private String result;

        @Override
        public String call() throws Exception {
            return result;
        }
    }
}
