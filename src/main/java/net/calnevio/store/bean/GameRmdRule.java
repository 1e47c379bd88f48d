/*
 * Holds when and how often a game recommendation may show: a start and end time, a maximum count
 * and a maximum interval.
 */
package net.calnevio.store.bean;

public class GameRmdRule implements Cloneable {

	public long startAt;

	public long endAt;

	public int maxTimes;

	public long maxInterval;

	/**
	 * A shallow clone copies everything, since every field is a primitive.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "GameRmdRule{" +
				"startAt=" + startAt +
				", endAt=" + endAt +
				", maxTimes=" + maxTimes +
				", maxInterval=" + maxInterval +
				'}';
	}

}
