/*
 * Stand-in for the host's UI-provider contract (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.ui;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;

/**
 * A plug-in's wizard: the host calls it once a round trip.
 */
public interface UIProvider {

	/**
	 * Takes the submitted page and gives the next one, or finishes.
	 *
	 * @param context the wizard's context
	 * @return the context with the next page or the finished flag
	 */
	UIContext processUI(UIContext context);
}
