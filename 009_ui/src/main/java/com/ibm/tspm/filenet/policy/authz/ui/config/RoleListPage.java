/*
 * Builds a dynamic UI page that lists the roles used by a service's policies, and routes that
 * page's button actions. getPage builds a layout with a message area, an instruction label and a
 * single-select table whose toolbar holds a mapping button. loadRoleTable then fills the table
 * with one row per role, taken from AuthzPolicyConfigUtil.getRolesUsedInPolicies for the service
 * named by the SERVICE_ID context data. An error message passed to the constructor is posted on
 * the next getPage call and then cleared. The static handleAction sends mapping-related actions to
 * a new RoleMappingPage, either to render it or to apply a mapping.
 */
package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IUserVO;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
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
import com.ibm.tspm.dynamicui.binding.TableToolbarType;
import com.ibm.tspm.dynamicui.binding.TableType;
import com.ibm.tspm.dynamicui.binding.ToolbarButtonType;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;
import com.ibm.tspm.i18n.msgs.RuntimeGeneralMessages;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Instances hold only the provider and a one-shot error message, while action handling is static
 * and builds its own RoleMappingPage for each action.
 */
public class RoleListPage implements IAuthzContainer {

    
    /**
     * Logger for the class.
     */
    private static final Logger log = Logger.getLogger(com.ibm.tspm.filenet.policy.authz.ui.config.RoleListPage.class.getName());
    
    /**
     * Bundle that getLabel reads for the title, instruction text, column names, button label and
     * the NO_BINDING text.
     */
    public static final String bundleName = "com.ibm.tspm.i18n.msgs.PolicyConfigPluginUILabels";
    
    //ID for this page
    public static final String ROLE_LIST_PAGE_ID = "ROLE_LIST_PAGE_ID";
    
    //ID for the role list table
    public static final String ROLE_TABLE_ID = "ROLE_TABLE_ID";
    
    //ID for the Role Mapping button
    public static final String ROLE_MAPPING_BUTTON_ID = "ROLE_MAPPING_BUTTON_ID";     

    //ID for the ok button
    public static final String ROLE_LIST_OK_BUTTON_ID = "ROLE_LIST_OK_BUTTON_ID";    

    /**
     * Provider used to post error messages into the page's message area.
     */
    AbstractUIProvider uiProvider;
    
    /**
     * Pending error for the message area; getPage posts it once and resets it to null, so
     * rendering the same instance again does not repeat it.
     */
    String errorMsg = null;

    /**
     * Constructor.
     * @param uiProvider
     */
    public RoleListPage(AbstractUIProvider uiProvider) {
        this.uiProvider = uiProvider;
    }
    
    /**
     * Constructor.
     * @param uiProvider
     * @param errorMsg
     */
    public RoleListPage(AbstractUIProvider uiProvider, String errorMsg) {
        this.uiProvider = uiProvider;
        this.errorMsg = errorMsg;
    }

    /**
     * Gets the role List page.
     */
    public PageType getPage(UIContext context) {
        //Create a bindingFactory to customize our pages
        BindingFactory bindingFactory = BindingFactory.eINSTANCE;
        PageType page = bindingFactory.createPageType();
        
        //Get the locale to use on the page
        Locale locale = context.getLocale();
        page.setLocale(locale.toString());
        page.setId(ROLE_LIST_PAGE_ID);
        
        page.setTitle(getLabel("ROLE_LIST_TITLE", locale));
        page.setLastPage(false);
        page.setMustContinue(true);
        
        
        EList page_components = page.getComponent();
        
        SimpleLayoutType layout = bindingFactory.createSimpleLayoutType();
        page_components.add(layout);
        
        EList components = layout.getComponent();
        
        MessagesType messageBox = bindingFactory.createMessagesType();
        messageBox.setRequired(false);
        
        components.add(messageBox);     
        
        // If there is an error message, post it in the message area        
        if (errorMsg != null) {
            uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, errorMsg);
            // Cleared after posting so that only the first render of this instance shows the
            // error.
            errorMsg = null;
        }
        
        LabelType label = bindingFactory.createLabelType();
        label.setLabel(getLabel("ROLE_INSTRUCTIONS", locale));
        components.add(label);
                
        TableType table = bindingFactory.createTableType();
        table.setId(ROLE_TABLE_ID);       
        // Single selection, because handleAction reads one selected role from the ROLE_TABLE_ID
        // parameter and opens the mapping page for it.
        table.setMultiSelect(false);     
        components.add(table);
                
        TableToolbarType toolbar = bindingFactory.createTableToolbarType();
        table.setToolbar(toolbar);
        EList buttons = toolbar.getButtons();       
          
