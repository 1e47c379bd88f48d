package net.calnevio.store.ahacomponent.manager;

import app.context.AppContext;

/**
 * 通用弹窗分发器
 * <p>
 * Universal Popup Dispatcher
 */
public class ViewDialogs {

    public static ViewDialogDispatcher getDispatcher() {
        return ViewDialogsHolder.instance;
    }

    /**
     * Holder class defers building the dispatcher, and registering its lifecycle callbacks on the
     * application, until first use. Class initialization runs this only once.
     */
    private static class ViewDialogsHolder {
        private static final ViewDialogDispatcher instance = new ViewDialogDispatcher(AppContext.getApplication());
    }

    /**
     * 显示弹窗.
     * <p>
     * show dialog.
     */
    public static void show(ViewDialogAction action) {
        // A null action is ignored by enqueue.
        getDispatcher().enqueue(action);
    }

    /**
     * 清除所有弹窗.
     * <p>
     * Clear all prompts.
     */
    public static void clearAll() {
        getDispatcher().dismissAll();
    }
}
