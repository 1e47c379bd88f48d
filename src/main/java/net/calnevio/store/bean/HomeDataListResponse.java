/*
 * Holds a titled list of games with an id.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

@Keep
public class HomeDataListResponse {

	public String title;
	public String id;
	public List<Game> list;

	/**
	 * Volatile, so a sequence written on one thread is seen by the others.
	 */
	public volatile long sequence;
}
