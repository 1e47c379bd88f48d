/*
 * Server side of the notify channel: the binder turns each incoming NotifyMsgArgument into a list
 * of ComponentInfo through a ComponentFilter, then fires every listed PendingIntent. The filter
 * class comes from the app params under "key_component_filter_class". It is instantiated by
 * reflection when the lazy instance is first read, so that extra must be set before the service is
 * first bound.
 */
package net.calnevio.store.runtime.service;

import android.content.Intent;
import android.os.IBinder;

import app.download.NotifyMsgInterface;
import app.context.AppContext;
import filter.ComponentFilter;
import app.storage.LazyValue;

import java.util.List;
import java.util.Objects;

import net.calnevio.store.runtime.bean2.ComponentInfo;
import net.calnevio.store.runtime.bean2.NotifyMsgArgument;

public class NotifyMsgEngine {

    private final NotifyMsgBinder binder;

    public static final LazyValue<NotifyMsgEngine> instance = new LazyValue<NotifyMsgEngine>() {
        @Override
        protected NotifyMsgEngine create() {
            return new NotifyMsgEngine();
        }
    };

    public NotifyMsgEngine() {
        // The stored value must be a Class; any other object fails here with ClassCastException,
        // and a missing value fails in createComponentFilter.
        Class<? extends ComponentFilter> cls = (Class<? extends ComponentFilter>) AppContext.getParams().getExtra("key_component_filter_class");
        ComponentFilter componentFilter = createComponentFilter(cls);
        this.binder = new NotifyMsgBinder(componentFilter);
    }

    /**
     * The class needs an accessible no-arg constructor. A null class throws NullPointerException,
     * and access or instantiation errors are rethrown as IllegalArgumentException, so engine
     * construction fails outright.
     */
    private static ComponentFilter createComponentFilter(Class<? extends ComponentFilter> cls) {
        Objects.requireNonNull(cls, "NotifyMsgEngine.createNtyComponentFilter argument is null");
        try {
            return cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public IBinder getBinder() {
        return binder.asBinder();
    }

    static class NotifyMsgBinder extends NotifyMsgInterface.Stub {

        private final ComponentFilter componentFilter;

        public NotifyMsgBinder(ComponentFilter componentFilter) {
            this.componentFilter = componentFilter;
        }

        private List<ComponentInfo> filterComponents(NotifyMsgArgument arg) {
            if (componentFilter == null) {
                throw new IllegalArgumentException("componentFilter can't be null");
            }
            return componentFilter.filter(arg);
        }

        private void sendToComponents(NotifyMsgArgument arg, List<ComponentInfo> componentList) {
            // Each PendingIntent is sent with request code 0 and an empty fill-in intent. An
            // exception from one component is swallowed, so the remaining components still receive
            // theirs.
            for (ComponentInfo component : componentList) {
                try {
                    Intent intent = new Intent();
                    component.pendingIntent.send(AppContext.getApplication(), 0, intent);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void notifyMessage(NotifyMsgArgument arg) {
            if (arg == null) {
                return;
            }
            List<ComponentInfo> filteredComponent = filterComponents(arg);
            sendToComponents(arg, filteredComponent);
        }

    }
}
