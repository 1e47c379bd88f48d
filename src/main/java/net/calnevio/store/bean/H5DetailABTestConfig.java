/*
 * Reads a legacy config switch that decides whether the H5 detail page shows comments.
 */
package net.calnevio.store.bean;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.config.LegacyConfig;

public class H5DetailABTestConfig {

	public static final String ON = "on";

	public static final String OFF = "off";

	/**
	 * Comments show when the key is unset, empty or exactly "on". Any other value hides them,
	 * including "off" and "ON", since the match is case-sensitive.
	 */
	public static boolean showComment() {

		String prop = LegacyConfig.getString("KEY.AB.TEST.H5.DETAIL.COMMENTS");

		return TextUtils.isEmpty(prop) || ON.equals(prop);
	}


}
