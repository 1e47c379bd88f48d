/*
 * Finds a ViewModelStoreOwner in an activity, a fragment or a wrapped context, and builds a
 * ViewModelProvider on it. The provider uses either the default factory or ArgsFactory, which
 * chooses a public constructor by reflection. Each alias method delegates to one of the two of()
 * forms. storeOwner walks ContextWrapper base contexts until it reaches an owner, and ArgsFactory
 * matches constructor parameter types against the runtime classes of the arguments.
 */
package viewmodel;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.Constructor;

/**
 * Gives the {@link ViewModelProvider} of an activity, a fragment, or a context that leads to one.
 * The forms with arguments create the view model through its constructor that takes them.
 */
public final class ViewModels {

    private ViewModels() {
    }

    public static ViewModelProvider of(Object owner) {
        return new ViewModelProvider(storeOwner(owner));
    }

    public static ViewModelProvider from(Object owner) {
        return of(owner);
    }

    public static ViewModelProvider getProvider(Object owner) {
        return of(owner);
    }

    public static ViewModelProvider of(Object owner, Object[] args) {
        return new ViewModelProvider(storeOwner(owner), new ArgsFactory(args));
    }

    public static ViewModelProvider withArgs(Object owner, Object[] args) {
        return of(owner, args);
    }

    public static ViewModelProvider create(Object owner, Object[] args) {
        return of(owner, args);
    }

    public static ViewModelProvider forFragment(Object fragment, Object arg) {
        return of(fragment, new Object[]{arg});
    }

    /**
     * Unwraps ContextWrapper chains, so a theme wrapper around an activity yields the activity. A
     * wrapper whose base is itself ends the loop instead of spinning forever. A null owner, or a
     * non-wrapper that is not an owner, ends in IllegalArgumentException.
     */
    private static ViewModelStoreOwner storeOwner(Object owner) {
        Object o = owner;
        while (o != null) {
            if (o instanceof ViewModelStoreOwner) {
                return (ViewModelStoreOwner) o;
            }
            if (o instanceof ContextWrapper) {
                Context base = ((ContextWrapper) o).getBaseContext();
                if (base == o) {
                    break;
                }
                o = base;
            } else {
                break;
            }
        }
        throw new IllegalArgumentException("no ViewModelStoreOwner in " + owner);
    }

    /** Creates a view model through the public constructor whose parameters take the given arguments. */
    static final class ArgsFactory implements ViewModelProvider.Factory {
        private final Object[] args;

        ArgsFactory(Object[] args) {
            // A null array counts as no arguments, so only a public no-argument constructor can
            // match.
            this.args = args == null ? new Object[0] : args;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // getConstructors gives no set order, so when two constructors accept the arguments,
            // either may be chosen.
            for (Constructor<?> c : modelClass.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                Object[] values = match(types);
                if (values != null) {
                    try {
                        // A failure inside the chosen constructor is rethrown as a
                        // RuntimeException with the cause attached; no other constructor is tried
                        // after it.
                        return modelClass.cast(c.newInstance(values));
                    } catch (Exception e) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                    }
                }
            }
            throw new RuntimeException("No constructor of " + modelClass + " takes " + args.length + " arguments");
        }

        private Object[] match(Class<?>[] types) {
            if (types.length != args.length) {
                return null;
            }
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                // A null argument fits any reference parameter but no primitive one. A non-null
                // argument must be an instance of the parameter type, boxed for primitives. For
                // example, an Integer 5 fits int but not long, because no widening is applied.
                if (a == null ? types[i].isPrimitive() : !box(types[i]).isInstance(a)) {
                    return null;
                }
            }
            return args;
        }

        private static Class<?> box(Class<?> t) {
            if (!t.isPrimitive()) return t;
            if (t == int.class) return Integer.class;
            if (t == long.class) return Long.class;
            if (t == boolean.class) return Boolean.class;
            if (t == float.class) return Float.class;
            if (t == double.class) return Double.class;
            if (t == short.class) return Short.class;
            if (t == byte.class) return Byte.class;
            // After the seven checks above, the only primitive a parameter can still have is char,
            // since void never appears as a parameter type.
            return Character.class;
        }
    }
}
