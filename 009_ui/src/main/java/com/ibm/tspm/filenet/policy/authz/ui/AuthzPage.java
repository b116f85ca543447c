package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.mediator.IPluginPage;
import com.ibm.tspm.dynamicui.mediator.IPluginUiMediator;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Base class for Authorization pages.  Handles the common functions for
 * the Authorization wizards.
 */
public abstract class AuthzPage implements IPluginPage
{
    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    public static final String AuthzPage_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzPage_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    public static final Logger log = Logger
            .getLogger(AuthzPage.class.getName());

    // a handle to the Authorization UI Mediator
    protected AuthzUiMediator mediator = null;

    /**
     * Constructor for an AuthzPage object
     */
    public AuthzPage()
    {

    }

    /**
     * Constructor for an AuthzPage object
     * 
     * @param mediator
     *            An AuthzUiMediator object
     */
    public AuthzPage(AuthzUiMediator mediator)
    {
        this.mediator = mediator;
    }

    /**
     * Generate the Dynamic UI object model for this page.
     * 
     * @param pageData
     *            A reference to a Map of objects containing data that may be
     *            needed to generate the page.
     * @return Returns the DynamicUI object model as a String
     */
    public String getWidgets(Map<String, Object> pageData)
    {
        DynUIUtil uiUtil = DynUIUtil.getInstance(this.mediator);
        return uiUtil.pageToString(this.getContainer(pageData));
    }

    /**
     * Returns the locale that is used to format messages for this page.
     * 
     * @return Locale object
     */
    public Locale getLocale()
    {
        return mediator.getLocale();
    }

    /**
     * Sets the error ID in the page data Map for this page.
     * 
     * @param pageId
     *            The ID of the page which will display the error message.
     * @param errorId
     *            A String which is a key to a message description in a Message
     *            file.
     */
    protected void setError(String pageId, String errorId)
    {
        mediator.setPageData(pageId, errorId);
    }

    /**
     * Returns the page error ID from the page data Map for this page
     * 
     * @param pageId
     *            The name of the page which will display the error message
     * @return A String object containing the error ID
     */
    protected String getError(String pageId)
    {
        String errorId = (String) mediator.getPageData(pageId);
        return errorId;
    }

    /**
     * Returns the page error as a message string
     * 
     * @param pageId
     *            The name of the page which will display the error message
     * @return A String object containing the page error message
     */
    public String getErrorMessage(String pageId)
    {
        String errorId = getError(pageId);
        String errorMsg = lookupErrorMessage(errorId);

        return errorMsg;
    }

    /**
     * Returns a boolean to indicate whether or not an error exists on the page
     * 
     * @param pageId
     *            The name of the page which will display the error message
     * @return boolean true if an error exists, false otherwise
     */
    public boolean hasPageError(String pageId)
    {
        boolean hasError = false;

        String errorId = (String) mediator.getPageData(pageId);
        if (errorId != null && !errorId.equals(""))
        {
            hasError = true;
        }

        return hasError;
    }

    /**
     * Clears the error ID for the passed in page ID.
     * 
     * @param pageId
     *            The name of the page which will display the error message
     */
    protected void clearError(String pageId)
    {
        setError(pageId, null);
    }

    /**
     * Looks up the error message for the error ID. This base implementation
     * returns null.
     * 
     * @param errorId
     *            The error ID key to lookup
     * @return The error message, or null
     */
    protected String lookupErrorMessage(String errorId)
    {
        String errorMsg = null;

        return errorMsg;
    }

    /**
     * Sets the UI mediator
     * 
     * @param mediator
     *            An AuthzUiMediator object
     */
    public void setMediator(IPluginUiMediator mediator)
    {
        this.mediator = (AuthzUiMediator) mediator;
    }

    // override these methods
    
    /**
     * Returns a PageType object, which will be used to generate the Dynamic UI
     * object model for this page.
     * 
     * @param pageData
     *            The page data Map object
     * @return A compiled dynamic UI page
     */
    public abstract PageType getContainer(Map<String, Object> pageData);

    public abstract int processInput(Map<String, String[]> inputData,
            String onPageAction);

}
