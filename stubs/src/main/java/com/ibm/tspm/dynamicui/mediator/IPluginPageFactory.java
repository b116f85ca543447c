/*
 * Stand-in for the host's dynamic-UI mediator contract (not rebuilt).
 */
package com.ibm.tspm.dynamicui.mediator;

/**
 * Makes the pages of a mediated plug-in wizard.
 */
public interface IPluginPageFactory {

	/**
	 * @param pageId a page id, empty for the first page
	 * @return the page
	 */
	IPluginPage getPage(String pageId);
}
