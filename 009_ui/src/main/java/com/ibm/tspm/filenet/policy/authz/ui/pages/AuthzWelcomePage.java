/*
 * Renders the wizard's opening page and answers its input. getWidgets creates a page model with a
 * single greeting label in a simple layout, sets the locale from the inherited getLocale, and
 * returns the page serialized to markup by DynamicUIFactory. getContainer yields null, and
 * processInput returns 1 for any input.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.dynamicui.api.DynamicUIFactory;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class AuthzWelcomePage extends AuthzPage
{
    public static final String AuthzWelcome_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzWelcome_java_copyright = "Licensed Materials - Property of ExampleCo\n5724-S24\n(C) Copyright ExampleCo 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleCo.\n"; //$NON-NLS-1$
    public static final Logger log = Logger.getLogger(AuthzWelcomePage.class.getName());


    /**
     * The mediator is handed straight to AuthzPage; unlike the summary page, there is no
     * no-argument constructor.
     */
    public AuthzWelcomePage(AuthzUiMediator mediator)
    {
        super(mediator);
    }

    /**
     * No container is built here; callers get the page only through getWidgets.
     */
    @Override
    public PageType getContainer(Map<String, Object> pageData)
    {
        return null;
    }

    @Override
    public String getWidgets(Map<String, Object> pageData)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        PageType page = bf.createPageType();
        Locale locale = getLocale();

        // Locale.toString gives forms such as "fr_FR", which is what the page model stores.
        page.setLocale(locale.toString());
        page.setTitle("Welcome"); //$NON-NLS-1$
        page.setId("WELCOME_PAGE_ID"); //$NON-NLS-1$
        page.setLastPage(false);
        page.setMustContinue(true);

        // The label is added through the layout's own live component list after the layout is
        // already attached, so it still serializes as part of the page.
        EList component = page.getComponent();

        SimpleLayoutType layout = bf.createSimpleLayoutType();
        component.add(layout);

        EList layout_components = layout.getComponent();

        LabelType instructions = bf.createLabelType();
        instructions.setLabel("Welcome to the policy authoring wizard."); //$NON-NLS-1$
        layout_components.add(instructions);

        // On IOException from savePage the error is only logged at FINE, and the return value is
        // whatever reached the buffer, possibly an empty string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            DynamicUIFactory.savePage(page, out);
        }
        catch(IOException e)
        {
            log.log(Level.FINE,"UnexpectedException "+e, e);  //$NON-NLS-1$
        }
        out.toString();

        return out.toString();
    }

    /**
     * Input is not examined; every call returns the constant 1.
     */
    @Override
    public int processInput(Map<String, String[]> parameters, String onPageAction)
    {
        return 1;
    }


}
