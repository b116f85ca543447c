/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A one-line text field.
 */
public class TextFieldType extends ComponentType {
	/**
	 * @param value the value
	 */
	public void setValue(String value) {
		set("value", value);
	}

	/**
	 * @return the value, null when not set
	 */
	public String getValue() {
		return (String) get("value");
	}

	/**
	 * @param enterKeyEnabled the enterKeyEnabled
	 */
	public void setEnterKeyEnabled(boolean enterKeyEnabled) {
		set("enterKeyEnabled", enterKeyEnabled);
	}
}
