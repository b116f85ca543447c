/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * The toolbar of a table.
 */
public class TableToolbarType extends ComponentType {
	/**
	 * @return the buttons, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getButtons() {
		return list("buttons");
	}
}
