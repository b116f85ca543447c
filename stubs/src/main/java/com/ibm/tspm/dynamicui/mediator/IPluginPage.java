/*
 * Stand-in for the host's dynamic-UI mediator contract (not rebuilt).
 */
package com.ibm.tspm.dynamicui.mediator;

import java.util.Map;

/**
 * One page of a mediated plug-in wizard.
 */
public interface IPluginPage {

	/**
	 * @param pageData the page's data
	 * @return the page as XML
	 */
	String getWidgets(Map<String, Object> pageData);

	/**
	 * Takes the submitted values.
	 *
	 * @param inputData the request parameters
	 * @param action the id of the widget that submitted the page, or null
	 * @return where to go: 0 this page again, 1 the next page, else finished
	 */
	int processInput(Map<String, String[]> inputData, String action);
}
