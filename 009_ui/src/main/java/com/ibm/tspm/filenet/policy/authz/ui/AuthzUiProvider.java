package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.datamodel.plugins.api.ui.UIProvider;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The main entry point for the Authorization plug-in UI
 */
public class AuthzUiProvider implements UIProvider
{

    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    private static final String AuthzUiProvider_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    private static final String AuthzUiProvider_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    private static final Logger log = Logger
            .getLogger(AuthzUiProvider.class.getName());

    // A Map key representing the one policy description to be filled out
    // by the user; the policy factory reads the policy under this key
    public static final String POLICY_DATA = "policy_data";

    /**
     * Processes the UI extension point.
     * <p>
     * 
     * <ol>
     * <li>Set the page names, page IDs and step map in the context.</li>
     * <li>Create a mediator which will perform the work required for the pages</li>
     * <li>Create the page factory and page navigator and set them in the
     * mediator</li>
     * <li>Let the mediator process the context and return it to the caller</li>
     * </ol>
     * 
     * @param context
     */
    public UIContext processUI(UIContext context)
    {
        log.fine("Entering processUI() method of AuthzUiProvider");

        // Set the page title 
        String[] pageNames =
        { "Policy Definition" };

        context.setPageNames(pageNames);
        
        // Set the page ID
        String[] pageIds =
        { AuthzPageFactory.POLICY_PAGE_ID};

        context.setPageIds(pageIds);

        // Map each step to its page
        Map<String, String> stepMap = new HashMap<String, String>();
        stepMap.put(AuthzPageFactory.POLICY_PAGE_ID, AuthzPageFactory.POLICY_PAGE_ID);
        context.setStepMap(stepMap);

        // Create the mediator
        AuthzUiMediator mediator = new AuthzUiMediator(context);

        // Set the Locale
        mediator.setLocale(context);

        // Create & set the page factory
        AuthzPageFactory pageFactory = new AuthzPageFactory(mediator);
        mediator.setPageFactory(pageFactory);

        // Create & set the page navigator
        AuthzPageNavigator pageNavigator = new AuthzPageNavigator(mediator);
        mediator.setPageNavigator(pageNavigator);

        // Call the mediator
        mediator.processUI(context);

        log.fine("Exiting processUI() method of AuthzUiProvider");

        return context;
    }
}
