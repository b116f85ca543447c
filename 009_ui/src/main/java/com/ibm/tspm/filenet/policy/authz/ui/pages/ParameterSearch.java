package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.icu.text.Collator;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.ListType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.RadioButtonGroupType;
import com.ibm.tspm.dynamicui.binding.SeparatorType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.UiKeyValue;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * This class creates and builds the UI for searching, though, selecting or creating, parameters
 * for certain rule conditions. It keeps track of user inputs and prepares the UI for the dynamic form.
 */
public class ParameterSearch
{
    public static final String ParameterSearch_java_sourceCodeID = 
        "$Id: @(#)42    1.10  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/pages/ParameterSearch.java, tspm.policy.authz, tspm710.policy  6/5/09  14:07:00 $";
    public static final String ParameterSearch_java_copyright ="Licensed Materials - Property of ExampleCo\n" + 
    	"5724-S24\n" + 
        "(C) Copyright ExampleCo 2009. All Rights Reserved.\n" + 
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
        "restricted by GSA ADP Schedule Contract with ExampleCo.\n";

    public static final Logger log = Logger.getLogger(ParameterSearch.class.getName());

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  The various collections of IDs, labels and key/value pairs used to build the 
    //  UI and collect user input.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    private class Ids
    {
        /**
         * These are base names. getFullCompName adds the rule and condition suffix before they are
         * used as component ids. The *_ERR entries are page-data keys, not component ids.
         */
        public static final String SEARCH_STRING = "SEARCH_STRING";
        public static final String SEARCH_BY = "SEARCH_BY";
        public static final String SEARCH_BY_DATATYPE = "SEARCH_BY_DATATYPE";
        public static final String SEARCH = "SEARCH";
        public static final String USE_SEARCH_RESULTS_GROUP = "USE_SEARCH_RESULTS_GROUP";
        public static final String USE_SEARCH_RESULTS_BUTTON = "USE_SEARCH_RESULTS_BUTTON";
        public static final String SEARCH_RESULTS_LIST = "SEARCH_RESULTS_LIST";
        public static final String CREATE_NEW_PARAMETER_GROUP = "USE_CREATE_NEW_PARAMETER_GROUP";
        public static final String CREATE_NEW_PARAMETER_BUTTON = "USE_CREATE_NEW_PARAMETER_BUTTON";
        public static final String PARAMETER_NAME = "CREATE_PARAMETER_PARAMETER_NAME";
        public static final String SPECIFY_DATA_TYPE = "CREATE_PARAMETER_DATA_TYPE";

        public static final String SEARCH_OK = "SEARCH_OK";
        public static final String SEARCH_CANCEL = "SEARCH_CANCEL";

        public static final String PARAMETER_NAME_ERR = "PARAMETER_NAME_ERR";
        public static final String PARAMETER_DATA_TYPE_ERR = "PARAMETER_DATA_TYPE_ERR";
        public static final String SELECT_PARAMETER_ERR = "SELECT_PARAMETER_ERR";
        public static final String DUP_PARAM_NAME_ERR = "DUP_PARAM_NAME_ERR";
    }

    private class Labels
    {
        /**
         * These are keys passed to mediator.getLabel, not display text.
         */
        public static final String PARAMETER_SEARCH_INSTRUCTIONS = "PARAMETER_SEARCH_INSTRUCTIONS_LABEL";
        public static final String KEYWORD = "KEYWORD_LABEL";
        public static final String SEARCH_BY = "SEARCH_BY_LABEL";
        public static final String SEARCH_TEXT_PROMPT = "SEARCH_TEXT_PROMPT_LABEL";
        public static final String SELECT_DATATYPE = "DATA_TYPE_COLON_LABEL";
        public static final String SEARCH = "SEARCH_LABEL";
        public static final String USE_SEARCH_RESULTS = "USE_SEARCH_RESULTS_LABEL";
        public static final String CREATE_NEW_PARAMETER = "CREATE_NEW_PARAMETER_LABEL";
        public static final String NAME = "NAME_LABEL";
        public static final String SPECIFY_DATA_TYPE = "SPECIFY_DATA_TYPE_LABEL";
        public static final String OK = "OK_LABEL";
        public static final String CANCEL = "CANCEL_LABEL";
        public static final String SEARCH_RESULTS_EMPTY = "SEARCH_RESULTS_EMPTY_LABEL";
        public static final String PARAMETER_VALUES_MISSING = "PARAMETER_VALUES_MISSING_LABEL";
        public static final String SELECT_PARAM_ERROR = "SELECT_PARAM_ERROR";
    }

    private class KeyValuePairs
    {
        /**
         * The *_KEY values are the combo-box values submitted for a search category. The *_LABEL
         * values are label keys for their display text.
         */
        public static final String ALL_KEY = "ALL";
        public static final String ALL_LABEL = "ALL_LABEL";
        public static final String DATATYPE_KEY = "DATATYPE";
        public static final String DATA_TYPE_LABEL = "DATA_TYPE_LABEL";
    }

