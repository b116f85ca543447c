/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A push button.
 */
public class ButtonType extends ComponentType {
	/**
	 * @param closeDialogId the closeDialogId
	 */
	public void setCloseDialogId(String closeDialogId) {
		set("closeDialogId", closeDialogId);
	}
}
