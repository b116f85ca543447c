/*
 * Builds the roles-and-actions page from the mediator's state and turns the submitted form back
 * into mediator state. getContainer assembles a tree of dynamic UI binding objects: an error box
 * when an error is recorded, a roles section, a separator and a list of actions gathered from the
 * policy's services. The roles section holds the assigned role rows, a combo box for choosing a
 * role and a text field for a new role. processInput reads the submitted parameters and the
 * on-page action, updates the selected actions, assigned roles and role selection key on the
 * mediator, and returns 1 to move on or 0 to stay. The two methods share state only through the
 * mediator: what processInput stores is what the next getContainer call renders, and error ids it
 * records are turned into text by lookupErrorMessage.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.ComponentType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.FragmentType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.ImageButtonType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.ListType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SeparatorType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.filenet.policy.authz.core.AuthzActionProviderUtil;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzActionProvider;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.DynUIUtil;
import com.ibm.tspm.filenet.policy.authz.ui.UiKeyValue;
import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages;
import com.ibm.tspm.service.customapp.core.CustomAppMediator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class RolesPage extends AuthzPage 
{

	/** The source code ID for this file */
	public static final String RolesPage_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	/**
	 * Copyright for this file
	 */
	public static final String RolesPage_java_copyright =
		"Licensed Materials - Property of Example Vendor\n5724-S24\n" + 
		"(C) Copyright Example Vendor 2008. All Rights Reserved.\n"+ 
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"+
		"restricted by GSA ADP Schedule Contract with Example Vendor.\n";
	
	
    /**
     * Request and page dumps are built only when this logger accepts FINEST, so normal runs pay
     * nothing for them.
     */
    public final static Logger log = Logger.getLogger(RolesPage.class.getName());
    
    
    /**
     * Id of the single fragment that wraps all page content in getContainer.
     */
    public static final String ROLE_FRAGMENT				= "ROLE_FRAGMENT";
    public static final String ROLE_COMBINATION_PREFIX		= "role_combination";
    public static final String ROLE_NAME_PREFIX 			= "role_name";
    /**
     * ADD_ROLE_BUTTON, SELECT_ROLE_CB and CREATE_ROLE_BUTTON double as on-page action names that
     * processInput compares exactly, so renaming one must be matched there.
     */
    public static final String ADD_ROLE_BUTTON 				= "ADD_ROLE_BUTTON";
    public static final String SELECT_ROLE_CB 				= "SELECT_ROLE_CB";
    public static final String ROLE_TABLE_PREFIX 			= "role_table";
    /**
     * Id of the new-role text field, read back by processInput when CREATE_ROLE_BUTTON is pressed.
     */
    public static final String NEW_ROLE_PREFIX 				= "new_role";
    public static final String CREATE_ROLE_BUTTON 			= "CREATE_ROLE_BUTTON";


    /**
     * ACTIONS_ID names both the actions list component and the request parameter
     * getSelectedActions reads, while ACTIONS_LIST_ID is the prefix of per-service parameters
     * parsed by getSelectedPapsActionsMap.
     */
    public static final String ACTION_ENTRY_ID 				= "ACTION_ENTRY_ID";
    public static final String ACTIONS_LIST_ID 				= "ACTIONS_LIST_ID";
    public static final String ACTIONS_ID 					= "ACTIONS_ID";
    
    
    /**
     * Plus buttons get this id with the row index appended directly, and processInput matches it
     * only by prefix, so the index is not used.
     */
    public static final String SHOW_ROLE_SELECTION_BUTTON_ID = "SHOW_ROLE_SELECTION_BUTTON_ID";
    /**
     * Remove buttons get this id, the splitter and the row index, and processInput parses the
     * index back out of the action name.
     */
    public static final String REMOVE_ROLE_BUTTON_ID		 = "REMOVE_ROLE_BUTTON_ID";

    
    /**
     * Key under which setError, hasPageError, getErrorMessage and clearError keep this page's
     * single error.
     */
    public static final String ROLE_PAGE_ERROR_KEY 				= "ROLE_PAGE_ERROR_KEY";
    /**
     * Page data key holding the actions submitted on the last processInput call.
     */
    public static final String SELECTED_ACTIONS_KEY				    = "SELECTED_ACTIONS_KEY";
    /**
     * Request parameter that getAvailableActions reads to load an existing policy.
     */
    public static final String POLICY_ID = "POLICY_ID";
    
    // Separates a prefix from an index or service ID in component IDs
    private static final String SPLITTER = ":";


    
    // The extension ID of the Custom Application service
    public static final String CUSTOM_APP_PLUGIN_ID 		= "com.ibm.tspm.service.customapp.customapp"; 
   

    /**
     * Error ids recorded by processInput and mapped to message text by lookupErrorMessage.
     */
    public static final String ERR_NO_ROLE_SELECTION 			= "ERR_NO_ROLE_SELECTION";
    public static final String ERR_NO_ROLE_NAME 				= "ERR_NO_ROLE_NAME";
    public static final String ERR_DUPLICATE_ROLE 				= "ERR_DUPLICATE_ROLE";
    /**
     * Page data key holding the rejected role name, which the duplicate-role message needs as its
     * argument.
     */
    public static final String ERR_ARG1 						= "ERR_ARG1";
    
    
    public RolesPage(AuthzUiMediator mediator) {
        super(mediator);
    }


    /**
     * Renders the page. A recorded error is shown in a message box above the roles section, so it
     * must be set by an earlier processInput call to appear.
     */
    @Override
    public PageType getContainer(Map<String, Object> pageData) {
    	if (log.isLoggable(Level.FINEST)) {
    		StringBuilder msg = new StringBuilder();
    		msg.append("Incoming page data:\n");
    		msg.append("\t").append(pageData);
    		msg.append("\nUI Parameters:\n");
    		mapToString(mediator.getUiParameters(), msg);
    		log.log(Level.FINEST, msg.toString());
    	}

        BindingFactory bf = BindingFactory.eINSTANCE;
        PageType page = bf.createPageType();
        Locale locale = mediator.getLocale();
        // The page carries the mediator's locale as a string, for example "en_US".
        page.setLocale(locale.toString());

        // Set title for page.
        page.setTitle(mediator.getLabel("ROLES_AND_ACTIONS_PAGE_TITLE_KEY"));
        page.setId("ROLES_PAGE_ID");
        page.setLastPage(false);
        page.setMustContinue(true);
        EList pageComponent = page.getComponent();
        
        // All content goes inside one fragment holding a vertical simple layout, so the roles,
        // separator and actions stack in that order.
        FragmentType fragment = bf.createFragmentType();
        fragment.setId(ROLE_FRAGMENT);
        EList fragmentComps = fragment.getComponent();
        pageComponent.add(fragment);
        
        SimpleLayoutType layout = bf.createSimpleLayoutType();
        fragmentComps.add(layout);
        EList layout_components = layout.getComponent();

        // The error check runs before the roles and actions are built, so an error raised while
        // building them is not shown on this page.
        boolean doError = hasPageError(ROLE_PAGE_ERROR_KEY);
    		
        if (doError) {
        	String errorMessage = getErrorMessage(ROLE_PAGE_ERROR_KEY);
            MessagesType messageBox = bf.createMessagesType();
            messageBox.setRequired(true);
            messageBox.setEnabled(true);
            layout_components.add(messageBox);

            MessageType message = bf.createMessageType();
            message.setRequired(false);
            message.setLabel(errorMessage);
            messageBox.getEntries().add(message);
        }
        
        // If building the roles section throws, the separator and actions list are skipped and
        // only the exception message is recorded as the page error.
        try {
        	// Generate all of the components on the page.        	
	    	ContainerType rolesContainer = getRolesContainer();
	    	layout_components.add(rolesContainer);        
	    	
	    	SeparatorType separator = bf.createSeparatorType();
	    	layout_components.add(separator);
	
	    	ComponentType actionsContainer = getActionsContainer();
	    	if (actionsContainer != null)
	    		layout_components.add(actionsContainer);
        }
    	catch (Exception e) {
    		setError(ROLE_PAGE_ERROR_KEY, e.getMessage());
    	}   	

    	return page;
    }

    /**
     * Returns 1 when the page is done and 0 when it must be shown again, which happens on a failed
     * save or a failed role creation.
     */
    @Override
    public int processInput(Map<String, String[]> parameters, String onPageAction) {

    	if (log.isLoggable(Level.FINEST)) {
    		StringBuilder msg = new StringBuilder();
    		msg.append("onPageActions: ").append(onPageAction);
    		msg.append("\nInput Parameters:\n");
    		mapToString(parameters, msg);
    		msg.append("\nPage Data:\n").append(mediator.getUiData());
    		log.log(Level.FINEST, msg.toString());
    	}

    	// Clears the previous error first so only problems found in this submission are reported.
    	clearError(ROLE_PAGE_ERROR_KEY);
    	
    	// Get a list of the actions selected by the user and stores the actions back on 
    	// the model. This list needs to be populated ever time the page is processed.
    	List<String> selectedActions = getSelectedActions(parameters);
    	this.mediator.setPageData(SELECTED_ACTIONS_KEY, selectedActions);
    	
    	// Set the list of actions in the context
    	if (selectedActions != null && selectedActions.size() > 0)
    		this.mediator.setActions(selectedActions);
    
    	
		// Page is completed
    	int direction = 1;
    	// Falls back to the stored selection key when the combo box was not submitted or is empty,
    	// for example when the user pressed a row button.
    	String roleSelectionKey = mediator.getParamValue(parameters, SELECT_ROLE_CB);
    	
    	if (roleSelectionKey == null || roleSelectionKey.equals(""))
    		roleSelectionKey = mediator.getRoleSelectionKey();
    	
    	// This list is edited in place by the branches below and written back at the end of the
    	// method.
    	List<UiRole> roles = mediator.getAssignedRoles();
    	
    	// The user wants to progress past this page.
    	if (mediator.getContext().isSave()) {	
    		if (roles.size() == 0 && 
	    			!roleSelectionKey.equals("ROLE_ANY_USER") &&
	    			!roleSelectionKey.equals("ROLE_AUTHENTICATED")) {
    			setError(ROLE_PAGE_ERROR_KEY, ERR_NO_ROLE_SELECTION);
    			
	    		direction = 0;
    		} 
    		else {
        		try {
        			// User-defined roles are persisted only once the page passes validation, and a
        			// failure keeps the user on the page with the exception message.
        			mediator.createUserDefinedValues();
        		} catch (TSPMException e) {
        			
        			setError(ROLE_PAGE_ERROR_KEY, e.getMessage());
        			direction = 0;
        		}
    		}
    	} 
    	else if (onPageAction != null) {
    		// Add Roles
    		if (onPageAction.startsWith(SHOW_ROLE_SELECTION_BUTTON_ID)) {
    			// Switching to the specify key hides the Add button, because doShowAddRoleButton
    			// returns false for it, while the combo box reappears on redisplay.
    			roleSelectionKey = "ROLE_SPECIFY_KEY";
    			setReturnRoleFragment();
    		} else if (onPageAction.equals(ADD_ROLE_BUTTON)) {
    			// Add the role that is currently selected
    			if (!roleSelectionKey.equals("ROLE_ANY_USER") &&
    					!roleSelectionKey.equals("ROLE_AUTHENTICATED")) {
    				roles.add(new UiRole(roleSelectionKey));
    			}
    			
    			setReturnRoleFragment();
    		} else if (onPageAction.equals(SELECT_ROLE_CB)) {
    			// Any user or authenticated users replace the individually assigned roles
    			if (roleSelectionKey.equals("ROLE_ANY_USER") ||
    					roleSelectionKey.equals("ROLE_AUTHENTICATED")) {
    				// Choosing a pseudo role discards any explicitly assigned roles, so the two
    				// kinds never coexist.
    				roles.clear();
    			}
    			
    			setReturnRoleFragment();
    		} else if (onPageAction.equals(CREATE_ROLE_BUTTON)) {
   				// A new role name must be non-empty and must not match any user-defined or
   				// predefined role. On success it is added to the user-defined roles and assigned
   				// at once. On a duplicate, the name is saved under ERR_ARG1 for the error message.
   				String newRole = mediator.getParamValue(parameters, NEW_ROLE_PREFIX);
				
				if (newRole != null && newRole.length() > 0) {
					try {
						List<String> userRoles = mediator.getUserDefinedRoles();
						List<String> predefinedRoles = mediator.listRoles();
						if (!userRoles.contains(newRole) && !predefinedRoles.contains(newRole)) {
							userRoles.add(newRole);
							mediator.setUserDefinedRoles(userRoles);
							roles.add(new UiRole(newRole));
						} else {
							setError(ROLE_PAGE_ERROR_KEY, ERR_DUPLICATE_ROLE);
							this.mediator.setPageData(ERR_ARG1, newRole);
							direction = 0;
						}
					} catch (TSPMException e) {
						if (log.isLoggable(Level.FINEST)) {
							log.finest("Error retrieving roles.");
							log.finest(e.getMessage());
						}
						setError(ROLE_PAGE_ERROR_KEY, e.getMessage());
						direction = 0;
					}
					
					// Reset whether creation succeeded or failed, so the new-role text field,
					// shown only for the create-new key, is hidden again on redisplay.
					roleSelectionKey = "ROLE_SPECIFY_KEY";
				} else {
					setError(ROLE_PAGE_ERROR_KEY, ERR_NO_ROLE_NAME);
					direction = 0;
				}
					
				setReturnRoleFragment();
    		} else if (onPageAction.startsWith(REMOVE_ROLE_BUTTON_ID)) {
				// The index follows the prefix and splitter. For "REMOVE_ROLE_BUTTON_ID:2" the
				// offset is 21 + 1 = 22, the substring is "2", and the role at position 2 is
				// removed.
				int ix = REMOVE_ROLE_BUTTON_ID.length() + SPLITTER.length();
    			String index = onPageAction.substring(ix);
    			int buttonIndex = Integer.parseInt(index);
    			
    			roles.remove(buttonIndex);

    			setReturnRoleFragment();
    		}
    		
    	}
    	
    	// The key and roles are stored even when direction is 0, so the redisplayed page reflects
    	// the edits made so far.
    	mediator.setRoleSelectionKey(roleSelectionKey);
    	mediator.setAssignedRoles(roles);
    	
        return direction;
    }


	/**
	 * Each on-page role action calls this to set the special RETURN_TYPE parameter to
	 * RETURN_ROLE_FRAGMENT.
	 */
	private void setReturnRoleFragment() {
		this.mediator.getSpecialActionParameters().put("RETURN_TYPE",
														"RETURN_ROLE_FRAGMENT");
	}
    
    
    /**
     * Lays out the "Roles:" label beside a vertical stack of assigned role rows, followed by the
     * role selector and the new-role field when they apply.
     */
    private ContainerType getRolesContainer() throws TSPMException {
        BindingFactory bf = BindingFactory.eINSTANCE;
        
    	// Add each role that has been assigned to an on-screen "row"
    	// A "row" consists of a label showing the already assigned role
    	// and a "plus" and "minus" button next to it.
    	//
    	// The rows are held in a simple layout placed inside an outer
    	// horizontal layout, next to the "Roles:" label
    	HorizontalLayoutType layout = bf.createHorizontalLayoutType();
    	EList hComps = layout.getComponent();
    	
    	// Add the "Roles:" label
    	LabelType titleLabel = bf.createLabelType();
    	titleLabel.setLabel(mediator.getLabel("ROLES_TITLE"));
    	hComps.add(titleLabel);
    	
    	
    	// Add a simple layout next to the "Roles:" label to hold the rows
    	SimpleLayoutType slayout = bf.createSimpleLayoutType();
    	hComps.add(slayout);
    	EList sComps = slayout.getComponent();
    	
    	List<String> selectedRoles = mediator.listAssignedRoles();
    	// Rows are numbered from 0 in list order, and these numbers are the indexes processInput
    	// later parses from the remove button ids.
    	int index = 0;
    	
    	for (String role : selectedRoles) {
			ContainerType roleRow = getSelectedRoleRow(role, index++);
			sComps.add(roleRow);
    	}
    	
    	String roleSelectionKey = mediator.getRoleSelectionKey();
    	
    	// Show the role selection when no role is assigned yet, the user
    	// clicked a "plus" button or changed the role combo box.
    	if (selectedRoles.size() == 0 || 
    			isOnPageAction(SHOW_ROLE_SELECTION_BUTTON_ID) ||
    			isOnPageAction(SELECT_ROLE_CB)) {
    		ContainerType selectRoleComp = buildRoleSelectionComp(roleSelectionKey);
    		
    		sComps.add(selectRoleComp);
    	}
    	
    	// Create new role selected
    	if (roleSelectionKey.equals("ROLE_CREATE_NEW_KEY")) {
    		ContainerType newRoleLayout = createNewRoleLayout();
    		sComps.add(newRoleLayout);
    	}
    	
    	return layout;
    }

    
    /**
     * One row holds the role name label, a plus button that reopens the selector and a red-x
     * button that removes the role at this index.
     */
    private ContainerType getSelectedRoleRow(String roleName, int index) {
		BindingFactory bf = BindingFactory.eINSTANCE;

	    HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
	
	    EList hLayout_components = hLayout.getComponent();
	
	    LabelType label = bf.createLabelType();
	    label.setLabel(roleName);
	    hLayout_components.add(label);
	
	    ImageButtonType addCondButton = 
	    	getImageButton(SHOW_ROLE_SELECTION_BUTTON_ID + index, 
	    			"/ibm/com.ibm.tspm.console/images/green_plus.gif");
	    hLayout_components.add(addCondButton);        
	    
    	String id = REMOVE_ROLE_BUTTON_ID + SPLITTER + index;
        ImageButtonType removeCondButton =  getImageButton(id, 
        		"/ibm/com.ibm.tspm.console/images/red_x.gif");
        
	    hLayout_components.add(removeCondButton);        
	    
	    return hLayout;
    }
    
    /**
     * Builds a labelless image button with an action listener, so clicking it submits the page
     * with the given id as the on-page action.
     */
    private ImageButtonType getImageButton(String id, String img) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		ImageButtonType imgButton = bf.createImageButtonType();
    	
    	imgButton.setId(id);
    	imgButton.setAddActionListener(true);
    	imgButton.setLabel("");
    	imgButton.setEnabled(true);
    	imgButton.setURL(img);
    	
    	return imgButton;
    }
    
    // Builds the SELECT_ROLE_CB along with a list of roles from which to choose 
    // as well as the add role button.
    private ContainerType buildRoleSelectionComp(String selectedRoleOption) throws TSPMException {
	    BindingFactory bf = BindingFactory.eINSTANCE;

	    HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
	    //Create the list of components that belong in the 
	    //horizontal layout
	    EList layoutComponents = hLayout.getComponent();
	
	    // A null option becomes empty so the equals checks below work and no entry is preselected.
	    if (selectedRoleOption == null)
	    	selectedRoleOption = "";
    	
	    ComboBoxType comboBox = bf.createComboBoxType();
	    comboBox.setId(SELECT_ROLE_CB);
	    comboBox.setAddActionListener(true);
	    layoutComponents.add(comboBox);
	    //Create the entries for the combo box
	    EntriesType entries = bf.createEntriesType();
	    comboBox.setEntries(entries);
	    
    	EList cbEntries = entries.getEntries();
    	
    	List<UiKeyValue> roles = mediator.getRoleOptions();
    	List<String> existingRoles = mediator.listAssignedRoles();
    	
    	// Options are filtered by their display value against the assigned role names, while each
    	// entry submits its key, which processInput then uses as the role name.
    	for (UiKeyValue role : roles) {
    		// Don't add roles that have already been added to the list.
    		if (!existingRoles.contains(role.getValue())) {
    			EntryType entry = bf.createEntryType();
    			entry.setId(role.getKey());
    			entry.setLabel(role.getValue());
    			entry.setValue(role.getKey());
    			entry.setSelected(selectedRoleOption.equals(role.getKey())); 
    			cbEntries.add(entry);    	
    		}
	    }  	

    	// Add the add role button
    	if (doShowAddRoleButton(selectedRoleOption)) {
    		ButtonType button = bf.createButtonType();
    		button.setAddActionListener(true);
    		button.setEnabled(true);
    		button.setId(ADD_ROLE_BUTTON);
    		button.setLabel(mediator.getLabel("ADD_LABEL"));
    		layoutComponents.add(button);
    	}
    	
    	return hLayout;
    }

    
    /**
     * Prefix-matches the ON_PAGE_ACTION_KEY special parameter, so an indexed plus button id still
     * matches its base id. Returns false when no special parameters exist.
     */
    private boolean isOnPageAction(String action) {
    	Map<String, String> params = mediator.getSpecialActionParameters();
    	
    	if (params != null) {
    		String onPageAction = params.get("ON_PAGE_ACTION_KEY");

    		return (onPageAction != null && onPageAction.startsWith(action));
    	}
    	
    	return false;
    }


    /*
     * If the user did not select to specify a role, create a new role,
     * any user or authenticated users, then we need to go ahead and display the 
     * add role button
     */
    private boolean doShowAddRoleButton(String selectedRoleOption) {
    	// True for any ordinary role key, including the empty string, so the Add button appears
    	// only when a concrete role is chosen.
    	return !selectedRoleOption.equals("ROLE_SPECIFY_KEY") &&
    		   !selectedRoleOption.equals("ROLE_CREATE_NEW_KEY") &&
    		   !selectedRoleOption.equals("ROLE_ANY_USER") &&
    		   !selectedRoleOption.equals("ROLE_AUTHENTICATED");	
    }
    
	/**
	 * The text field's id is NEW_ROLE_PREFIX and the button's id is CREATE_ROLE_BUTTON, the pair
	 * processInput reads together when creating a role.
	 */
	private ContainerType createNewRoleLayout() {
		BindingFactory bf = BindingFactory.eINSTANCE;

		HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
	    //Create the list of components that belong in the 
	    //horizontal layout
	    EList layoutComponents = hLayout.getComponent();
	
	    TextFieldType newRoleTextField = bf.createTextFieldType();
	    newRoleTextField.setLabel(" ");
	    newRoleTextField.setId(NEW_ROLE_PREFIX);
	    newRoleTextField.setValue("");
	    newRoleTextField.setRequired(false);
	    layoutComponents.add(newRoleTextField);
	
	    ButtonType addRoleButton = bf.createButtonType();
	    addRoleButton.setId(CREATE_ROLE_BUTTON);
	    addRoleButton.setLabel(mediator.getLabel("CREATE_ROLE"));
	    addRoleButton.setEnabled(true);
	    addRoleButton.setAddActionListener(true);
	    layoutComponents.add(addRoleButton);
	    
		return hLayout;
	}

	
	/**
	 * Places the localized actions label to the left of the actions list.
	 */
	private ComponentType getActionsContainer() throws Exception {
		ListType type = createActionsList();
		
		BindingFactory bf = BindingFactory.eINSTANCE;

		HorizontalLayoutType horiz_layout = bf.createHorizontalLayoutType();
	    EList horiz_layout_components = horiz_layout.getComponent();

	    
	    DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);
	    LabelType actionsLabel = uiUtil.createLabelType("CUSTOM_APP_ACTIONS_LABEL","CUSTOM_APP_ACTIONS_LABEL");
	    horiz_layout_components.add(actionsLabel);
	    horiz_layout_components.add(type);
	    
		return horiz_layout;
	}
	
	/**
	 * One entry is made per available action and preselected when the mediator's current action
	 * set contains it. The list is marked required.
	 */
	private ListType createActionsList() throws Exception {
		DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);

		// Collect the actions of the associated services
		List<String> actions = getAvailableActions();
		
		if (actions == null)
			actions = new ArrayList<String>();
		
	    EntriesType entries = uiUtil.createEntriesType();
	    boolean isRequired = false;
		boolean isEnabled = true;	    
		for (String action : actions) {
			EntryType entry = uiUtil.createEntryType(ACTION_ENTRY_ID, null, action, isRequired, isEnabled, isActionSelected(action));
		    entries.getEntries().add(entry);
		}
		
	    // create List type
		isRequired = true;
		isEnabled = true;
		ListType actionsList = uiUtil.createListType(ACTIONS_ID, entries, isRequired, isEnabled);

	    return actionsList; 
	}
	
	
	/**
	 * Collects service ids from three sources: the existing policy's attachment points, skipped on
	 * a create operation; the service ids named in ACTIONS_LIST_ID parameters; and the root
	 * structure point of each association. Their actions are then merged in first-seen order
	 * without duplicates.
	 */
	private List<String> getAvailableActions() throws Exception {
		List<String> serviceIds = new ArrayList<String>();
		ArrayList<String> actions = new ArrayList<String>();
        Map<String,String[]> params =  mediator.getContext().getParameters();
        
	    //Get policy pap ids and run through each pap to find it's parent ssp
	    //and get the actions
		List<IPolicyAssociationVO> assocs = new ArrayList<IPolicyAssociationVO>();
		String policyId= mediator.getParamValue(params, POLICY_ID);

        String create= mediator.getParamValue(params, "IS_CREATE_OPERATION");
        // Only the value "1" marks a create operation, in which case no stored policy is loaded
        // and the association list stays empty.
        if ((create == null) || !create.equals("1")) { 
            IPolicyVO policy = PolicyManager.getInstance().getPolicyById(policyId);
            assocs = policy.getPolicyAssociations();
            if (assocs == null)
                assocs = new ArrayList<IPolicyAssociationVO>();
        } 
		
		
		if (assocs != null) {
			for (IPolicyAssociationVO policyAssociationVO : assocs) {
				serviceIds.add(policyAssociationVO.getPolicyAttachPointId()); // Get the selected services
			}
		}

		Map<String,List<String>> actionsMap = getSelectedPapsActionsMap(params);

        Set<String> papIds = actionsMap.keySet();
        Iterator<String> it = papIds.iterator();
        
        while (it.hasNext()) {
        	serviceIds.add( it.next());
        }
        
		ServiceManager  sMgr = ServiceManager.getInstance();
	 	for (IPolicyAssociationVO associationVO : assocs) {
	 		String papId = associationVO.getPolicyAttachPointId();
	 		String sspId = null;
	 		
	 		// Climbs the hierarchy through the first parent at each step until reaching a point
	 		// with no parents, and uses that root's id. For A whose parent is B, where B has no
	 		// parents, B is added.
	 		while (sspId == null) {
	 			IPolicyAttachmentPointVO papFull = sMgr.getPolicyAttachmentPointById(papId);

	 			List<IStructurePointVO> parents = papFull.getParentPoints();
	 			if (parents == null || parents.size() == 0) {
	 				sspId = papFull.getId();
	 			} else {
	 				papId = parents.get(0).getId();
	 			}
	 		}
	 		
	 		serviceIds.add(sspId); // Get the selected SSP's
	 	  } 
        // The same id can be listed more than once, for example an association with no parents is
        // its own root, so duplicates are removed at the action level.
        for (String serviceId : serviceIds) {
        	List<String> newActions = getAvailableActions(serviceId);
        	
    		for (String action : newActions) {
    			// Don't add the same action to the list
    			if (!actions.contains(action)) {
    				actions.add(action);
    			}
    		}
        }
		
        return actions;
	}
	
	
	/**
	 * Custom Application services get their actions from CustomAppMediator, and others from the
	 * action provider registered for their extension id. Without a provider, the single localized
	 * INVOKE_OPERATIONS label is returned.
	 */
	private List<String> getAvailableActions(String svcId) throws TSPMException {
		ServiceManager mgr = ServiceManager.getInstance();
		IPolicyAttachmentPointVO  svc = mgr.getPolicyAttachmentPointById(svcId);

		if (svc.getExtensionId().equals(CUSTOM_APP_PLUGIN_ID)) {
			List<String> actions = CustomAppMediator.getServiceScopePointActions(svc);
			return actions;
		} else {
			IAuthzActionProvider actionProvider = AuthzActionProviderUtil.getInstance().getActionProvider(svc.getExtensionId());
			
			if (actionProvider == null) {
				ArrayList<String> list = new ArrayList<String>();
				
				list.add(mediator.getLabel("INVOKE_OPERATIONS"));
				return list;
			}
			
			return actionProvider.getActions(svc);
		}
	}
	
	
	/**
	 * False when the mediator has no actions, so nothing is preselected in that case.
	 */
	private boolean isActionSelected(String action) {
		List<String> selectedActions = mediator.getActions();
		
		if (selectedActions != null && selectedActions.size() > 0) {
			return selectedActions.contains(action);
		} else {
			return false;
		}
	}
	
	
	/**
	 * Copies every submitted ACTIONS_ID value and returns an empty list when none was sent, so the
	 * caller never gets null.
	 */
	private List<String> getSelectedActions(Map<String, String[]> parameters) {
	    ArrayList<String> selectedActions = new ArrayList<String>();
	    String[] actions = (parameters.get(ACTIONS_ID));
	    if (actions != null) {
			 for (String action : actions) {
				selectedActions.add(action);
			}
	    }
	    return selectedActions;
	}
	
	
	// Dumps out a map in a formatted string
	private void mapToString(Map<String, String[]> map, StringBuilder msg) {
    	// Appends "key = [a, b]" plus a newline for each entry. A null value appends just "null"
    	// with no newline, so the next key follows on the same line.
    	for (Map.Entry<String, String[]> entry : map.entrySet()) {
    		msg.append(entry.getKey());  
    		String[] values = entry.getValue();
    		
    		if (values != null) {
    			msg.append(" = [");
	    		for (int i = 0; i < values.length; i++) {
	    			msg.append(values[i]);

	    			
	    			if (i < values.length - 1)
	    				msg.append(", ");
	    		}
	    		msg.append("]\n");
    		} else {
    			msg.append("null");
    		}
    	}
	}


	/**
	 * Maps this page's error ids to localized text and returns null for any other id.
	 */
	@Override
    protected String lookupErrorMessage(String errorId) {
    	String errorMsg = null;
    	
    	if (errorId.equals(ERR_NO_ROLE_SELECTION)) {
    		// "Must have one role selection"
    		errorMsg = mediator.getLabel("MUST_SELECT_ROLE");
    	}
    	else if (errorId.equals(ERR_DUPLICATE_ROLE)) {
    		// "Role name is not unique"
    		String roleName = (String) this.mediator.getPageData(ERR_ARG1);
    		String[] args = { roleName };
  		    errorMsg = this.mediator.getMsg(ConsoleGeneralMessages.class.getName(), 
					"ROLE_NAME_NOT_UNIQUE",
					this.mediator.getLocale(),
					args);

    	}
    	else if (errorId.equals(ERR_NO_ROLE_NAME)) {
    		// "Must enter new role name"
    		errorMsg = mediator.getLabel("MUST_ENTER_NEW_ROLE_NAME");
    	}
    	
    	return errorMsg;

    }


    /*
     * Returns a map of service IDs (the part of an ACTIONS_LIST_ID parameter
     * name after the splitter) to the non-empty actions selected for them.
     */
    private Map<String, List<String>> getSelectedPapsActionsMap(Map<String,String[]> parameters) {
        // Parameter order is not preserved, so the ids taken from the key set come out in no fixed
        // order.
        Map<String,List<String>> actionsMap = new Hashtable<String,List<String>>();
        //Get list of parameters that is stored
        Set<String> pNames = parameters.keySet();
        for (String name : pNames) {
            if (name.startsWith(ACTIONS_LIST_ID)) {
                ArrayList<String> actionsList = new ArrayList<String>();
                String[] actions = parameters.get(name);
                // Null and empty values are dropped, so a service whose actions were all cleared
                // maps to an empty list but is still included.
                for (int i=0; i<actions.length; i++) {
                    String action = actions[i];
                    if (action!=null && action.length()>0) {
                        actionsList.add(action);
                    }
                }
                // The service id is everything after the first splitter. For
                // "ACTIONS_LIST_ID:svc1" it is "svc1", and a name with no splitter gives indexOf
                // -1 + 1 = 0, the whole name.
                String serviceId = name.substring(name.indexOf(SPLITTER)+1);
                actionsMap.put(serviceId,actionsList);
            }
        }
        return actionsMap;
    }
}
