/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * One row of a table model.
 */
public class TableModelRowDataType extends ComponentType {
	/**
	 * @param rowId the rowId
	 */
	public void setRowId(String rowId) {
		set("rowId", rowId);
	}

	/**
	 * @return the cells, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getCells() {
		return list("cells");
	}

	/**
	 * @param selected the selected
	 */
	public void setSelected(boolean selected) {
		set("selected", selected);
	}
}
