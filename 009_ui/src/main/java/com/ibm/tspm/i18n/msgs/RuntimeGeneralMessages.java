package com.ibm.tspm.i18n.msgs;

import java.util.ListResourceBundle;

/**
 * General runtime messages (plain English). The class name doubles as the bundle name.
 */
public class RuntimeGeneralMessages extends ListResourceBundle {

	private static final Object[][] CONTENTS = {
		{ "FAULT_DETECTED", "A fault was detected: {0}" },
		{ "NO_USER_REGISTRIES", "No user registries are defined." },
	};

	/** {@inheritDoc} */
	protected Object[][] getContents() {
		return CONTENTS;
	}
}
