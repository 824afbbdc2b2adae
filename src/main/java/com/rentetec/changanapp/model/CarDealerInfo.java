/*
 * A mutable dealer record that can travel in an Intent or Bundle as a Parcelable. writeToParcel
 * and CREATOR must keep the same field order (id, name, address, phone) because a Parcel carries
 * no field names.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car dealer.
 */
public class CarDealerInfo implements Parcelable {
	private int id;
	private String name;
	private String address;
	private String phone;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// If two writes are swapped without swapping the matching reads in createFromParcel, each
		// of those fields gets the other's value.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(phone);
	}

	public static final Parcelable.Creator<CarDealerInfo> CREATOR = new Parcelable.Creator<CarDealerInfo>() {
		@Override
		public CarDealerInfo createFromParcel(Parcel source) {
			CarDealerInfo info = new CarDealerInfo();
			info.id = source.readInt();
			info.name = source.readString();
			info.address = source.readString();
			info.phone = source.readString();
			return info;
		}

		@Override
		public CarDealerInfo[] newArray(int size) {
			// Required by Parcelable for arrays; every entry starts as null.
			return new CarDealerInfo[size];
		}
	};
}
