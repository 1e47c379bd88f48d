/*
 * Attaches an event builder to an Activity or Fragment. It fills the page and module elements by
 * walking up the component hierarchy. When no source is set yet, it copies the
 * "extra.calling.source" Event the component was opened with. DefaultEventClientBuilderFactory
 * installs it as the rule of the EventClient.
 */
package net.calnevio.store.statistics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.event.ElementFiller;
import app.event.EventBuilder;
import app.event.ValueTransformer;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventAttacher;

public class FragmentEventAttacher implements EventAttacher {

    /**
     * Resolver handed to ElementFiller to find the enclosing component.
     */
    private final ValueTransformer parentResolver = value -> getParentOrActivity(value);

    /**
     * Walks from the fragment through its parent fragments and returns the first
     * "extra.calling.source" found in their arguments; null if none has it.
     */
    private static Event findCallingSource(Fragment fragment) {
        while (fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null && bundle.containsKey("extra.calling.source")) {
                return bundle.getParcelable("extra.calling.source");
            }
            fragment = fragment.getParentFragment();
        }
        return null;
    }

    /**
     * Activities read only their intent. AndroidX fragments prefer their own or ancestors'
     * arguments and fall back to the host activity's intent when that activity is non-null. Any
     * other type gives null.
     */
    public static Event getCallingSource(Object component) {
        if (component instanceof Activity) {
            return ((Activity) component).getIntent().getParcelableExtra("extra.calling.source");
        }
        if (component instanceof Fragment) {
            final Fragment fragment = (Fragment) component;
            Event e = findCallingSource(fragment);
            if (e == null) {
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    return activity.getIntent().getParcelableExtra("extra.calling.source");
                }
            } else {
                return e;
            }
        }
        return null;
    }

    /**
     * For either fragment type, returns the parent fragment, or the activity when there is no
     * parent. Any other value, including an Activity, yields null.
     */
    private static Object getParentOrActivity(Object value) {
        Object p = null;
        if (value instanceof Fragment) {
            final Fragment f = (Fragment) value;
            p = f.getParentFragment();
            if (p == null) {
                p = f.getActivity();
            }
        } else if (value instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) value;
            p = fragment.getParentFragment();
            if (p == null) {
                p = fragment.getActivity();
            }
        }
        return p;
    }

    @Override
    public void attach(Object owner, Event.Builder builder) {
        final EventBuilder eventBuilder = (EventBuilder) builder;
        ElementFiller.fillPageAndModule(eventBuilder, owner, parentResolver);
        // Platform android.app.Fragment owners get page and module filled but never a calling
        // source.
        final boolean compAttach = owner instanceof Activity || owner instanceof Fragment;
        // An existing source is kept; the calling source only fills an empty one.
        if (eventBuilder.getSource() == null && compAttach) {
            final Event naSource = getCallingSource(owner);
            if (naSource != null) {
                eventBuilder.setSource(naSource);
            }
        }
    }
}
