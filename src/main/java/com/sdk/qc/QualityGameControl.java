/*
 * Snapshots one engine control: the public constructor asks QualityTesting for every field once,
 * and the Parcelable pair writes and reads the fields in one fixed order, four strings then four
 * ints. A change to that order in one of them must be matched in the other.
 */
package com.sdk.qc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game UI control as the engine describes it: its id, name, texts and bounds, read when it is
 * made, so that it can travel in a broadcast.
 */
public class QualityGameControl implements Parcelable {
	private final String controlId;
	private final String name;
	private final String text;
	private final String showText;
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	public QualityGameControl(String controlId) {
		this.controlId = controlId;
		this.name = QualityTesting.getName(controlId);
		this.text = QualityTesting.getText(controlId);
		this.showText = QualityTesting.getShowText(controlId);
		this.left = QualityTesting.getAbsLeft(controlId);
		this.top = QualityTesting.getAbsTop(controlId);
		this.width = QualityTesting.getWidth(controlId);
		this.height = QualityTesting.getHeight(controlId);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; any mismatch would shift every later value
	 * into the wrong field.
	 */
	private QualityGameControl(Parcel in) {
		controlId = in.readString();
		name = in.readString();
		text = in.readString();
		showText = in.readString();
		left = in.readInt();
		top = in.readInt();
		width = in.readInt();
		height = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(controlId);
		out.writeString(name);
		out.writeString(text);
		out.writeString(showText);
		out.writeInt(left);
		out.writeInt(top);
		out.writeInt(width);
		out.writeInt(height);
	}

	/**
	 * Parcelable requires this static CREATOR; Android uses it to rebuild single controls and
	 * arrays of them on the receiving side.
	 */
	public static final Creator<QualityGameControl> CREATOR = new Creator<QualityGameControl>() {
		@Override
		public QualityGameControl createFromParcel(Parcel in) {
			return new QualityGameControl(in);
		}

		@Override
		public QualityGameControl[] newArray(int size) {
			return new QualityGameControl[size];
		}
	};
}
