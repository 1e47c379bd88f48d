package net.calnevio.store.issues;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

import app.context.AppContext;

/**
 * InputMethodManager keeps the last focused views, and so their activity, after that activity is
 * gone. clear() drops the manager's references to views of finishing or destroyed activities;
 * fixLeaks(activity) does it when the activity is destroyed.
 */
public final class IMMLeaks {
    private static final String[] VIEW_FIELDS = {"mServedView", "mNextServedView", "mCurRootView"};

    private IMMLeaks() {
    }

    public static void fixLeaks(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    clear();
                }
            });
        }
    }

    public static void clear() {
        InputMethodManager imm = (InputMethodManager) AppContext.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && isGone(((View) value).getContext())) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // the field is not there on this platform version
            }
        }
    }

    private static boolean isGone(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
