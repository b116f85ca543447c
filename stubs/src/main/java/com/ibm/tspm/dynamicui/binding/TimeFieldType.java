/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A time field.
 */
public class TimeFieldType extends ComponentType {
	/**
	 * @param value the value
	 */
	public void setValue(String value) {
		set("value", value);
	}
}
