package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.dynamicui.api.DynamicUIFactory;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.ImageButtonType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.ListType;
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
import com.ibm.tspm.dynamicui.binding.TitledLayoutType;
import com.ibm.tspm.dynamicui.binding.ToolbarButtonType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * 
 * Dynamic UI Utility class 
 *
 */
public class DynUIUtil
{

    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    public static final String DynUIUtil_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String DynUIUtil_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    public static final Logger log = Logger.getLogger(DynUIUtil.class
            .getName());

    private static final String IMAGES_DIR = "/ibm/com.ibm.tspm.console/images/";
    public static final String TWISTY_OPEN_IMG = IMAGES_DIR + "twisty_open.gif";
    public static final String TWISTY_CLOSED_IMG = IMAGES_DIR
            + "twisty_closed.gif";


    // Handle to the mediator
    private AuthzUiMediator mediator = null;

    // Singleton object
    private static DynUIUtil instance = null;

    // Dynamic UI model's factory
    BindingFactory bFactory = null;

    /**
     * Constructor for the DynUIUtil object
     * 
     * @param mediator
     *            The Authorization mediator
     */
    private DynUIUtil(AuthzUiMediator mediator)
    {
        this.mediator = mediator;
        this.bFactory = BindingFactory.eINSTANCE;
    }

    /**
     * Returns the Singleton object
     * 
     * @param mediator
     *            The Authorization mediator
     * @return The singleton of this object
     */
    public static DynUIUtil getInstance(AuthzUiMediator mediator)
    {
        if (instance == null)
        {
            instance = new DynUIUtil(mediator);
        }
        else
        {
            //  update the mediator handle in case it has changed 
            instance.mediator = mediator;
        }
        return instance;
    }

    /**
     * Creates a page in the Dynamic UI model with the page title, default
     * page title, and flags indicating whether or not the page is the last
     * page and whether or not it is required that the user "visit" this page.
     * 
     * @param id
     *            Page ID (not set on the page)
     * @param titleLabelKey
     *            The key to use to get the localized label from the mediator
     * @param defaultTitle
     *            The title to use if we cannot get the localized label
     * @param isLastPage
     *            Is this the last page.
     * @param isMustContinue
     *            Must the user select "continue" to move to the next page?
     * 
     * @return PageType
     * 
     */
    public PageType createPageType(String id,
            String titleLabelKey,
            String defaultTitle,
            boolean isLastPage,
            boolean isMustContinue)
    {

        PageType page = this.bFactory.createPageType();
        page.setTitle(this.mediator.getLabel(titleLabelKey, defaultTitle));
        page.setLastPage(isLastPage);
        page.setMustContinue(isMustContinue);

        return page;
    }

    public SimpleLayoutType createSimpleLayoutType()
    {
        return this.bFactory.createSimpleLayoutType();
    }

    public TableType createTable(String id,
            String labelKey,
            String defaultLabel,
            TableToolbarType toolbar,
            boolean setMultiselect)
    {
        TableType table = this.bFactory.createTableType();
        TableModelType model = this.bFactory.createTableModelType();
        TableModelColumnSetType colModel = this.bFactory.createTableModelColumnSetType();

        String label = this.mediator.getLabel(labelKey, defaultLabel);

        table.setId(id);
        table.setLabel(label);
        table.setMultiSelect(setMultiselect);
        table.setModel(model);
        
        model.setColumns(colModel);
        
        if (toolbar != null)
        {
            table.setToolbar(toolbar);
        }
        
        return table;
    }

    public TableToolbarType createTableToolbar(List<ToolbarButtonType> buttonObjs)
    {
        TableToolbarType toolbar = this.bFactory.createTableToolbarType();
        
        EList buttons = toolbar.getButtons();
        
        for (ToolbarButtonType button : buttonObjs)
        {
            buttons.add(button);
        }
        
        return toolbar;
    }
    
