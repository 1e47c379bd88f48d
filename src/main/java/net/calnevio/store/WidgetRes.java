package net.calnevio.store;

/**
 * Resource ids of the app widgets' views under the names the code uses; the values are the generated R ids.
 */
public final class WidgetRes {

    private WidgetRes() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] CustomCircleProgressBar = R.styleable.WidgetCustomCircleProgressBar;
    }
}
