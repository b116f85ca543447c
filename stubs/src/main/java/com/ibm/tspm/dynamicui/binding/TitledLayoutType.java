/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A layout with a title.
 */
public class TitledLayoutType extends ContainerType {
	/**
	 * @param title the title
	 */
	public void setTitle(String title) {
		set("title", title);
	}
}
