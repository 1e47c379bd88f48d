/*
 * Launches a screen through RouteRequest.Builder: the nested LoginDialogRequest gathers a calling
 * source and extras through chained setters, then opens a class, a url string or a Uri and returns
 * the builder's boolean. Many methods are plain aliases of one another, and Navigator, Launcher
 * and Builder add only a constructor.
 */
package common.base.core.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.event.EventBuilder;
import app.route.RouteRequest;

/**
 * Opens a screen by class or by uri, carrying the statistics event that led there (as the calling
 * source) and the extras the screen reads ("key.data" for its id or data).
 */
public final class Router {

    private Router() {
    }

    /** One navigation; the chained calls fill it, start/open/navigate launch it. */
    public static class LoginDialogRequest {
        /**
         * Created once per request: the setters fill it and the launch methods read it, so
         * everything has to be set before the launch call.
         */
        private final RouteRequest.Builder builder;

        public LoginDialogRequest(Object from) {
            builder = new RouteRequest.Builder(from);
        }

        /**
         * All six event aliases end here. An EventBuilder is first turned into its built event,
         * and that becomes the calling source only if it is Parcelable. Null or any other object
         * is dropped without an error, and the request comes back unchanged.
         */
        private LoginDialogRequest source(Object event) {
            Object source = event instanceof EventBuilder ? ((EventBuilder) event).buildEvent() : event;
            if (source instanceof Parcelable) {
                builder.setCallingSource((Parcelable) source);
            }
            return this;
        }

        public LoginDialogRequest withEvent(Object event) {
            return source(event);
        }

        public LoginDialogRequest setEvent(Object event) {
            return source(event);
        }

        public LoginDialogRequest event(Object event) {
            return source(event);
        }

        public LoginDialogRequest from(Object event) {
            return source(event);
        }

        public LoginDialogRequest setReportData(Object event) {
            return source(event);
        }

        public LoginDialogRequest setStatistic(Object event) {
            return source(event);
        }

        /**
         * withId, data, withExtra and target all write "key.data", as a String or a Parcelable, so
         * one request uses only one of them.
         */
        public LoginDialogRequest withId(String id) {
            builder.putString("key.data", id);
            return this;
        }

        /**
         * setData always gets the object, but "key.data" gets it only when it is Parcelable, so a
         * plain object never reaches the extras this way.
         */
        public LoginDialogRequest data(Object data) {
            builder.setData(data);
            if (data instanceof Parcelable) {
                builder.putParcelable("key.data", (Parcelable) data);
            }
            return this;
        }

        public LoginDialogRequest withExtra(Parcelable data) {
            builder.putParcelable("key.data", data);
            return this;
        }

        public LoginDialogRequest target(String target) {
            builder.putString("key.data", target);
            return this;
        }

        public LoginDialogRequest extra(String key, Parcelable value) {
            builder.putParcelable(key, value);
            return this;
        }

        public LoginDialogRequest putString(String key, String value) {
            builder.putString(key, value);
            return this;
        }

        public LoginDialogRequest extras(Bundle extras) {
            builder.putExtras(extras);
            return this;
        }

        public LoginDialogRequest setParams(Bundle extras) {
            builder.putExtras(extras);
            return this;
        }

        public LoginDialogRequest withParams(Bundle extras) {
            builder.putExtras(extras);
            return this;
        }

        /**
         * Every launch method returns the builder's navigation result, and each kind of target has
         * its own builder call: a class, a url string or a Uri.
         */
        public boolean start(Class<?> target) {
            return builder.navigateToClass(target);
        }

        public boolean startActivity(Class<?> target) {
            return builder.navigateToClass(target);
        }

        public boolean openActivity(Class<?> target) {
            return builder.navigateToClass(target);
        }

        public boolean startUrl(String url) {
            return builder.navigateToUrl(url);
        }

        public boolean start(Uri uri) {
            return builder.navigateToUri(uri);
        }

        public boolean open(Uri uri) {
            return builder.navigateToUri(uri);
        }

        public boolean openUri(Uri uri) {
            return builder.navigateToUri(uri);
        }

        public boolean navigate(Uri uri) {
            return builder.navigateToUri(uri);
        }
    }

    public static class Navigator extends LoginDialogRequest {
        public Navigator(Object from) {
            super(from);
        }
    }

    public static class Launcher extends LoginDialogRequest {
        public Launcher(Object from) {
            super(from);
        }
    }

    public static class Builder extends LoginDialogRequest {
        public Builder(Object from) {
            super(from);
        }
    }
}
