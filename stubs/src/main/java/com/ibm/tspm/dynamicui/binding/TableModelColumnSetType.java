/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * The columns of a table model.
 */
public class TableModelColumnSetType extends ComponentType {
	/**
	 * @return the columns, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getColumns() {
		return list("columns");
	}
}
