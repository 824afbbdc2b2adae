/*
 * Holds the reminder's inputs as callers set them; id can be set but has no getter. current,
 * average and next are floats, so 1200 comes back as 1200.0 and precision is lost beyond about
 * seven significant digits. selectTime and maintenanceDate are free strings whose format is not
 * checked here.
 */
package com.rentetec.changanapp.model;

/**
 * The mileage reminder's inputs and the date its alarm is set for, kept as one row (id "1");
 * isChecked is 1 when the reminder is on.
 */
public class MileInfo {
	private String id;
	private float current;
	private float average;
	private float next;
	private String selectTime;
	private int isChecked;
	private String maintenanceDate;

	public void setId(String id) {
		this.id = id;
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public float getNext() {
		return next;
	}

	public void setNext(float next) {
		this.next = next;
	}

	public String getSelectTime() {
		return selectTime;
	}

	public void setSelectTime(String selectTime) {
		this.selectTime = selectTime;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public String getMaintenanceDate() {
		return maintenanceDate;
	}

	public void setMaintenanceDate(String maintenanceDate) {
		this.maintenanceDate = maintenanceDate;
	}
}
