/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A date field.
 */
public class DateFieldType extends ComponentType {
	/**
	 * @param value the value
	 */
	public void setValue(String value) {
		set("value", value);
	}
}
