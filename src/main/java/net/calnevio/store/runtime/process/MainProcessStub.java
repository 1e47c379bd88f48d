/*
 * Binder-side singleton for MainProcess that maps each remote call straight onto DebugUtil and
 * keeps no state of its own: notifyStarted starts it, isRunning reports it and shutdown stops it.
 */
package net.calnevio.store.runtime.process;

import android.os.RemoteException;

import app.download.MainProcess;

import net.calnevio.store.runtime.util.DebugUtil;

/**
 * 主进程 MainProcess 接口的 Stub 实现（单例）。
 */
public class MainProcessStub extends MainProcess.Stub {

    private static class MainProcessStubHolder {
        private static final MainProcessStub instance = new MainProcessStub();
    }

    public static MainProcessStub getInstance() {
        return MainProcessStubHolder.instance;
    }

    /**
     * Private so the holder's single instance is the only one.
     */
    private MainProcessStub() {
    }

    @Override
    public void notifyStarted() throws RemoteException {
        DebugUtil.start();
    }

    @Override
    public boolean isRunning() throws RemoteException {
        return DebugUtil.isRunning();
    }

    @Override
    public void shutdown() throws RemoteException {
        DebugUtil.stop();
    }
}
