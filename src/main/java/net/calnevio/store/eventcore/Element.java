/*
 * Gives an event element two forms over the shared ElementData fields: Element is the finished
 * value, and Element.Builder fills those fields through chained setters. Moving between the two
 * goes through copyFrom, so newBuilder() and build() each hand over a fresh Bundle of extras, and
 * the two objects can change apart afterwards. Several setters share a field: setDevelopId and
 * setType both write type, putAttribute and putExtra share the extras, and setIndex writes
 * position.
 */
package net.calnevio.store.eventcore;

import android.os.Bundle;

/**
 * One element of a statistics event (page, module, card, cell or item), keyed in the event by its
 * level.
 */
public class Element extends ElementData {

    /**
     * An empty element has every field null and identity 0; Builder.clear() copies from one to
     * reset itself.
     */
    public Element() {
    }

    /**
     * Gets its own copy of the extras Bundle through copyFrom, so putExtra on the source builder
     * after this point does not reach the new element.
     */
    public Element(ElementData data) {
        copyFrom(data);
    }

    /**
     * The builder starts as a copy of this element, so setters on it leave this element unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.copyFrom(this);
        return builder;
    }

    @Override
    public String toString() {
        return "Element{id=" + id + ", type=" + type + ", style=" + style + ", name=" + name
                + ", value=" + value + ", position=" + position + ", extras=" + extras + '}';
    }

    public static class Builder extends ElementData {

        /**
         * Resets every field, identity included, by copying from a new empty Element; extras
         * become null.
         */
        public Builder clear() {
            copyFrom(new Element());
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStyle(String style) {
            this.style = style;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setIdentity(int identity) {
            this.identity = identity;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setLoader(String loader) {
            this.loader = loader;
            return this;
        }

        public Builder setValuesMd5(String valuesMd5) {
            this.valuesMd5 = valuesMd5;
            return this;
        }

        /**
         * The develop id names what kind of element this is (Page, Module ...).
         */
        public Builder setDevelopId(String developId) {
            // Writes the same type field as setType, so whichever of the two is called last wins.
            this.type = developId;
            return this;
        }

        /**
         * The Bundle is made on the first extra; the same key again overwrites the earlier value.
         */
        public Builder putExtra(String key, String value) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
            return this;
        }

        /**
         * Attributes travel with the extras.
         */
        public Builder putAttribute(String key, String value) {
            // Shares one key space with putExtra, so an attribute and an extra under the same key
            // overwrite each other.
            return putExtra(key, value);
        }

        /**
         * Keeps the given Bundle itself rather than a copy, so a later putExtra writes into the
         * caller's Bundle; build() still copies it.
         */
        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * The index is stored as position, which ElementParsable and parcelling also carry.
         */
        public Builder setIndex(Integer index) {
            this.position = index;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public Integer getCount() {
            return count;
        }

        public String getLoader() {
            return loader;
        }

        public Bundle getExtras() {
            return extras;
        }

        /**
         * Each call makes a separate Element with its own extras copy, so the builder can keep
         * being changed and built again.
         */
        public Element build() {
            return new Element(this);
        }
    }
}
