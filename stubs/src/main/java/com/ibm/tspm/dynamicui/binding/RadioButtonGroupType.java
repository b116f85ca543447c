/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A group of radio buttons.
 */
public class RadioButtonGroupType extends ComponentType {
	/**
	 * @param entries the entries
	 */
	public void setEntries(EntriesType entries) {
		set("entries", entries);
	}

	/**
	 * @param selectedId the selectedId
	 */
	public void setSelectedId(String selectedId) {
		set("selectedId", selectedId);
	}
}
