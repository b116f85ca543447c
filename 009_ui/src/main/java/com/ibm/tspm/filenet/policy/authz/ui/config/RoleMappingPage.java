/*
 * Builds a dynamic UI page for mapping directory groups found by a user registry search onto one
 * application role, and writes the chosen groups back to that role. getPage runs on each request.
 * It keeps the selected role id in the context data and fills a combo box with the user
 * registries. Once a registry id is posted, it shows the query fields, and when the search button
 * fired it validates them, queries the registry and shows the results in a multi-select table. The
 * group names and DNs from that search are saved in the context data. applyMapping reads the
 * posted row ids as indexes into those saved lists, so it relies on the saved lists and the
 * rendered table coming from the same search.
 */
package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.api.IUserRegistryManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.components.role.RoleManager;
import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.plugins.api.registry.IUserRegistry;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.ImageButtonType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TableModelCellType;
import com.ibm.tspm.dynamicui.binding.TableModelColumnSetType;
import com.ibm.tspm.dynamicui.binding.TableModelColumnType;
import com.ibm.tspm.dynamicui.binding.TableModelRowDataType;
import com.ibm.tspm.dynamicui.binding.TableModelType;
import com.ibm.tspm.dynamicui.binding.TableType;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;
import com.ibm.tspm.i18n.msgs.RuntimeGeneralMessages;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class RoleMappingPage {

    //
    // Class Initialization
    //
    static final String CLASS_NAME = RoleMappingPage.class.getName();

    /**
     * The class name serves both as the logger name and as the source class passed to logp.
     */
    private static final Logger log = Logger.getLogger(CLASS_NAME);

    /**
     * Plugin label bundle used for page labels, for the required-field messages and by the text
     * field helper in addRegQueryComps.
     */
    public static final String bundleName = "com.ibm.tspm.i18n.msgs.PolicyConfigPluginUILabels";

    /**
     * The page id value is the same string that getPage uses as the key for the page title.
     */
    private static final String ROLE_MAPPING_PAGE_ID = "ROLE_LIST_PAGE_ID";

    /**
     * Also the request parameter name that carries the chosen registry id, and the buttonAction
     * value sent when the combo box changes.
     */
    public static final String USER_REG_COMBOBOX_ID = "USER_REG_COMBOBOX_ID";

    /**
     * When this arrives as buttonAction, getPage validates the query fields and runs the registry
     * query.
     */
    public static final String DO_QUERY_BUTTON_ID = "DO_QUERY_BUTTON_ID";

    public static final String ROLE_MAPPING_OK_BUTTON_ID = "ROLE_MAPPING_OK_BUTTON_ID";

    public static final String ROLE_MAPPING_CANCEL_BUTTON_ID = "ROLE_MAPPING_CANCEL_BUTTON_ID";

    /**
     * Also the parameter name under which applyMapping reads the selected row ids.
     */
    public static final String USERGROUP_TABLE_ID = "USERGROUP_TABLE_ID";

    /**
     * Context data key holding the role id, so later requests that no longer carry ROLE_TABLE_ID
     * still know the role.
     */
    private static final String SELECTED_ROLE = "SELECTED_ROLE";

    /**
     * Context data key for the group name list from the last search; applyMapping indexes into it
     * by row id.
     */
    private static final String SAVED_LDAP_GROUP_NAMES = "SAVED_LDAP_GROUP_NAMES";

    /**
     * Context data key for the DN list, which runs parallel to the saved names, so index i in both
     * describes the same entry.
     */
    private static final String SAVED_LDAP_GROUP_DNS = "SAVED_LDAP_GROUP_DNS";

    private static final String IMAGES_DIR = "/ibm/com.ibm.tspm.console/images/";

    /**
     * Icon shown beside the group-only warning under the results table.
     */
    public static final String WARNING_IMG = IMAGES_DIR + "warning_status.gif";

    /**
     * Used by getPage and its helpers for parameter lookup, validation, messages and the text
     * field helper, even where a method also receives a provider argument.
     */
    AbstractUIProvider uiProvider;

    /**
     * @param uiProvider
     */
    public RoleMappingPage(AbstractUIProvider uiProvider) {
        this.uiProvider = uiProvider;
    }

    /**
     * Ignores its arguments and returns true for every action.
     */
    public boolean processPage(AbstractUIProvider uiProvider, String action, UIContext context) {
        return true;
    }

    public PageType getPage(String buttonAction, UIContext context) {
        final String methodName = "getPage";

        // get the binding factory:
        BindingFactory bindingFactory = BindingFactory.eINSTANCE;

        // create a new PageType and a SimpleLayout and add each to the appropriate list...
        PageType page = bindingFactory.createPageType();
        Locale locale = context.getLocale();
        page.setLocale(locale.toString());
        page.setId(ROLE_MAPPING_PAGE_ID);
        page.setTitle(getLabel("ROLE_LIST_PAGE_ID", locale));
        // Marked as the last page, and the user is not forced to continue.
        page.setLastPage(true);
        page.setMustContinue(false);
        EList page_components = page.getComponent();

        SimpleLayoutType layout = bindingFactory.createSimpleLayoutType();
        page_components.add(layout);
        EList components = layout.getComponent();

        // Added first so errors appear above the form; its entry count later decides whether OK is
        // enabled.
        MessagesType messageBox = bindingFactory.createMessagesType();
        messageBox.setRequired(false);
        components.add(messageBox);

        // determine which role has been selected for editing...
        Map<String, String[]> params = context.getParameters();
        // The first request carries the role id from the role table; later requests, such as a
        // registry change or a search, do not, so the id saved in data is used. If neither source
        // has one, selectedRoleId stays null.
        String selectedRoleId = uiProvider.getParamValue(params, "ROLE_TABLE_ID");
        Map<String, Object> data = context.getData();
        if (selectedRoleId != null) {
            data.put(SELECTED_ROLE, selectedRoleId);
        } else {
            selectedRoleId = (String) data.get(SELECTED_ROLE);
        }

        // Add another label for instructions
        LabelType label = bindingFactory.createLabelType();
        label.setLabel(getLabel("SELECT_USER_REGISTRY_INSTRUCTIONS_KEY", locale));
        components.add(label);

        String roleName = selectedRoleId;
        IRoleMappingVO role = null;

        // If the role is not found, role stays null and the raw id is shown as the role name; a
        // later search then preselects no rows.
        try {
            role = RoleManager.getInstance().getRoleMappingById(selectedRoleId);
            roleName = role.getName();
        } catch (NoSuchRoleException nsre) {
            log.logp(Level.WARNING, CLASS_NAME, methodName, "No role found for id: " + selectedRoleId, nsre);
        }

        LabelType roleLabel = bindingFactory.createLabelType();
        roleLabel.setLabel(getLabel("APPLICATION_ROLE_LABEL_KEY", locale) + ": " + roleName);
        components.add(roleLabel);

        LabelType grpSearchLabel = bindingFactory.createLabelType();
        grpSearchLabel.setLabel(getLabel("GROUP_SEARCH_LABEL_KEY", locale));
        components.add(grpSearchLabel);

        // get the list of user registries
        List<IUserRegistryVO> userRegList = null;

        try {
            IUserRegistryManager tMgr = ManagerFactory.getUserRegistryManager();
            userRegList = tMgr.listUserRegistries();
            // A null or empty list yields an error, which also disables OK, and an empty list so
            // the combo loop below still runs.
            if (userRegList == null || userRegList.size() == 0) {
                uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, MsgUtil.getString(RuntimeGeneralMessages.class.getName(), "NO_USER_REGISTRIES"));
                // Must create an empty list to avoid NPE
                userRegList = new ArrayList<IUserRegistryVO>();
            }
        } catch (Exception ex) {
            // Any failure from the registry manager is handled the same way as having no
            // registries.
            uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, MsgUtil.getString(RuntimeGeneralMessages.class.getName(), "NO_USER_REGISTRIES"));
            // Must create an empty list to avoid NPE
            userRegList = new ArrayList<IUserRegistryVO>();
        }

        boolean showRegQuery = false;
        boolean doRegQuery = false;
        String[] values = params.get(RoleMappingPage.USER_REG_COMBOBOX_ID);
        String selectedRegistryID = "";
        IUserRegistryVO selectedRegistryInfo = null;

        // A registry counts as chosen only when exactly one value is posted. With no parameter,
        // selectedRegistryID stays "" and the query fields are not shown.
        if (values != null && values.length == 1) {
            selectedRegistryID = values[0]; // unique ID
            showRegQuery = true;
        }

        // Create the combo box for selecting user registry
        ComboBoxType comboBox = bindingFactory.createComboBoxType();
        comboBox.setId(USER_REG_COMBOBOX_ID);
        // The action listener makes a registry change submit the page with buttonAction equal to
        // the combo id, which redraws it with the query fields.
        comboBox.setAddActionListener(true);
        EntriesType entriesType = bindingFactory.createEntriesType();
        comboBox.setEntries(entriesType);
        EList entries = entriesType.getEntries();

        // Create default entry
        EntryType entry = bindingFactory.createEntryType();
        // The prompt entry has an empty id and no value.
        entry.setId("");
        entry.setLabel(getLabel("SELECT_A_USER_REGISTRY", locale));
        entries.add(entry);
        Iterator iter = userRegList.iterator();

        while (iter.hasNext()) {
            IUserRegistryVO userRegInfo = (IUserRegistryVO) iter.next();

            // create an entry for each user registry
            entry = bindingFactory.createEntryType();
            entry.setId(userRegInfo.getId());
            entry.setValue(userRegInfo.getId());
            entry.setLabel(userRegInfo.getName());
            // The matching registry is marked selected and kept for the query. If the posted id
            // matches none, selectedRegistryInfo stays null.
            if (selectedRegistryID.equals(userRegInfo.getId())) {
                selectedRegistryInfo = userRegInfo;
                entry.setSelected(true);
            }
            entries.add(entry);
        }

        LabelType cbLabel = bindingFactory.createLabelType();
        cbLabel.setLabel(getLabel("USER_REGISTRY", locale) + ":");
        components.add(cbLabel);
        components.add(comboBox);

        // Only the search button triggers a query; a combo box change only redisplays the page.
        if (buttonAction != null) {
            if (!buttonAction.equals(USER_REG_COMBOBOX_ID)) {
                if (buttonAction.equals(DO_QUERY_BUTTON_ID)) {
                    doRegQuery = true;
                }
            }
        }
        HorizontalLayoutType horizLayout = null;
        try {
            // The query fields appear whenever a registry id was posted, including on the search
            // request itself.
            if (showRegQuery) {
                addRegQueryComps(bindingFactory, context, params, components, locale);
            }

            if (doRegQuery) {

                // Parallel lists handed to the registry query; the table and applyMapping assume
                // that position i in each one describes the same group.
                List<String> groups = new ArrayList<String>();
                List<String> groupDNs = new ArrayList<String>();
                List<String> types = new ArrayList<String>();

                // Get the existing selections so they remain checked
                List<String> selections = new ArrayList<String>();
                // Names of groups already mapped to the role; rows whose group name is in this
                // list start out selected. A null role gives an empty set.
                Set<IGroupVO> mappedGroups = (role != null) ? role.getGroups() : new HashSet<IGroupVO>();
                for (IGroupVO mappedGroup : mappedGroups) {
                    selections.add(mappedGroup.getName());
                }

                // Get the query params
                String query = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_SEARCH_QUERY_PARAM");
                String dn = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_BASE_DN_PARAM");
                String returnAttr = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_RETURN_ATTR_PARAM");

                // Validate the params
                boolean isAllValid = true;
                // All three fields are checked, so each missing one adds its own message in one
                // pass. The query runs only if all are valid.
                if (!uiProvider.isValid(query)) {
                    String message = getMsg(bundleName, "ROLE_MAP_LDAP_SEARCH_QUERY_REQUIRED", locale, null);
                    uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, message);
                    isAllValid = false;
                }
                if (!uiProvider.isValid(dn)) {
                    String message = getMsg(bundleName, "ROLE_MAP_LDAP_BASE_DN_REQUIRED", locale, null);
                    uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, message);
                    isAllValid = false;
                }
                if (!uiProvider.isValid(returnAttr)) {
                    String message = getMsg(bundleName, "ROLE_MAP_LDAP_RETURN_ATTR_REQUIRED", locale, null);
                    uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, message);
                    isAllValid = false;
                }

                if (isAllValid) {
                    // Any exception here skips the rest of the try block, including the OK and
                    // Cancel buttons, and is reported by the catch below as SEARCH_FAILED.
                    doRegistryQuery(selectedRegistryInfo, params, groups, groupDNs, types);
                    // An empty result adds an error, which disables OK, but the empty table is
                    // still shown.
                    if (groups == null || groups.size() == 0) {
                        // Populate Messages
                        String message = getMsg("com.ibm.tspm.i18n.msgs.LDAPPluginMessages", "NO_SEARCH_RESULTS_FOUND", locale, null);
                        uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, message);
                    }

                    // Overwrites the lists from any earlier search, so applyMapping always indexes
                    // into the rows of the table shown last. Types are not saved.
                    Map<String, Object> uiData = context.getData();
                    uiData.put(SAVED_LDAP_GROUP_NAMES, groups);
                    uiData.put(SAVED_LDAP_GROUP_DNS, groupDNs);
                    TableType table = createUserGroupTable(groups, groupDNs, types, bindingFactory, locale, selections);
                    components.add(table);

                    // The warning icon and its label share a horizontal layout below the table.
                    HorizontalLayoutType onlySelectGroupsLayout = bindingFactory.createHorizontalLayoutType();
                    components.add(onlySelectGroupsLayout);
                    EList warningComponents = onlySelectGroupsLayout.getComponent();

                    ImageButtonType warningImage = bindingFactory.createImageButtonType();
                    warningImage.setURL(WARNING_IMG);
                    warningComponents.add(warningImage);

                    LabelType warningLabel = bindingFactory.createLabelType();
                    warningLabel.setLabel(this.getLabel("ROLE_MAP_GROUP_ONLY_WARNING_KEY", locale));
                    warningComponents.add(warningLabel);
                }
            }

            // Popup support actions...
            horizLayout = bindingFactory.createHorizontalLayoutType();
            components.add(horizLayout);
            EList buttonComponents = horizLayout.getComponent();

            ButtonType okButton = bindingFactory.createButtonType();
            okButton.setAddActionListener(true);
            okButton.setId(ROLE_MAPPING_OK_BUTTON_ID);
            okButton.setLabel(getConsoleLabel("OK_KEY", locale));
            // Disable the button if there are messages
            if (!messageBox.getEntries().isEmpty()) {
                okButton.setEnabled(false);
            }
            buttonComponents.add(okButton);

            // Add the cancel button
            horizLayout = bindingFactory.createHorizontalLayoutType();
            components.add(horizLayout);

            // The cancel button is added to buttonComponents, the component list of the first
            // layout, so it sits in the same row as OK.
            ButtonType cancelButton = bindingFactory.createButtonType();
            cancelButton.setAddActionListener(true);
            cancelButton.setId(ROLE_MAPPING_CANCEL_BUTTON_ID);
            cancelButton.setLabel(getConsoleLabel("CANCEL_KEY", locale));
            buttonComponents.add(cancelButton);

        } catch (Exception ex) {
            // Failures are printed and shown as a localized search failure with the exception text
            // as insert; the page is still returned.
            ex.printStackTrace();
            String message = getMsg("com.ibm.tspm.i18n.msgs.LDAPPluginMessages", "SEARCH_FAILED", locale, new String[] { ex.getLocalizedMessage() });
            uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, message);
        }

        // The guard avoids building the page string unless FINEST logging is on.
        if (log.isLoggable(Level.FINEST)) {
            log.logp(Level.FINEST, CLASS_NAME, methodName, "Returning page...: " + page);
        }

        return page;
    }

    /**
     * Applies the selected user groups to the selected role mapping. Returns false if no role has
     * been selected. Otherwise the mapping is applied and the return value is true.
     * 
     * @param buttonAction
     *            The button clicked by the user.
     * @param context
     *            The UI context.
     * 
     * @return true if the mapping was applied. False if no role is selected.
     * 
     * @throws NoSuchRoleException
     */
    public boolean applyMapping(String buttonAction, UIContext context) throws NoSuchRoleException {
        // Returns false and changes nothing when no role id was saved by getPage.
        Map<String, Object> data = context.getData();
        String selectedRoleId = (String) data.get(SELECTED_ROLE);
        if (selectedRoleId == null) {
            return false;
        }

        // These are the lists stored by the last successful search in getPage; unchecked casts
        // from the context data.
        List<String> groupNames = (List<String>) data.get(SAVED_LDAP_GROUP_NAMES);
        List<String> groupDNs = (List<String>) data.get(SAVED_LDAP_GROUP_DNS);
        Map<String, String[]> params = context.getParameters();
        // Each value is a row id, which is a list position written as text. Selecting the first
        // and third rows posts "0" and "2", giving groupNames.get(0) with groupDNs.get(0) and
        // groupNames.get(2) with groupDNs.get(2).
        String[] selectedNames = params.get(USERGROUP_TABLE_ID);

        // Create a GroupVO for each entry
        Set<IGroupVO> groups = new HashSet<IGroupVO>();
        if (selectedNames != null) {
            for (int i = 0; i < selectedNames.length; i++) {
                String selection = selectedNames[i];
                IGroupVO group = RoleVOFactory.createGroupVO();
                // A non-numeric id throws NumberFormatException, and an index beyond the saved
                // lists throws IndexOutOfBoundsException.
                String name = groupNames.get(Integer.parseInt(selection));
                String dn = groupDNs.get(Integer.parseInt(selection));
                group.setName(name);
                group.setDn(dn);
                groups.add(group);
            }
        }

        // Add the groups to the role VO object
        IRoleMappingVO role = RoleManager.getInstance().getRoleMappingById(selectedRoleId);
        role.setGroups(groups);
        // Modify the role
        RoleManager.getInstance().modifyRoleMapping(role);
        return true;
    }

    /**
     * 
     * @param groups
     * @param groupDNs
     * @param types
     * @param bindingFactory
     * @param locale
     * @param selections
     * @return
     */
    private TableType createUserGroupTable(List<String> groups, List<String> groupDNs, List<String> types, BindingFactory bindingFactory,
            Locale locale, List<String> selections) {

        TableType table = bindingFactory.createTableType();
        // Multi-select lets several groups be mapped at once; the selected row ids come back under
        // USERGROUP_TABLE_ID.
        table.setMultiSelect(true);
        table.setId(USERGROUP_TABLE_ID);
        TableModelType tableModel = bindingFactory.createTableModelType();
        table.setModel(tableModel);

        TableModelColumnSetType columnSet = bindingFactory.createTableModelColumnSetType();
        tableModel.setColumns(columnSet);

        EList columns = columnSet.getColumns();

        // create the necessary columns...
        // Requested attribute column
        columns.add(createColumn(getLabel("REQUESTED_ATTRIBUTE_COLUMNAME", locale), 0, bindingFactory, locale));
        // DN column
        columns.add(createColumn(getLabel("DN_COLUMNAME", locale), 1, bindingFactory, locale));

        columns.add(createColumn(getLabel("ENTRY_TYPE_COLUMNAME", locale), 2, bindingFactory, locale));
        EList rows = tableModel.getRows();

        // Populate the rows in the user group table
        loadTableRows(groups, groupDNs, types, rows, bindingFactory, selections);

        return table;
    }

    /**
     * Loads the list of user groups into the table. If the group is already selected, then it will
     * be selected.
     * 
     * @param groups
     * @param groupDNs
     * @param types
     * @param rows
     * @param bindingFactory
     * @param selections
     */
    private void loadTableRows(List<String> groups, List<String> groupDNs, List<String> types, EList rows, BindingFactory bindingFactory,
            List<String> selections) {

        // Create each row
        for (int i = 0; i < groups.size(); i++) {
            // Get the current attribute
            String group = groups.get(i);
            String groupDN = groupDNs.get(i);
            String type = types.get(i);
            // Preselection matches on name only, so a result row with the same name as a mapped
            // group starts selected whatever its DN.
            boolean isSelected = selections.contains(group);

            TableModelRowDataType row = bindingFactory.createTableModelRowDataType();
            // The row id is the list index i as text, which applyMapping parses back to an index.
            row.setRowId(Integer.toString(i));
            if (isSelected) {
                row.setSelected(true);
            }
            rows.add(row);

            // get the row's list of cells...
            EList cells = row.getCells();

            // Add the group name cell:
            TableModelCellType cell = bindingFactory.createTableModelCellType();
            cell.setValue(group);
            cells.add(cell);

            // Add the dn
            TableModelCellType dcell = bindingFactory.createTableModelCellType();
            dcell.setValue(groupDN);
            cells.add(dcell);

            // Add the entry type
            TableModelCellType tcell = bindingFactory.createTableModelCellType();
            tcell.setValue(type);
            cells.add(tcell);

        }
    }

    private TableModelColumnType createColumn(String nameKey, int order, BindingFactory bindingFactory, Locale locale) {

        TableModelColumnType column = bindingFactory.createTableModelColumnType();
        // The value passed in is already a localized label, not a key, and every column is typed
        // as String.
        column.setColumnName(nameKey);
        column.setOrder(order);
        column.setType("String");
        return column;
    }

    /**
     * Perform the query for the ldap registry
     */
    private void doRegistryQuery(IUserRegistryVO userRegInfo, Map<String, String[]> params, List<String> groupNames,
            List<String> groupDNs, List<String> types) throws Exception {

        // Get the query params
        String query = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_SEARCH_QUERY_PARAM");
        String dn = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_BASE_DN_PARAM");
        String returnAttr = uiProvider.getParamValue(params, "ROLE_MAP_LDAP_RETURN_ATTR_PARAM");

        // A null userRegInfo, which happens when the posted registry id matched no entry, ends in
        // an exception that getPage reports as a search failure.
        IUserRegistry userReg = AuthzPolicyConfigUtil.getUserRegistryClient(userRegInfo);

        IUserRegistryManager tMgr = ManagerFactory.getUserRegistryManager();
        // The registry record is looked up again by id through the manager, and that record is
        // what the query receives.
        IUserRegistryVO userRegistry = tMgr.getUserRegistryById(userRegInfo.getId());
        // The lists are the caller's own, which getPage reads right after this returns.
        userReg.queryUserRegistry(userRegistry, query, dn, returnAttr, groupNames, groupDNs, types);
    }

    /**
     * Adds the registry query fields and the search button to the page.
     * 
     * @param bindingFactory
     * @param context
     * @param params
     * @param components
     * @param locale
     */
    private void addRegQueryComps(BindingFactory bindingFactory, UIContext context, Map<String, String[]> params, EList components, Locale locale) {

        // The inner helper is bound to this provider, the plugin bundle and the posted parameters.
        AbstractUIProvider.TextFieldTypeUtils textFieldUtil = uiProvider.new TextFieldTypeUtils(bindingFactory, context, bundleName, params);

        // Add the base DN field
        components.add(textFieldUtil.createTextFieldType("ROLE_MAP_LDAP_BASE_DN_PARAM", true, false, true));

        components.add(textFieldUtil.setErrorMessage("ROLE_MAP_LDAP_BASE_DN_REQUIRED"));

        // Add the query field
        components.add(textFieldUtil.createTextFieldType("ROLE_MAP_LDAP_SEARCH_QUERY_PARAM", true, false, true));

        components.add(textFieldUtil.setErrorMessage("ROLE_MAP_LDAP_SEARCH_QUERY_REQUIRED"));

        // Add the return attribute field
        components.add(textFieldUtil.createTextFieldType("ROLE_MAP_LDAP_RETURN_ATTR_PARAM", true, false, true));

        components.add(textFieldUtil.setErrorMessage("ROLE_MAP_LDAP_RETURN_ATTR_REQUIRED"));

        // Search button
        ButtonType button = bindingFactory.createButtonType();
        // Clicking submits with buttonAction set to DO_QUERY_BUTTON_ID, which makes getPage run
        // the query.
        button.setAddActionListener(true);
        button.setId(DO_QUERY_BUTTON_ID);
        button.setLabel(getLabel("SEARCH", locale));
        components.add(button);
    }

    /**
     * Looks up a label in the plugin bundle for the given locale.
     */
    private String getLabel(String key, Locale locale) {
        return MsgUtil.getString(bundleName, key, locale);
    }

    /**
     * OK and Cancel labels come from the console label bundle rather than the plugin bundle.
     */
    private String getConsoleLabel(String key, Locale locale) {
        return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleLabels", key, locale);
    }

    protected String getConsoleMsg(String key, Locale locale) {
        return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", key, locale);
    }

    /**
     * Inserts fill message placeholders; for example, SEARCH_FAILED receives the exception text.
     * The required-field messages pass null.
     */
    protected String getMsg(String bundle, String key, Locale locale, Object[] inserts) {
        return MsgUtil.getString(bundle, key, inserts, null, locale);
    }

}
