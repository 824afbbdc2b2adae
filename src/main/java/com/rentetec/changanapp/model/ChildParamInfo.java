/*
 * A read-only name and value pair. It is Serializable so that ItemType, which holds one, can be
 * serialized. compareTo orders rows by sort without subtracting: 3 against 1 gives 1.
 */
package com.rentetec.changanapp.model;

import java.io.Serializable;

/**
 * One parameter row; the rows of a section sort by sort, smallest first.
 */
public class ChildParamInfo implements Serializable, Comparable<ChildParamInfo> {
	private String name;
	private String value;
	private int sort;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int compareTo(ChildParamInfo another) {
		return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
	}
}