    /**
     * Create a twisty button
     * 
     * @param id The identifier for the image button
     * @param isOpen  Whether or not the table section is open
     * @param isEnabled  Whether or not the table section button is enabled
     * @return Image type for the twisty button
     */
    public ImageButtonType createTwistyButton(String id, boolean isOpen, boolean isEnabled)
    {
        ImageButtonType button = this.bFactory.createImageButtonType();

        button.setAddActionListener(true);
        button.setEnabled(isEnabled);
        button.setId(id);
        button.setLabel("");

        if (isOpen)
        {
            button.setURL(DynUIUtil.TWISTY_OPEN_IMG);
        }
        else
        {
            button.setURL(DynUIUtil.TWISTY_CLOSED_IMG);
        }

        return button;
    }
    
    /**
     * Create a button for inclusion in a table's toolbar
     * 
     * @param id The button's ID
     * @param labelKey Label's key for translation
     * @param defaultLabel Default label
     * @param isEnabled Whether the button is enabled
     * @param addActionListener Whether the action listener is added
     * @param order order of button - for toolbar
     * @return A button object
     */
    public ToolbarButtonType createToolbarButton(String id,
            String labelKey,
            String defaultLabel,
            boolean isEnabled,
            boolean addActionListener,
            int order)
    {
        ToolbarButtonType button = this.bFactory.createToolbarButtonType();
        
        button.setId(id);
        String label = mediator.getLabel(labelKey, defaultLabel);
        button.setLabel(label);
        button.setEnabled(isEnabled);
        button.setAddActionListener(addActionListener);
        button.setOrder(order);

        return button;
    }
    
    /**
     * Populate table row data and add to table model
     * 
     * @param rowData
     * @param model
     */
    public void populateTableRows(List<String[]> rowData, TableModelType model)
    {
        EList rows = model.getRows();
        
        Iterator<String[]> it = rowData.iterator();
        while (it.hasNext())
        {
            String[] cellData = it.next();
            
            rows.add(populateTableRow(cellData, cellData[0]));
        }
        
    }
    
    /**
     * Create a messages includable for the user interface
     * 
     * @param isRequired Whether or not the messages are required
     * @return A messages includable for the user interface
     */
    public MessagesType createMessagesType(boolean isRequired)
    {
        MessagesType msgs = this.bFactory.createMessagesType();

        msgs.setRequired(isRequired);

        return msgs;
    }
    
    /** 
     * Create a row to be added to the table model
     * 
     * @param cellData  array holding cell data for current row
     * @param rowId  name for the row
     * @return TableModelRowDataType object
     */
    private TableModelRowDataType populateTableRow(String[] cellData, String rowId)
    {
        TableModelRowDataType row = this.bFactory.createTableModelRowDataType();
        
        row.setRowId(cellData[0]);

        if (cellData != null && cellData.length > 0)
        {
            // start with the second cell in the array
            for (int i=1; i < cellData.length; i++)
            {
                TableModelCellType cell = this.bFactory.createTableModelCellType();
                cell.setValue(cellData[i]);
                row.getCells().add(cell);
            }   
        }

        return row;
    }
    
    /**
     * Create a button.
     * 
     * @param id The button's ID
     * @param labelKey Label's key for translation
     * @param defaultLabel Default label
     * 
     * @return A button object
     */
    public ButtonType createButton(String id,
            String labelKey,
            String defaultLabel)
    {
        boolean isEnabled = true;
        boolean addActionListener = true;

        return this.createButton(id, labelKey, defaultLabel, isEnabled, addActionListener);
    }

    /**
     * Create a button.
     * 
     * @param id The button's ID
     * @param labelKey Label's key for translation
     * @param defaultLabel Default label
     * @param isEnabled Whether the button is enabled
     * @param addActionListener Whether the action listener is added
     * @return A button object
     */
    public ButtonType createButton(String id,
            String labelKey,
            String defaultLabel,
            boolean isEnabled,
            boolean addActionListener)
    {
        ButtonType button = this.bFactory.createButtonType();
        String label = this.mediator.getLabel(labelKey, defaultLabel);

        button.setId(id);
        button.setLabel(label);
        button.setAddActionListener(addActionListener);
        button.setEnabled(isEnabled);

        return button;
    }

