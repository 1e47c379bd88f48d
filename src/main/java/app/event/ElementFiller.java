/*
 * Fills the page element (key 15) and the module element (key 20) of an event builder from one
 * object. fillPageAndModule fills the page only when it has no name yet, then turns to the module
 * only when that too is unnamed. For the module it first tries tryFillModule, which uses the
 * object's label and its transformed value. If that fails, it copies the page's name, title,
 * count, loader and extras into the module instead. fillPage names an element from the source's
 * name, its alias or the object's simple class name, then stamps the object's identity hash.
 */
package app.event;

import android.os.Bundle;
import android.text.TextUtils;

import app.event.EventBuilder.ElementBuilder;
import net.calnevio.store.eventcore.Element;

public final class ElementFiller {

    /**
     * returns module filled ok
     */
    public static boolean tryFillModule(ElementBuilder elementBuilder, Object object, ValueTransformer transformer) {
        // Objects that are not an ElementSource get no label, so nothing is named from it and only
        // the transformed value can make this succeed.
        ElementSource elementSource = object instanceof ElementSource ? (ElementSource) object : null;
        String actionText = elementSource != null ? elementSource.getLabel() : null;
        if (actionText != null && !actionText.isEmpty()) {
            elementBuilder.setName(actionText);
            elementSource.bindTo(elementBuilder);
        }
        // A null from the transformer means there is nothing to fill, so success then depends only
        // on whether a non-empty label already named the module.
        object = transformer.transform(object);
        if (object == null) {
            return !TextUtils.isEmpty(actionText);
        }
        // fillPage keeps a label set above, because it only writes a name into an element that has
        // none.
        fillPage(elementBuilder, object);
        return true;
    }

    public static void fillPageAndModule(EventBuilder eventBuilder, Object object, ValueTransformer transformer) {
        if (object == null) {
            return;
        }
        final Element.Builder page = eventBuilder.getPageElement().setDevelopId("Page");
        if (TextUtils.isEmpty(page.getName())) {
            fillPage(page, object);
        }
        ElementBuilder elementBuilder = eventBuilder.getModuleElement().setDevelopId("Module");
        if (!TextUtils.isEmpty(elementBuilder.getName())) {
            return;
        }
        if (tryFillModule(elementBuilder, object, transformer)) {
            return;
        }
        // Fallback path: the module mirrors the page's name, title, count and loader.
        elementBuilder.setName(page.getName()).setTitle(page.getTitle()).setCount(page.getCount()).setLoader(page.getLoader());
        Bundle bundle = page.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            // The extras are copied into a new Bundle, so the module gets its own mapping instead
            // of sharing the page's.
            elementBuilder.setExtras(new Bundle(bundle));
        }
        // Stores the filled module under key 20 with replace set to true.
        eventBuilder.putElement(20, elementBuilder, true);
    }

    public static void fillPage(Element.Builder elementBuilder, Object object) {
        final String oriPage = elementBuilder.getName();
        final ElementSource elementSource = object instanceof ElementSource ? (ElementSource) object : null;
        // A name already on the element is kept. Otherwise the order is name, then alias, then
        // class name; for example an empty name with alias "home" gives "home", and both empty
        // give the simple class name.
        if (TextUtils.isEmpty(oriPage)) {
            String name = null;
            if (elementSource != null) {
                name = elementSource.getName();
                if (TextUtils.isEmpty(name)) {
                    name = elementSource.getAlias();
                }
            }
            if (TextUtils.isEmpty(name)) {
                name = object.getClass().getSimpleName();
            }
            elementBuilder.setName(name);
        }
        if (elementSource != null) {
            CharSequence title = elementSource.getTitle();
            // Title and fillInto are applied even when an existing name was kept; a null title is
            // passed through as null.
            elementBuilder.setTitle(title == null ? null : title.toString());
            elementSource.fillInto(elementBuilder);
        }
        elementBuilder.setIdentity(System.identityHashCode(object));
    }
}
