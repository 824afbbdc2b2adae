/*
 * A read-only parameter section: a name and its ChildParamInfo rows, with getContent returning the
 * stored list itself.
 */
package com.rentetec.changanapp.model;

import java.util.List;

/**
 * One section of a car's parameters: its name and its rows.
 */
public class CarParamInfo {
	private String name;
	private List<ChildParamInfo> content;

	public String getName() {
		return name;
	}

	public List<ChildParamInfo> getContent() {
		return content;
	}
}
