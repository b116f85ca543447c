/*
 * Stand-in for the host's wizard context (not rebuilt): what the host hands a UI provider on each
 * round trip and reads back from it.
 */
package com.ibm.tspm.datamodel.plugins.ui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One wizard: its action, the submitted request parameters, the data kept across round trips,
 * and what the provider sets for the next page.
 */
public class UIContext {

	private final String action;
	private final Locale locale;
	private final Map<String, String[]> parameters = new HashMap<String, String[]>();
	private final Map<String, Object> data = new HashMap<String, Object>();
	private String commandAction;
	private boolean save;
	private boolean finished;
	private String pageXML;
	private String[] pageIds;
	private String[] pageNames;
	private Map<String, String> stepMap;

	/**
	 * A new wizard.
	 *
	 * @param action the wizard's action, e.g. CREATE or MODIFY
	 * @param locale the user's locale
	 */
	public UIContext(String action, Locale locale) {
		this.action = action;
		this.locale = locale;
	}

	/** @return the wizard's action */
	public String getAction() {
		return action;
	}

	/** @return the user's locale */
	public Locale getLocale() {
		return locale;
	}

	/** @return the request parameters of this round trip, keyed by widget id */
	public Map<String, String[]> getParameters() {
		return parameters;
	}

	/** @return the data kept across round trips */
	public Map<String, Object> getData() {
		return data;
	}

	/** @return the id of the widget that submitted the page, null for a plain submit */
	public String getCommandAction() {
		return commandAction;
	}

	/** @param commandAction the id of the widget that submitted the page */
	public void setCommandAction(String commandAction) {
		this.commandAction = commandAction;
	}

	/** @return whether the page was submitted as a save */
	public boolean isSave() {
		return save;
	}

	/** @param save whether the page was submitted as a save */
	public void setSave(boolean save) {
		this.save = save;
	}

	/** @return whether the wizard is finished */
	public boolean isFinished() {
		return finished;
	}

	/** @param finished whether the wizard is finished */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/** @return the XML of the page to show */
	public String getPageXML() {
		return pageXML;
	}

	/** @param pageXML the XML of the page to show */
	public void setPageXML(String pageXML) {
		this.pageXML = pageXML;
	}

	/** @param pageIds the ids of the wizard's pages */
	public void setPageIds(String[] pageIds) {
		this.pageIds = pageIds;
	}

	/** @param pageNames the names of the wizard's pages */
	public void setPageNames(String[] pageNames) {
		this.pageNames = pageNames;
	}

	/** @param stepMap the wizard's steps: page id to step id */
	public void setStepMap(Map<String, String> stepMap) {
		this.stepMap = stepMap;
	}
}
