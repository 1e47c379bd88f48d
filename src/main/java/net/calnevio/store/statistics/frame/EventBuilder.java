/*
 * Collects the fields of one CEvent through chainable methods that each return this, so calls can
 * be strung together. Named fields go into their own slots, and the many alias methods only
 * forward to them. Other attributes are turned into strings and stored in an extras map that keeps
 * insertion order. build() first lets the dispatcher's parsers read the data object into this same
 * builder, then makes the CEvent. report() also hands the event to the builder's sender, or to the
 * default one, and returns it. from() with an Activity also takes the event that opened it from
 * the activity's intent.
 */
package net.calnevio.store.statistics.frame;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Collects the fields of one CEvent. The named fields of CEvent have their own setters; the other
 * attributes the pages describe (event, category, label, item, target ...) go into the extras
 * under their own names. build() makes the event, report() and send() also hand it to the sender.
 */
public class EventBuilder {
    /**
     * Never null: a null passed to the constructor is replaced by a random UUID string.
     */
    public final String traceId;
    /**
     * Package-private and may stay null; report() then falls back to EventSender.getDefault().
     */
    EventSender sender;

    /**
     * The event that opened the page. from() fills it only while it is still null, so a
     * setSource() made before from() wins.
     */
    private CEvent source;
    private String sessionId;
    private String module;
    private String page;
    private String pageId;
    private String group;
    private String groupId;
    /**
     * Boxed types so that null means "not set"; EventSender leaves null values out of the bundle
     * instead of sending "null".
     */
    private Integer groupPosition;
    private String element;
    private String elementId;
    private Integer position;
    private Long duration;
    private String action;
    private String actionResult;
    private String error;
    /**
     * The flags below default to false and eventFlags defaults to 0 when their setters are never
     * called.
     */
    private boolean trigger;
    private boolean realTime;
    private boolean autoUserId;
    private String userId;
    private boolean autoNet;
    private String net;
    private long eventFlags;
    /**
     * A LinkedHashMap keeps keys in the order first put. Putting the same key again replaces the
     * value but keeps its first position.
     */
    private Map<String, String> extras = new LinkedHashMap<>();
    private Object data;

    public EventBuilder(String traceId) {
        // Passing null is how a fresh event gets its own trace id, as StatisticsTracker.newEvent
        // does.
        this.traceId = traceId == null ? UUID.randomUUID().toString() : traceId;
    }

    // region >> CEvent fields

    public EventBuilder setSource(CEvent source) { this.source = source; return this; }
    public EventBuilder setSessionId(String sessionId) { this.sessionId = sessionId; return this; }
    public EventBuilder setModule(String module) { this.module = module; return this; }
    public EventBuilder setPage(String page) { this.page = page; return this; }
    public EventBuilder setPageId(String pageId) { this.pageId = pageId; return this; }
    public EventBuilder setGroup(String group) { this.group = group; return this; }
    public EventBuilder setGroupId(String groupId) { this.groupId = groupId; return this; }
    public EventBuilder setGroupPosition(Integer groupPosition) { this.groupPosition = groupPosition; return this; }
    public EventBuilder setElement(String element) { this.element = element; return this; }
    public EventBuilder setElementId(String elementId) { this.elementId = elementId; return this; }
    public EventBuilder setPosition(Integer position) { this.position = position; return this; }
    public EventBuilder setDuration(Long duration) { this.duration = duration; return this; }
    public EventBuilder setAction(String action) { this.action = action; return this; }
    public EventBuilder setActionResult(String actionResult) { this.actionResult = actionResult; return this; }
    public EventBuilder setError(String error) { this.error = error; return this; }
    public EventBuilder setTrigger(boolean trigger) { this.trigger = trigger; return this; }
    public EventBuilder setRealTime(boolean realTime) { this.realTime = realTime; return this; }
    public EventBuilder setAutoUserId(boolean autoUserId) { this.autoUserId = autoUserId; return this; }
    public EventBuilder setUserId(String userId) { this.userId = userId; return this; }
    public EventBuilder setAutoNet(boolean autoNet) { this.autoNet = autoNet; return this; }
    public EventBuilder setNet(String net) { this.net = net; return this; }
    public EventBuilder setEventFlags(long eventFlags) { this.eventFlags = eventFlags; return this; }
    public EventBuilder setData(Object data) { this.data = data; return this; }

    public EventBuilder setExtras(Map<String, String> extras) {
        // Copies the map, so later puts do not change the caller's map; null gives an empty map.
        // getExtras returns this builder's own map, not a copy.
        this.extras = extras == null ? new LinkedHashMap<>() : new LinkedHashMap<>(extras);
        return this;
    }

    public CEvent getSource() { return source; }
    public String getSessionId() { return sessionId; }
    public String getModule() { return module; }
    public String getPage() { return page; }
    public String getPageId() { return pageId; }
    public String getGroup() { return group; }
    public String getGroupId() { return groupId; }
    public Integer getGroupPosition() { return groupPosition; }
    public String getElement() { return element; }
    public String getElementId() { return elementId; }
    public Integer getPosition() { return position; }
    public Long getDuration() { return duration; }
    public String getAction() { return action; }
    public String getActionResult() { return actionResult; }
    public String getError() { return error; }
    public boolean isTrigger() { return trigger; }
    public boolean isRealTime() { return realTime; }
    public boolean isAutoUserId() { return autoUserId; }
    public String getUserId() { return userId; }
    public boolean isAutoNet() { return autoNet; }
    public String getNet() { return net; }
    public long getEventFlags() { return eventFlags; }
    public Map<String, String> getExtras() { return extras; }
    public Object getData() { return data; }

    // endregion

    // region >> page, element and result

