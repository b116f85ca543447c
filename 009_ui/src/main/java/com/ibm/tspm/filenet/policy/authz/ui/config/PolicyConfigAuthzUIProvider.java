/*
 * Acts as the dynamic-UI provider for authorization policy configuration, advertising three page
 * IDs with localized titles and building pages on request. When the context carries no command
 * action, getPage builds a fresh AuthzConfigPage; when it does, handleButtonAction offers the
 * action first to RoleListPage, then AttrListPage, then AuthzConfigPage, and returns the first
 * non-null page or else rebuilds the configuration page. processPage reports false whenever a
 * command action is pending. Labels and messages are resolved through MsgUtil from named resource
 * bundles.
 */
package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Locale;
import java.util.logging.Logger;

public class PolicyConfigAuthzUIProvider extends AbstractUIProvider {

    private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n"
            + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    private static final Logger log = Logger.getLogger(PolicyConfigAuthzUIProvider.class.getName());

    /**
     * Shared with AuthzConfigPage, which hands it to its mediator, so both classes read labels
     * from the same bundle.
     */
    public final static String bundleName = "com.ibm.tspm.i18n.msgs.PolicyConfigPluginUILabels";

    public final static String ROLE_LIST_PAGE_ID = "ROLE_LIST_PAGE_ID";
    public final static String ATTR_LIST_PAGE_ID = "ATTR_LIST_PAGE_ID";
    public final static String AUTHZ_CFG_PAGE_ID = "AUTHZ_CFG_PAGE_ID";

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tspm.dynamicui.api.AbstractUIProvider#getPageIds(java.lang.String,
     * com.ibm.tspm.datamodel.plugins.ui.UIContext)
     */
    public String[] getPageIds(String action, UIContext context) {

        // Position matters: each ID must line up with the title at the same index in getPageNames.
        String[] pageIds = new String[] { ROLE_LIST_PAGE_ID, ATTR_LIST_PAGE_ID, AUTHZ_CFG_PAGE_ID };
        return pageIds;
    }

    public String[] getPageNames(String action, UIContext context) {

        String[] pageName = new String[] {
                getLabel("ROLE_LIST_TITLE", context.getLocale()),
                getLabel("ATTR_LIST_TITLE", context.getLocale()),
                getLabel("AUTHZ_CFG_TITLE_KEY", context.getLocale()) };
        return pageName;
    }

    /**
     * @see com.ibm.tspm.dynamicui.api.AbstractUIProvider#processPage(String action, String pageId,
     *      UIContext context)
     */
    @Override
    public boolean processPage(String action, String pageId, UIContext context) {
        boolean result = true;
        String buttonAction = context.getCommandAction();
        // Any pending button press makes this return false; action and pageId are never consulted.
        if (buttonAction != null) {
            return false;
        }

        return result;
    }

    /**
     * @see com.ibm.tspm.dynamicui.api.AbstractUIProvider#getPage(java.lang.String, java.lang.String,
     *      com.ibm.tspm.datamodel.plugins.ui.UIContext, boolean)
     */
    public PageType getPage(String action, String pageId, UIContext context, boolean init) {
        PageType page = null;

        // check for a button action
        String buttonAction = context.getCommandAction();
        if (buttonAction != null) {
            return handleButtonAction(buttonAction, action, pageId, context, init);
        }

        // A new page object is built per request, so its role and attribute error fields start
        // null here.
        AuthzConfigPage authPage = new AuthzConfigPage(this);
        page = authPage.getPage(action, context, init);
        return page;
    }

    public PageType handleButtonAction(String buttonAction, String action, String pageId, UIContext context, boolean init) {
        PageType page = null;
        String error = null;

        // Only failures from RoleListPage are caught; their message is kept and shown in the roles
        // section, while exceptions from AttrListPage propagate.
        try {
            page = RoleListPage.handleAction(buttonAction, context, this);
            if (page != null)
                return page;
        } catch (Exception e) {
            error = e.getMessage();
        }
        page = AttrListPage.handleAction(buttonAction, context, this);
        if (page != null)
            return page;
        // Its result is ignored: it only marks the context finished for Done or flips a twisty
        // status in context data, and the rebuild below then reads that state.
        AuthzConfigPage.handleAction(buttonAction, context, this);

        AuthzConfigPage authPage = new AuthzConfigPage(this);
        // Null when RoleListPage succeeded, so no roles error is displayed.
        authPage.setRolesError(error);
        return authPage.getPage(action, context, init);
    }

    /**
     * get specified label from bundle.
     * 
     * @param key
     * @param locale
     */
    public String getLabel(String key, Locale locale) {
        return MsgUtil.getString(PolicyConfigAuthzUIProvider.bundleName, key, locale);
    }

    public String getLabel(String key, String defaultValue) {
        return MsgUtil.getString(PolicyConfigAuthzUIProvider.bundleName, key, defaultValue);
    }

    /**
     * Reads from a separate console messages bundle rather than bundleName.
     */
    public String getConsoleMsg(String key, Locale locale) {
        return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", key, locale);
    }

    /**
     * get specified message from bundle, inserting specified parameters as needed.
     * 
     * @param bundle
     * @param key
     * @param locale
     * @param inserts
     */
    protected String getMsg(String bundle, String key, Locale locale, Object[] inserts) {
        return MsgUtil.getString(bundle, key, inserts, null, locale);
    }

}
