package net.calnevio.store.moments.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Turns the {@code <custom-a href="...">text</custom-a>} tags that PostBaseInfo writes in place of
 * links into CustomURLSpans, so a tap opens an app route or the web view. Html hands unknown tags
 * to this handler without their attributes, so the href is read from the parser's current element.
 */
public class CustomTagHandler implements Html.TagHandler {
    private static final String TAG = "custom-a";

    private final Deque<int[]> starts = new ArrayDeque<>();
    private final Deque<String> hrefs = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            starts.push(new int[]{output.length()});
            String href = readAttribute(xmlReader, "href");
            hrefs.push(href == null ? "" : href);
        } else if (!starts.isEmpty()) {
            int start = starts.pop()[0];
            String href = hrefs.pop();
            int end = output.length();
            if (end > start && !href.isEmpty()) {
                output.setSpan(new CustomURLSpan(href), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** The attribute of the element the parser is on (TagSoup's theNewElement.theAtts), or null. */
    private static String readAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes atts = (Attributes) attsField.get(element);
            return atts == null ? null : atts.getValue(name);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
