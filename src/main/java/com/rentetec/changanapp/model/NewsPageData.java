/*
 * Read-only: the getters return the stored lists themselves, so any change a caller makes to them
 * also changes this object, and nothing here sets the fields.
 */
package com.rentetec.changanapp.model;

import java.util.ArrayList;

/**
 * One page of the news list: the total page count, the header items and the page's items.
 */
public class NewsPageData {
	private int page;
	private ArrayList<NewsInfo> newshead;
	private ArrayList<NewsInfo> newslist;

	public int getPage() {
		return page;
	}

	public ArrayList<NewsInfo> getNewshead() {
		return newshead;
	}

	public ArrayList<NewsInfo> getNewslist() {
		return newslist;
	}
}
