/*
 * Renders the wizard's closing page and answers its input. getWidgets builds an EMF page model
 * with one layout holding one label, localized via the inherited getLocale, and serializes it to a
 * string through DynamicUIFactory. getContainer supplies no container, and processInput ignores
 * what it receives and always answers 3.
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

public class AuthzSummaryPage extends AuthzPage
{
    public static final String AuthzSummary_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzSummary_java_copyright = "Licensed Materials - Property of ExampleCo\n5724-S24\n(C) Copyright ExampleCo 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleCo.\n"; //$NON-NLS-1$
    public static final Logger log = Logger.getLogger(AuthzSummaryPage.class.getName());


    /**
     * Creates the page without a mediator; the superclass's no-argument constructor runs instead.
     */
    public AuthzSummaryPage()
    {
    }

    public AuthzSummaryPage(AuthzUiMediator mediator)
    {
        super(mediator);
    }

    /**
     * Returns no container, so this page's content comes only from the string built by getWidgets.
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

        // The locale is stored as its toString form, for example "en_US" for Locale.US.
        page.setLocale(locale.toString());
        page.setTitle("Summary"); //$NON-NLS-1$
        page.setId("SUMMARY_PAGE_ID"); //$NON-NLS-1$
        page.setLastPage(false);
        page.setMustContinue(true);

        // getComponent returns the page's live EMF containment list, so the layout is attached
        // first and the label added to it afterwards still ends up inside the page.
        EList component = page.getComponent();

        SimpleLayoutType layout = bf.createSimpleLayoutType();
        component.add(layout);

        EList layout_components = layout.getComponent();

        LabelType instructions = bf.createLabelType();
        instructions.setLabel("This is the end of the plugin pages."); //$NON-NLS-1$
        layout_components.add(instructions);

        // The page is serialized into an in-memory buffer; if savePage throws, the exception is
        // logged at FINE and the method goes on with whatever bytes were written, which may be
        // none.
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

        // Decodes the buffered bytes with the platform's default charset.
        return out.toString();
    }

    /**
     * Neither the parameters nor the action are read; the answer is the constant 3.
     */
    @Override
    public int processInput(Map<String, String[]> parameters, String onPageAction)
    {
        return 3;
    }


}
