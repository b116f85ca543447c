/*
 * Stand-in for the host's dynamic-UI mediator contract (not rebuilt).
 */
package com.ibm.tspm.dynamicui.mediator;

/**
 * Says which page of a mediated plug-in wizard comes next.
 */
public interface IPluginPageNavigator {

	/**
	 * @param currentPageId the page just submitted
	 * @return the next page's id
	 */
	String getNextPageId(String currentPageId);
}
