package net.calnevio.store.runtime.bean;

/**
 * An editors' pick in the games lobby answers; the app reads no field of it.
 */
public class EditorGameResponse {
}
