package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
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
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Builds the page that lists the attributes used in the service's policies. For each attribute it
 * shows whether the attribute is mapped, and which policies use it.
 */
public class AttrListPage implements IAuthzContainer {
    private static final String AttrListPage_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    private static final String AttrListPage_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    private final static Logger log = Logger.getLogger( AttrListPage.class.getName() );
    
    public static final String bundleName = "com.ibm.tspm.i18n.msgs.PolicyConfigPluginUILabels";
    
    public static final String ATTR_LIST_PAGE_ID = "ATTR_LIST_PAGE_ID";
    public static final String ATTR_TABLE_ID = "ATTR_TABLE_ID";
    
    public static final String ATTR_MAPPING_BUTTON_ID = "ATTR_MAPPING_BUTTON_ID";
    
    public static final String ATTR_LIST_OK_BUTTON_ID = "ATTR_LIST_OK_BUTTON_ID";
    
    AbstractUIProvider uiProvider;
    
    public AttrListPage( AbstractUIProvider uiProvider ) 
    {
        this.uiProvider = uiProvider;
    }
    
    public AttrListPage( AbstractUIProvider uiProvider, String error )
    {
    	this.uiProvider = uiProvider;
    }
    
    /** @inheritDoc */
    public PageType getPage( UIContext context )
    {
        // factory used to create each component of the page
        BindingFactory bindingFactory = BindingFactory.eINSTANCE;
        
        // now go ahead and create the page
        PageType page = bindingFactory.createPageType();
        Locale locale = context.getLocale();
        page.setLocale(locale.toString());
        page.setId(ATTR_LIST_PAGE_ID);
        page.setTitle(getLabel("ATTR_LIST_TITLE", locale));
        page.setLastPage(true);
        page.setMustContinue(false);
        
        EList page_components = page.getComponent();
        
        // simple layout, single component on the page will be an error messages
        // viewer and then a table 
        SimpleLayoutType layout = bindingFactory.createSimpleLayoutType();
        page_components.add(layout);

        
        EList components = layout.getComponent();

        
        // Add a MessagesType
        MessagesType messageBox = bindingFactory.createMessagesType();
        messageBox.setRequired(false);
        components.add(messageBox);
        
        // This stays false when loading the map fails. The error is reported, and the table branch
        // still runs, where the load is tried again.
        boolean noAttributes = false;
        try
        {
            Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attrPolicyMap = getAttributePolicyMap( context );
            if ( attrPolicyMap.size() == 0 )
            {
                noAttributes = true;
            }
        }
        catch (Exception e1)
        {
            // Load failures are not thrown. They are shown in the page's message box instead, so
            // the page is still returned.
            uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, e1.getMessage());
        }

