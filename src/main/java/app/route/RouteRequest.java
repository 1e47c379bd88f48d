/*
 * Builds a navigation request from a Fragment or Context and starts the matching activity. A
 * Builder gathers extras, flags, a calling source and data. navigateToUri, navigateToUrl or
 * navigateToClass set the target, build the request and call navigate in the same step. navigate
 * looks the target up through ComponentNavigator, or falls back to a direct Activity intent or an
 * external URI intent, then adds flags and extras. The calling source and the "with" extra are
 * added only when the intent names a component in this app's own package. The launch then goes
 * through the fragment if one was given, otherwise through the context.
 */
package app.route;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import net.calnevio.store.viewcomponent.ActivityLauncher;
import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

public class RouteRequest {
  public final Object from;
  public final Object data;
  /**
   * Holds either a Class or a Uri; resolveTarget throws IllegalArgumentException for anything
   * else, including null.
   */
  public final Object to;
  public final Uri uri;
  public final Bundle extras;
  public final Bundle options;
  public final int flags;
  /**
   * Cleared from the intent only on the fallback path; a registered component's intent keeps these
   * bits.
   */
  public final int removeFlags;
  public final Parcelable callingSource;

  /** A navigation request of a screen (see common.base.core.router.Router.LoginDialogRequest). */
  public static class LoginDialogRequest extends common.base.core.router.Router.LoginDialogRequest {
    public LoginDialogRequest(Object from) {
      super(from);
    }
  }

  public static class Builder {
    private final Object from;
    private Object target;
    private Object data;
    private Parcelable callingSource;
    private Uri uri;
    private Bundle extras;
    private Bundle options;
    private int flags;
    private int removeFlags;

    public Builder(Activity from) {
      this.from = from;
    }

    public Builder(Fragment from) {
      this.from = from;
    }

    public Builder(Context from) {
      this.from = from;
    }

    /**
     * Accepts only a Fragment or Context, so the cast in getContext cannot fail; null and other
     * types throw here.
     */
    public Builder(Object from) {
      if (from instanceof Fragment || from instanceof Context) {
        this.from = from;
      } else {
        throw new IllegalArgumentException("illegal from = " + from);
      }
    }

    /**
     * Reachable only through navigateNow, so every request is built and launched in a single step.
     */
    private RouteRequest build() {
      return new RouteRequest(this);
    }

    /**
     * Creates the bundle lazily, so extras stays null when nothing is put and addExtras then skips
     * it.
     */
    private Bundle ensureExtras() {
      if (extras == null) {
        extras = new Bundle();
      }
      return extras;
    }

    private boolean navigateNow() {
      return build().navigate();
    }

    /**
     * Accumulates by OR, so addFlags(0x10000000) followed by addFlags(0x04000000) leaves
     * 0x14000000.
     */
    public Builder addFlags(int flags) {
      this.flags |= flags;
      return this;
    }

    public Builder setCallingSource(Parcelable callingSource) {
      this.callingSource = callingSource;
      return this;
    }

    public Builder removeFlags(int flags) {
      this.removeFlags |= flags;
      return this;
    }

    /**
     * A Uri value also becomes the request's uri but not its target; navigateToUri later
     * overwrites uri with its own argument.
     */
    public Builder setData(Object data) {
      this.data = data;
      if (data instanceof Uri) {
        uri = ((Uri)data);
      }
      return this;
    }

    public Builder putLong(String key, long value) {
      ensureExtras().putLong(key, value);
      return this;
    }

    public Builder putParcelable(String key, Parcelable value) {
      ensureExtras().putParcelable(key, value);
      return this;
    }

    public Builder putString(String key, String value) {
      ensureExtras().putString(key, value);
      return this;
    }


    public Builder putBoolean(String key, boolean value) {
      ensureExtras().putBoolean(key, value);
      return this;
    }

    /**
     * A null or empty bundle is ignored and does not allocate extras.
     */
    public Builder putExtras(Bundle intentBundle) {
      if (intentBundle != null && intentBundle.size() != 0) {
        ensureExtras().putAll(intentBundle);
      }
      return this;
    }

    public Builder putJumpTime() {
      ensureExtras().putLong("extra.jump.time", System.currentTimeMillis());
      return this;
    }

    public boolean navigateToUri(Uri uri) {
      if (uri == null) {
        return false;
      }
      String scheme = uri.getScheme();
      String host = uri.getHost();
      if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
        return false;
      }
      this.target = uri;
      this.uri = uri;
      return navigateNow();
    }

    /**
     * There is no null check here; a null class reaches resolveTarget and throws
     * IllegalArgumentException.
     */
    public boolean navigateToClass(Class<?> componentClass) {
      this.target = componentClass;
      return navigateNow();
    }

