/*
 * A site record of three strings, name, address and phone, that can be passed as a Parcelable. It
 * has no id and no setters, so in this class only createFromParcel sets its fields; phone is plain
 * text and is not checked or formatted.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service site of a county.
 */
public class ServiceSiteInfo implements Parcelable {
	private String name;
	private String address;
	private String phone;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(phone);
	}

	public static final Parcelable.Creator<ServiceSiteInfo> CREATOR = new Parcelable.Creator<ServiceSiteInfo>() {
		@Override
		public ServiceSiteInfo createFromParcel(Parcel source) {
			ServiceSiteInfo info = new ServiceSiteInfo();
			// Same order as writeToParcel.
			info.name = source.readString();
			info.address = source.readString();
			info.phone = source.readString();
			return info;
		}

		@Override
		public ServiceSiteInfo[] newArray(int size) {
			return new ServiceSiteInfo[size];
		}
	};
}
