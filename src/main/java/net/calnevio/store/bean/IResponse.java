/*
 * Generic holder for a list of items of any type.
 */
package net.calnevio.store.bean;

import java.util.List;

public class IResponse<T> {

	public List<T> list;
}
