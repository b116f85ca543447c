/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): what a page reply holds.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * What a page reply holds when it is not a whole page: one fragment, or one dialog.
 */
public enum PageScope {
	/** One fragment that replaces the fragment of the same id. */
	FRAGMENT_LITERAL,
	/** One dialog. */
	DIALOG_LITERAL;

	@Override
	public String toString() {
		return name().substring(0, name().indexOf('_')).toLowerCase();
	}
}