    /**
     * Creates a Dynamic UI EntryType object for the dynamic UI page model
     * @param id
     * @param labelKey key of the localized label; if null the value is used as label
     * @param value
     * @param isRequired
     * @param isEnabled
     * @param isSelected
     * @return Returns an EntryType object
     */
    public EntryType createEntryType(String id,
    		String labelKey,
            String value,
            boolean isRequired,
            boolean isEnabled,
            boolean isSelected)
    {
        EntryType et = this.bFactory.createEntryType();

        et.setId(id);
        
        if (labelKey != null)
        {
            et.setLabel(this.mediator.getLabel(labelKey, value));       	
        }
        else
        {
            et.setLabel(value);            	
        }
        
        et.setValue(value);
        et.setRequired(isRequired);
        et.setEnabled(isEnabled);
        et.setSelected(isSelected);

        return et;
    }

    /**
     * Returns a dynamic UI object representing a list of Entries
     * @return Returns an EntriesType object
     */
    public EntriesType createEntriesType()
    {
        return this.bFactory.createEntriesType();
    }

    /**
     * Create a dynamic UI list of "Entry" objects 
     * 
     * @param id list id
     * @param entries  The containing object for the list entries
     * @param required  Whether or not the list is required to have a selection
     * @param enabled   Whether or not the list is enabled
     * 
     * @return A dynamic UI list object
     */
    public ListType createListType(String id,
            EntriesType entries,
            boolean required,
            boolean enabled)
    {
        ListType list = this.bFactory.createListType();
        list.setId(id);
        list.setEntries(entries);
        list.setRequired(required);
        list.setEnabled(enabled);

        return list;
    }

    /**
     * Create a dynamic UI combo box of "Entry" objects 
     * 
     * @param id combo box id
     * @param entries The containing object for the combo box entries
     * @param isRequired Whether or not the combo box is required to have a selection
     * @param isEnabled Whether or not the combo box is enabled
     * 
     * @return A dynamic UI combo box object
     */        
    public ComboBoxType createComboBoxType(String id,
            EntriesType entries,
            boolean isRequired,
            boolean isEnabled)
    {
        ComboBoxType cb = this.bFactory.createComboBoxType();
        cb.setId(id);
        cb.setEntries(entries);

        cb.setRequired(isRequired);
        cb.setEnabled(isEnabled);

        return cb;
    }

    /**
     * Creates the column data for the table model.
     * 
     * @param colName  The name of the column
     * @param colIndex The location of the column
     * @return TableModelColumnType object
     */
    public TableModelColumnType createTableModelColumnType(String colName, int colIndex)
    {
        TableModelColumnType col = bFactory.createTableModelColumnType();
         
        col.setColumnName(colName);
        col.setOrder(colIndex);

        return col;
    }    

    public TitledLayoutType createTitledLayoutType()
    {    
        TitledLayoutType layout = this.bFactory.createTitledLayoutType();

        return layout;
    }

    public HorizontalLayoutType createHorizontalLayoutType()
    {
        return this.bFactory.createHorizontalLayoutType();
    }

    public LabelType createLabelType(String key, String defaultValue)
    {   
        LabelType labelType = this.bFactory.createLabelType();
        
        labelType.setLabel(this.mediator.getLabel(key, defaultValue));
        
        return labelType;
    }

    public ComboBoxType makeComboBox(String id,
            String labelKey,
            String defaultLabel,
            boolean enabled,
            EntriesType entries)
    {
        ComboBoxType comboBox = this.bFactory.createComboBoxType();
        String label = this.mediator.getLabel(labelKey, defaultLabel);

        comboBox.setEnabled(enabled);
        comboBox.setLabel(label);
        comboBox.setEntries(entries);
        comboBox.setId(id);

        return comboBox;
    }

    /**
     * Returns a Dynamic UI model object representing a set of object entries
     * derived from the list of entries passed in.
     * @param entries
     * @param entryId
     * @param selectedEntry
     * @return EntriesType dynamic UI type object
     */
    public EntriesType makeEntries(Map<String,String> entries,
            String entryId,
            String selectedEntry)
    {
    	return this.makeEntries(entries, null, entryId, selectedEntry);
    }
    
