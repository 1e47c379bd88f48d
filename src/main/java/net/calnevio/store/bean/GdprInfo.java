/*
 * Pairs the GDPR version the client expects with the agreement version the backend holds.
 */
package net.calnevio.store.bean;

public class GdprInfo {

	/**
	 * 客户端期望的GDPR开关状态值
	 */
	public String version;
	/**
	 * 目前后台标准的GDPR内容状态值
	 */
	public String agreementVersion;

}
