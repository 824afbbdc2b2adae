/*
 * A car type record passed between screens as a Parcelable, carrying id, name, imgname and price
 * in that parcel order. price is plain text and is never parsed here, so whatever format the
 * server uses passes through unchanged. It has no setter, so in this class only createFromParcel
 * gives it a value.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car (a type within a series); price is the text the server sends.
 */
public class CarTypeInfo implements Parcelable {
	private int id;
	private String name;
	private String imgname;
	private String price;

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

	public String getPrice() {
		return price;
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
		dest.writeString(price);
	}

	public static final Parcelable.Creator<CarTypeInfo> CREATOR = new Parcelable.Creator<CarTypeInfo>() {
		@Override
		public CarTypeInfo createFromParcel(Parcel source) {
			CarTypeInfo info = new CarTypeInfo();
			info.id = source.readInt();
			info.name = source.readString();
			info.imgname = source.readString();
			// Read last to match writeToParcel, which writes price after imgname.
			info.price = source.readString();
			return info;
		}

		@Override
		public CarTypeInfo[] newArray(int size) {
			return new CarTypeInfo[size];
		}
	};
}
