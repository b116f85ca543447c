package com.ibm.tspm.filenet.server.pdt.ui;

import com.ibm.tspm.datamodel.plugins.api.ui.UIProvider;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.api.DynamicUIFactory;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.PageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * UI provider for the FileNet policy distribution target.
 */

public class FileNetPDTUIProvider implements UIProvider {

	public static final String FileNetPDTUIProvider_java_sourceCodeID = "$Id:$";

	public static final String FileNetPDTUIProvider_java_copyright = "Licensed Materials - Property of Example Vendor\n"
			+ "5724-S24\n"
			+ "(C) Copyright Example Vendor 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

	private static final String CLASS_NAME = FileNetPDTUIProvider.class
			.getName();
	public final static Logger log = Logger.getLogger(CLASS_NAME);
	
	private static final String ADD_ACTION = "PLUGIN_ACTION_CREATE_PDT";
	private static final String MODIFY_ACTION = "UI_ACTION_MODIFY";
	private static final String CREATE_FILTER_ACTION = "LIST";

	/**
	 * The data model mediator
	 */
	private FileNetPDTMediator mediator;

	/**
	 * The FileNet Target definition UI
	 */
	private FileNetPDTDefinitionUI fileNetPDTDefinitionUI;

	/**
	 * Processes the UI requests.
	 * 
	 * @param context
	 *            the UI context
	 * @return the UI context with results
	 */
	public UIContext processUI(UIContext context) {
		final String METHOD_NAME = "processUI";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Processing UI");
		logContext(context);

		context.setFinished(false);

		// create mediator
		mediator = new FileNetPDTMediator(context);
		// create the UI
		fileNetPDTDefinitionUI = new FileNetPDTDefinitionUI(mediator);

		// determine the user action
		String action = context.getAction();

		// process input from the current (previous) page
		boolean pageComplete = processPage(action, context);

		// Save the values back to the data model
		mediator.saveDataModel(context);

		// Reset the command action
		context.setCommandAction("");
		if (pageComplete) {
			// the pages are finished, so just return
			context.setFinished(true);
			return context;
		}

		// Set the "next" page names and IDs as parameters. These can be used to
		// set the association (if necessary)
		setPageInfo(action, context);

		// Create the the next page to render
		String xml = "";
		// The definition UI's error flag, set while processing input above, decides whether
		// createUi shows the error message.
		PageType page = this.createPage(action, context);

		// Save the resulting XML
		if (page != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// An IOException is only logged. Whatever was written to the stream before the failure
			// is still used as the page XML.
			try {
				DynamicUIFactory.savePage(page, out);
			} catch (IOException e) {
				log.log(Level.FINE, "Unexpected exception " + e, e);
			}
			xml = out.toString();
		}

		// set the next page XML (this will show the next page)
		context.setPageXML(xml);

		return context;
	}

	/*
	 * To add a new action, just add the corresponding create/process method
	 * here, to set the page names and IDs.
	 */
	void setPageInfo(String action, UIContext context) {
		final String METHOD_NAME = "setPageInfo";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
				"Setting page information for action: ", action);
		logContext(context);

		// set the page names
		context.setPageNames(getPageNames(action, context));

