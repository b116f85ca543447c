package com.ibm.tspm.filenet.policy.authz.ui.pages;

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
import com.ibm.tspm.dynamicui.binding.SeparatorType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.UiKeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * This class renders the dialog used to search for or browse for an external rule.
 */
public class ExternalRuleSearch
{
    public static final String ExternalRuleSearch_java_sourceCodeID = "$Id: @(#)91    1.2  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/pages/ExternalRuleSearch.java, tspm.policy.authz, tspm710.policy  5/28/09  22:28:23 $"; //$NON-NLS-1$

    public static final String ExternalRuleSearch_java_copyright = "Licensed Materials - Property of ExampleCo" +
    "\n5724-S24" +
    "\n(C) Copyright ExampleCo 2009. All Rights Reserved." +
    "\nU.S. Government Users Restricted Rights - Use, duplication or disclosure" +
    "\nrestricted by GSA ADP Schedule Contract with ExampleCo." +
    "\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(ExternalRuleSearch.class.getName());


    //============================== Private Classes ============================

    /** Constants for Labels in this page. */
    private class Labels
    {
        public static final String EXTERNAL_RULE_SEARCH_INSTRUCTIONS = "EXTERNAL_RULE_SEARCH_INSTRUCTIONS_LABEL";
        
        public static final String KEYWORD = "KEYWORD_LABEL";
        public static final String SEARCH_BY = "SEARCH_BY_LABEL";
        public static final String SEARCH_TEXT_PROMPT = "SEARCH_TEXT_PROMPT_LABEL";
        public static final String SELECT_PDT = "SELECT_PDT_LABEL";
        public static final String PDT = "PDT_LABEL";
        public static final String SEARCH = "SEARCH_LABEL";
        public static final String SELECT_RULE = "EXTERNAL_RULES_LABEL";
        public static final String OK = "OK_LABEL";
        public static final String CANCEL = "CANCEL_LABEL";
        public static final String SEARCH_RESULTS_EMPTY = "SEARCH_RESULTS_EMPTY_LABEL";
        public static final String SELECT_PARAM_ERROR = "SELECT_PARAM_ERROR";
    }

    /** Constants for key-value pairs in this page. */
    private class KeyValuePairs
    {
        public static final String ALL_KEY = "ALL";
        public static final String ALL_LABEL = "ALL_LABEL";
        public static final String PDT_KEY = "PDT";
        public static final String PDT_LABEL = "PDT_LABEL";
    }

    /** Constants for component IDs in this page. */
    private class Ids
    {
        public static final String SEARCH_STRING = "SEARCH_STRING";
        public static final String SEARCH_BY = "SEARCH_BY";
        public static final String SEARCH_BY_PDT = "SEARCH_BY_PDT";
        public static final String SEARCH = "SEARCH";
        public static final String SEARCH_RESULTS_LIST = "SEARCH_RESULTS_LIST";
        public static final String SEARCH_OK = "SEARCH_OK";
        public static final String SEARCH_CANCEL = "SEARCH_CANCEL";
        public static final String SELECT_PARAMETER_ERR = "SELECT_PARAMETER_ERR";
    }

    //============================= Private Data ================================
    private List<UiKeyValue> searchCategories = null;
    /**
     * This object keeps no search state of its own; every search getter and setter below delegates
     * to the mediator.
     */
    AuthzUiMediator mediator = null;
    /**
     * Filled on the first getFullCompName call as "<RULE_INDEX>:<CONDITION_INDEX>" and never
     * reset, so one instance stays bound to one rule and condition.
     */
    private String ruleConditionName = null;

    //========================== Public Constructors =========================

    /** Constructor */
    public ExternalRuleSearch(AuthzUiMediator mediator){
        this.mediator = mediator;
    }

