/*
 * Builds one page out of a roles page and a rules page that share the same mediator. Input goes to
 * both sub-pages, and the combined page counts as done only when each sub-page reports a done
 * status. getWidgets copies each sub-page's container components, roles first and then rules, into
 * a single layout on a new page, and serializes that page through DynUIUtil.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.DynUIUtil;

import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * This page combines the components of the roles page and rules page.
 */
public class PolicyPage extends AuthzPage {

   static final public String PolicyPage_java_sourceCodeID = "$Id: @(#)06    1.4  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/pages/PolicyPage.java, tspm.policy.authz, tspm710.policy  5/21/09  20:57:49 $";

   static final public String PolicyPage_java_copyright = "Licensed Materials - Property of IBM\n"+
                                                          "5724-S24\n"+
                                                          "(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n"+
                                                          "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"+
                                                          "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
   RolesPage rolesPage = null;
   RulesPage rulesPage = null;

   public PolicyPage(AuthzUiMediator mediator) {
      super(mediator);
      rolesPage = new RolesPage(mediator);
      rulesPage = new RulesPage(mediator);
   }

   @Override
   public PageType getContainer(Map<String,Object> pageData) {
      // Returns no container, so unlike the sub-pages this page cannot be nested inside another
      // page through getContainer.
      return null;
   }

   @Override
   public int processInput(Map<String,String[]> parameters, String onPageAction) {

      // Process the roles and rules pages
      int ret = 0;

      // Both sub-pages always get the same parameters and action, and the rules page runs even
      // when the roles page is not done.
      int rolesStatus = rolesPage.processInput(parameters, onPageAction);
      int rulesStatus = rulesPage.processInput(parameters, onPageAction);

      // For example, roles status 1 and rules status 3 give 3, while roles 1 and rules 0 give 0.
      if (pageDone(rolesStatus) && pageDone(rulesStatus)) {
         ret = 3;
      }

      return ret;
   }

   /**
    * Only statuses 1 and 3 count as done; any other value keeps the combined result at 0.
    */
   private boolean pageDone(int status) {
      return (status == 3 || status == 1);
   }

   @Override
   public String getWidgets(Map<String,Object> pageData) {
      //page
      BindingFactory bf = BindingFactory.eINSTANCE;
      PageType page = bf.createPageType();
      Locale locale = mediator.getLocale();
      page.setLocale(locale.toString());
      page.setTitle("Title");
      page.setId("POLICY_PAGE_ID");
      page.setLastPage(false);
      page.setMustContinue(true);
      //layout
      EList component = page.getComponent();
      SimpleLayoutType layout = bf.createSimpleLayoutType();
      component.add(layout);
      //components in layout
      EList layout_components = layout.getComponent();
      PageType typePage = rolesPage.getContainer(pageData);
      EList comps = typePage.getComponent();
      // Loops over a toArray snapshot, so the copy does not walk the source list while components
      // are being added to the layout's list.
      for(Object comp : comps.toArray()){
         layout_components.add(comp);
      }
      typePage = rulesPage.getContainer(pageData);
      comps = typePage.getComponent();
      for(Object comp : comps.toArray()){
         layout_components.add(comp);
      }
      DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);
      return uiUtil.pageToString(page);
   }
}
