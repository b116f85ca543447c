package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IUserVO;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SeparatorType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.DynUIUtil;
import com.ibm.tspm.i18n.msgs.RuntimeGeneralMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Builds the authorization policy configuration page: a message box, the roles and rule parameter
 * sections, and a Done button. Twisty open or closed state is kept in the UIContext data rather
 * than in this object, because the provider creates a new instance for every request.
 */
public class AuthzConfigPage {
    public static final String AuthzConfigPage_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzConfigPage_java_copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n"
            + "(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzConfigPage.class.getName());

    private static final String ROLES_TWISTY_ID = "APP_ROLES_TWISTY_ID";
    private static final String RULE_PARAM_TWISTY_ID = "RULE_PARAM_TWISTY_ID";
    private static final String EXT_RULE_TWISTY_ID = "EXT_RULE_TWISTY_ID";

    private static final String ROLES_TWISTY_STATUS = "ROLES_TWISTY_STATUS";
    private static final String ATTRS_TWISTY_STATUS = "ATTRS_TWISTY_STATUS";
    private static final String EXT_RULES_TWISTY_STATUS = "EXT_RULES_TWISTY_STATUS";
    /**
     * Twisty state is stored as a string in the context data: "0" means open and "1" means closed.
     * A missing key or any other value reads as closed.
     */
    private static final String TWISTY_OPENED = "0";
    private static final String TWISTY_CLOSED = "1";

    /**
     * These header lists are built on first use and then shared by every instance. Later calls
     * return the same list without looking up the labels again.
     */
    private static List<String> appRolesTableCols = null;
    private static List<String> ruleParamsTableCols = null;
    private static List<String> extRuleTableCols = null;

    public final static String DONE_BUTTON_ID = "DONE_BUTTON_ID";

    /**
     * Links each twisty id to its title key and default title. Button actions are matched against
     * the twisty id by suffix.
     */
    private static enum Section {
        ROLES_SECTION(ROLES_TWISTY_ID, "APPLICATION_ROLES_SECTION_TITLE_KEY", "Application Roles"), ATTRS_SECTION(RULE_PARAM_TWISTY_ID, "RULE_PARAMETERS_SECTION_TITLE_KEY", "Rule Parameters"), EXT_RULES_SECTION(EXT_RULE_TWISTY_ID, "EXTERNAL_RULE_SECTION_TITLE_KEY", "External Functions");

        public final String twistyId;
        public final String sectionTitleKey;
        public final String defaultSectionTitle;

        Section(String twistyId, String sectionTitleKey, String defaultSectionTitle) {
            this.twistyId = twistyId;
            this.sectionTitleKey = sectionTitleKey;
            this.defaultSectionTitle = defaultSectionTitle;
        }
    }

    private AuthzUiMediator mediator = null;
    private PolicyConfigAuthzUIProvider uiProvider = null;

    /**
     * Error texts handed to the list pages on the next render. The provider sets these before it
     * calls getPage.
     */
    String rolesError = null;
    String attrsError = null;

    public AuthzConfigPage(PolicyConfigAuthzUIProvider uiProvider) {
        super();
        this.uiProvider = uiProvider;
    }

    /*
     * create the authorization policy configuration page UI
     */
    @SuppressWarnings("unchecked")
    public PageType getPage(String action, UIContext context, boolean init) {
        // A new mediator is made on every call. The column, row and section helpers read this
        // field, so getPage must run before any of them.
        mediator = new AuthzUiMediator(context);
        mediator.setBundleName(PolicyConfigAuthzUIProvider.bundleName);
        mediator.setLocale(context);
        DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);

        boolean isLastPage = true;
        boolean isMustContinue = true;
        PageType page = uiUtil.createPageType(PolicyConfigAuthzUIProvider.AUTHZ_CFG_PAGE_ID, "AUTHZ_POLICY_CONFIG_PAGE_TITLE_KEY", "Authorization Policy Configuration", isLastPage, isMustContinue);
        page.setLocale(mediator.getLocale().toString());

        mediator.setLocale(context);

        EList component = page.getComponent();

        SimpleLayoutType layout = uiUtil.createSimpleLayoutType();
        component.add(layout);

        String txt = "The following parameters contained within your authorization policy must be configured before policy distribution.";
        LabelType label = uiUtil.createLabelType(mediator.getLabel("AUTHZ_POLICY_CONFIG_PAGE_LABEL_KEY"), mediator.getLabel("AUTHZ_POLICY_CONFIG_PAGE_LABEL_KEY"));
        layout.getComponent().add(label);

