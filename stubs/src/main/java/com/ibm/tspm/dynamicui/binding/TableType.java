/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A table.
 */
public class TableType extends ComponentType {
	/**
	 * @param model the model
	 */
	public void setModel(TableModelType model) {
		set("model", model);
	}

	/**
	 * @param toolbar the toolbar
	 */
	public void setToolbar(TableToolbarType toolbar) {
		set("toolbar", toolbar);
	}

	/**
	 * @param multiSelect the multiSelect
	 */
	public void setMultiSelect(boolean multiSelect) {
		set("multiSelect", multiSelect);
	}
}