    /** The page's name: a String as given, otherwise the simple class name of the page object. */
    static String nameOf(Object page) {
        // Null returns null and a String returns itself. Any other object gives its class's simple
        // name, for example "MainActivity" for an instance of that activity. An anonymous class
        // gives "".
        if (page == null || page instanceof String) {
            return (String) page;
        }
        return page.getClass().getSimpleName();
    }

    /**
     * The Object overload; a String argument still ends up as the same page name through nameOf.
     */
    public EventBuilder setPage(Object page) { return setPage(nameOf(page)); }
    public EventBuilder page(Object page) { return setPage(nameOf(page)); }
    public EventBuilder component(Object component) { return setPage(nameOf(component)); }

    /** The page the event happens on; an activity also passes on the event that opened it. */
    public EventBuilder from(Object page) {
        // Only an Activity carries an intent. Other page objects just set the page name.
        if (page instanceof Activity) {
            Intent intent = ((Activity) page).getIntent();
            if (intent != null && source == null) {
                // Reads the event stored under the same key that SunBird.open puts on the intent
                // it starts. An earlier source is never overwritten.
                source = intent.getParcelableExtra("extra.calling.source");
            }
        }
        return setPage(nameOf(page));
    }

    public EventBuilder source(Object page) { return from(page); }

    public EventBuilder setName(String name) { return setElement(name); }
    public EventBuilder name(String name) { return setElement(name); }
    public EventBuilder setItemId(String itemId) { return setElementId(itemId); }
    public EventBuilder itemId(String itemId) { return setElementId(itemId); }
    public EventBuilder position(int position) { return setPosition(position); }
    /**
     * Passes a primitive long, so it resolves to setDuration(long) below, which boxes it.
     */
    public EventBuilder duration(long duration) { return setDuration(duration); }
    /**
     * Long.valueOf makes the call pick the Long overload. A bare long argument would pick this
     * same method again and recurse without end.
     */
    public EventBuilder setDuration(long duration) { return setDuration(Long.valueOf(duration)); }
    public EventBuilder action(String action) { return setAction(action); }
    public EventBuilder result(String result) { return setActionResult(result); }
    public EventBuilder setResult(String result) { return setActionResult(result); }
    public EventBuilder reason(String reason) { return setError(reason); }
    public EventBuilder immediate(boolean realTime) { return setRealTime(realTime); }
    public EventBuilder realtime(boolean realTime) { return setRealTime(realTime); }

    /**
     * Sets both auto flags to the same value in one call.
     */
    public EventBuilder auto(boolean auto) {
        this.autoUserId = auto;
        this.autoNet = auto;
        return this;
    }

    /** The game the event is about; the registered data parsers read its fields at send time. */
    public EventBuilder game(Object game) { return setData(game); }

    // endregion

    // region >> extras

    public EventBuilder put(String key, Object value) {
        // A null key or a null value is ignored, so an earlier value under that key stays. Other
        // values are stored as String.valueOf: 3 becomes "3" and true becomes "true".
        if (key != null && value != null) {
            extras.put(key, String.valueOf(value));
        }
        return this;
    }

    public EventBuilder extra(String key, Object value) { return put(key, value); }
    public EventBuilder param(String key, Object value) { return put(key, value); }
    public EventBuilder putParam(String key, Object value) { return put(key, value); }

    public EventBuilder event(String event) { return put("event", event); }
    public EventBuilder setEvent(String event) { return put("event", event); }
    /**
     * The "category" extra also names the Athena event in EventSender.send.
     */
    public EventBuilder category(String category) { return put("category", category); }
    public EventBuilder setCategory(String category) { return put("category", category); }
    public EventBuilder label(String label) { return put("label", label); }
    public EventBuilder setLabel(String label) { return put("label", label); }
    public EventBuilder type(String type) { return put("type", type); }
    public EventBuilder setType(String type) { return put("type", type); }
    public EventBuilder setTag(String tag) { return put("tag", tag); }
    public EventBuilder item(String item) { return put("item", item); }
    public EventBuilder itemType(String itemType) { return put("itemType", itemType); }
    public EventBuilder area(String area) { return put("area", area); }
    public EventBuilder target(String target) { return put("target", target); }
    public EventBuilder url(String url) { return put("url", url); }
    public EventBuilder message(String message) { return put("message", message); }
    public EventBuilder relatedId(String relatedId) { return put("relatedId", relatedId); }
    public EventBuilder sourceId(String sourceId) { return put("sourceId", sourceId); }
    public EventBuilder sourceType(String sourceType) { return put("sourceType", sourceType); }
    public EventBuilder pageStyle(String pageStyle) { return put("pageStyle", pageStyle); }
    public EventBuilder setPageStyle(String pageStyle) { return put("pageStyle", pageStyle); }
    public EventBuilder screen(Object screen) { return put("screen", screen); }
    /**
     * Boolean attributes are stored as the text "true" or "false".
     */
    public EventBuilder asSource(boolean asSource) { return put("asSource", asSource); }
    public EventBuilder setUserAction(boolean userAction) { return put("userAction", userAction); }

    // endregion

    /** Runs the registered data parsers over the data, then makes the event. */
    public CEvent build() {
        // The parsers run only when data is set. They run before the CEvent constructor, so fields
        // and extras they set reach the event. Each call to build() runs them again on the same
        // builder.
        if (data != null) {
            StatisticsFrame.getDispatcher().dispatch(data, this);
        }
        return new CEvent(this);
    }

    /** Builds the event and sends it; returns it so that it can travel on as a calling source. */
    public CEvent report() {
        final CEvent event = build();
        (sender != null ? sender : EventSender.getDefault()).send(event);
        return event;
    }

    public void send() {
        // The same as report(), but the built event is discarded.
        report();
    }
}
