/*
 * Stand-in for the host's dynamic-UI mediator contract (not rebuilt).
 */
package com.ibm.tspm.dynamicui.mediator;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;

/**
 * A mediator that runs a plug-in wizard's round trips.
 */
public interface IPluginUiMediator {

	/**
	 * Runs one round trip.
	 *
	 * @param context the wizard's context
	 * @return the context with the next page
	 */
	UIContext processUI(UIContext context);
}
