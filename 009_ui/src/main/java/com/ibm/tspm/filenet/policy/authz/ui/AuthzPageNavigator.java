package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.dynamicui.mediator.IPluginPageNavigator;
import com.ibm.tspm.dynamicui.mediator.IPluginUiMediator;

import java.util.logging.Logger;

/**
 * Authorization page navigator class
 */
public class AuthzPageNavigator implements IPluginPageNavigator
{
    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    public static final String AuthzPageNavigator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzPageNavigator_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    public static final Logger log = Logger
            .getLogger(AuthzPageNavigator.class.getName());

    // Name/value keys related to navigation.
    public static final String NAVIGATE_DIRECTION = "NAVIGATE_DIRECTION";
    public static final String NAVIGATE_NEXT = "NAVIGATE_NEXT";
    public static final String NAVIGATE_PREVIOUS = "NAVIGATE_PREVIOUS";

    // a handle to the Authorization UI Mediator
    AuthzUiMediator mediator;

    /**
     * Constructor for the AuthzPageNavigator object
     * 
     * @param mediator
     *            An AuthzUiMediator object
     */
    public AuthzPageNavigator(IPluginUiMediator mediator)
    {
        this.mediator = (AuthzUiMediator) mediator;
    }

    /**
     * Returns the ID of the next wizard page. There is only the policy page,
     * so its ID is always returned.
     * 
     * @param currentPageId
     *            the String ID of the current wizard page
     * @return A String ID for the new wizard page
     */
    public String getNextPageId(String currentPageId)
    {
        String nextPage = "POLICY_PAGE_ID";

        return nextPage;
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
