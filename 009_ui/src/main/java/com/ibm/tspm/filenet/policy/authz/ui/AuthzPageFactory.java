package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.dynamicui.mediator.IPluginPage;
import com.ibm.tspm.dynamicui.mediator.IPluginPageFactory;
import com.ibm.tspm.dynamicui.mediator.IPluginUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.pages.RulesPage;

import java.util.logging.Logger;

/**
 * Factory for all of the Authorization pages
 */
public class AuthzPageFactory implements IPluginPageFactory
{
    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    public static final String AuthzPageFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzPageFactory_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    public static final Logger log = Logger
            .getLogger(AuthzPageFactory.class.getName());

    // static identifiers for the wizard pages
    public static final String WELCOME_PAGE_ID = "WELCOME_PAGE_ID";
    public static final String RESOURCES_PAGE_ID = "RESOURCES_PAGE_ID";
    public static final String ROLES_PAGE_ID = "ROLES_PAGE_ID";
    public static final String RULES_PAGE_ID = "RULES_PAGE_ID";
    public static final String SUMMARY_PAGE_ID = "SUMMARY_PAGE_ID";
    public static final String TABLE_PAGE_ID = "TABLE_PAGE_ID";
    public static final String POLICY_PAGE_ID = "POLICY_PAGE_ID";

    // a handle to the Authorization UI Mediator
    private AuthzUiMediator mediator = null;

    /**
     * Constructor for an AuthzPageFactory object
     */
    public AuthzPageFactory()
    {

    }

    /**
     * Constructor for an AuthzPageFactory object
     * 
     * @param mediator
     *            An AuthzUiMediator object
     */
    public AuthzPageFactory(AuthzUiMediator mediator)
    {
        this.mediator = mediator;
    }

    /**
     * Returns the wizard page for the pageId which is passed in. The same
     * rules page is returned for every ID.
     * 
     * @param pageId
     *            The String key for the desired wizard page
     * @return A wizard page object
     */
    public IPluginPage getPage(String pageId)
    {
        IPluginPage newPage = null;

        newPage = new RulesPage(mediator);

        return newPage;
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

}