    /**
     * Any exception from parsing is swallowed and reported as false, the same as a rejected URI.
     */
    public boolean navigateToUrl(String uri) {
      if (TextUtils.isEmpty(uri)) {
        return false;
      }

      Uri parsed = null;
      try {
        parsed = Uri.parse(uri);
      } catch (Exception e) {
        //do nothing
      }

      if (parsed != null && navigateToUri(parsed)) {
        return true;
      } else {
        return false;
      }
    }
  }

  private void addWithExtra(@NonNull Intent intent, @NonNull Uri uri) {
    String uriPath = uri.getPath();
    if (TextUtils.isEmpty(uriPath)) {
      Uri withUri = getUriParam("with", uri);
      if (withUri != null) {
        intent.putExtra("with", withUri);
      }
    }
  }

  /**
   * A target that is not a Uri yields null here, which makes navigate return false.
   */
  private Intent resolveUriIntent(Context context, Object to) {
    if (to instanceof Uri) {
      return ComponentNavigator.createExternalIntent(context, (Uri) to);
    }
    return null;
  }

  /**
   * A detached Fragment can return a null context, and navigate then returns false before
   * resolving anything.
   */
  public static Context getContext(Object from) {
    if (from instanceof Fragment) {
      return ((Fragment) from).getContext();
    }
    return (Context) from;
  }

  private ComponentInfo resolveTarget(Object to) {
    if (to instanceof Class) {
      return ComponentNavigator.findComponentByClass((Class)to);
    }

    if (to instanceof Uri) {
      return ComponentNavigator.findComponentByUri(to.toString());
    }
    throw new IllegalArgumentException();
  }

  /**
   * A missing or empty parameter gives null, and so does a non-hierarchical value such as
   * "mailto:x".
   */
  @Nullable
  private Uri getUriParam(@NonNull String name, @NonNull Uri uri) {
    String withParam = uri.getQueryParameter(name);
    if (!TextUtils.isEmpty(withParam)) {
      Uri with = Uri.parse(withParam);
      if (with.isHierarchical()) {
        return with;
      }
    }
    return null;
  }

  public static void addCallingSource(@NonNull Intent intent, Parcelable info) {
    if (info == null) {
      return;
    }

    // An existing value wins, and because navigate adds the extras bundle first, a calling source
    // put there is kept.
    if (intent.hasExtra("extra.calling.source")) {
      return;
    }
    intent.putExtra("extra.calling.source", info);
  }

  private static void addExtras(Intent intent, Bundle extras) {
    if (extras != null && !extras.isEmpty()) {
      intent.putExtras(extras);
    }
  }

  private boolean navigate() {
    Fragment f;
    if (from instanceof Fragment) {
      f = (Fragment) from;
    } else {
      f = null;
    }

    Context context = getContext(from);

    if (context == null) {
      return false;
    }

    // A null result means the target is not registered, so the fallback branch below is used.
    ComponentInfo componentInfo = resolveTarget(to);
    Intent intent;
    if (componentInfo == null) {
      // An unregistered Activity class is still launched directly; any other Class reaches
      // resolveUriIntent and yields null.
      if (to instanceof Class && Activity.class.isAssignableFrom((Class<?>) to)) {
        intent = ActivityLauncher.createIntent(context, (Class<?>) to);
      } else {
        intent = resolveUriIntent(context, to);
      }

      if (intent != null) {
        intent.addFlags(flags);
        // Intent.removeFlags exists only from API 26; older devices mask the bits instead, e.g.
        // flags 0x14000000 with removeFlags 0x04000000 leave 0x10000000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          intent.removeFlags(removeFlags);
        } else {
          intent.setFlags(intent.getFlags() & (~removeFlags));
        }
      }
    } else {
      intent = ActivityLauncher.createIntent(context, componentInfo.componentClass);
      intent.addFlags(flags);

      IntentCustomizer customizer = componentInfo.customizer;
      if (customizer != null) {
        // The customizer receives this request and may return a different intent or null; null
        // ends navigation with false.
        intent = customizer.customize(this, componentInfo, intent);
      }
    }

    if (intent == null) {
      return false;
    }

    // Added after the customizer, so bundle values overwrite any keys it set.
    addExtras(intent, extras);

    // An intent with no explicit component, or one naming another package, gets neither the
    // calling source nor the "with" extra.
    ComponentName componentName = intent.getComponent();
    if (componentName != null && Objects.equals(context.getPackageName(),
        componentName.getPackageName())) {
      addCallingSource(intent, callingSource);
      if (to instanceof Uri && uri != null) {
        addWithExtra(intent, uri);
      }
    }

    if (f != null) {
      return ActivityLauncher.startFromFragment(f, intent, options);
    } else {
      return ActivityLauncher.startFromContext(context, intent, options);
    }
  }

  @Override
  public String toString() {
    return "Route{" +
        "from=" + from +
        ", to=" + to +
        ", data=" + data +
        ", callingSource='" + callingSource + '\'' +
        ", uri=" + uri +
        '}';
  }

  private RouteRequest(Builder builder) {
    this.from = builder.from;
    this.to = builder.target;
    this.data = builder.data;
    this.callingSource = builder.callingSource;
    this.uri = builder.uri;
    this.options = builder.options;
    this.extras = builder.extras;
    this.flags = builder.flags;
    this.removeFlags = builder.removeFlags;
  }
}
