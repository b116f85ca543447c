/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * A message box; its entries are messages.
 */
public class MessagesType extends ComponentType {
	/**
	 * @return the entries, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getEntries() {
		return list("entries");
	}
}
