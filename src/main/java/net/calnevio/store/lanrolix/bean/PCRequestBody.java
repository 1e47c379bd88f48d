package net.calnevio.store.lanrolix.bean;

import java.util.HashMap;

/** The points centre page request: named values sent as one JSON object. */
public class PCRequestBody extends HashMap<String, Object> {
}
