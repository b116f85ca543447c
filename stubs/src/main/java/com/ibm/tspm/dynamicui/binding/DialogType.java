/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A dialog shown over the page.
 */
public class DialogType extends ContainerType {
	/**
	 * @param title the title
	 */
	public void setTitle(String title) {
		set("title", title);
	}

	/**
	 * @param openDialog the openDialog
	 */
	public void setOpenDialog(boolean openDialog) {
		set("openDialog", openDialog);
	}
}
