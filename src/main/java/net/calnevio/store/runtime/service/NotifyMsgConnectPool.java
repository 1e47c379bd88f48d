/*
 * The pool is a lazily built singleton that keeps its connection alive and runs callbacks on the
 * shared ThreadUtils executor. createIntent points the bind at NotifyMsgService, and asInterface
 * turns the returned binder into a NotifyMsgInterface proxy.
 */
package net.calnevio.store.runtime.service;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.transsion.game.ipc.IpcConnectPool;

import app.download.NotifyMsgInterface;
import app.context.AppContext;

import java.util.concurrent.Executor;

import net.calnevio.store.runtime.bean2.NotifyMsgArgument;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Client-side pool that binds NotifyMsgService. Each message is queued through connectWith as a
 * callback that runs against the bound interface.
 */
public class NotifyMsgConnectPool extends IpcConnectPool<NotifyMsgInterface> {

    protected NotifyMsgConnectPool(Builder builder) {
        super(builder);
    }

    public static NotifyMsgConnectPool getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The pool is built when getInstance is first called, and JVM class initialization makes that
     * construction happen once even across threads. The application context must already be
     * available at that point.
     */
    private static class InstanceHolder {
        private static final NotifyMsgConnectPool instance = new Builder(AppContext.getApplication())
                                                             .setKeepAlive(true)
                                                             .setExecutor(ThreadUtils.getExecutor())
                                                             .build();
    }

    @Override
    protected NotifyMsgInterface asInterface(IBinder service) {
        return NotifyMsgInterface.Stub.asInterface(service);
    }

    /**
     * Each call queues its own callback; nothing here merges or deduplicates messages.
     */
    public void sendNotifyMsg(NotifyMsgArgument argument) {
        connectWith(new NotifyMsgCallback(argument));
    }

    /**
     * The setters are overridden only to narrow their return type, so a chain of them still ends
     * in this build() and yields a NotifyMsgConnectPool rather than the base type.
     */
    protected static class Builder extends IpcConnectPool.Builder {

        public Builder(Application context) {
            super(context);
        }

        @Override
        public NotifyMsgConnectPool build() {
            return new NotifyMsgConnectPool(this);
        }

        @Override
        public Builder setExecutor(Executor executor) {
            super.setExecutor(executor);
            return this;
        }

        @Override
        public Builder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }
    }

    @Override
    protected Intent createIntent() {
        return new Intent(AppContext.getApplication(), NotifyMsgService.class);
    }
}
