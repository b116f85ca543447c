/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A drop-down choice.
 */
public class ComboBoxType extends ComponentType {
	/**
	 * @param entries the entries
	 */
	public void setEntries(EntriesType entries) {
		set("entries", entries);
	}
}