		// set the page IDs
		context.setPageIds(getPageIds(action, context));
	}

	/**
	 * Returns the id after pageId, or null past the last page or when pageId is not found. A null
	 * or empty pageId gives the first id. For example, with ids ["A","B"]: null gives "A", "A"
	 * gives "B", and "B" gives null.
	 */
	protected String getNextPage(String pageId, String[] pageIds) {
		final String METHOD_NAME = "getNextPage";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
				"Getting Next Page, page: {0}, pageIds: {1}", new Object[] {
						pageId, pageIds });

		if (pageIds == null || pageIds.length == 0) {
			log.log(Level.FINE, "Page ID is null or size zero.");
			return null;
		}

		if (pageId == null || pageId.length() == 0) {
			return pageIds[0];
		}

		for (int i = 0; i < pageIds.length; i++) {
			if (pageId.equals(pageIds[i])) {
				if (i == (pageIds.length - 1)) {
					// last page
					return null;
				}
				return pageIds[i + 1];
			}
		}
		return null;
	}

	/**
	 * Returns the identifiers of pages the UI Provider will show for the given
	 * action.
	 * 
	 * @param action
	 * @return String array of page IDs
	 */
	public String[] getPageIds(String action, UIContext context) {
		final String METHOD_NAME = "getPageIds";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Getting page IDs");
		logContext(context);

		String[] ids = new String[1];

		if (action.equals(ADD_ACTION)) {
			ids[0] = "ADD_TARGET_PAGE_ID";
		}

		else if (action.equals(MODIFY_ACTION)) {
			ids[0] = "MODIFY_TARGET_PAGE_ID";
		}
		
		else if(action.equals(CREATE_FILTER_ACTION)) {
			ids[0] = "CREATE_FILTER_PAGE_ID";
		}

		return ids;
	}

	/**
	 * Returns the human readable (and localizable) names of user taskflow pages to show for
	 * the provided action.
	 * 
	 * @param action
	 * @return String array of page names
	 */
	public String[] getPageNames(String action, UIContext context) {
		final String METHOD_NAME = "getPageNames";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Getting page names");
		logContext(context);

		String[] names = new String[1];

		if (action.equals(ADD_ACTION)) {
			names[0] = "Add Target For Policy Distribution";
		}

		else if (action.equals(MODIFY_ACTION)) {
			names[0] = "Modify Target For Policy Distribution";
		}
		
		else if(action.equals(CREATE_FILTER_ACTION)) {
			names[0] = "Create Filter Page";
		}

		return names;
	}

	/**
	 * Processes the completion of a page.
	 * 
	 * @param action
	 *            - the action to perform
	 * @param context
	 *            - the UI context
	 * @return true if this is the last page and the inputs are complete, false
	 *         otherwise
	 */
	private boolean processPage(String action, UIContext context) {
		final String METHOD_NAME = "processPage";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
				"Processing page for action: ", action);
		logContext(context);

		// The first request is never complete, whatever the action. Actions other than add and
		// modify are never complete either, so they always get a page built.
		boolean isComplete = false;

		if (mediator.isInitialRequest(context)) {
			// no input
			isComplete = false;
		}
		// create definition page
		else if (action.equals(ADD_ACTION)) {
			isComplete = fileNetPDTDefinitionUI.processInput(context);
		}

		else if (action.equals(MODIFY_ACTION)) {
			isComplete = fileNetPDTDefinitionUI.processInput(context);
		}

		return isComplete;
	}

	/**
	 * Creates the page for the action.
	 * 
	 * @param action
	 *            - the action to perform
	 * @param context
	 *            - the UI context
	 * @return the page to render
	 */
	private PageType createPage(String action, UIContext context) {
		final String METHOD_NAME = "createPage";

		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
				"Creating page for action: ", action);
		logContext(context);

		BindingFactory bindingFactory = BindingFactory.eINSTANCE;
		PageType page = bindingFactory.createPageType();
		
		ContainerType container;

		Locale locale = context.getLocale();
		page.setLocale(locale.toString());
		
		if (action.equals(ADD_ACTION)) {
			page.setId("ADD_TARGET_PAGE_ID");
			page.setTitle("Add Target For Policy Distribution");
			container = fileNetPDTDefinitionUI.createUi(context);
			page.getComponent().add(container);

			page.setLastPage(true);
			page.setMustContinue(false);
		}
		
		else if (action.equals(MODIFY_ACTION)) {
			page.setId("MODIFY_TARGET_PAGE_ID");
			page.setTitle("Modify Target For Policy Distribution");
			container = fileNetPDTDefinitionUI.createUi(context);
			page.getComponent().add(container);

			page.setLastPage(true);
			page.setMustContinue(false);
		} 

		return page;
	}

	private void logContext(UIContext context) {
		final String METHOD_NAME = "logContext";

		// save cycles by only logging if loggable
		if (!log.isLoggable(Level.FINE))
			return;

		// Each value of a multi-valued parameter is logged as its own line.
		for (String key : context.getParameters().keySet()) {
			for (String value : context.getParameters().get(key)) {
				log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, String.format(
						"Parameter: %1$s=%2$s", key, value));
			}
		}
		for (String key : context.getData().keySet()) {
			log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, String.format(
					"Data: %1$s=%2$s", key, context.getData().get(key)));
		}
		log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, String.format(
				"Command action: %1$s", context.getCommandAction()));
	}
}
