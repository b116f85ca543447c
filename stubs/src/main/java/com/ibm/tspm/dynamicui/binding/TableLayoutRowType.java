/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * A row of a table layout; its cells hold components.
 */
public class TableLayoutRowType extends ComponentType {
	/**
	 * @return the cells, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getCells() {
		return list("cells");
	}
}
