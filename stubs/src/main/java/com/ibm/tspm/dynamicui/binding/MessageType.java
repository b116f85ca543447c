/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * One message of a message box.
 */
public class MessageType extends ComponentType {
	/**
	 * @param severity the severity
	 */
	public void setSeverity(MessageSeverityType severity) {
		set("severity", severity);
	}
}
