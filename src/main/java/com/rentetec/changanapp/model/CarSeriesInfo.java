/*
 * A car series record that can be passed as a Parcelable, as CarsPagerAdapter does under "series",
 * and ordered by sort. The parcel order is id, name, imgname, descript, sort, and writeToParcel
 * and CREATOR must change together. descript has no setter, so in this class only createFromParcel
 * gives it a value.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car series; lists of them sort by sort, smallest first.
 */
public class CarSeriesInfo implements Parcelable, Comparable<CarSeriesInfo> {
	private int id;
	private String name;
	private String imgname;
	private String descript;
	private int sort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getDescript() {
		return descript;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public int compareTo(CarSeriesInfo another) {
		// Compares rather than subtracts, so extremes cannot overflow: 2 against 5 gives -1 and 5
		// against 5 gives 0. Integer.MIN_VALUE against 1 still gives -1, where subtraction would
		// wrap around to a positive number.
		return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(imgname);
		dest.writeString(descript);
		dest.writeInt(sort);
	}

	public static final Parcelable.Creator<CarSeriesInfo> CREATOR = new Parcelable.Creator<CarSeriesInfo>() {
		@Override
		public CarSeriesInfo createFromParcel(Parcel source) {
			CarSeriesInfo info = new CarSeriesInfo();
			info.id = source.readInt();
			info.name = source.readString();
			info.imgname = source.readString();
			info.descript = source.readString();
			info.sort = source.readInt();
			return info;
		}

		@Override
		public CarSeriesInfo[] newArray(int size) {
			return new CarSeriesInfo[size];
		}
	};
}
