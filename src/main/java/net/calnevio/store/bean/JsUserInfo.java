/*
 * Holds a user's id, gaid and token, and the time the user first opened the app.
 */
package net.calnevio.store.bean;

public class JsUserInfo {

	public String uid;

	public String gaid;

	public String token;

	public long userFirstOpenAhaTime;
}