    /**
     * Returns a Dynamic UI model object representing a set of object entries
     * derived from the list of entries passed in.  Where an ordering of the entries is 
     * requested, only keys present in the map with a non-blank value are added.
     * @param entries
     * @param orderedEntryKeys
     * @param entryId
     * @param selectedEntry
     * @return EntriesType dynamic UI type object
     */
    public EntriesType makeEntries(Map<String,String> entries,
    		List<String> orderedEntryKeys,
            String entryId,
            String selectedEntry)
    {
        boolean isRequired = true;
        boolean isEnabled = true;
        boolean isSelected = false;

        EntriesType dynUIEntries = this.bFactory.createEntriesType();
        EList entryList = dynUIEntries.getEntries();
        EntryType dynUIEntry = null;
        
        if (orderedEntryKeys != null && !orderedEntryKeys.isEmpty())
        {
        	Iterator<String> it = orderedEntryKeys.iterator();
        	while (it.hasNext())
        	{
        		String key = it.next();

        		// Ensure that the key is actually in the list
        		if (entries.containsKey(key))
        		{
            		String value = entries.get(key);
            		
            		if (value != null && !"".equals(value.trim()))
            		{
            			isSelected = (value.equals(selectedEntry) ? true : false);
            			dynUIEntry = makeEntry(key, value, entryId, isRequired, isEnabled, isSelected);
            			
            			entryList.add(dynUIEntry);	
            		}        			
        		}
            }

        }
        else
        {
            Iterator<Map.Entry<String, String>> it = entries.entrySet().iterator();

            while (it.hasNext())
            {
                Map.Entry<String, String> item = it.next();
                isSelected = (item.getValue().equals(selectedEntry) ? true : false);

                dynUIEntry = makeEntry(item.getKey(), 
                		item.getValue(), entryId, 
                		isRequired, 
                		isEnabled, 
                		isSelected);
                
                entryList.add(dynUIEntry);
            }        	
        }

        return dynUIEntries;
    }
    
    public EntryType makeEntry(String label, 
            String value, 
            String id, 
            boolean isRequired, 
            boolean isEnabled, 
            boolean isSelected)
    {
        EntryType dynUIEntry = this.bFactory.createEntryType();
    			
        dynUIEntry.setLabel(label);
        dynUIEntry.setValue(value);
        dynUIEntry.setId(id);
        dynUIEntry.setRequired(isRequired);
        dynUIEntry.setEnabled(isEnabled);
        dynUIEntry.setSelected(isSelected);
        
        return dynUIEntry;    
    }
    
    /**
     * Returns a dynamic UI object representing a set of object entries
     * derived from the list of entries passed in.
     * @param entries
     * @param entryId
     * @param selectedEntry
     * @return Returns an EntriesType object
     */
    public EntriesType makeEntries(List<String> entries,
            String entryId,
            String selectedEntry)
    {

        EntriesType dynUIEntries = this.bFactory.createEntriesType();
        EList entryList = dynUIEntries.getEntries();

        Iterator<String> it = entries.iterator();

        while (it.hasNext())
        {
            String item = it.next();
            EntryType dynUIEntry = bFactory.createEntryType();
            dynUIEntry.setLabel(item);
            dynUIEntry.setValue(item);
            dynUIEntry.setId(entryId);
            dynUIEntry.setRequired(true);
            dynUIEntry.setEnabled(true);

            if (item.equals(selectedEntry))
            {
                dynUIEntry.setSelected(true);
            }

            entryList.add(dynUIEntry);
        }

        return dynUIEntries;
    }

    /**
     * Generate the Dynamic UI object model from the current page object model
     * @param page
     * @return A string holding the contents of the Dynamic UI object model
     */
    public String pageToString(PageType page)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            DynamicUIFactory.savePage(page, out);
        }
        catch (IOException e)
        {
            DynUIUtil.log.log(Level.SEVERE, "UnexpectedException " + e, e);
            throw new IllegalStateException("Unable to save the page model", e);
        }

        return out.toString();
    }

}
