/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * A layout of rows of cells.
 */
public class TableLayoutType extends ComponentType {
	/**
	 * @return the rows, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getRows() {
		return list("rows");
	}
}
