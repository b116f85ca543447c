/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * The columns and rows of a table.
 */
public class TableModelType extends ComponentType {
	/**
	 * @param columns the columns
	 */
	public void setColumns(TableModelColumnSetType columns) {
		set("columns", columns);
	}

	/**
	 * @return the rows, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getRows() {
		return list("rows");
	}
}
