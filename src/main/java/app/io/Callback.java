/*
 * Callback that takes a boolean result. Its private constructor means only nested classes can
 * extend it, and EmptyCallback discards results.
 */
package app.io;

public abstract class Callback {

    private static class EmptyCallback extends Callback {
        private EmptyCallback() {
            super();
        }

        @Override
        public void onResult(boolean z) {
        }
    }

    public abstract void onResult(boolean z);

    private Callback() {
    }
}
