/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): the severity of a message.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * The severity of a message.
 */
public enum MessageSeverityType {
	/** Information. */
	INFO_LITERAL,
	/** A warning. */
	WARNING_LITERAL,
	/** An error. */
	ERROR_LITERAL;

	@Override
	public String toString() {
		return name().substring(0, name().indexOf('_')).toLowerCase();
	}
}