        // The message box is added before the sections so that a failure while building them is
        // shown above where they would appear.
        MessagesType messageBox = uiUtil.createMessagesType(false);
        layout.getComponent().add(messageBox);

        BindingFactory bFactory = BindingFactory.eINSTANCE;

        // If either section fails to build, the error is reported in the message box instead of
        // being thrown. If the roles section fails, the rule parameter section is not added
        // either. The Done button is added in every case, so the user can still leave the page.
        try {
            RoleListPage rolesListPage = new RoleListPage(this.uiProvider, rolesError);
            // Reads the stored state; a section whose state was never set counts as closed.
            boolean isOpen = getTwistyStatus(ROLES_TWISTY_STATUS, context);
            ContainerType container = createTwistySection(rolesListPage.getPage(context), Section.ROLES_SECTION, isOpen);
            layout.getComponent().add(container);

            AttrListPage attrListPage = new AttrListPage(this.uiProvider, attrsError);
            isOpen = getTwistyStatus(ATTRS_TWISTY_STATUS, context);
            container = createTwistySection(attrListPage.getPage(context), Section.ATTRS_SECTION, isOpen);
            layout.getComponent().add(container);

        } catch (Exception e) {
            String errorMessage = mediator.getMsg(RuntimeGeneralMessages.class.getName(), "FAULT_DETECTED", mediator.getLocale(), new String[] { e.toString() });
            this.uiProvider.addMessage(messageBox, bFactory, MessageSeverityType.ERROR_LITERAL, errorMessage);

        }

        HorizontalLayoutType buttonPanel = uiUtil.createHorizontalLayoutType();

        ButtonType doneButton;
        doneButton = uiUtil.createButton(DONE_BUTTON_ID, "DONE_BUTTON_LABEL_KEY", "Done");
        buttonPanel.getComponent().add(doneButton);

        layout.getComponent().add(buttonPanel);

