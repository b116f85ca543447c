/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A button of a table toolbar.
 */
public class ToolbarButtonType extends ComponentType {
	/**
	 * @param order the order
	 */
	public void setOrder(int order) {
		set("order", order);
	}
}
