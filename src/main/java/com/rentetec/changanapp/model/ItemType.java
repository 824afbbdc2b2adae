/*
 * One row of a flattened parameter list: the type is fixed at construction, while parent and child
 * are set afterwards. Nothing here ties the type to which of the two is set, so callers must keep
 * that pairing.
 */
package com.rentetec.changanapp.model;

import java.io.Serializable;

/**
 * One row of the parameter list: type 1 is a section header (parent), type 0 a parameter (child).
 */
public class ItemType implements Serializable {
	private int type;
	private String parent;
	private ChildParamInfo child;

	public ItemType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public ChildParamInfo getChild() {
		return child;
	}

	public void setChild(ChildParamInfo child) {
		this.child = child;
	}
}
