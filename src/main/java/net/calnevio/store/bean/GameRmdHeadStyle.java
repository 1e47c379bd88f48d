/*
 * Carries the header style of a game recommendation, meaning the background and text colours, the
 * main title and the subtitle, and can be passed through a Parcel or cloned.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameRmdHeadStyle implements Parcelable, Cloneable {

	public String bgColor;
	public String textColor;
	public String mainTitle;
	public String subtitle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor, because a
		// Parcel holds values by position and not by name.
		dest.writeString(this.bgColor);
		dest.writeString(this.textColor);
		dest.writeString(this.mainTitle);
		dest.writeString(this.subtitle);
	}

	public GameRmdHeadStyle() {
	}

	/**
	 * Reads the four strings back in the same order writeToParcel wrote them.
	 */
	protected GameRmdHeadStyle(Parcel in) {
		this.bgColor = in.readString();
		this.textColor = in.readString();
		this.mainTitle = in.readString();
		this.subtitle = in.readString();
	}

	/**
	 * Lets a Parcel rebuild single instances and arrays of this class.
	 */
	public static final Creator<GameRmdHeadStyle> CREATOR = new Creator<GameRmdHeadStyle>() {
		@Override
		public GameRmdHeadStyle createFromParcel(Parcel source) {
			return new GameRmdHeadStyle(source);
		}

		@Override
		public GameRmdHeadStyle[] newArray(int size) {
			return new GameRmdHeadStyle[size];
		}
	};

	/**
	 * A shallow copy is enough here, since every field is an immutable String.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "GameRmdHeadStyle{" +
				"bgColor='" + bgColor + '\'' +
				", textColor='" + textColor + '\'' +
				", mainTitle='" + mainTitle + '\'' +
				", subtitle='" + subtitle + '\'' +
				'}';
	}
}