    //========================== Public Methods ======
    /**
     * This method processes the user's input in the External Rule Search dialog.
     *
     * @param parameters, the parameters for the action
     * @param onPageAction, the action to perform
     * @return int the page direction
     */
    public int processInput(Map<String, String[]> parameters, String onPageAction)
    {
        // The check keeps the parameter and page-data dump from being built unless FINEST logging
        // is on.
        if(log.isLoggable(Level.FINEST))
        {
            StringBuilder msg = new StringBuilder();
            msg.append("onPageActions: ").append(onPageAction);  //$NON-NLS-1$
            msg.append("\nInput Parameters:\n");  //$NON-NLS-1$
            mediator.dumpParameters(msg);
            msg.append("\nPage Data:\n").append(mediator.getUiData());  //$NON-NLS-1$
            log.log(Level.FINEST,msg.toString());
        }

        // 1 is returned only on the save path; every other path returns 0.
        int direction = 1;

        // Clearing first means a select error shows for one rendering only; an OK without a
        // selection sets it again below.
        clearErrors();

        // In save mode no parameters are read and the stored search state is left unchanged.
        if(mediator.getContext().isSave())
        {
            return direction;
        }
        direction = 0;

        // If we have no action
        if(onPageAction == null)
        {
            // With no action, even the typed field values are not stored.
            return direction;
        }

        // Field values are stored before the action is handled, so doSearch and the redrawn dialog
        // see what the user typed. An absent parameter leaves the stored value as it was.
        String searchString = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_STRING, false));
        if(searchString != null)
        {
            setSearchString(searchString);
        }

        String selectedPdt = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_BY_PDT, false));
        if(selectedPdt != null)
        {
            setSelectedPdt(selectedPdt);
        }

        String selectedRule = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_RESULTS_LIST, false));
        if(selectedRule != null)
        {
            setSelectedRule(selectedRule);
        }

        // Actions are matched against the suffixed component ids. An unknown action falls through
        // and returns 0, with the field values already stored.
        if(onPageAction.equals(getFullCompName(Ids.SEARCH, false)))
        {
            // Run the search and show the search dialog again with the results
            doSearch();
            mediator.setReturnType("RETURN_EXTERNAL_RULE_SEARCH_DIALOG");
        }
        else if(onPageAction.equals(getFullCompName(Ids.SEARCH_BY, false)))
        {
            // The parameter may be absent; a stored null or empty category is later read back as
            // ALL by getSearchCategory.
            String searchBy = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_BY, false));
            setSearchCategory(searchBy);
            mediator.setReturnType("RETURN_EXTERNAL_RULE_SEARCH_DIALOG");
        }
        else if(onPageAction.equals(getFullCompName(Ids.SEARCH_OK, false)))
        {
            // Indexes of the rule and condition being edited
            String ruleIndex = (String)mediator.getPageData("RULE_INDEX");
            // RULE_INDEX and CONDITION_INDEX must hold decimal integers in the page data, or
            // parseInt throws NumberFormatException. The check runs before the selection check, so
            // it applies even when no rule is selected.
            int intRuleIndex = Integer.parseInt(ruleIndex);
            String conditionIndex = (String)mediator.getPageData("CONDITION_INDEX");
            int intConditionIndex = Integer.parseInt(conditionIndex);

            // Get the rule selected
            String functionAliasId = mediator.getParamValue(parameters, getFullCompName(Ids.SEARCH_RESULTS_LIST, false));

            // Verify that we have a rule selected.
            if(functionAliasId == null)
            {
                // Without a selection the dialog is shown again with the error flag set, and the
                // search state is kept.
                mediator.setReturnType("RETURN_EXTERNAL_RULE_SEARCH_DIALOG");
                setSelectParameterError(true);
                return direction;
            }

            // Otherwise, set the value to the condition and return to the rule.
            String functionAlias = mediator.getExternalRuleNameById(functionAliasId);
            // The alias stored on the condition is the name the mediator maps from the selected
            // id, not the id itself.
            mediator.setConditionFunctionAlias(intRuleIndex, intConditionIndex, functionAlias);
            // The search state is cleared only after the alias is stored, so the next dialog opens
            // with no leftover results.
            mediator.setReturnType("RETURN_SINGLE_RULE");

            // Clear the search data
            clearSearch();
        }
        else if(onPageAction.equals(getFullCompName(Ids.SEARCH_CANCEL, false)))
        {
            // Cancel simply clears the search
            clearSearch();
        }

        // Cancel sets no return type here. The cancel button itself carries the close-dialog id.
        return direction;
    }


    /**
     * This method returns a select rule element, probably requiring the
     * user to select search parameters, fill out the search and return
     * search results. A rule can then be selected from the search results.
     * @return ContainerType, the rendered dialog content
     */
    public ContainerType getWidgets()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        SimpleLayoutType searchLayout = bf.createSimpleLayoutType();

        // Starting message on top
        LabelType instructions = bf.createLabelType();
        instructions.setLabel(mediator.getLabel(Labels.EXTERNAL_RULE_SEARCH_INSTRUCTIONS));
        searchLayout.getComponent().add(instructions);

        // Searching options: Text Search, Search Categories, Search Sub categories
        SimpleLayoutType searchOptions = createSearchOptions();
        searchLayout.getComponent().add(searchOptions);

        // Separator
        SeparatorType separator = bf.createSeparatorType();
        searchLayout.getComponent().add(separator);

        // Item selection picklist showing search results
        SimpleLayoutType searchResults = buildItemSelection();
        searchLayout.getComponent().add(searchResults);

        // Finish buttons - OK, Cancel
        HorizontalLayoutType finishButtons = createFinishButtons();
        searchLayout.getComponent().add(finishButtons);

        return searchLayout;
    }

    // ============================= Private methods involved with Search ===============

    /**
     * Creates the search controls for text box, search categories and sub category pickers
     * @return SimpleLayoutType
     */
    private SimpleLayoutType createSearchOptions()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType l = bf.createSimpleLayoutType();

        // Text box for searching
        TextFieldType keywordField = bf.createTextFieldType();
        keywordField.setId(getFullCompName(Ids.SEARCH_STRING, false));
        keywordField.setLabel(mediator.getLabel(Labels.KEYWORD));
        String searchString = getSearchString();
        if(searchString == null)
            searchString = new String("");
        keywordField.setValue(searchString);
        l.getComponent().add(keywordField);

        // Search categories picker - "search by"
        String selectedSearchCategory = getSearchCategory();
        EntriesType searchEntries = createComboBoxEntries(getSearchCategories(), selectedSearchCategory);
        ComboBoxType searchCategoryComboBox = bf.createComboBoxType();
        searchCategoryComboBox.setId(getFullCompName(Ids.SEARCH_BY, false));
        searchCategoryComboBox.setLabel(mediator.getLabel(Labels.SEARCH_BY));
        // With an action listener, changing the category posts a SEARCH_BY action, which
        // processInput stores before showing the dialog again.
        searchCategoryComboBox.setAddActionListener(true);
        searchCategoryComboBox.setEntries(searchEntries);
        l.getComponent().add(searchCategoryComboBox);

        // If the search by category is PDT, show a picker of the PDT types
        if(selectedSearchCategory.equals(KeyValuePairs.PDT_KEY))
        {
            String comboBoxLabel = mediator.getLabel(Labels.SELECT_PDT);
            ComboBoxType pdtComboBox = buildPdtComboBox(getFullCompName(Ids.SEARCH_BY_PDT, false), comboBoxLabel, getSelectedPdt());
            l.getComponent().add(pdtComboBox);
        }

        // Search button
        ButtonType searchButton = bf.createButtonType();
        searchButton.setAddActionListener(true);
        searchButton.setId(getFullCompName(Ids.SEARCH, false));
        searchButton.setLabel(mediator.getLabel(Labels.SEARCH));
        l.getComponent().add(searchButton);

        return l;
    }

    /**
     * @return List<UiKeyValue>
     */
    private List<UiKeyValue> getSearchCategories()
    {
        // The list is built on the first call and reused, so the labels are looked up only once
        // per instance.
        if(searchCategories == null)
        {
            searchCategories = new ArrayList<UiKeyValue>();

            searchCategories.add(new UiKeyValue(KeyValuePairs.ALL_KEY, mediator.getLabel(KeyValuePairs.ALL_LABEL)));
            searchCategories.add(new UiKeyValue(KeyValuePairs.PDT_KEY, mediator.getLabel(KeyValuePairs.PDT_LABEL)));
        }

        return searchCategories;
    }

    /**
     * Builds the picklist of search results
     * @return SimpleLayoutType
     */
    private SimpleLayoutType buildItemSelection()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        SimpleLayoutType searchResultsLayout = bf.createSimpleLayoutType();

        // "Select the extended rule"
        LabelType searchLabel = bf.createLabelType();
        searchLabel.setLabel(mediator.getLabel(Labels.SELECT_RULE));
        searchResultsLayout.getComponent().add(searchLabel);

        // Only show this message if there was an error
        if(isSelectParameterError())
        {
            MessagesType messageBox = getMessageBox(Labels.SELECT_PARAM_ERROR, MessageSeverityType.ERROR_LITERAL);
            searchResultsLayout.getComponent().add(messageBox);
        }

        // Picklist of search results
        List<String> items = getSearchResults();

        // Return an empty list message
        if(items != null && items.size() == 0)
        {
            MessagesType messageBox = getMessageBox(Labels.SEARCH_RESULTS_EMPTY, MessageSeverityType.INFO_LITERAL);
            searchResultsLayout.getComponent().add(messageBox);
        }
        else
        {
            // Build the search results list
            if (items == null) {
                items = new ArrayList<String>();
            }

            ListType searchResultsList = bf.createListType();
            searchResultsList.setId(getFullCompName(Ids.SEARCH_RESULTS_LIST, false));
            EntriesType searchResults = bf.createEntriesType();
            String selectedItem = getSelectedRule();

            for(String item : items)
            {
                EntryType entry = bf.createEntryType();
                // Id and value are both the rule id. processInput reads the value back from
                // SEARCH_RESULTS_LIST as functionAliasId.
                entry.setId(item);
                entry.setLabel(getRuleNameById(item));
                entry.setValue(item);

                // Check to see if this is the selected item
                entry.setSelected(item.equals(selectedItem) ? true : false);

                searchResults.getEntries().add(entry);
            }

            searchResultsList.setEntries(searchResults);
            searchResultsLayout.getComponent().add(searchResultsList);
        }
        return searchResultsLayout;
    }

    /**
     * @param comboBoxId
     * @param comboBoxLabel
     * @param selectedPdt
     * @return ComboBoxType
     */
    ComboBoxType buildPdtComboBox(String comboBoxId, String comboBoxLabel,  String selectedPdt)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        // The pdt id list must not be null, or the loop below throws NullPointerException.
        List<String> pdtIds = getPdtIds();

        EntriesType entries = bf.createEntriesType();

        EList l = entries.getEntries();

        // The blank entry is added and selected only when no pdt is chosen, so some entry is
        // always marked selected.
        if (selectedPdt == null || selectedPdt.equals(""))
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

        for (String pdtId:pdtIds)
        {
            EntryType et = bf.createEntryType();
            // Every pdt entry shares the id "pdt"; entries differ only in their value, which is
            // the pdt id.
            et.setId("pdt");
            et.setValue(pdtId);
            et.setLabel(getPdtNameById(pdtId));
            et.setRequired(false);
            et.setEnabled(true);

            if (pdtId.equals(selectedPdt))
            {
                et.setSelected(true);
            }

            l.add(et);
        }

        ComboBoxType dataTypeComboBox = bf.createComboBoxType();
        dataTypeComboBox.setId(comboBoxId);
        dataTypeComboBox.setLabel(comboBoxLabel);
        dataTypeComboBox.setEntries(entries);

        return dataTypeComboBox;
    }

    /**
     * @param kvList List<UiKeyValue>
     * @param selectedValue String
     * @return EntriesType
     */
    private EntriesType createComboBoxEntries(List<UiKeyValue> kvList, String selectedValue)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        EntriesType entries = bf.createEntriesType();

        for(UiKeyValue kv : kvList)
        {
            EntryType et = bf.createEntryType();
            et.setId("");
            et.setLabel(kv.getValue());
            et.setValue(kv.getKey());
            // The label shows the pair's value, while the posted value is the key. Selection is
            // matched on the key, for example "PDT".
            if(kv.getKey().equals(selectedValue))
                et.setSelected(true);
            entries.getEntries().add(et);
        }

        return entries;
    }

    /**
     * @return HorizontalLayoutType
     */
    private HorizontalLayoutType createFinishButtons()
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        HorizontalLayoutType l = bf.createHorizontalLayoutType();

        ButtonType okButton = bf.createButtonType();
        okButton.setId(getFullCompName(Ids.SEARCH_OK, false));
        okButton.setLabel(mediator.getLabel(Labels.OK));
        okButton.setAddActionListener(true);
        l.getComponent().add(okButton);

        ButtonType cancelButton = bf.createButtonType();
        cancelButton.setId(getFullCompName(Ids.SEARCH_CANCEL, false));
        cancelButton.setLabel(mediator.getLabel(Labels.CANCEL));
        cancelButton.setAddActionListener(true);
        // The close id uses the dialog form of the name, without the "EXT" marker.
        cancelButton.setCloseDialogId(getFullCompName("EXTERNAL_RULE_SEARCH_DIALOG_ID", true));
        l.getComponent().add(cancelButton);

        return l;
    }

    /**
     * Clears the current search from the mediator.
     */
    public void clearSearch()
    {
        mediator.clearSearch();
    }

    /**
     * This builds a search result given the search parameters.
     */
    private void doSearch()
    {
        // Get the search parameters
        String searchCategory = getSearchCategory();
        String selectedPdt = getSelectedPdt();

        List<String> pdtMatchingIds = new ArrayList<String>();
        List<String> searchResultIds = new ArrayList<String>();
        List<String> extendedRuleIds = mediator.getExternalRules();

        String searchString = getSearchString();
        // A stored search string is required, or toLowerCase throws NullPointerException.
        // processInput stores the text field before calling this.
        String lowercaseSearchString = searchString.toLowerCase();

        // First search by pdt if necessary
        if(searchCategory.equals(KeyValuePairs.ALL_KEY))
        {
            // Only ALL searches every external rule. Any other category filters by the selected
            // pdt, which may be null.
            pdtMatchingIds = extendedRuleIds;
        }
        else
        {
            pdtMatchingIds = mediator.getExternalRulesForPdt(selectedPdt);
        }

        // A null list from the mediator yields an empty result, which shows the empty-results
        // message.
        if(pdtMatchingIds != null)
        {
            // Then search by string search
            for(String ruleId : pdtMatchingIds)
            {
                // Matching is a case-insensitive substring test on the rule id. For example, "abc"
                // matches "MyABCRule", and an empty search string matches every rule.
                String lowercaseParameterName = ruleId.toLowerCase();

                // Keep rules whose id contains the search string, ignoring case
                if(lowercaseParameterName.contains(lowercaseSearchString))
                {
                    searchResultIds.add(ruleId);
                }
            }
        }

        // Save the search results
        setSearchResults(searchResultIds);
    }

    /**
     * @param category
     */
    private void setSearchCategory(String category)
    {
        mediator.setSearchCategory(category);
    }

    /**
     * @return String category
     */
    private String getSearchCategory()
    {
        String category = mediator.getSearchCategory();
        // A missing or empty category means ALL.
        if(category == null || category.equals(""))
            category = new String(KeyValuePairs.ALL_KEY);
        return category;
    }
    /**
     * @return String pdt
     */
    private String getSelectedPdt()
    {
        return mediator.getSearchSubcategory();
    }

    /**
     * @param pdt
     */
    private void setSelectedPdt(String pdt)
    {
        mediator.setSearchSubcategory(pdt);
    }

    /**
     * @param items List<String>
     */
    private void setSearchResults(List<String> items)
    {
        mediator.setSearchResults(items);
    }

    /**
     * @return List<String>
     */
    private List<String> getSearchResults()
    {
        return mediator.getSearchResults();
    }

    /**
     * @param s
     */
    private void setSearchString(String s)
    {
        mediator.setSearchString(s);
    }

    /**
     * @return String
     */
    private String getSearchString()
    {
        return mediator.getSearchString();
    }

    /**
     * @param rule
     */
    private void setSelectedRule(String rule)
    {
        mediator.setSelectionFromSearch(rule);
    }

    /**
     * @return String
     */
    private String getSelectedRule()
    {
        return mediator.getSelectionFromSearch();
    }

    /**
     * @return List<String> pdtIds
     */
    private List<String> getPdtIds()
    {
        return mediator.getRtssPdtIds();
    }

    /**
     * @param pdtId
     * @return String pdtName
     */
    private String getPdtNameById(String pdtId)
    {
        return mediator.getPdtNameById(pdtId);
    }

    /**
     * @param id
     * @return String name
     */
    private String getRuleNameById(String id)
    {
        // The rule id is shown as its name
        return id;
    }

    private void setSelectParameterError(boolean b)
    {
        if(b)
        {
            // Only the key's presence matters; isSelectParameterError treats any non-null value as
            // an error.
            mediator.setPageData(Ids.SELECT_PARAMETER_ERR, Ids.SELECT_PARAMETER_ERR);
        }
        else
        {
            // The flag is cleared by removing the key from the context data map.
            mediator.getContext().getData().remove(Ids.SELECT_PARAMETER_ERR);
        }
    }

    /**
     * @return boolean isSelectParameterError
     */
    private boolean isSelectParameterError()
    {
      return mediator.getPageData(Ids.SELECT_PARAMETER_ERR) != null;
    }

    private void clearErrors()
    {
        setSelectParameterError(false);
    }

    /**
     * @param labelKey
     * @param type
     * @return MessagesType
     */
    private MessagesType getMessageBox(String labelKey, MessageSeverityType type)
    {
        BindingFactory bf = BindingFactory.eINSTANCE;

        MessagesType messageBox = bf.createMessagesType();
        messageBox.setEnabled(true);
        MessageType message = bf.createMessageType();
        message.setSeverity(type);
        message.setLabel(mediator.getLabel(labelKey));
        messageBox.getEntries().add(message);

        return messageBox;
    }

    /**
     * Makes a component name unique to the current rule and condition.
     */
    private String getFullCompName(String name, boolean isDialog)
    {
        // With RULE_INDEX "2" and CONDITION_INDEX "0", the suffix is "2:0". Missing indexes give
        // "null:null".
        if(ruleConditionName == null)
        {
            ruleConditionName = (String)mediator.getPageData("RULE_INDEX");
            ruleConditionName = ruleConditionName + ":" + (String)mediator.getPageData("CONDITION_INDEX");
        }
        // Dialog ids get the suffix directly, for example "EXTERNAL_RULE_SEARCH_DIALOG_ID2:0".
        // Component ids add "EXT" first, for example "SEARCH_OKEXT2:0".
        if(isDialog)
            return name + ruleConditionName;
        return name + "EXT" + ruleConditionName;
    }


}
