/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * One entry of a choice widget.
 */
public class EntryType extends ComponentType {
	/**
	 * @param value the value
	 */
	public void setValue(String value) {
		set("value", value);
	}

	/**
	 * @param selected the selected
	 */
	public void setSelected(boolean selected) {
		set("selected", selected);
	}
}
