/*
 * Holds one booking as three free-text strings. Nothing here checks their format or whether they
 * are set, so each getter returns null until its setter has run.
 */
package com.rentetec.changanapp.model;

/**
 * A test-drive booking kept in the app's database; id 0 until the database assigns one.
 */
public class AppointRecordInfo {
	private int id;
	private String time;
	private String dealer;
	private String type;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDealer() {
		return dealer;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
