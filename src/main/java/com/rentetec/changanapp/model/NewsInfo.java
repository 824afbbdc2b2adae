/*
 * A news record that crosses screens as a Parcelable, for instance under "news" for ImageFragment
 * pages and "newsInfo" for NewsImageFragment pages. Only id and imgname have setters; in this
 * class the other fields are filled only by createFromParcel. writeToParcel and CREATOR walk the
 * same eight fields in the same order: the int id first, then seven strings.
 */
package com.rentetec.changanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item, promotion or banner page as the server sends it. bigImgName and smallImgName are
 * whole picture addresses.
 */
public class NewsInfo implements Parcelable {
	private int id;
	private String title;
	private String content;
	private String pubtime;
	private String fromsource;
	private String imgname;
	private String bigImgName;
	private String smallImgName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getFromsource() {
		return fromsource;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getBigImgName() {
		return bigImgName;
	}

	public String getSmallImgName() {
		return smallImgName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as well, since writeString records null and readString returns
		// null, so an item with no title survives the round trip.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(pubtime);
		dest.writeString(fromsource);
		dest.writeString(imgname);
		dest.writeString(bigImgName);
		dest.writeString(smallImgName);
	}

	/**
	 * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
	 * static and named this way.
	 */
	public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
		@Override
		public NewsInfo createFromParcel(Parcel source) {
			NewsInfo info = new NewsInfo();
			info.id = source.readInt();
			info.title = source.readString();
			info.content = source.readString();
			info.pubtime = source.readString();
			info.fromsource = source.readString();
			info.imgname = source.readString();
			info.bigImgName = source.readString();
			info.smallImgName = source.readString();
			return info;
		}

		@Override
		public NewsInfo[] newArray(int size) {
			return new NewsInfo[size];
		}
	};
}
