/*
 * Turns content-URI change notifications under the authority "<package name>.eventbus" into values
 * on a LiveDataPlus. Each instance owns one URI under that authority. The welcome and seeYou
 * callbacks of the wrapped LiveDataPlus register and unregister a ContentObserver, with
 * registrations counted. notifyChange broadcasts a change for this URI through the
 * ContentResolver. When the observer sees its own URI, it calls the subclass's loadValue and posts
 * the result. Changes to any other URI under the authority go to onOtherChange.
 */
package eventbus;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.Map;
import java.util.Set;

import net.calnevio.store.util.UriUtils;

public abstract class ContentLiveData<T> {
    private ContentObserver observer;
    private final Uri uri;
    private final Application application;
    private final Handler handler;

    /**
     * Counts registerObserver calls not yet matched by unregisterObserver. Both methods read and
     * change it only while holding this object's monitor.
     */
    private int observerCount;

    /**
     * The anonymous subclass ties the content observer's lifetime to the welcome and seeYou
     * callbacks. Each welcome calls registerObserver and each seeYou calls unregisterObserver.
     */
    private final LiveDataPlus<T> liveData = new LiveDataPlus<T>() {
        @Override
        protected void seeYou() {
            super.seeYou();
            unregisterObserver();
        }

        @Override
        protected void welcome() {
            super.welcome();
            registerObserver();
        }
    };

    public ContentLiveData(Application application, Handler handler, String partialUri) {
        // A null or empty partialUri makes "throw null" raise a NullPointerException.
        if (TextUtils.isEmpty(partialUri)) {
            throw null;
        }
        this.application = application;
        this.handler = handler;
        String authority = application.getPackageName() + ".eventbus";
        this.uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendEncodedPath(partialUri)
                .build();
    }

    public final void notifyUri(Uri uri, Map<String, String> params) {
        ContentResolver contentResolver = application.getContentResolver();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> entry : entries) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            uri = builder.build();
        }
        // Passing null as the originating observer means no observer is excluded as the sender.
        contentResolver.notifyChange(uri, null);
    }

    public final void notifyChange(Map<String, String> params) {
        notifyUri(uri, params);
    }

    public final T getValue() {
        return liveData.getValue();
    }

    public final void observe(LifecycleOwner owner, Observer<T> observer) {
        liveData.observe(owner, observer);
    }

    protected void registerObserver() {
        // The lock keeps the null check, the creation and the count update together, so concurrent
        // callers cannot register two observers.
        synchronized (this) {
            if (observer == null) {
                observer = new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri, int flags) {
                        // postValue is used because onChange runs on the handler's thread, or a
                        // binder thread if the handler is null. It hands the value to the main
                        // thread.
                        if (UriUtils.isSameUri(uri, ContentLiveData.this.uri)) {
                            T t = loadValue(uri);
                            liveData.postValue(t);
                        } else {
                            onOtherChange(selfChange, uri, flags);
                        }
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        // The two-argument callback forwards to the three-argument one with flags
                        // 0, so both paths filter the same way.
                        onChange(selfChange, uri, 0);
                    }

                    @Override
                    public boolean deliverSelfNotifications() {
                        return false;
                    }
                };
                // Registers on the authority root with descendants enabled. One observer therefore
                // hears every path under the authority, which is why onChange must compare URIs.
                application.getContentResolver().registerContentObserver(
                        new Uri.Builder()
                                .scheme(ContentResolver.SCHEME_CONTENT)
                                .authority(application.getPackageName() + ".eventbus")
                                .build(), true
                        , observer);
            }
            // The count rises even when the observer already exists. Two welcomes followed by one
            // seeYou leave the count at 1, with the observer still registered.
            observerCount++;
        }
    }

    protected abstract T loadValue(Uri uri);

    protected abstract void onOtherChange(boolean selfChange, Uri uri, int flags);

    public final void removeObserver(Observer<T> observer) {
        liveData.removeObserver(observer);
    }

    protected void unregisterObserver() {
        synchronized (this) {
            observerCount--;
            // Only the call that brings the count back to 0 removes the observer. Clearing the
            // field makes the next registerObserver create and register a fresh one.
            if (observerCount == 0 && observer != null) {
                ContentResolver contentResolver = application.getContentResolver();
                contentResolver.unregisterContentObserver(observer);
                observer = null;
            }
        }
    }

}
