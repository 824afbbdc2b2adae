/*
 * A region record with string ids, parcelled as id, name, parentid, sort in that order. Only id
 * and name have getters, yet parentid and sort still travel through a Parcel with the object.
 * Because ids are strings, comparing two of them needs equals rather than ==.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dealer region: a province or a city; parentid is the id of the level above ("0" at the top).
 */
public class DealerCityInfo implements Parcelable {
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

	public static final Parcelable.Creator<DealerCityInfo> CREATOR = new Parcelable.Creator<DealerCityInfo>() {
		@Override
		public DealerCityInfo createFromParcel(Parcel source) {
			DealerCityInfo info = new DealerCityInfo();
			info.id = source.readString();
			info.name = source.readString();
			info.parentid = source.readString();
			info.sort = source.readInt();
			return info;
		}

		@Override
		public DealerCityInfo[] newArray(int size) {
			return new DealerCityInfo[size];
		}
	};
}
