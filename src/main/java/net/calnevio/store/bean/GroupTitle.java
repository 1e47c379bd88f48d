/*
 * Describes a group header in a list: which group it is, the text it shows, how many children it
 * has and an operator text.
 */
package net.calnevio.store.bean;

public class GroupTitle {

	public static final int DOWNLOAD_DOWNLOADING_TITLE = 1;
	public static final int DOWNLOAD_DOWNLOADED_TITLE = 2;
	public static final int UPDATE_RECORD_TITLE = 3;
	public static final int UPDATE_LIST_TITLE = 4;

	public final int id;
	public final int titleId;
	public int childCount;
	public int operatorTextId;

	/**
	 * Leaves childCount and operatorTextId at zero.
	 */
	public GroupTitle(int id, int titleId) {
		this.id = id;
		this.titleId = titleId;
	}

	public GroupTitle(int id, int titleId, int count, int operatorTextId) {
		this.id = id;
		this.titleId = titleId;
		this.childCount = count;
		this.operatorTextId = operatorTextId;
	}


}
