/*
 * A region record with string ids, parcelled as id, name, parentid, sort. Only id and name can be
 * read through getters, but all four fields travel with the object because writeToParcel and
 * CREATOR both carry them. Any change to that order must be made in both places at once.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service region: an area, province, city or county; parentid is the id of the level above
 * ("0" at the top).
 */
public class ServiceCityInfo implements Parcelable {
	private String id;
	private String name;
	private String parentid;
	private int sort;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(parentid);
		dest.writeInt(sort);
	}

	public static final Parcelable.Creator<ServiceCityInfo> CREATOR = new Parcelable.Creator<ServiceCityInfo>() {
		@Override
		public ServiceCityInfo createFromParcel(Parcel source) {
			ServiceCityInfo info = new ServiceCityInfo();
			info.id = source.readString();
			info.name = source.readString();
			info.parentid = source.readString();
			info.sort = source.readInt();
			return info;
		}

		@Override
		public ServiceCityInfo[] newArray(int size) {
			return new ServiceCityInfo[size];
		}
	};
}
