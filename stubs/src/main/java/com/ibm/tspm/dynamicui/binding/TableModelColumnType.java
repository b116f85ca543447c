/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * One column of a table model.
 */
public class TableModelColumnType extends ComponentType {
	/**
	 * @param columnName the columnName
	 */
	public void setColumnName(String columnName) {
		set("columnName", columnName);
	}

	/**
	 * @param order the order
	 */
	public void setOrder(int order) {
		set("order", order);
	}

	/**
	 * @param type the type
	 */
	public void setType(String type) {
		set("type", type);
	}
}