        ToolbarButtonType button = bindingFactory.createToolbarButtonType();
        // handleAction recognizes a click on this button by matching the action name's suffix
        // against ROLE_MAPPING_BUTTON_ID.
        button.setAddActionListener(true);
        button.setId(ROLE_MAPPING_BUTTON_ID);        
        button.setLabel(getLabel("ROLE_MAPPING_BUTTON", locale));
        button.setOrder(0);

        buttons.add(button);      
        
        // Create the  table model.
        TableModelType tableModel = bindingFactory.createTableModelType();
        table.setModel(tableModel);       
         
        TableModelColumnSetType columnSet = bindingFactory.createTableModelColumnSetType();

        tableModel.setColumns(columnSet);
        EList columns = columnSet.getColumns();
 
        // Column orders 0 to 2 follow the order in which loadRoleTable adds each row's cells: role
        // name, user and group bindings, then policies.
        columns.add(createColumn("ROLE_NAME", 0, bindingFactory, locale));
        columns.add(createColumn("USER_GROUP_MAPPING", 1, bindingFactory, locale));
        columns.add(createColumn("POLICIES", 2, bindingFactory, locale));

        EList rows = tableModel.getRows();
        try {
            // With no roles there is no row to select, so the mapping button is disabled.
            boolean hasRows = loadRoleTable(context,rows,bindingFactory);
            if (hasRows == false) {
                button.setEnabled(false);
            }
        } catch (Exception e) {
            String errorMessage = getMsg(RuntimeGeneralMessages.class.getName(), "FAULT_DETECTED",locale,
                    new String[]{e.toString()});
            uiProvider.addMessage(messageBox,bindingFactory,
                    MessageSeverityType.ERROR_LITERAL,errorMessage);
        }
        return page;
    }
    
    /**
     * Handle the action for this role list page.
     * @param buttonAction
     * @param context
     * @param uiProvider
     * @throws IllegalArgumentException if no role is selected for mapping
     * @throws NoSuchRoleException
     */
    public static PageType handleAction(String buttonAction, UIContext context, PolicyConfigAuthzUIProvider uiProvider) throws IllegalArgumentException, NoSuchRoleException {
        
        // Suffix match, so an action name that carries a prefix before the button id still reaches
        // this branch.
        if (buttonAction.endsWith(RoleListPage.ROLE_MAPPING_BUTTON_ID)) {
            Map<String,String[]> params = context.getParameters();  
            // Get the selected role table ID from the context
            String selectedRoleId = uiProvider.getParamValue(params, RoleListPage.ROLE_TABLE_ID);             
            if (selectedRoleId != null) {
                RoleMappingPage page = new RoleMappingPage(uiProvider);
                return page.getPage(buttonAction,context);
            } else {
                String errorMsg = uiProvider.getMsg("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels","MUST_SELECT_ROLE",context.getLocale(),null);              
                // The localized MUST_SELECT_ROLE text becomes the exception message, so the caller
                // receives readable text.
                throw new IllegalArgumentException(errorMsg);
            }
        } else if (buttonAction.equals("USER_REG_COMBOBOX_ID") || buttonAction.equals("DO_QUERY_BUTTON_ID")) {
            RoleMappingPage page = new RoleMappingPage(uiProvider);
            return page.getPage(buttonAction,context);
        } else if (buttonAction.endsWith("ROLE_MAPPING_OK_BUTTON_ID")) {
            RoleMappingPage page = new RoleMappingPage(uiProvider);
            // Applying the mapping yields no page, so this branch falls through to return null.
            page.applyMapping(buttonAction,context);
        } else if (buttonAction.endsWith("ROLE_MAPPING_CANCEL_BUTTON_ID")) {
        }
                       
        // null is returned after applying a mapping, after cancel and for any action not matched
        // above.
        return  null;

    }
    private boolean loadRoleTable(UIContext context, EList rows, 
            BindingFactory bindingFactory) throws Exception {
        
        // Get the context data to use when getting the table's content.
        Map<String, Object> data = context.getData();
        // The service id comes from the context data under SERVICE_ID. If that entry is missing,
        // null is passed to loadService.
        String serviceId = (String) data.get("SERVICE_ID");
        //Get the service
        IServiceScopePointVO service = loadService(serviceId);
        boolean hasRows = false;
       
        // Keys are role mappings and values are the policies that use each role; the iteration
        // order of the key set sets the row order.
        Map<IRoleMappingVO,List<IPolicyVO>> map = AuthzPolicyConfigUtil.getRolesUsedInPolicies(service);
        
        Set<IRoleMappingVO> keys = map.keySet();

        if (keys.size() > 0) {
            hasRows = true;
        }

        for(IRoleMappingVO roleKey : keys) {
            TableModelRowDataType row;
            
            // Create each row.
            row = bindingFactory.createTableModelRowDataType();
            // The role id becomes the row id, so it is the value a selection of this row
            // identifies to handleAction.
            row.setRowId(roleKey.getId());        
            rows.add(row);
            EList cells = row.getCells();
      
            // Populate the table cells by adding each column value for a row.
            // Role name
            TableModelCellType cell= bindingFactory.createTableModelCellType();
            cell.setValue(roleKey.getName());         
            cells.add(cell);   

            //Groups and users mapped to the role
            cell = bindingFactory.createTableModelCellType();
	    // Builds the bindings text. Group names are joined with ", ", so groups A and B give "A,
	    // B".
	    String roleBinding = "";
	    Set<IGroupVO> groups = roleKey.getGroups();
	    boolean first = true;
	    if (groups != null) {
		Iterator iter = groups.iterator();
		while (iter.hasNext() ) {
		    IGroupVO group = (IGroupVO) iter.next();
		    if (!first) {
			roleBinding = roleBinding + ", ";
		    }
		    first = false;
		    roleBinding = roleBinding + group.getName();
		}
	    }
	    // User names are appended to the same string and joined with ", " among themselves.
	    Set<IUserVO> users = roleKey.getUsers();
	    first = true;
	    if (users != null) {
		Iterator iter = users.iterator();
		while (iter.hasNext() ) {
		    IUserVO user = (IUserVO) iter.next();
		    if (!first) {
			roleBinding = roleBinding + ", ";
		    }
		    first = false;
		    roleBinding = roleBinding + user.getName();
		}
	    }
	    // A role whose group and user sets are null or empty shows the localized NO_BINDING label
	    // instead of an empty cell.
	    if (roleBinding.length() == 0) {
		roleBinding = getLabel("NO_BINDING", context.getLocale());
	    }
            cell.setValue(roleBinding); 

            cells.add(cell);  
	    List<IPolicyVO> policyList = map.get(roleKey);
	    String policyNamesString = "";
	    // A role can be listed under several policies that share a name. nameSet keeps only the
	    // first occurrence of each name in list order, so P1, P2, P1 gives "P1, P2".
	    if (policyList != null && policyList.size() > 0) {
		HashSet<String> nameSet = new HashSet<String>();
		IPolicyVO policyVO = policyList.get(0);
		// Always add the first policy
		policyNamesString = policyVO.getName();
		nameSet.add(policyVO.getName());
		for (int i = 1; i < policyList.size(); i++) {
		    IPolicyVO policy = policyList.get(i);
		    String policyName = policy.getName();
		    if (!nameSet.contains(policyName)) {
			nameSet.add(policyName);
			policyNamesString = policyNamesString + ", " + policyName;
		    }
		}
	    }

            // When the policy list is null or empty, this cell holds an empty string.
            cell = bindingFactory.createTableModelCellType();

            cell.setValue(policyNamesString);       
            cells.add(cell);   
	    
        }
        return hasRows;
    }

    private IServiceScopePointVO loadService(String id) throws TSPMException {
        IServiceManager mgr;
        mgr = ManagerFactory.getServiceManager();
        // A lookup failure surfaces as TSPMException and ends in the catch block in getPage.
        return mgr.getServiceById(id);       
    }
    private TableModelColumnType createColumn(String nameKey, int order, BindingFactory bindingFactory, Locale locale) {
        TableModelColumnType column = bindingFactory.createTableModelColumnType();
        column.setColumnName(getLabel(nameKey, locale));
        column.setOrder(order);
        // Every column is typed as String, matching the text values loadRoleTable puts in each
        // cell.
        column.setType("String");
        return column;
    }

    private String getLabel(String key, Locale locale){
        // Reads the key from the fixed label bundle for the given locale, with no insert strings.
        return MsgUtil.getString(bundleName, key, locale);
    }
    /**
     * Utility method to get a localized String from the ResourceBundle
     *
     * @param bundle
     *            localization properties file
     * @param key
     *            key for the message
     * @param locale
     *            locale to appropriately localize the message
     * @param inserts
     *            insert strings
     * @return the message
     */
    protected String getMsg(String bundle, String key, Locale locale, Object[] inserts) {
        // The inserts are passed through to MsgUtil. getPage calls this with a one-element array
        // holding the exception's text.
        return MsgUtil.getString(bundle, key, inserts, null, locale);
    }
}
