/*
 * TextHolder stores one private string and exposes it only through getText.
 */
package net.calnevio.store.widget;

public class WidgetHolders {

    public static class TextHolder {
        private String text;

        public String getText() {
            return text;
        }
    }
}
