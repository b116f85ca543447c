/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A button shown as an image.
 */
public class ImageButtonType extends ComponentType {
	/**
	 * @param URL the URL
	 */
	public void setURL(String URL) {
		set("URL", URL);
	}
}
