/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A hyperlink.
 */
public class HyperlinkType extends ComponentType {
	/**
	 * @param text the text
	 */
	public void setText(String text) {
		set("text", text);
	}
}
