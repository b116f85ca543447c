/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * One cell of a table row.
 */
public class TableModelCellType extends ComponentType {
	/**
	 * @param value the value
	 */
	public void setValue(String value) {
		set("value", value);
	}
}