        return page;
    }

    /**
     * Handles actions by suffix, so any action string that ends in one of these ids matches. A
     * null action does nothing. This method always returns null, which leaves the caller to
     * rebuild the page.
     */
    public static PageType handleAction(String buttonAction, UIContext context, PolicyConfigAuthzUIProvider uiProvider) {
        if (buttonAction == null)
            return null;

        // Done is checked first, so an action ending in DONE_BUTTON_ID never toggles a twisty.
        if (buttonAction.endsWith(DONE_BUTTON_ID)) {
            context.setFinished(true);
            return null;
        }

        if (buttonAction.endsWith(Section.ROLES_SECTION.twistyId)) {
            toggleTwistyStatus(ROLES_TWISTY_STATUS, context);
        } else if (buttonAction.endsWith(Section.ATTRS_SECTION.twistyId)) {
            toggleTwistyStatus(ATTRS_TWISTY_STATUS, context);
        } else if (buttonAction.endsWith(Section.EXT_RULES_SECTION.twistyId)) {
            toggleTwistyStatus(EXT_RULES_TWISTY_STATUS, context);
        }
        return null;
    }

    public void setRolesError(String error) {
        rolesError = error;
    }

    public void setAttrsError(String error) {
        attrsError = error;
    }

    /**
     * Does no validation and always accepts the page.
     */
    public static boolean processPage(String action, UIContext context) {
        return true;
    }

    /**
     * Builds one row for each role that is used in a policy on the service whose id is stored
     * under SERVICE_ID in the UI data. With the four columns, a row is [id, name, "Unconfigured",
     * group mapping, "Unknown"].
     */
    private List<String[]> getAppRolesTableRowData() throws TSPMException {
        List<String[]> rowData = new ArrayList<String[]>();
        int index;

        // get a reference to the UI data.  This map of data is passed back and forth between the wizard and the 
        // helper classes it uses to create the UI.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = this.mediator.getUiData();

        //get the service ID from UI data
        String serviceId = (String) data.get("SERVICE_ID");

        //get service object from manager with service ID
        IServiceScopePointVO service = loadService(serviceId);

        //HashMap to store the roles used. The role is the key and the value are the policies which have the particular role on the service specified
        Map<IRoleMappingVO, List<IPolicyVO>> map = AuthzPolicyConfigUtil.getRolesUsedInPolicies(service);

        // get all the keys from the hashmap
        Set<IRoleMappingVO> keys = map.keySet();

        // for each key get the ID, name, status and get the group or the user mapped
        for (IRoleMappingVO roleKey : keys) {
            index = 0;
            // The array is one longer than the column count because the first cell holds the role
            // id rather than a column value. For example, 4 columns need 5 cells.
            String[] cellData = new String[getAppRolesColumns().size() + 1];
            cellData[index++] = roleKey.getId();
            cellData[index++] = roleKey.getName();
            cellData[index++] = "Unconfigured";
            cellData[index++] = createGroupMappingList(roleKey);
            cellData[index++] = "Unknown";
            rowData.add(cellData);
        }

        return rowData;

    }

    /**
     * Method get the twisty status
     * 
     * @param context UIContext
     */

    private static boolean getTwistyStatus(String twisty_id, UIContext context) {
        // Returns true only when the stored value equals "0". A value that is not a String fails
        // the cast with a ClassCastException.
        String status = (String) (context.getData().get(twisty_id));

        return (status != null && status.equals(TWISTY_OPENED));
    }

    /**
     * Method to toggle twisty status
     * 
     * @param context UIContext
     * @return whether the twisty was open before toggling
     */
    private static boolean toggleTwistyStatus(String twisty_id, UIContext context) {
        // A state that was never set counts as closed, so the first toggle stores "0" and the
        // section opens.
        boolean opened = getTwistyStatus(twisty_id, context);
        // toggle the twisty status
        String newStatus = opened ? TWISTY_CLOSED : TWISTY_OPENED;
        context.getData().put(twisty_id, newStatus);
        return opened;
    }

    /**
     * @return List object containing the column headers of the app roles configuration table
     */
    private List<String> getAppRolesColumns() {
        if (appRolesTableCols == null) {
            appRolesTableCols = new ArrayList<String>();
            appRolesTableCols.add(mediator.getLabel("APPLICATION_ROLE_COLUMN_LABEL", "Application Role"));
            appRolesTableCols.add(mediator.getLabel("STATUS_COLUMN_LABEL", "Status"));
            appRolesTableCols.add(mediator.getLabel("GROUP_MAPPING_COLUMN_LABEL", "Group Mapping"));
            appRolesTableCols.add(mediator.getLabel("USER_REGISTRY_COLUMN_LABEL", "User Registry"));

        }
        return appRolesTableCols;
    }

    /**
     * @return List object containing the column headers of the rule parameters configuration table
     */
    private List<String> getRuleParamsColumns() {
        if (ruleParamsTableCols == null) {
            ruleParamsTableCols = new ArrayList<String>();
            ruleParamsTableCols.add(mediator.getLabel("RULE_PARAMETER_COLUMN_LABEL", "Rule Parameter"));
            ruleParamsTableCols.add(mediator.getLabel("STATUS_COLUMN_LABEL", "Status"));
            ruleParamsTableCols.add(mediator.getLabel("ATTRIBUTE_MAPPING_COLUMN_LABEL", "Attribute Mapping"));
            ruleParamsTableCols.add(mediator.getLabel("CATEGORY_COLUMN_LABEL", "Category"));
            ruleParamsTableCols.add(mediator.getLabel("LOCATION_LABEL", "Location"));
        }
        return ruleParamsTableCols;
    }

    /**
     * Method to create the rule params table rowsData
     * 
     * @return List of String[] the rule parameters table data
     */
    private List<String[]> getRuleParamsTableRowData() throws Exception {
        List<String[]> rowData = new ArrayList<String[]>();

        int index;
        Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attrPolicyMap = getAttributePolicyMap();

        Set<IConfiguredRuleParameterVO> attrKeys = attrPolicyMap.keySet();

        for (IConfiguredRuleParameterVO authzAttr : attrKeys) {
            // Five columns plus the leading id give six cells: id, name, status, "Unknown",
            // category, "Unknown".
            String[] cellData = new String[getRuleParamsColumns().size() + 1];
            index = 0;

            cellData[index++] = authzAttr.getId();
            cellData[index++] = authzAttr.getName();

            String status = null;
            // The status is "Mapped" only when the rule parameter is fully configured; any other
            // case gives "Not Mapped".
            if (AuthzPolicyConfigUtil.isServiceAttributeFullyConfigured(authzAttr)) {
                status = mediator.getLabel("MAPPED_LABEL_KEY", "Mapped");
            } else {
                status = mediator.getLabel("NOT_MAPPED_LABEL_KEY", "Not Mapped");
            }
            cellData[index++] = status;

            cellData[index++] = "Unknown";
            cellData[index++] = authzAttr.getCategory();
            cellData[index++] = "Unknown";

            rowData.add(cellData);
        }
        return rowData;
    }

    /**
     * @return List object containing the column headers of the external rules configuration table
     */
    private List<String> getExternalRulesColumns() {
        if (extRuleTableCols == null) {
            extRuleTableCols = new ArrayList<String>();
            extRuleTableCols.add(mediator.getLabel("EXTERNAL_RULE_ALIAS_COLUMN_LABEL", "External Function Alias"));
            extRuleTableCols.add(mediator.getLabel("STATUS_COLUMN_LABEL", "Status"));
            extRuleTableCols.add(mediator.getLabel("EXTERNAL_RULE_MAPPING_COLUMN_LABEL", "External Function Mapping"));
        }
        return extRuleTableCols;
    }

    /**
     * Method to create the external rules table rowsData; currently always empty.
     * 
     * @return List of String[] the external rules table data
     */
    private List<String[]> getExternalRulesTableRowData() {
        List<String[]> rowData = new ArrayList<String[]>();
        return rowData;
    }

    /**
     * Method to create twisty sections
     * 
     * @param configPage PageType role configuration
     * @return ContainerType wrapper around section
     */
    private ContainerType createTwistySection(PageType configPage, Section section, boolean isOpen) {
        // Places a separator titled from the section's key in a new simple layout, followed by the
        // section's page.
        ContainerType container;
        DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);
        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType layout = uiUtil.createSimpleLayoutType();
        EList components = layout.getComponent();

        SeparatorType sep = bf.createSeparatorType();
        components.add(sep);

        sep.setLabel(mediator.getLabel(section.sectionTitleKey));
        components.add(configPage);
        container = layout;
        return container;
    }

    /**
     * Keys are the rule parameters used in policies on the service named by SERVICE_ID, and each
     * value lists the policies that reference that parameter.
     */
    private Map<IConfiguredRuleParameterVO, List<IPolicyVO>> getAttributePolicyMap() throws Exception {

        // get a reference to the UI data.  This map of data is passed back and forth between the wizard and the 
        // helper classes it uses to create the UI.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = this.mediator.getUiData();

        //get the service ID
        String serviceId = (String) data.get("SERVICE_ID");

        // load the selected service VO
        IServiceScopePointVO sspVO = loadService(serviceId);

        // create hashmap with key as AuthzAttr and the values as policies which reference the authzattr.
        Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attrPolicyMap = AuthzPolicyConfigUtil.getAttributesUsedInPolicies(sspVO);
        return attrPolicyMap;
    }

    /*
     * This function creates a content string to be inserted as value for the "Group Mapping" column in the role configuration table
     */
    private String createGroupMappingList(IRoleMappingVO role) {
        StringBuilder roleBinding = new StringBuilder();
        Iterator iter;
        IGroupVO group;
        IUserVO user;
        boolean first;

        //Set of groups stored in the roleMappingVO. The groups including the users stored in the groups are mapped to the role specified. 
        Set<IGroupVO> groups = role.getGroups();

        // if there are groups mapped to the role specified append it.
        first = true;
        if (groups != null) {
            iter = groups.iterator();
            while (iter.hasNext()) {
                group = (IGroupVO) iter.next();
                // A comma goes before every name except the first in each list.
                if (!first)
                    roleBinding.append(", ");
                first = false;
                roleBinding.append(group.getName());

            }
        }

        //Set of users stored in the roleMappingVO. The users mapped to the role specified. 
        roleBinding.append(" -- ");
        Set<IUserVO> users = role.getUsers();

        // if there are users mapped to the role append the list of users
        first = true;
        if (users != null) {
            iter = users.iterator();
            while (iter.hasNext()) {
                user = (IUserVO) iter.next();
                if (!first)
                    roleBinding.append(", ");
                first = false;
                roleBinding.append(user.getName());

            }
        }

        //Group Mapping column should have entry only if some user or group is mapped to the role 
        if (" -- ".contentEquals(roleBinding)) {
            roleBinding.setLength(0);
            roleBinding.append(mediator.getLabel("NO_BINDING", "No Binding"));
        }

        return roleBinding.toString();
    }

    /**
     * Loads the service with the given id.
     * 
     * @param id the service id
     * @return the service scope point
     * @throws com.ibm.tspm.datamodel.exception.TSPMException
     */
    private IServiceScopePointVO loadService(String id) throws TSPMException {
        // Fetches the service by id through the service manager; any TSPMException is passed to
        // the caller.
        IServiceManager mgr = ManagerFactory.getServiceManager();

        return mgr.getServiceById(id);
    }
}
