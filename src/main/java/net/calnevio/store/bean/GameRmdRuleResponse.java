/*
 * Holds one game recommendation config with its enabled flag, show rule, header style, tag,
 * timestamp and display number.
 */
package net.calnevio.store.bean;

/**
 * 游戏推荐
 */
public class GameRmdRuleResponse implements  Cloneable{
	public int id;

	public int enable;

	public GameRmdRule showRule;

	public String operationTagID;

	public GameRmdHeadStyle headStyle;

	public long timestamp;

	public int displayNumber;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Starts from a shallow copy, then replaces the two mutable nested objects with their own
		// clones, so the copy can be changed without touching the original; null members stay
		// null.
		GameRmdRuleResponse response = (GameRmdRuleResponse) super.clone();

		GameRmdRule showRule = response.showRule;
		if (showRule != null) {
			response.showRule = (GameRmdRule) showRule.clone();
		}

		GameRmdHeadStyle headStyle = response.headStyle;
		if (headStyle != null) {
			response.headStyle = (GameRmdHeadStyle) headStyle.clone();
		}

		return response;
	}

	@Override
	public String toString() {
		return "GameRmdRuleResponse{" +
				"id=" + id +
				", enable=" + enable +
				", showRule=" + showRule +
				", operationTagID='" + operationTagID + '\'' +
				", headStyle=" + headStyle +
				", timestamp=" + timestamp +
				", displayNumber=" + displayNumber +
				'}';
	}
}
