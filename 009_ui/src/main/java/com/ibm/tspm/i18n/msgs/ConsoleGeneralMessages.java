/*
 * Supplies the general console messages as a list resource bundle; each key maps to English text,
 * and a {0} in the text is filled from the first argument when formatted.
 */
package com.ibm.tspm.i18n.msgs;

import java.util.ListResourceBundle;

/**
 * General console messages (plain English). The class name doubles as the bundle name.
 */
public class ConsoleGeneralMessages extends ListResourceBundle {

	/**
	 * Each row is a key and its text; neither may be null, since the bundle's loading throws on a
	 * null key or value.
	 */
	private static final Object[][] CONTENTS = {
		{ "ERROR_INVALID_VALUES", "One or more values are not valid. Correct the marked values." },
		{ "ATTRIBUTE_NAME_NOT_UNIQUE", "The attribute name {0} is already in use. Enter a unique name." },
		{ "ERR_MISSING_EXTERNAL_RULE", "Select an external rule for each external rule condition." },
		{ "ROLE_NAME_NOT_UNIQUE", "The role name {0} is already in use. Enter a unique name." },
		{ "ATTRIBUTE_COMMIT_ERROR", "A required field is empty. Enter a value in every required field." },
	};

	/** {@inheritDoc} */
	protected Object[][] getContents() {
		return CONTENTS;
	}
}