        // An empty map replaces the table with a single label. In that case neither the table nor
        // the mapping button is offered.
        if ( noAttributes )
        {
        	LabelType doNothing = bindingFactory.createLabelType();
        	doNothing.setLabel(getLabel("NO_ATTRIBUTES_TO_CONFIGURE", locale));
        	components.add(doNothing);
        }
        else
        {
        	//create an informational label to describe page
        	LabelType label = bindingFactory.createLabelType();
        	label.setLabel( getLabel("ATTR_INSTRUCTIONS", locale) );
        	components.add( label );
        	
	        // display a table that contains the attributes used in the ssp's policies
            TableType table = bindingFactory.createTableType();
            table.setId( ATTR_TABLE_ID );
            // With single selection, the mapping button always acts on exactly one attribute row.
            table.setMultiSelect(false);
            components.add( table );
            
            // add a toolbar with a single button that opens the attribute mapping page
            TableToolbarType toolbar = bindingFactory.createTableToolbarType();
            table.setToolbar( toolbar );
            EList buttons = toolbar.getButtons();
            
            ToolbarButtonType button = bindingFactory.createToolbarButtonType();
            button.setAddActionListener(true);
            button.setId(ATTR_MAPPING_BUTTON_ID);
            button.setLabel(getLabel("ATTR_MAPPING_BUTTON", locale));
            button.setOrder(0);
            buttons.add(button);

            // Define the attributes' table model
            TableModelType tableModel = bindingFactory.createTableModelType();
            table.setModel( tableModel );
            
            // Define the columns for the table
            TableModelColumnSetType columnSet = bindingFactory.createTableModelColumnSetType();
            tableModel.setColumns( columnSet );
            EList columns = columnSet.getColumns();

            columns.add(createColumn(getLabel("ATTRIBUTE_NAME", locale), 0, bindingFactory, locale));
            columns.add(createColumn(getLabel("ATTRIBUTE_MAPPING", locale), 1, bindingFactory, locale));
            columns.add(createColumn(getLabel("POLICIES", locale), 2, bindingFactory, locale));


            // now add the row data
            EList rows = tableModel.getRows();
            
            try
            {
                // Only the rows are filled here. The columns above stay in place even if loading
                // fails part way.
                loadAttrTable( context, rows, bindingFactory, locale );
            }
            catch (Exception e)
            {
                uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, e.getMessage());
            }
        }
        
        return page;
    }
    
    /**
     * This method dispatches (1) the display of the attribute mapping page
     * or (2) applying of the attribute mapping choice made by the user. If
     * applying the mapping fails, the mapping page is shown again with a
     * missing required field indication. Otherwise it returns null.
     * 
     * @param buttonAction action indicating which button in the page generated
     * the request.
     * @param context context that contains current wizard state.
     * @param uiProvider the uiprovider that is working with the current wizard.
     * @return null on button actions which have no page associated with them.
     * PageType object to display on actions that should show a page.
     */
    public static PageType handleAction( String buttonAction, 
                                         UIContext context, 
                                         PolicyConfigAuthzUIProvider uiProvider )
    {
    	AttrMappingPage page = null;
    	// The mapping button ID is matched with endsWith, so a prefixed action string still
    	// matches. The radio group must match exactly. Both of these rebuild the mapping page.
    	if ( buttonAction.endsWith(AttrListPage.ATTR_MAPPING_BUTTON_ID) ||
    		 buttonAction.equals("ATTR_LOCATION_RADIO_GROUP") )
    	{
    		page = new AttrMappingPage( uiProvider );
    		return page.getPage( buttonAction, context );
    	}
    	else if ( buttonAction.endsWith( "ATTR_MAPPING_OK_BUTTON_ID" ) )
    	{
    		//user completed work in AttrMappingPage
    		page = new AttrMappingPage( uiProvider );
    		// If the mapping cannot be applied, the mapping page is shown again with the
    		// missing-required-field state. If it succeeds, control falls through and null is
    		// returned.
    		boolean mappingSuccessful = page.applyMapping( buttonAction, context );
    		if ( !mappingSuccessful )
    		{
    			return page.getPage( "ATTR_MAPPING_PAGE_MISSING_REQUIRED_FIELD", context );
    		}
    	}
    	// Null means no page belongs to this action, and this also covers unrecognized action
    	// strings.
    	return null ;
    }
    
    private Map<IConfiguredRuleParameterVO, List<IPolicyVO>> getAttributePolicyMap( UIContext context ) throws Exception
    {
        //get service Id from UIContext
        Map<String, Object> data = context.getData();
        // The service ID is read from the wizard data under "SERVICE_ID". A missing entry passes
        // null on to the service lookup.
        String serviceId = (String) data.get( "SERVICE_ID" );
        IServiceScopePointVO sspVO = loadService( serviceId );

        Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attrPolicyMap = null;
		
        attrPolicyMap = AuthzPolicyConfigUtil.getAttributesUsedInPolicies(sspVO);

        return attrPolicyMap;
    }
    
    private void loadAttrTable(  UIContext context, 
                                 EList rows, 
                                 BindingFactory bindingFactory, 
                                 Locale locale ) throws Exception
    {
        // The map is fetched again here, separately from the emptiness check in getPage.
        Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attrPolicyMap = getAttributePolicyMap( context );
        Set<IConfiguredRuleParameterVO> attrKeys = attrPolicyMap.keySet();
        // sort the attributes by name
        Map<String, IConfiguredRuleParameterVO> nameMap = new HashMap<String, IConfiguredRuleParameterVO>();
        List<IConfiguredRuleParameterVO> sortedVOs = new ArrayList<IConfiguredRuleParameterVO>();
        List<String> attrNames = new ArrayList<String>();
        // Keys are ordered by sorting their names and then looking each name up again. For
        // example, the names "zone", "dept" and "age" give the rows age, dept, zone.
        for ( IConfiguredRuleParameterVO authzAttr : attrKeys )
        {
            attrNames.add( authzAttr.getName() );
            nameMap.put( authzAttr.getName(), authzAttr );
        }
        Collections.sort(attrNames);
        for (String attrName : attrNames)
        {
            sortedVOs.add( nameMap.get( attrName ) );
        }

        for ( IConfiguredRuleParameterVO authzAttr : sortedVOs )
        {
            TableModelRowDataType row = bindingFactory.createTableModelRowDataType();
            // The row ID is the attribute ID, not its name, so selection events identify the
            // attribute by ID.
            row.setRowId( authzAttr.getId() );
            rows.add( row );

            // Define the row's cell values
            EList cells = row.getCells();

            TableModelCellType cell = bindingFactory.createTableModelCellType();
            cell.setValue( authzAttr.getName() );
            cells.add( cell );

            //does the attribute have a fully configured service parameter definition
            cell = bindingFactory.createTableModelCellType();
            // The second column shows the localized MAPPED_KEY or NOT_MAPPED_KEY label, depending
            // on whether the attribute is fully configured.
            if ( AuthzPolicyConfigUtil.isServiceAttributeFullyConfigured( authzAttr ) )
            {
                cell.setValue( getLabel("MAPPED_KEY", locale) );
            }
            else
            {
                cell.setValue( getLabel("NOT_MAPPED_KEY", locale) );
            }
            cells.add( cell );

            List<IPolicyVO> policyList = attrPolicyMap.get( authzAttr );
            String policyNamesString = "";
            // Policy names are joined with ", ". For example, three policies A, B and C give "A,
            // B, C". A null or empty list leaves the cell empty.
            if(policyList != null && policyList.size()>0){
	            IPolicyVO policyVO = policyList.get( 0 );
	            policyNamesString = policyVO.getName();
                for (int i=1; i<policyList.size(); i++ )
                {
                    IPolicyVO policy = policyList.get( i );
                    policyNamesString = policyNamesString + ", " + policy.getName();
                }
            }
            cell = bindingFactory.createTableModelCellType();
            cell.setValue( policyNamesString );
            cells.add( cell );
        }
    }
    
    
    private IServiceScopePointVO loadService( String id ) throws TSPMException {
        
        IServiceManager mgr = ManagerFactory.getServiceManager();
        return mgr.getServiceById(id);
    }
    
    /**
     * The column type is always "String", and order sets its position among the columns, starting
     * at 0.
     */
    private TableModelColumnType createColumn(String display, int order, BindingFactory factory, Locale locale) {
        TableModelColumnType column = factory.createTableModelColumnType();
        column.setColumnName(display);
        column.setOrder(order);
        column.setType("String");
        return column;
    }
    
    /**
     * get plugin ui label
     * @param key label key
     * @return the localized label
     */
    private String getLabel(String key, Locale locale) {
        // Labels are looked up in the plugin bundle named by bundleName for the given locale.
        return MsgUtil.getString( bundleName, key, locale );
    }

    /**
     * Convenience function for getting a string out of the 
     * console bundle
     * @param key message key
     * @return the localized message
     */
    protected String getConsoleMsg(String key, Locale locale) {
        // Looks up the key in the general console bundle rather than the plugin bundle.
        return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", key, locale);
    }
}