    private List<UiKeyValue> searchCategories = null;

    AuthzUiMediator mediator = null;

    private String ruleConditionName = null;

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  The public interface.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * The constructor
     * @param mediator - The service mediator
     */
    public ParameterSearch(AuthzUiMediator mediator)
    {
        this.mediator = mediator;
    }

    /**
     * This method will examine the input parameters from the dynamic form and act 
     * on any actions specified for this form.
     */
    public int processInput(Map<String, String[]> parameters, String onPageAction)
    {
        // The dump of the parameters and the page data is built only when FINEST logging is
        // enabled.
        if (log.isLoggable(Level.FINEST))
        {
            StringBuilder msg = new StringBuilder();
            msg.append("onPageActions: ").append(onPageAction);
            msg.append("\nInput Parameters:\n");
            mediator.dumpParameters(msg);
            msg.append("\nPage Data:\n").append(mediator.getUiData());
            log.log(Level.FINEST, msg.toString());
        }

        // Errors are cleared before any branch runs, so the only messages shown are the ones set
        // while handling this request.
        clearErrors();
        int direction = 1;
   
        // If this is a Save, we don't need to process any input here.
        if (mediator.getContext().isSave())
            return direction;

        direction = 0;
        // With no action, nothing from the form is stored.
        if (onPageAction == null)
            return direction;

        //
        // Save any input from the text and select fields. Note we don't save input from radio buttons
        // here since it requires additional logic to determine which field is selected.
        //
        
        String searchString = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_STRING, false));
        // Stored values are overwritten only when the field is present in the submission, so
        // fields missing from a request keep their earlier values.
        if (searchString != null)
            setParameterSearchString((String)searchString);

        String selectedDataType = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_BY_DATATYPE, false));
        if (selectedDataType != null)
            setSelectedDataType(selectedDataType);
        
        // This value comes only from the current submission. The OK branch tests this local, not
        // the selection stored in the mediator, so OK reports a missing selection whenever the
        // list value is absent from this request.
        String selectedParameter = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_RESULTS_LIST, false));
        if (selectedParameter != null)
            setParameterFromSearch(selectedParameter);
        
        String newParameterName = mediator.getParamValue(parameters, getFullCompName(Ids.PARAMETER_NAME, false));
        if (newParameterName != null)
            setNewParameterName(newParameterName);
        
        String newParameterDataType = mediator.getParamValue(parameters, getFullCompName(Ids.SPECIFY_DATA_TYPE, false));
        if (newParameterDataType != null)
            setNewParameterDataType(newParameterDataType);
        
        // Now that we have all the data we need, process the actions.
        //
        
        if (onPageAction.equals(getFullCompName(Ids.SEARCH, false)))
        {
            // Run the search and return immediately.
            doSearch();
            // After a search, the form switches to search-results mode so the new list is enabled
            // for selection.
            setUseSearchResults(true);
            mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
        }
        else if (onPageAction.equals(getFullCompName(Ids.SEARCH_BY, false)))
        {
            // This will add or remove the data type drop down and return immediately.
            String searchBy = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_BY, false));
            // searchBy may be null or empty. getSelectedSearchCategory reads either as ALL.
            setSelectedSearchCategory(searchBy);
            mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
        }
        else if (onPageAction.equals(getFullCompName(Ids.USE_SEARCH_RESULTS_GROUP, false)))
        {
            // Enable the search results list for selection and disable the other fields.
            setUseSearchResults(true);
            mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
        }
        else if (onPageAction.equals(getFullCompName(Ids.CREATE_NEW_PARAMETER_GROUP, false)))
        {
            // Enable the create new parameter name and data type fields and disable the other fields.
            setUseSearchResults(false);
            mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
        }
        else if (onPageAction.equals(getFullCompName(Ids.SEARCH_OK, false)))
        {
            // Validate the input based on which input field is selected. Upon success, modify 
            // or create the attribute, associate it with the rule and close the dialog.
            String attributeAlias;
            boolean useSearchResult = isUseSearchResults();
            if (useSearchResult)
            {
                // Save off the attribute name identified by the selected id.
                attributeAlias = selectedParameter;
                if (attributeAlias == null)
                {
                    mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
                    setSelectParameterError(true);
                    return direction;
                }
                
                // The returned type is not used.
                mediator.getAttributeTypeById(attributeAlias);
            }
            else
            {
                // Validate the provided name value and add the new attribute.
                attributeAlias = getNewParameterName();
                String attributeDataType = getNewParameterDataType();
                
                boolean hasError = false;
                // A name made only of whitespace counts as missing. A name that passes is still
                // stored and used untrimmed.
                if (attributeAlias == null || attributeAlias.trim().length() == 0)
                {
                    setMissingParameterNameError(true);
                    hasError = true;
                }
                else
                    setMissingParameterNameError(false);

                if (attributeDataType == null || attributeDataType.trim().length() == 0)
                {
                    setMissingParameterDataTypeError(true);                                         
                    hasError = true;
                }
                else
                    setMissingParameterDataTypeError(false);
                
                // The duplicate check runs only when both the name and the data type are present,
                // so a single submission never shows both the missing-values and not-unique
                // messages.
                if (!hasError)
                {
                    // The name was specified, so make sure it doesn't already exist. Check both
                    // the system and user defined attribute names.
                    Map<String, String> attrs = mediator.getAttributeIdNameMap();
                    // The alias is looked up among the keys and the names of the id-to-name map
                    // and then matched against the user-defined names. All checks are exact and
                    // case-sensitive.
                    boolean exists = (attrs.get(attributeAlias) != null) || attrs.containsValue(attributeAlias);
                    if (!exists)
                    {
                        List<String> newAttrs = mediator.getUserDefinedAttributeNames();
                        exists = newAttrs.contains(attributeAlias);
                    }
                    
                    if (exists)
                    {
                        hasError = true;
                        // The name is saved as the error value so the not-unique message can
                        // include it.
                        setDuplicateParamName(attributeAlias);
                    }
                }
                
                if (hasError)
                {
                    mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
                    return direction;
                }
                
                // The alias is passed as both of the first two arguments.
                mediator.addUserDefinedAttribute(attributeAlias, attributeAlias, attributeDataType);
            }
            
            // Get the current rule index and condition index, then associate the selected attribute
            // with the specified condition. Close the dialog and reset for the next search.
            String ruleIndex = (String)mediator.getPageData("RULE_INDEX");
            String conditionIndex = (String)mediator.getPageData("CONDITION_INDEX");
            mediator.setConditionParameter(Integer.parseInt(ruleIndex), Integer.parseInt(conditionIndex), attributeAlias);
            mediator.setReturnType("RETURN_SINGLE_RULE");
            // Clears the mediator's search state and the error flags so the next opening of the
            // dialog starts empty.
            clearSearch();
        }
        else if (onPageAction.equals(getFullCompName(Ids.SEARCH_CANCEL, false)))
        {
            // Clear any input and close the dialog window.
            clearSearch();
            // Cancel ends up being handled automatically by the dialog box Cancel button
        }

        return direction;
    }

    /**
     * Builds and returns the data model for the dynamic form.
     */
    public ContainerType getWidgets()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        SimpleLayoutType searchLayout = bf.createSimpleLayoutType();
        
        // Display the instructions.
        LabelType instructions = bf.createLabelType();
        // Components are added in display order: instructions, search options, separator, pick
        // options, then the OK and Cancel buttons.
        instructions.setLabel(mediator.getLabel(Labels.PARAMETER_SEARCH_INSTRUCTIONS));
        searchLayout.getComponent().add(instructions);
        
        SimpleLayoutType searchOptions = createSearchOptions();
        searchLayout.getComponent().add(searchOptions);
        
        SeparatorType separator = bf.createSeparatorType();
        searchLayout.getComponent().add(separator);
        
        SimpleLayoutType pickOptions = createPickOptions();
        searchLayout.getComponent().add(pickOptions);
        
        HorizontalLayoutType finishButtons = createFinishButtons();
        searchLayout.getComponent().add(finishButtons);
        
        return searchLayout;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  Methods used to build the UI.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Layout for the fields used to search for the parameter to use.
     */
    private SimpleLayoutType createSearchOptions()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType l = bf.createSimpleLayoutType();

        // Add the keyword (search string) text field.
        TextFieldType keywordField = bf.createTextFieldType();
        keywordField.setId(getFullCompName(Ids.SEARCH_STRING, false));
        keywordField.setLabel(mediator.getLabel(Labels.KEYWORD));

        String searchString = getParameterSearchString();
        // The text field always gets a non-null value.
        if (searchString == null)
            searchString = new String("");
        keywordField.setValue(searchString);
        l.getComponent().add(keywordField);

        // Add a drop-down list labeled "Search by:" with the following mutually exclusive drop-down
        // values: All, Data type:
        String selectedSearchCategory = getSelectedSearchCategory();
        // selectedSearchCategory is never null or empty because it defaults to ALL, so the equals
        // call below cannot fail.
        EntriesType searchEntries = createComboBoxEntries(getSearchCategories(), selectedSearchCategory);
        ComboBoxType searchCategoryComboBox = bf.createComboBoxType();
        searchCategoryComboBox.setId(getFullCompName(Ids.SEARCH_BY, false));
        searchCategoryComboBox.setLabel(mediator.getLabel(Labels.SEARCH_BY));
        // Changing the category posts the SEARCH_BY action, which rebuilds the form with or
        // without the data-type drop-down.
        searchCategoryComboBox.setAddActionListener(true);
        searchCategoryComboBox.setEntries(searchEntries);        
        l.getComponent().add(searchCategoryComboBox);

        // If the user selected to search by "DATATYPE", add a drop-down field labeled with the string
        // "Data type:" that contains the available data types.
        if (selectedSearchCategory.equals(KeyValuePairs.DATATYPE_KEY))
        {
            ComboBoxType dataTypeComboBox = buildDataTypeComboBox(Ids.SEARCH_BY_DATATYPE, 
                                                                  mediator.getLabel(Labels.SELECT_DATATYPE),
                                                                  getSelectedDataType());
            l.getComponent().add(dataTypeComboBox);
            
        }
        
        // Add a button labeled Search.
        ButtonType searchButton = bf.createButtonType();
        searchButton.setAddActionListener(true);
        searchButton.setId(getFullCompName(Ids.SEARCH, false));
        searchButton.setLabel(mediator.getLabel(Labels.SEARCH));
        
        l.getComponent().add(searchButton);
        return l;
    }

    /**
     * Layout for the fields used to select or create the desired parameter.
     */
    private SimpleLayoutType createPickOptions()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType l = bf.createSimpleLayoutType();

        // The component with the fields and controls for selecting a parameter from the search results.
        SimpleLayoutType selectParameterLayout = buildParameterSelection();
        l.getComponent().add(selectParameterLayout);

        // The component with the fields and controls for creating or adding a new parameter.
        SimpleLayoutType addParameterLayout = buildParameterDefinition();
        l.getComponent().add(addParameterLayout);
        
        return l;
    }

    /**
     * Standard key/value pairs for the drop-down list.
     */
    private List<UiKeyValue> getSearchCategories()
    {
        // The list is built once per instance, so its labels come from the locale in effect on the
        // first call.
        if (searchCategories == null)
        {
            // Set up the key-value list of search/select options:
            searchCategories = new ArrayList<UiKeyValue>();
            searchCategories.add(new UiKeyValue(KeyValuePairs.ALL_KEY, mediator.getLabel(KeyValuePairs.ALL_LABEL)));
            searchCategories.add(new UiKeyValue(KeyValuePairs.DATATYPE_KEY, mediator.getLabel(KeyValuePairs.DATA_TYPE_LABEL)));
        }

        return searchCategories;
    }

    /**
     * This method will build a drop-down list with the data types known to the mediator, sorted by name.
     * An empty entry is added and selected if no data type was selected.
     * @param comboBoxId - The base id of the drop-down field
     * @param comboBoxLabel - The label to associate with the drop-down field
     * @param selectedType - The type of data type that was selected
     *
     * @return The drop-down list.
     */
    ComboBoxType buildDataTypeComboBox(String comboBoxId, String comboBoxLabel, String selectedType)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        List<String> dataTypeIds = mediator.getDataTypeIdsSortedByName();
        
        EntriesType entries = bf.createEntriesType();
        EList l = entries.getEntries();
                             
        // A blank entry is added and preselected when nothing is chosen, so no real type is picked
        // by default. If that blank value is submitted, OK treats the data type as missing.
        if (selectedType == null || selectedType.equals(""))
        {
            EntryType et = bf.createEntryType();
            et.setId("");
            et.setLabel("");
            et.setValue("");
            et.setRequired(false);
            et.setEnabled(true); 
            et.setSelected(true);
            l.add(et);
        }
        
        for (String dataTypeId : dataTypeIds)
        {
            EntryType et = bf.createEntryType();
            // Every data-type entry shares the id "data_type". The type id travels in the value
            // and the display name in the label.
            et.setId("data_type");
            et.setValue(dataTypeId);
            et.setLabel(mediator.getDataTypeNameById(dataTypeId));
            et.setRequired(false);
            et.setEnabled(true); 
            // A null selectedType matches no entry.
            if (dataTypeId.equals(selectedType))
                et.setSelected(true);
            l.add(et);
        }
        
        ComboBoxType dataTypeComboBox = bf.createComboBoxType();
        dataTypeComboBox.setId(getFullCompName(comboBoxId, false));
        dataTypeComboBox.setLabel(comboBoxLabel);
        dataTypeComboBox.setEntries(entries);
        return dataTypeComboBox;
    }

    /**
     * This is the component with the fields and controls for selecting a parameter from the search results.
     * It contains the following:
     *   A radio button for using the search results
     *   A list of parameters that may be selected
     *   A message if the search found no parameters.
     */
    private SimpleLayoutType buildParameterSelection()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        // The two radio groups each hold a single button. Which one appears selected is driven
        // only by the mediator's use-search-results flag.
        boolean useSearchResult = isUseSearchResults();
        SimpleLayoutType searchResultsLayout = bf.createSimpleLayoutType();

        // Add the search results list with the ability to select an item.
        RadioButtonGroupType searchResultRbg = bf.createRadioButtonGroupType();
        searchResultsLayout.getComponent().add(searchResultRbg);
        searchResultRbg.setId(getFullCompName(Ids.USE_SEARCH_RESULTS_GROUP, false));
        // Choosing this button posts the USE_SEARCH_RESULTS_GROUP action, which switches the mode
        // on.
        searchResultRbg.setAddActionListener(true);

        EntriesType searchResultButtons = bf.createEntriesType();

        EntryType useResultsButton = bf.createEntryType();
        useResultsButton.setId(getFullCompName(Ids.USE_SEARCH_RESULTS_BUTTON, false));
        useResultsButton.setLabel(mediator.getLabel(Labels.USE_SEARCH_RESULTS));
        useResultsButton.setAddActionListener(true);

        searchResultButtons.getEntries().add(useResultsButton);
        
        searchResultRbg.setEntries(searchResultButtons);

        // See if we need to preselect this selection criteria as the default display.
        if (useSearchResult)
        {
            // Set the default button to the search results button.
            searchResultRbg.setSelectedId(getFullCompName(Ids.USE_SEARCH_RESULTS_BUTTON, false));
        }

        // Display the "Select a parameter" error if necessary.
        if (isSelectParameterError())
        {
            MessagesType messageBox = getMessageBox(mediator.getLabel(Labels.SELECT_PARAM_ERROR), MessageSeverityType.ERROR_LITERAL);
            searchResultsLayout.getComponent().add(messageBox);
        }

        // Retrieve any search results items. Show a message instead of the list if the
        // search returned nothing.
        List<String> items = getParameterSearchResults();
        // A null result means no search has run yet, and an empty list of entries is shown. An
        // empty but non-null result means a search found nothing, and a message replaces the list.
        if (items != null && items.size() == 0)
        {
            // Display a message saying that there are no results for the search.
            MessagesType messageBox = getMessageBox(mediator.getLabel(Labels.SEARCH_RESULTS_EMPTY), MessageSeverityType.INFO_LITERAL);
            searchResultsLayout.getComponent().add(messageBox);
        }
        else
        {
            if (items == null)
                items = new ArrayList<String>();

            ListType searchResultsList = bf.createListType();
            searchResultsList.setRenderingHints("cssClass=indent");
            searchResultsList.setId(getFullCompName(Ids.SEARCH_RESULTS_LIST, false));

            EntriesType listItems = bf.createEntriesType();        
            String selectedParameter = getParameterFromSearch();

            for (String item : items)
            {
                EntryType entry = bf.createEntryType();
                entry.setId(item);
                entry.setLabel(mediator.getAttributeNameById(item));
                entry.setValue(item);
                // Works when nothing is selected, because equals(null) is false.
                entry.setSelected(item.equals(selectedParameter));
                listItems.getEntries().add(entry);
            }

            searchResultsList.setEntries(listItems);
            // The list is enabled only in search-results mode. A disabled list may not be
            // submitted, which leaves the selection absent at OK.
            searchResultsList.setEnabled(useSearchResult);
            searchResultsLayout.getComponent().add(searchResultsList);
        }
        
        return searchResultsLayout;
    }

    /**
     * This is the component with the fields and controls for creating or adding a new parameter, if
     * so desired. It contains the following:
     *   A radio button for creating a new parameter.
     *   A message if the name or data type field is missing.
     *   A message if the name is not unique.
     *   "Name: " field.
     *   "Specify data type: " option - drop-down with list of data types.
     */
    private SimpleLayoutType buildParameterDefinition()
    {
        boolean defineNewParameter = !isUseSearchResults();
        
        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType createParameterLayout = bf.createSimpleLayoutType();

        RadioButtonGroupType newParameterRbg = bf.createRadioButtonGroupType();
        createParameterLayout.getComponent().add(newParameterRbg);
        newParameterRbg.setId(getFullCompName(Ids.CREATE_NEW_PARAMETER_GROUP, false));
        // Choosing this button posts the CREATE_NEW_PARAMETER_GROUP action, which switches the
        // mode off.
        newParameterRbg.setAddActionListener(true);

        EntriesType newParameterButtons = bf.createEntriesType();
        EntryType newParameterButton = bf.createEntryType();
        newParameterButton.setId(getFullCompName(Ids.CREATE_NEW_PARAMETER_BUTTON, false));
        newParameterButton.setLabel(mediator.getLabel(Labels.CREATE_NEW_PARAMETER));
        newParameterButton.setAddActionListener(true);
        newParameterButtons.getEntries().add(newParameterButton);

        newParameterRbg.setEntries(newParameterButtons);
        
        // See if we need to preselect this selection criteria as the default display.
        if (defineNewParameter)
        {
            // Set the default button to the create new parameter button.
            newParameterRbg.setSelectedId(getFullCompName(Ids.CREATE_NEW_PARAMETER_BUTTON, false));
        }

        // Display the "values missing" message 
        // if either the name or data type fields are missing input.
        if (isMissingParameterNameError() ||
            isMissingParameterDataTypeError())
        {
            MessagesType messageBox = getMessageBox(mediator.getLabel(Labels.PARAMETER_VALUES_MISSING), MessageSeverityType.ERROR_LITERAL);
            createParameterLayout.getComponent().add(messageBox);
        }

        // Display the "name not unique" message 
        // if the parameter that is being added is not unique.
        String dupName = getDuplicateParamName();
        // This is non-null only after OK found a duplicate name in the same request, because
        // clearErrors removes it at the start of every processInput.
        if (dupName != null)
        {
            // The duplicate name is the message's only argument.
            String[] args = {dupName};
            String msg = MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", 
                    "ATTRIBUTE_NAME_NOT_UNIQUE", 
                                    args, 
                                    "ATTRIBUTE_NAME_NOT_UNIQUE", 
                                    mediator.getLocale());
            
            MessagesType messageBox = getMessageBox(msg, MessageSeverityType.ERROR_LITERAL);
            createParameterLayout.getComponent().add(messageBox);
        }

        // Add a single-line text field for the parameter name.
        ContainerType c = bf.createContainerType();
        c.setRenderingHints("cssClass=indent");
        createParameterLayout.getComponent().add(c);

        TextFieldType nameField = bf.createTextFieldType();
        c.getComponent().add(nameField);
        nameField.setId(getFullCompName(Ids.PARAMETER_NAME, false));
        nameField.setLabel(mediator.getLabel(Labels.NAME));

        // The value may be null before any name has been entered.
        nameField.setValue(getNewParameterName());
        // The name field and the data-type drop-down are enabled only in create mode.
        nameField.setEnabled(defineNewParameter);
        if (isMissingParameterNameError())
            nameField.setError(true);

        c = bf.createContainerType();
        c.setRenderingHints("cssClass=indent");
        createParameterLayout.getComponent().add(c);

        ComboBoxType dataTypeComboBox = buildDataTypeComboBox(Ids.SPECIFY_DATA_TYPE, 
                                                              mediator.getLabel(Labels.SPECIFY_DATA_TYPE),
                                                              getNewParameterDataType());

        c.getComponent().add(dataTypeComboBox);
        dataTypeComboBox.setEnabled(defineNewParameter);
        if (isMissingParameterDataTypeError())
            dataTypeComboBox.setError(true);                                         

        return createParameterLayout;
    }

    /**
     * A useful utility for creating the EntriesType object based on a list of key/value pairs.
     * 
     * @param kvList The list of available drop-down items.
     * @param selectedValue The value to be pre-selected, if any.
     */
    private EntriesType createComboBoxEntries(List<UiKeyValue> kvList,
                                              String selectedValue)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        EntriesType entries = bf.createEntriesType();
        
        for (UiKeyValue kv : kvList)
        {
            EntryType et = bf.createEntryType();
            // Entries carry an empty id. The key is submitted as the value and the display text is
            // the label. kvList must not be null, while a null selectedValue simply selects
            // nothing.
            et.setId("");
            et.setLabel(kv.getValue());
            et.setValue(kv.getKey());
            
            if (kv.getKey().equals(selectedValue))
                et.setSelected(true);
            
            entries.getEntries().add(et);
        }
        
        return entries;
    }

    /**
     * A useful utility for creating the EntriesType object based on a list of key/value pairs.
     * 
     * @param kvList The list of available drop-down items.
     * @param selectedValues The values to be pre-selected, if any.
     */
    @SuppressWarnings("unused")
    private EntriesType createKvListEntries(List<UiKeyValue> kvList,
                                            List<String> selectedValues)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        EntriesType entries = bf.createEntriesType();
        
        for (UiKeyValue kv : kvList)
        {
            EntryType et = bf.createEntryType();
            et.setId("");
            et.setLabel(kv.getValue());
            et.setValue(kv.getKey());
            
            // selectedValues must not be null.
            if (selectedValues.contains(kv.getKey()))
                et.setSelected(true);
            
            entries.getEntries().add(et);
        }
        
        return entries;
    }

    /**
     * A useful utility for creating the EntriesType object based on a list of values.
     *
     * @param values The list of available items.
     * @param selectedValues The values to be selected, if any.
     */
    @SuppressWarnings("unused")
    private EntriesType createListEntries(List<String> values,
                                          List<String> selectedValues)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        EntriesType entries = bf.createEntriesType();
        
        for (String value : values)
        {
            EntryType et = bf.createEntryType();
            et.setId("");
            et.setLabel(value);
            et.setValue(value);
            
            // selectedValues must not be null.
            if (selectedValues.contains(value))
                et.setSelected(true);
            
            entries.getEntries().add(et);
        }
        
        return entries;
    }    
    
    /**
     * The layout with the "Ok" and "Cancel" buttons for the dialog.
     */
    private HorizontalLayoutType createFinishButtons()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        HorizontalLayoutType l = bf.createHorizontalLayoutType();
        
        // OK 
        ButtonType okButton = bf.createButtonType();
        okButton.setId(getFullCompName(Ids.SEARCH_OK, false));
        okButton.setLabel(mediator.getLabel(Labels.OK));
        // OK posts the SEARCH_OK action. On success the mediator's return type becomes
        // RETURN_SINGLE_RULE, and on any validation error it stays on the search dialog.
        okButton.setAddActionListener(true);
        l.getComponent().add(okButton);
                
        // Cancel
        ButtonType cancelButton = bf.createButtonType();
        cancelButton.setId(getFullCompName(Ids.SEARCH_CANCEL, false));
        cancelButton.setLabel(mediator.getLabel(Labels.CANCEL));
        cancelButton.setAddActionListener(true);
        // Cancel closes the dialog on the client. processInput only clears the stored state for
        // it.
        cancelButton.setCloseDialogId(getFullCompName("PARAM_SEARCH_DIALOG_ID", true));
        l.getComponent().add(cancelButton);
        
        return l;
    }

    /**
     * A simple utility method for building a unique ID that ties UI dropdown
     * fields to a particular rule/condition.
     */
    private String getFullCompName(String name, boolean isDialog)
    {
        if (ruleConditionName == null)
        {
            // The id suffix is computed on the first call and cached for the life of this
            // instance, so every id this object produces uses the rule and condition indexes that
            // were in the page data at that moment. For example, RULE_INDEX "2" and
            // CONDITION_INDEX "0" give the suffix "2:0".
            ruleConditionName = (String)mediator.getPageData("RULE_INDEX");
            ruleConditionName += ":" + (String)mediator.getPageData("CONDITION_INDEX");
        }
        
        // Dialog ids omit "RULE", so with suffix "2:0" the Cancel button closes
        // "PARAM_SEARCH_DIALOG_ID2:0".
        if (isDialog)
            return name + ruleConditionName;
        
        // Component ids put "RULE" between the base name and the suffix, so with suffix "2:0" the
        // Search button is "SEARCHRULE2:0". processInput compares onPageAction against these same
        // strings, so building and matching must both go through this method.
        return name + "RULE" + ruleConditionName;
    }    

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  Methods for processing and accessing the user input.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public void clearSearch()
    {
        mediator.clearSearch();
        clearErrors();
    }

    /**
     * Search on the parameter name using the specified search string for parameters matching the 
     * specified data type (or the special ALL data type).
     */
    private void doSearch()
    {
        String searchCategory = getSelectedSearchCategory();
        String selectedDataType = getSelectedDataType();
        List<String> typeMatchingIds = new ArrayList<String>();
        List<String> searchResultIds = new ArrayList<String>();
        
        List<String> parameterIds = mediator.getSelectableAttributeIds();      
        Collator collator = Collator.getInstance(mediator.getLocale());
        // Sorts the returned id list in place with an ICU collator for the mediator's locale, so
        // results follow that locale's order rather than plain code-point order.
        Collections.sort(parameterIds, collator);
        
        String searchString = getParameterSearchString();
        // The search string must not be null here, because toLowerCase would throw. An empty
        // string matches every name, since every string contains "".
        String lowercaseSearchString = searchString.toLowerCase();
                
        // First filter the display for the existing parameters to match the selected data type.
        for (String parameterId : parameterIds)
        {
            // The type is fetched even for ALL. In data-type mode it must be non-null, and if no
            // data type has been chosen, nothing matches and the result list is empty.
            String dataType = mediator.getAttributeTypeById(parameterId);
            if (searchCategory.equals(KeyValuePairs.ALL_KEY))
                typeMatchingIds.add(parameterId);
            else if (dataType.equals(selectedDataType))
                typeMatchingIds.add(parameterId);
        }
            
        // Search the parameter names that matched the specified data type for those that
        // contain the search string (not case-sensitive).
        for (String parameterId : typeMatchingIds)
        {
            String parameterName = mediator.getAttributeNameById(parameterId);
            String lowercaseParameterName = parameterName.toLowerCase();
            // Matching is a case-insensitive substring test. For example, "acc" matches
            // "AccountId" and "MyAccount".
            if (lowercaseParameterName.contains(lowercaseSearchString))
                searchResultIds.add(parameterId);
        }

        // An empty list stored here makes the form show the "no results" message instead of the
        // list.
        setParameterSearchResults(searchResultIds);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  Accessor methods for the search state kept by the mediator.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    private void setSelectedSearchCategory(String category)
    {
        mediator.setSearchCategory(category);
    }

    private String getSelectedSearchCategory()
    {
        String category = mediator.getSearchCategory();
        // A missing or empty category means ALL, both for rendering and for searching.
        if (category == null || category.equals(""))
            category = new String(KeyValuePairs.ALL_KEY);
        
        return category;
    }
    
    private String getSelectedDataType()
    {
        return mediator.getSearchSubcategory();
    }
    
    private void setSelectedDataType(String dataType)
    {
        mediator.setSearchSubcategory(dataType);
    }

    private void setParameterSearchResults(List<String> items)
    {
        mediator.setSearchResults(items);
    }
    private List<String> getParameterSearchResults()
    {
        return mediator.getSearchResults();
    }

    private void setParameterSearchString(String s)
    {
        mediator.setSearchString(s);
    }
    private String getParameterSearchString()
    {
        return mediator.getSearchString();
    }

    private void setParameterFromSearch(String parameterName)
    {
        mediator.setSelectionFromSearch(parameterName);
    }
    private String getParameterFromSearch()
    {
        return mediator.getSelectionFromSearch();
    }
    
    private void setNewParameterName(String parameterName)
    {
        mediator.setNewParameterName(parameterName);
    }
    
    private String getNewParameterName()
    {
        return mediator.getNewParameterName();
    }
    
    private void setNewParameterDataType(String dataType)
    {
        mediator.setNewParameterDataType(dataType);
    }
    
    private String getNewParameterDataType()
    {
        return mediator.getNewParameterDataType();
    }

    private void setUseSearchResults(boolean b)
    {
        mediator.setUseSearchResults(b);
    }

    private boolean isUseSearchResults()
    {
        return mediator.isUseSearchResults();
    }

    private void setMissingParameterNameError(boolean b)
    {
        // A flag is set by storing its own key as the value and cleared by removing the key from
        // the context data. Only a non-null value counts as set.
        if (b)
            mediator.setPageData(Ids.PARAMETER_NAME_ERR, Ids.PARAMETER_NAME_ERR);
        else
            mediator.getContext().getData().remove(Ids.PARAMETER_NAME_ERR);
    }

    private boolean isMissingParameterNameError()
    {
        if (mediator.getPageData(Ids.PARAMETER_NAME_ERR) != null)
            return true;
        return false;
    }

    private void setMissingParameterDataTypeError(boolean b)
    {
        if (b)
            mediator.setPageData(Ids.PARAMETER_DATA_TYPE_ERR, Ids.PARAMETER_DATA_TYPE_ERR);
        else
            mediator.getContext().getData().remove(Ids.PARAMETER_DATA_TYPE_ERR);
    }

    private boolean isMissingParameterDataTypeError()
    {
        if (mediator.getPageData(Ids.PARAMETER_DATA_TYPE_ERR) != null)
            return true;
        return false;
    }
    
    
    private void setDuplicateParamName(String name)
    {
        // A null name clears the duplicate error, and any other name sets it.
        if (name != null)
            mediator.setPageData(Ids.DUP_PARAM_NAME_ERR, name);
        else
            mediator.getContext().getData().remove(Ids.DUP_PARAM_NAME_ERR);
    }
    
    private String getDuplicateParamName()
    {
        return (String)mediator.getPageData(Ids.DUP_PARAM_NAME_ERR);
    }    

    private void setSelectParameterError(boolean b)
    {
        if (b)
            mediator.setPageData(Ids.SELECT_PARAMETER_ERR, Ids.SELECT_PARAMETER_ERR);
        else
            mediator.getContext().getData().remove(Ids.SELECT_PARAMETER_ERR);
    }

    private boolean isSelectParameterError()
    {
        return mediator.getPageData(Ids.SELECT_PARAMETER_ERR) != null;
    }

    private void clearErrors()
    {
        // All four error markers are cleared together so that none of them carries over to the
        // next render.
        setMissingParameterNameError(false);
        setMissingParameterDataTypeError(false);
        setSelectParameterError(false);
        setDuplicateParamName(null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  Methods for creating the message boxes for the dynamic form.
    //
    ///////////////////////////////////////////////////////////////////////////////////

    private MessagesType getMessageBox(String label, MessageSeverityType type)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        MessagesType messageBox = bf.createMessagesType();

        // Each message box holds exactly one message with the given text and severity.
        messageBox.setEnabled(true);
        MessageType message = bf.createMessageType();
        message.setSeverity(type);
        message.setLabel(label);
        messageBox.getEntries().add(message);

        return messageBox;
    }
}
