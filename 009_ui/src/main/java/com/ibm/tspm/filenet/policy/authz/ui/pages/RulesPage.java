/*
 * Builds the widget tree for the rules step of an authorization policy editor and applies each
 * submitted request back onto the rules that the mediator holds. getContainer turns the mediator's
 * UiRule list into dynamic-UI widgets. processInput reads widget values whose ids are a prefix
 * plus ":"-separated indices, edits the rules, conditions and resources in place, and leaves a
 * return type and indices in the mediator. The next getContainer call reads these to decide
 * whether to render one rule, all rules, a search dialog or the whole page. Resource and role
 * selection are handled by embedded ResourcesPage and RolesPage instances, whose components are
 * spliced into this page. Errors are kept under page-level keys, together with a shared set of
 * per-widget error ids stored in page data.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.DialogType;
import com.ibm.tspm.dynamicui.binding.FragmentType;
import com.ibm.tspm.dynamicui.binding.HyperlinkType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageScope;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SeparatorType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;
import com.ibm.tspm.filenet.policy.authz.ui.utils.UIAuthzUtil;
import com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Holds four sub-pages, all built in the constructor from the same mediator, so every one of them
 * reads and writes the same policy object and the same page data as this page.
 */
public class RulesPage extends AuthzPage {
    // Class ID and copyright
    private final static String RulesPage_java_sourceCodeID = "$Id: @(#)62    1.44  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/pages/RulesPage.java, tspm.policy.authz, tspm710.policy  5/28/09  17:38:21 $";
    private static final String RulesPage_java_copyright = "Licensed Materials - Property of IBM\n"
            + "5724-S24\n"
            + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /** Logger */
    public static final Logger log = Logger.getLogger(RulesPage.class.getName());

    /**
     * Ids given to fragment wrappers. ALL_RULES_FRAGMENT is set on the wrapper built by
     * getAllRulesContainer, which is the whole response for the RETURN_ALL_RULES return type and
     * also part of the full page.
     */
    public static final String ALL_RULES_FRAGMENT = "ALL_RULES_FRAGMENT";
    public static final String ALL_RESOURCES_FRAGMENT = "ALL_RESOURCES_FRAGMENT";
    public static final String RULE_FRAGMENT = "RULE_FRAGMENT";
    public static final String ATTR_FRAGMENT = "ATTR_FRAGMENT";

    // Widget IDs and ID prefixes
    public static final String CONDITION_NAME_PREFIX = "condition_name";
    /**
     * Widget and action id prefixes. processInput tests each prefix against onPageAction with
     * startsWith, in a fixed order, and parses the indices that follow the ":" separators, as in
     * "REMOVE_RULE_PREFIX:2" or "CONDITION_ATTR_PREFIX:var1:0:3". A new prefix that began with the
     * full text of an existing one would be caught by whichever branch is tested first.
     */
    public static final String CONDITION_ROLE_PREFIX = "condition_role";
    public static final String CONDITION_ATTRIBUTE_OPERATOR_PREFIX = "CONDITION_ATTRIBUTE_OPERATOR_PREFIX";
    public static final String CONDITION_ATTRIBUTE_VALUE_PREFIX = "condition_attr_value";
    public static final String RULE_ACTION_PREFIX = "rule_action";
    public static final String ADD_CONDITION_PREFIX = "add_condition";
    public static final String ADD_RULE_PREFIX = "add_rule";
    public static final String CONDITION_COMBINATION_PREFIX = "condition_combination";
    public static final String EDIT_RULE_PREFIX = "EDIT_RULE_PREFIX";
    public static final String PARAM_SEARCH_PREFIX = "PARAM_SEARCH_PREFIX";
    public static final String EXTERNAL_RULE_SEARCH_PREFIX = "EXTERNAL_RULE_SEARCH_PREFIX";
    public static final String REMOVE_RULE_PREFIX = "REMOVE_RULE_PREFIX";
    public static final String REMOVE_CONDITION_PREFIX = "REMOVE_CONDITION_PREFIX";
    public static final String REORDER_RULE_UP_PREFIX = "REORDER_RULE_UP_PREFIX";
    public static final String SAVE_RULE_PREFIX = "SAVE_RULE_PREFIX";
    public static final String CANCEL_RULE_EDIT_PREFIX = "CANCEL_RULE_EDIT_PREFIX";
    public static final String REORDER_RULE_DOWN_PREFIX = "REORDER_RULE_DOWN_PREFIX";

    // Create attribute elements
    public static final String NEW_ATTRIBUTE_NAME_PREFIX = "NEW_ATTRIBUTE_NAME_PREFIX";
    /**
     * Ids for attribute creation and condition widgets. loadRule builds keys from them such as
     * "CONDITION_VALUE_PREFIX:var2:1:0" for rule 1, condition 0, and
     * "CONDITION_ATTR_PREFIX:var1:1:0" for the first attribute of the same condition.
     */
    public static final String NEW_ATTRIBUTE_TYPE_PREFIX = "NEW_ATTRIBUTE_TYPE_PREFIX";
    public static final String ADD_ATTRIBUTE_BUTTON = "ADD_ATTRIBUTE_BUTTON";
    public static final String CONDITION_TWISTY_PREFIX = "CONDITION_TWISTY_PREFIX";
    public static final String CONDITION_INPUT_TYPE_PREFIX = "CONDITION_INPUT_TYPE_PREFIX";
    public static final String CONDITION_VALUE_PREFIX = "CONDITION_VALUE_PREFIX";
    public static final String CONDITION_ATTR_PREFIX = "CONDITION_ATTR_PREFIX";
    public static final String CONDITION_DATA_TYPE_PREFIX = "CONDITION_DATA_TYPE_PREFIX";
    public static final String CREATE_ATTRIBUTE_TWISTY_PREFIX = "CREATE_ATTRIBUTE_TWISTY_PREFIX";
    public static final String ATTRIBUTE_NAME_ID_PREFIX = "attribute_name_id_";

    // Dialog ids
    public static final String PARAM_SEARCH_DIALOG_ID = "PARAM_SEARCH_DIALOG_ID";
    public static final String EXTERNAL_RULE_SEARCH_DIALOG_ID = "EXTERNAL_RULE_SEARCH_DIALOG_ID";

    /**
     * Action prefixes that switch one condition to the parameter, external-rule or
     * environment-context kind. The matching processInput branches collapse a whole
     * multi-condition environment group into one condition, or expand one condition into a group.
     */
    public static final String CONDITION_TYPE_PARAMETER_PREFIX = "CONDITION_TYPE_PARAMETER_PREFIX";
    public static final String CONDITION_TYPE_EXTERNAL_RULE_PREFIX = "CONDITION_TYPE_EXTERNAL_RULE_PREFIX";
    public static final String CONDITION_TYPE_ENV_CONTEXT_PREFIX = "CONDITION_TYPE_ENV_CONTEXT_PREFIX";
    /**
     * loadRule reads one alias widget and one result widget per condition. A non-empty alias skips
     * the time and dateTime value assembly that loadRule otherwise performs.
     */
    public static final String FUNCTION_ALIAS_PREFIX = "FUNCTION_ALIAS_PREFIX";
    public static final String FUNCTION_RESULT_PREFIX = "FUNCTION_RESULT_PREFIX";

    // Resource
    public static final String ALL_RULE_RESOURCE_ELEMENTS_FRAGMENT = "ALL_RULE_RESOURCE_ELEMENTS_FRAGMENT";
    /**
     * Resource actions carry three indices, for the rule, the resource and the row, as in
     * "REMOVE_RULE_RESOURCE_ELEMENT_PREFIX:0:1:2". The exception is ADD_RULE_RESOURCE_PREFIX,
     * which carries only the rule index.
     */
    public static final String ADD_RULE_RESOURCE_PREFIX = "ADD_RULE_RESOURCE_PREFIX";
    public static final String ADD_RULE_RESOURCE_ELEMENT_PREFIX = "ADD_RULE_RESOURCE_ELEMENT_PREFIX";
    public static final String REMOVE_RULE_RESOURCE_ELEMENT_PREFIX = "REMOVE_RULE_RESOURCE_ELEMENT_PREFIX";
    public static final String RULE_RESOURCE_ELEMENT_NAME_PREFIX = "RULE_RESOURCE_ELEMENT_NAME_PREFIX";
    public static final String RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX = "RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX";
    public static final String RULE_RESOURCE_ELEMENT_OPERATOR_PREFIX = "RULE_RESOURCE_ELEMENT_OPERATOR_PREFIX";
    public static final String RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX = "RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX";

    /**
     * Widgets of an environment-context group, each keyed by the id of the group's first
     * condition. loadRule spreads their values over four to six consecutive conditions of the
     * rule.
     */
    public static final String CONDITION_TIME_PREFIX = "CONDITION_TIME_PREFIX";
    public static final String CONDITION_TIME_ZONE_PREFIX = "CONDITION_TIME_ZONE_PREFIX";
    public static final String CONDITION_START_DATE_PREFIX = "CONDITION_START_DATE_PREFIX";
    public static final String CONDITION_END_DATE_PREFIX = "CONDITION_END_DATE_PREFIX";
    public static final String CONDITION_REPEAT_PREFIX = "CONDITION_REPEAT_PREFIX";
    public static final String CONDITION_REPEAT_VALUE_PREFIX = "CONDITION_REPEAT_VALUE_PREFIX";
    public static final String CONDITION_REPEAT_VALUE2_PREFIX = "CONDITION_REPEAT_VALUE2_PREFIX";
    // Custom function ids
    public static final String CUSTOM_FUNCTION_DENY_VALUE = "http://tspm.ibm.com/7.0/functions/eruleDeny";
    /**
     * The deny and result-deny constants hold the same value, and so do the permit and
     * result-permit constants.
     */
    public static final String CUSTOM_FUNCTION_PERMIT_VALUE = "http://tspm.ibm.com/7.0/functions/erulePermit";
    public static final String CUSTOM_FUNCTION_RESULT_DENY_VALUE = "http://tspm.ibm.com/7.0/functions/eruleDeny";
    public static final String CUSTOM_FUNCTION_RESULT_PERMIT_VALUE = "http://tspm.ibm.com/7.0/functions/erulePermit";
    public static final String CUSTOM_FUNCTION_RESULT_COMBOBOX_PREFIX = "custom_function_result_cb_";
    public static final String CUSTOM_FUNCTION_RESULT_OPTION_PREFIX = "custom_function_result_";
    public static final String CUSTOM_FUNCTION_ALIAS_PREFIX = "custom_function_alias_";
    /**
     * Placeholder option values. ATTR_OPTION_SELECT_VALUE counts as a missing alias in
     * validateCustomFunctionCondition. ENTRY_OPTION_VALUE, when chosen for var2, switches the
     * condition to a typed constant entry.
     */
    public static final String ATTR_OPTION_SELECT_VALUE = "__ATTR_OPTION_SELECT_VALUE__";
    public static final String ENTRY_OPTION_VALUE = "__ENTRY_OPTION_VALUE__";
    /**
     * One of these is stored under SEARCH_TYPE_KEY when a search dialog is requested. Later
     * requests compare it with mediator.getSearchType() to decide which search page also processes
     * the input.
     */
    public static final String PARAMETER_SEARCH = "PARAMETER_SEARCH";
    public static final String EXTERNAL_RULE_SEARCH = "EXTERNAL_RULE_SEARCH";

    // Error message keys
    public static final String RULE_PAGE_WARNING_KEY = "RULE_PAGE_WARNING_KEY";
    /**
     * processInput will not return a non-zero direction while RULE_PAGE_ERROR_KEY,
     * RULE_PAGE_EXTERNAL_ERROR_KEY or RULE_RESOURCE_ERROR_KEY holds an error. An error under
     * RULE_PAGE_WARNING_KEY only produces a warning box.
     */
    public static final String RULE_PAGE_ERROR_KEY = "RULE_PAGE_ERROR_KEY";
    public static final String RULE_PAGE_EXTERNAL_ERROR_KEY = "RULE_PAGE_EXTERNAL_ERROR_KEY";
    /**
     * ERROR_ELEMENTS_KEY names the page-data entry that holds the set of per-widget error ids.
     * RULE_PAGE_VISITED_KEY is stored on the first submission so that later submissions are
     * processed in full.
     */
    public static final String ERROR_ELEMENTS_KEY = "ERROR_ELEMENTS_KEY";
    public static final String RULE_PAGE_VISITED_KEY = "RULE_PAGE_VISITED_KEY";

    public static final String SEARCH_TYPE_KEY = "SEARCH_TYPE_KEY";

    /**
     * lookupErrorMessage reads the ERROR_ARG1 entry from page data and uses it as the single
     * argument of the duplicate-attribute-name message.
     */
    public static final String ERROR_ARG1 = "ERROR_ARG1";

    public static final String RULE_RESOURCE_ERROR_KEY = "RULE_RESOURCE_ERROR_KEY";

    // Error element ids
    public static final String WARN_ADD_CONDITION = "WARN_ADD_CONDITION";
    /**
     * Error ids are stored as values under the keys above. Resource errors get ":" and a rule
     * index or order appended, so a missing service on rule 1 is stored as "ERR_NO_SERVICE:1".
     */
    public static final String WARN_REDUNDANT_RESOURCE = "WARN_REDUNDANT_RESOURCE";
    public static final String ERR_INVALID_VALUE = "ERR_INVALID_VALUE";
    public static final String ERR_DUPLICATE_ATTRIBUTE_NAME = "ERR_DUPLICATE_ATTRIBUTE_NAME";
    public static final String ERR_MISSING_EXTERNAL_RULE = "ERR_MISSING_EXTERNAL_RULE";

    public static final String ERR_INCOMPLETE_RESOURCE = "ERR_INCOMPLETE_RESOURCE";
    public static final String ERR_NO_SERVICE = "ERR_NO_SERVICE";
    public static final String ERR_MULTIPLE_SERVICES = "ERR_MULTIPLE_SERVICES";
    public static final String ERR_CHILD_NODE_AS_SERVICE = "ERR_CHILD_NODE_AS_SERVICE";
    public static final String ERR_METADATA_SERVICE_NOT_RUNNING = "ERR_METADATA_SERVICE_NOT_RUNNING";
    public static final String ERR_END_DATE_BEFORE_START_DATE = "ERR_END_DATE_BEFORE_START_DATE";
    public static final String ERR_RULE_OPEN = "ERR_RULE_OPEN";

    public static final String WARN_PROPERTY_VALUES_NOT_EXIST = "WARN_PROPERTY_VALUES_NOT_EXIST";

    // Attribute names
    public static final String VAR1_ATTRIBUTE = "VAR1_ATTRIBUTE";
    /**
     * Element names that buildErrorElementId combines with rule and condition indices. For
     * example, "VAR2_VALUE:0:3" flags the constant value of condition 3 in rule 0.
     */
    public static final String VAR2_ATTRIBUTE = "VAR2_ATTRIBUTE";
    public static final String ALIAS_ATTRIBUTE = "ALIAS_ATTRIBUTE";
    public static final String RESULT_ATTRIBUTE = "RESULT_ATTRIBUTE";
    public static final String VAR2_VALUE = "VAR2_VALUE";
    public final static String RTSS_PDT_TYPE = "com.ibm.tspm.pdt.rtss";

    public static final String POLICY_ID = "POLICY_ID";

    /**
     * Sub-pages whose containers and input handling are folded into this page. Each is created
     * once and reused for every request this instance handles.
     */
    private ResourcesPage resourcesPage = null;
    private RolesPage rolesPage = null;
    private ParameterSearch paramSearchPage = null;
    private ExternalRuleSearch externalRuleSearchPage = null;

    /**
     * Constructor
     * @param mediator
     */
    public RulesPage(AuthzUiMediator mediator) {
        // Every sub-page gets this page's mediator, so the selections they capture land in the
        // same policy object that the rule actions below edit.
        super(mediator);
        resourcesPage = new ResourcesPage(mediator);
        rolesPage = new RolesPage(mediator);
        paramSearchPage = new ParameterSearch(mediator);
        externalRuleSearchPage = new ExternalRuleSearch(mediator);
    }

    /**
     * Return the UI widget container based on the data that is to be displayed.
     * @param pageData
     */
    @Override
    public PageType getContainer(Map <String, Object> pageData) {
        // All widgets come from the EMF binding factory singleton. Components are attached by
        // adding them to the live lists returned by getComponent.
        BindingFactory bf = BindingFactory.eINSTANCE;

        PageType page = bf.createPageType();
        Locale locale = mediator.getLocale();
        page.setLocale(locale.toString());

        page.setTitle(mediator.getLabel("RULES_PAGE_TITLE_KEY"));
        page.setId("RULES_PAGE_ID");
        page.setLastPage(false);
        page.setMustContinue(true);
        // Everything added to this list becomes part of the returned page, in insertion order.
        EList pageComponents = page.getComponent();

        // The return type is left in the mediator by the previous processInput call. A matching
        // value returns a fragment- or dialog-scoped page that holds only that piece. Any other
        // value, including null, builds the full page.
        String type = mediator.getReturnType();

        if ("RETURN_SINGLE_RULE".equals(type)) {
            page.setScope(PageScope.FRAGMENT_LITERAL);
            // setReturnRuleFragment stores RULE_INDEX as a string. parseInt throws if the entry is
            // missing or not numeric, so RETURN_SINGLE_RULE must only ever be set together with
            // the index.
            String ruleIndex = (String)mediator.getPageData("RULE_INDEX");
            getRuleContainer(pageComponents, Integer.parseInt(ruleIndex));
            return page;
        }
        else if ("RETURN_ROLE_FRAGMENT".equals(type)) {
            page.setScope(PageScope.FRAGMENT_LITERAL);
            // In fragment mode the roles sub-page's components are added straight to the page,
            // with no surrounding layout.
            getRoleContainer(pageComponents, pageData);
            return page;
        }
        else if ("RETURN_ALL_RULES".equals(type)) {
            page.setScope(PageScope.FRAGMENT_LITERAL);
            getAllRulesContainer(pageComponents);
            return page;
        }
        else if ("RETURN_PARAM_SEARCH_DIALOG".equals(type)) {
            // The dialog builders read the RULE_INDEX and CONDITION_INDEX entries that the search
            // action branches of processInput stored.
            page.setScope(PageScope.DIALOG_LITERAL);
            getParamSearchDialog(pageComponents, pageData);
            return page;
        }
        else if ("RETURN_EXTERNAL_RULE_SEARCH_DIALOG".equals(type)) {
            page.setScope(PageScope.DIALOG_LITERAL);
            getExternalRuleSearchDialog(pageComponents, pageData);
            return page;
        }
        else if ("RETURN_ALL_RESOURCES".equals(type)) {
            page.setScope(PageScope.FRAGMENT_LITERAL);
            getResourcesContainer(pageComponents, pageData);
            return page;
        }


        // Otherwise we are displaying the entire page
        // Create the simple layout that will be used to manage the page content
        SimpleLayoutType layout = bf.createSimpleLayoutType();
        // The full page is built in this order: optional warning box, resources, separator, roles,
        // optional external-rule error box, separator, rules title, all rules and the add-rule
        // link.
        pageComponents.add(layout);
        EList layout_components = layout.getComponent();

        // Only the warning key gets a box here, and it is given warning severity. This is where
        // the redundant-resource warning set during a save appears.
        if (hasPageError("RULE_PAGE_WARNING_KEY")) {
            String errorMessage = getErrorMessage("RULE_PAGE_WARNING_KEY");

            MessagesType messageBox = bf.createMessagesType();
            messageBox.setRequired(true);
            messageBox.setEnabled(true);
            layout_components.add(messageBox);

            MessageType message = bf.createMessageType();
            message.setRequired(false);
            message.setLabel(errorMessage);
            message.setSeverity(MessageSeverityType.WARNING_LITERAL);
            messageBox.getEntries().add(message);
        }

        getResourcesContainer(layout_components, pageData);

        // Add a separator
        SeparatorType separator1 = bf.createSeparatorType();
        layout_components.add(separator1);

        getRoleContainer(layout_components, pageData);

        // The external-rule error box below has no severity set, unlike the warning box above.
        // This method does not render errors kept under RULE_PAGE_ERROR_KEY or
        // RULE_RESOURCE_ERROR_KEY.
        String errKey = null;
        boolean doError = false;
        if (hasPageError("RULE_PAGE_EXTERNAL_ERROR_KEY")) {
            doError = true;
            errKey = "RULE_PAGE_EXTERNAL_ERROR_KEY";
        }
        if (doError) {
            String errorMessage = getErrorMessage(errKey);

            MessagesType messageBox = bf.createMessagesType();
            messageBox.setRequired(true);
            messageBox.setEnabled(true);
            layout_components.add(messageBox);

            MessageType message = bf.createMessageType();
            message.setRequired(false);
            message.setLabel(errorMessage);
            messageBox.getEntries().add(message);
        }


        // Add a separator
        SeparatorType separator2 = bf.createSeparatorType();
        layout_components.add(separator2);
        // Create the title label of the rules section
        LabelType ruleSectionTitle = bf.createLabelType();
        ruleSectionTitle.setLabel(mediator.getLabel("RULES_TITLE"));
        layout_components.add(ruleSectionTitle);

        // The rules fragment is added before the add-rule link, so the link always follows the
        // last rule.
        getAllRulesContainer(layout_components);
        HyperlinkType addRuleLink = getAddRuleLink();
        layout_components.add(addRuleLink);

        return page;
    }

    /**
     * Renders one rule with the flag set to true, whereas getAllRulesContainer passes false for
     * every rule. An index outside the rule list throws IndexOutOfBoundsException.
     */
    private void getRuleContainer(EList components, int index) {
        List<UiRule> rules = mediator.getPolicyRules();
        RuleContainer ruleContainer = new RuleContainer(this, rules.get(index), mediator);
        components.add(ruleContainer.getRuleContainer(true));
    }

    private void getAllRulesContainer(EList components) {
        // Rules are wrapped in a fragment with the ALL_RULES_FRAGMENT id, so the fragment-only
        // response and the full page share one structure. Each rule gets its own RuleContainer in
        // list order. An empty rule list yields an empty layout.
        FragmentType fragment = BindingFactory.eINSTANCE.createFragmentType();
        fragment.setId(ALL_RULES_FRAGMENT);
        components.add(fragment);

        SimpleLayoutType layout = BindingFactory.eINSTANCE.createSimpleLayoutType();
        fragment.getComponent().add(layout);

        List<UiRule> rules = mediator.getPolicyRules();
        for (int i = 0; i < rules.size(); i++) {
            UiRule rule = rules.get(i);
            RuleContainer ruleContainer = new RuleContainer(this, rule, mediator);
            layout.getComponent().add(ruleContainer.getRuleContainer(false));
        }
    }

    /**
     * This method is used to retrieve and add the resources container from the
     * <code>ResourcesPage</code> and add to the current page.
     *
     * @param components
     * @param pageData
     */
    private void getResourcesContainer(EList components, Map <String, Object> pageData) {
        // Calls the resources page's getContainer with the same page data and moves its top-level
        // components into this list. The title, locale and scope set on that page's own PageType
        // are discarded.
        PageType resourcePageContainer = resourcesPage.getContainer(pageData);
        EList comps = resourcePageContainer.getComponent();
        for (Object comp : comps) {
            components.add(comp);
        }

    }

    private void getRoleContainer(EList components, Map <String, Object> pageData) {
        // Same splice as for resources: the roles page's components are taken and its PageType
        // wrapper is dropped.
        PageType rolePageContainer = rolesPage.getContainer(pageData);
        EList comps = rolePageContainer.getComponent();
        for (Object comp : comps) {
            components.add(comp);
        }
    }

    private void getParamSearchDialog(EList components, Map <String, Object> pageData) {
        // The indices come from page data set by the PARAM_SEARCH_PREFIX branch. The condition
        // index stays a string and is joined as "rule:condition", for example "0:3", to identify
        // the dialog, which is marked to open at once.
        String ruleIndex = (String)mediator.getPageData("RULE_INDEX");
        int intRuleIndex = Integer.parseInt(ruleIndex);
        String conditionIndex = (String)mediator.getPageData("CONDITION_INDEX");
        List<UiRule> rules = mediator.getPolicyRules();
        RuleContainer ruleContainer = new RuleContainer(this, rules.get(intRuleIndex), mediator);
        
        DialogType dialog = ruleContainer.getParamSearchContainer(ruleIndex+":"+conditionIndex, true);
        dialog.setOpenDialog(true);
        
        components.add(dialog);
    }

    private void getExternalRuleSearchDialog(EList components, Map <String, Object> pageData) {
        // Mirrors getParamSearchDialog, with the external-rule search container and the same
        // "rule:condition" id, for example "2:0".
        String ruleIndex = (String)mediator.getPageData("RULE_INDEX");
        int intRuleIndex = Integer.parseInt(ruleIndex);
        String conditionIndex = (String)mediator.getPageData("CONDITION_INDEX");
        List<UiRule> rules = mediator.getPolicyRules();
        RuleContainer ruleContainer = new RuleContainer(this, rules.get(intRuleIndex), mediator);
        
        DialogType dialog = ruleContainer.getExternalRuleSearchContainer(ruleIndex+":"+conditionIndex, true);
        dialog.setOpenDialog(true);
        
        components.add(dialog);
    }
    
    /**
     * Set the return type within the mediator so that we just rebuild the <code>RuleContainer</code>
     * @param index
     *            the rule index
     */
    private void setReturnRuleFragment(int index) {
        // Makes the next getContainer call rebuild only this rule. The index is stored as a string
        // because getContainer parses it back with Integer.parseInt.
        mediator.setReturnType("RETURN_SINGLE_RULE");
        mediator.setPageData("RULE_INDEX", Integer.toString(index));
    }


    /**
     * Handles one submission: it delegates to the sub-pages, copies form values into open rules
     * where needed, performs at most one action named by onPageAction and validates open rules on
     * save. It returns 3 only when no action was handled, both sub-pages returned non-zero and
     * none of the three blocking error keys is set. In every other case, including the first
     * visit, it returns 0.
     */
    @Override
    public int processInput(Map <String, String[]> parameters, String onPageAction) {
        String create = mediator.getParamValue(parameters, "IS_CREATE_OPERATION");
        // On a create operation, registers the attribute names used by environment-context
        // conditions, each with its XML Schema type. loadRule later writes exactly these names
        // into var1 of the group's conditions.
        if ("1".equals(create)) { // Set the create attributes in the database
            mediator.addAttributeToDB("time", "http://www.w3.org/2001/XMLSchema#time");
            mediator.addAttributeToDB("start-date", "http://www.w3.org/2001/XMLSchema#date");
            mediator.addAttributeToDB("end-date", "http://www.w3.org/2001/XMLSchema#date");
            mediator.addAttributeToDB("repeat", "http://www.w3.org/2001/XMLSchema#string");
            mediator.addAttributeToDB("day", "http://www.w3.org/2001/XMLSchema#string");
            mediator.addAttributeToDB("date", "http://www.w3.org/2001/XMLSchema#string");
            mediator.addAttributeToDB("month", "http://www.w3.org/2001/XMLSchema#string");
        }
        // We need to determine if this page has been visited before.
        // If not, set a key in the page data that indicates it has been
        // and stay on the same page, causing the page to be built but not validated
        String initPage = (String)mediator.getPageData(RULE_PAGE_VISITED_KEY);
        // The visited check comes before clearErrors and before the sub-pages run. On the first
        // submission no sub-page input is processed, no error is cleared and no on-page action is
        // handled, even if one is present.
        if (initPage == null) {
            mediator.setPageData(RULE_PAGE_VISITED_KEY, RULE_PAGE_VISITED_KEY);
            return 0;
        } 
        
        if (log.isLoggable(Level.FINEST)) {
            StringBuffer msg = new StringBuffer();
            msg.append("processInput(Map, String): ").append("onPageAction="+onPageAction);
            msg.append("\nParameters: ");
            for (Map.Entry<String,String[]> entry : parameters.entrySet()) {
                msg.append(entry.getKey()).append("=");
                String[] values = entry.getValue();
                // Each value is followed by a newline, and values of the same key are separated by
                // ", ".
                for (int i = 0; i < values.length; i++) {
                    msg.append(values[i]);
                    if (i < values.length-1) {
                        msg.append(", ");
                    }
                    msg.append("\n");
                }
            }
            log.log(Level.FINEST, msg.toString());
        }

        // Errors are cleared on every full submission, so each error shown afterwards comes from
        // this request. The per-widget error set is dropped as well.
        clearErrors();

        HashMap<String, String> navigationParameters = new HashMap<String, String>();
        // Fresh navigation and special-action maps are handed to the mediator on each request. The
        // action id, when present, is recorded under ON_PAGE_ACTION_KEY and marks the request as
        // an on-page event.
        mediator.setNavigationParameters(navigationParameters);

        boolean handleEvent = false;
        HashMap<String, String> specialActionParameters = new HashMap<String, String>();
        if (onPageAction != null) {
            handleEvent = true;
            specialActionParameters.put("ON_PAGE_ACTION_KEY", onPageAction);
        }
        mediator.setSpecialActionParameters(specialActionParameters);

        // Have resources page capture the resource selection and store it in the
        // database object
        int direction = 1;
        // A failure in the resources page is printed and sets direction to 0, so it stops
        // navigation.
        try {
            // The resources page goes first, so its selections are stored before the rule checks
            // below read resource rows.
            direction = resourcesPage.processInput(parameters, onPageAction);
        } catch (Exception e) {
            e.printStackTrace();
            direction = 0;
        }
        // The roles page's result is kept separately and only tested in the final navigation
        // check. Unlike the resources call, an exception from this call is not caught.
        int rolePageDirection = rolesPage.processInput(parameters, onPageAction);
        
        // The search pages run only when the mediator reports the matching search type, which a
        // search action on an earlier request stored.
        if (isParameterSearch()) {
            paramSearchPage.processInput(parameters, onPageAction);
        }
        if (isExternalRuleSearch()) {
            externalRuleSearchPage.processInput(parameters, onPageAction);
        }
        
        boolean doValidate = false;
        // In a save context, form values are copied into open rules before anything reads them.
        // Validation is then forced even when no on-page action is present.
        if (mediator.getContext().isSave()) {
            loadRule(parameters);
            doValidate = true;
        }

        // This is the mediator's list itself, not a copy taken here. The branches below that add,
        // remove or replace elements therefore change the policy directly.
        List<UiRule> rules = mediator.getPolicyRules();

        /*
         *  Check whether the resources' ui element is filled properly
         *  or not, i.e. radio button is selected, name and property is selected
         *  in resource row which is created by default  
         */
        if (mediator.getContext().isSave()) {
            // Every resource row of every rule, open or not, must have both a name and a property.
            // Each incomplete row sets RULE_RESOURCE_ERROR_KEY, suffixed with that rule's order.
            for (UiRule rule : rules) {
                List<UiResource> resources = rule.getResources();
                for (UiResource resource : resources) {
                    List<UiResourceElement> resourceElems = resource.getResourceElements();
                    for (UiResourceElement resourceElem : resourceElems) {
                        if (resourceElem.getName().equals("") || resourceElem.getProperty().equals("")) {
                            log.warning("WARNING : 'Resource selection is incomplete. Enter or select valid values to continue.'");
                            setError(RULE_RESOURCE_ERROR_KEY, ERR_INCOMPLETE_RESOURCE + ":" + rule.getOrder());
                        }
                    }
                }
            }
            // The duplicate-resource check runs only when the incomplete-resource check above left
            // no error starting with ERR_INCOMPLETE_RESOURCE. The UI policy is converted to an
            // AuthzPolicy first so that resource names can be compared.
            if (!(getError(RULE_RESOURCE_ERROR_KEY) != null && getError(RULE_RESOURCE_ERROR_KEY).startsWith(ERR_INCOMPLETE_RESOURCE))) {
                UIAuthzUtil util = new UIAuthzUtil();
                AuthzPolicy authzPolicy = util.getAuthzPolicy(mediator.getUiPolicyObject());
                StringBuilder msg = new StringBuilder();
                msg.append("XPaths for resources selected at rule level : ");
                /*
                 * If multiple resources are selected at rule level, show warning
                 */
                for (AuthzRule authzRule : authzPolicy.getRules()) {
                    for (AuthzResource authzResource : authzRule.getResources()) {
                        msg.append("\n" + authzResource.getName());
                    }
                }
                log.info(msg.toString());
                // Collects policy-level and rule-level resources into one list and compares each
                // pair once by name. With names A, B, A, pair (0,2) matches and the warning is
                // set. The warning does not block navigation, because the warning key is not part
                // of the final check.
                List<AuthzResource> resources = new ArrayList<AuthzResource>();
                resources.addAll(authzPolicy.getResources());
                for (AuthzRule rule : authzPolicy.getRules()) {
                    resources.addAll(rule.getResources());
                }
                for (int i = 0; i < resources.size(); i++) {
                    for (int j = i + 1; j < resources.size(); j++) {
                        if (resources.get(i).getName().equals(resources.get(j).getName())) {
                            log.warning("WARNING : 'Same resource is selected multiple times. This may result in the access conflicts.'");
                            setError(RULE_PAGE_WARNING_KEY, WARN_REDUNDANT_RESOURCE);
                        }
                    }
                }
            }
        }

        // Exactly one branch runs for an action. ADD_RULE_PREFIX is compared with equals, all
        // other prefixes with startsWith. The indices after ":" are parsed with parseInt, which
        // throws on a malformed id.
        if (handleEvent) {
            if (onPageAction.equals(ADD_RULE_PREFIX)) {
                // Only one rule may be open for editing at a time. A new rule is refused with
                // ERR_RULE_OPEN while any rule is being edited.
                boolean allClosedEdit = areAllRulesClosedForEditing(rules);
                if (allClosedEdit) {
                    //Save current policy record in the database
                    mediator.savePolicyData();
                    // The policy is saved before the new rule is created, so the snapshot that the
                    // cancel branch compares against lacks the new rule.
                    UiRule rule = null;
                    // A lone rule with no conditions and no resources is treated as an empty
                    // placeholder and reused, instead of adding a second rule beside it.
                    boolean hideRuleOutline = rules.size() == 1
                            && rules.get(0).getNumConditions() == 0 && rules.get(0).getResources().size() == 0;
                    if (hideRuleOutline) {
                        rule = rules.get(0);
                    }
                    else {
                        rule = new UiRule();
                        rules.add(rule);
                        // The new rule's order is its position in the list. With two existing
                        // rules the list grows to three and the order becomes 2.
                        rule.setOrder(rules.size()-1);
                    }
                    // A new or reused rule starts with four environment-context conditions.
                    // loadRule later fills them as time, start date, end date and repeat.
                    for (int i=0; i<4; i++) {
                        UiCondition condition = new UiCondition();
                        condition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                        rule.addCondition(condition);
                    }
                    rule.setEditing(true);
                    // The whole rules fragment is rebuilt, because the rule count or a rule's
                    // editing state has changed.
                    mediator.setReturnType("RETURN_ALL_RULES");
                } else {
                    setError(RULE_PAGE_ERROR_KEY, ERR_RULE_OPEN);
                }
            } else if (onPageAction.startsWith(REMOVE_RULE_PREFIX)) {
                // The last remaining rule is emptied rather than removed, so the list always keeps
                // one rule. The counts are taken before the loops, and index 0 is removed that
                // many times.
                if (rules.size() == 1) {
                    UiRule rule = rules.get(0);
                    List<UiResource> resources = rule.getResources();
                    if ( resources != null ) {
                        int numResources = resources.size();
                        for (int i=0; i<numResources; i++) {
                            rule.removeResourceAt(0);
                        }
                    }
                    List<UiCondition> conditions = rule.getConditions();
                    if ( conditions != null ) {
                        int numConditions = conditions.size();
                        for (int i=0; i<numConditions; i++) {
                            rule.removeConditionAt(0);
                        }
                    }
                }
                else {
                    // The index follows the ':' in the action id, e.g. "REMOVE_RULE_PREFIX:2"
                    // removes the third rule, and later rules shift down by one and are renumbered.
                    String[] tokens = onPageAction.split(":");
                    // With several rules, the rule at the parsed index is removed through the
                    // policy object rather than the local list.
                    int ruleIndex = Integer.parseInt(tokens[1]);
                    mediator.getUiPolicyObject().removeRuleAt(ruleIndex);
                }
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(EDIT_RULE_PREFIX)) {
                // Reopens a rule for editing. The snapshot is taken after the rule is marked open,
                // and the cancel branch restores from it.
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                UiRule rule = rules.get(ruleIndex);
                rule.setEditing(true);
                mediator.setReturnType("RETURN_ALL_RULES");
                //Save current policy record in the database
                mediator.savePolicyData();
            }
            else if (onPageAction.startsWith(CANCEL_RULE_EDIT_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                UiRule rule = rules.get(ruleIndex);
                rule.setEditing(false);
                mediator.setReturnType("RETURN_ALL_RULES");
                // Cancel compares against the last snapshot. Fewer saved rules than current ones
                // means the cancelled rule was added after the snapshot, so it is dropped; for
                // example, 2 saved and 3 current removes the rule. Otherwise the saved copy at the
                // same index replaces it, closed. Without a snapshot the rule only closes and
                // keeps its edits.
                UiPolicy savedUiPolicy = mediator.getSavedPolicyData();
                if ( savedUiPolicy != null ) {
                    List<UiRule> savedRules = savedUiPolicy.getRules();
                    if ( savedRules.size() < rules.size() ) {
                        // The rule must have been a new rule that was being 'added'
                        // from the pallet.  Remove it from the Rules list.
                        rules.remove(rule);
                    }
                    else {
                        UiRule saveRule = savedRules.get(ruleIndex);
                        saveRule.setEditing(false);
                        rules.set(ruleIndex,saveRule);
                    }
                }
            }
            else if (onPageAction.startsWith(SAVE_RULE_PREFIX)) {
                // Copies form values into the open rules and marks the request for validation
                // below. Rules that pass validation are closed there.
                loadRule(parameters);
                mediator.setReturnType("RETURN_ALL_RULES");
                doValidate = true;
            }
            else if (onPageAction.startsWith(PARAM_SEARCH_PREFIX)) {
                // Form values are copied first, so edits made before the dialog opened are kept.
                // "PARAM_SEARCH_PREFIX:1:4" stores "1" and "4" as strings for getParamSearchDialog
                // and switches the return type to the dialog.
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                mediator.setPageData("RULE_INDEX", tokens[1]);
                mediator.setPageData("CONDITION_INDEX", tokens[2]);
                mediator.setReturnType("RETURN_PARAM_SEARCH_DIALOG");
                mediator.setPageData(SEARCH_TYPE_KEY, PARAMETER_SEARCH);
            }
            else if (onPageAction.startsWith(EXTERNAL_RULE_SEARCH_PREFIX)) {
                // Same as the parameter search, except that the external-rule dialog is chosen and
                // EXTERNAL_RULE_SEARCH is recorded as the search type.
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                mediator.setPageData("RULE_INDEX", tokens[1]);
                mediator.setPageData("CONDITION_INDEX", tokens[2]);
                mediator.setReturnType("RETURN_EXTERNAL_RULE_SEARCH_DIALOG");
                mediator.setPageData(SEARCH_TYPE_KEY, EXTERNAL_RULE_SEARCH);
            }
            else if (onPageAction.startsWith(ADD_CONDITION_PREFIX)) {
                // Appends another block of four environment-context conditions to the end of the
                // rule. Only that rule is rendered again.
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);

                UiRule rule = rules.get(ruleIndex);
                for (int i=0; i<4; i++) {
                    UiCondition condition = new UiCondition();
                    condition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                    rule.addCondition(condition);
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(REMOVE_CONDITION_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);

                UiRule rule = rules.get(ruleIndex);
                // When the removed condition starts an environment group, the whole group is
                // removed. The repeat value at index+3 fixes the group size: four by default, five
                // for weekly, monthly-by-day and monthly-by-date, and six for yearly. The loop
                // removes size minus one at the same index and the next line removes the last. For
                // example, a weekly group at index 2 clears positions 2 to 6. Any other kind loses
                // only the one condition.
                if (rule.getConditionAt(conditionIndex).getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                int noOfConditions = 4;
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("weekly") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-day") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-date")) {
                        noOfConditions = 5;
                    }
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("yearly")) {
                        noOfConditions = 6;
                    }
                    for (int i = conditionIndex; i < conditionIndex+noOfConditions-1; i++) {
                        rule.removeConditionAt(conditionIndex);
                    }
                }
                rule.removeConditionAt(conditionIndex);
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_COMBINATION_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);

                UiRule rule = rules.get(ruleIndex);
                // The new combination is the value of the widget whose id is the action id itself.
                String combination = mediator.getParamValue(parameters, onPageAction);
                rule.setCombination(combination);

                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(REORDER_RULE_UP_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                // Moving up is skipped for the first rule, but the rules are still rendered again.
                if (ruleIndex > 0) {
                    mediator.moveRule( ruleIndex, ruleIndex-1);
                }
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(REORDER_RULE_DOWN_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                // Unlike the move up, no range check is made here before the indices reach
                // moveRule.
                mediator.moveRule( ruleIndex, ruleIndex+1);
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(CONDITION_INPUT_TYPE_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                // Action ids here put the variable name first. For example,
                // "CONDITION_INPUT_TYPE_PREFIX:var2:0:1" sets the second input type of condition 1
                // in rule 0.
                String var = tokens[1];
                int ruleIndex = Integer.parseInt(tokens[2]);
                int conditionIndex = Integer.parseInt(tokens[3]);

                UiRule rule = rules.get(ruleIndex);
                UiCondition condition = rule.getConditionAt(conditionIndex);
                String inputType = mediator.getParamValue(parameters, onPageAction);
                if (var.equals("var1")) {
                    condition.setInputType1(inputType);
                }
                else {
                    condition.setInputType2(inputType);
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_ATTR_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                String var = tokens[1];
                int ruleIndex = Integer.parseInt(tokens[2]);
                int conditionIndex = Integer.parseInt(tokens[3]);

                UiRule rule = rules.get(ruleIndex);
                UiCondition condition = rule.getConditionAt(conditionIndex);
                String value = mediator.getParamValue(parameters, onPageAction);
                String type = mediator.getAttributeTypeById(value);
                // Changing var1 clears var2. When var2 is a constant entry, its data type follows
                // var1's new type, so the entered value is later validated against it.
                if (var.equals("var1")) {
                    condition.setVar1(value);
                    condition.setDataType1(type);
                    condition.setVar2("");
                    if (condition.getInputType2().equals("Constant value")) {
                        condition.setDataType2(type);
                    }
                }
                else {
                    // For var2, the entry option switches to a typed constant with an empty value.
                    // Any other choice makes var2 a queried attribute with that id. In both cases
                    // the second data type becomes the type looked up for the chosen value.
                    if (value.equals(ENTRY_OPTION_VALUE)) {
                        condition.setInputType2("Constant value");
                        condition.setVar2("");
                    }
                    else {
                        condition.setInputType2("Queried value");
                        condition.setVar2(value);
                    }
                    condition.setDataType2(type);
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_DATA_TYPE_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                String var = tokens[1];
                int ruleIndex = Integer.parseInt(tokens[2]);
                int conditionIndex = Integer.parseInt(tokens[3]);

                UiRule rule = rules.get(ruleIndex);
                UiCondition condition = rule.getConditionAt(conditionIndex);
                String dataType = mediator.getParamValue(parameters, onPageAction);
                // Keeps a constant var2 in step with var1's data type, as the attribute branch
                // above does.
                if (var.equals("var1")) {
                    condition.setDataType1(dataType);
                    if (condition.getInputType2().equals("Constant value")) {
                        condition.setDataType2(dataType);
                    }
                }
                else {
                    condition.setDataType2(dataType);
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_ATTRIBUTE_OPERATOR_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);

                UiRule rule = rules.get(ruleIndex);
                UiCondition condition = rule.getConditionAt(conditionIndex);
                // The chosen operator is stored as the raw widget value, unlike resource
                // operators, which the mediator maps by id.
                String operator = mediator.getParamValue(parameters, onPageAction);
                condition.setOperator(operator);
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_TYPE_PARAMETER_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);

                UiRule rule = rules.get(ruleIndex);
                // Switching an environment group's first condition to a parameter removes the
                // whole group, sized by the repeat value as in the remove branch, but with every
                // member removed inside the loop. One blank condition is then inserted at the same
                // index and typed. A four-condition group at index 0 becomes one parameter
                // condition, and later conditions shift up by three.
                if (rule.getConditionAt(conditionIndex).getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                    int noOfConditions = 4;
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("weekly") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-day") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-date")) {
                        noOfConditions = 5;
                    }
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("yearly")) {
                        noOfConditions = 6;
                    }
                    for (int i = conditionIndex; i < conditionIndex+noOfConditions; i++) {
                        rule.removeConditionAt(conditionIndex);
                    }
                    rule.getConditions().add(conditionIndex,new UiCondition());
                }
                UiCondition condition = rule.getConditionAt(conditionIndex);
                condition.setConditionType("CONDITION_TYPE_PARAMETER");
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_TYPE_EXTERNAL_RULE_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);
                
                UiRule rule = rules.get(ruleIndex);
                // Collapses an environment group to one condition in the same way as the parameter
                // branch, then types that condition as an external rule.
                if (rule.getConditionAt(conditionIndex).getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                    int noOfConditions = 4;
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("weekly") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-day") ||
                            rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-date")) {
                        noOfConditions = 5;
                    }
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("yearly")) {
                        noOfConditions = 6;
                    }
                    for (int i = conditionIndex; i < conditionIndex+noOfConditions; i++) {
                        rule.removeConditionAt(conditionIndex);
                    }
                    rule.getConditions().add(conditionIndex,new UiCondition());
                }
                UiCondition condition = rule.getConditionAt(conditionIndex);
                condition.setConditionType("CONDITION_TYPE_EXTERNAL_RULE");
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_TYPE_ENV_CONTEXT_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);

                UiRule rule = rules.get(ruleIndex);
                // Turning a single non-environment condition into an environment group removes it
                // and inserts four environment conditions at the same position, which shifts later
                // conditions down by three. A condition that is already of this kind is left
                // unchanged.
                if ( !rule.getConditionAt(conditionIndex).getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                    rule.getConditions().remove(conditionIndex);
                    for (int i=conditionIndex; i< conditionIndex+4; i++) {
                        UiCondition condition = new UiCondition();
                        condition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                        rule.getConditions().add(i,condition);
                    }
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(CONDITION_REPEAT_PREFIX)) {
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                int conditionIndex = Integer.parseInt(tokens[2]);

                UiRule rule = rules.get(ruleIndex);
                // loadRule has already written the newly chosen repeat value into condition
                // index+3, so the code below reshapes the group to match it. First any extra day,
                // date or month condition left at index+4 by the old choice is dropped. Then the
                // second date that the old yearly form placed after month is dropped as well.
                if ( rule.getConditions().size() > conditionIndex+4 && 
                        (rule.getConditionAt(conditionIndex + 4).getVar1().equals("day") || 
                                rule.getConditionAt(conditionIndex + 4).getVar1().equals("date") || 
                            rule.getConditionAt(conditionIndex + 4).getVar1().equals("month"))) {
                        rule.removeConditionAt(conditionIndex + 4);
                }
                
                if ( rule.getConditions().size() > conditionIndex+4 && 
                        rule.getConditionAt(conditionIndex + 4).getVar1().equals("date")) {
                    rule.removeConditionAt(conditionIndex + 4);
                }

                // After trimming, weekly, monthly-by-day and monthly-by-date get one extra
                // condition at index+4 and yearly gets two, at +4 and +5. Any other repeat value
                // leaves the basic four-condition group.
                if (!(rule.getConditionAt(conditionIndex + 3).getVar2().equals("weekly") ||
                    rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-day") ||
                    rule.getConditionAt(conditionIndex + 3).getVar2().equals("monthly-by-date"))) {
                    if (rule.getConditionAt(conditionIndex + 3).getVar2().equals("yearly")) {
                        // Yearly repetition needs separate month and date conditions
                        UiCondition condition = new UiCondition();
                        condition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                        rule.getConditions().add(conditionIndex+4,condition);
                        UiCondition dateCondition = new UiCondition();
                        dateCondition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                        rule.getConditions().add(conditionIndex+5,dateCondition);
                    }
                } else {
                    UiCondition condition = new UiCondition();
                    condition.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
                    rule.getConditions().add(conditionIndex+4,condition);
                }
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(RULE_ACTION_PREFIX)) {
                // Changing the rule action only copies form values, which reads
                // RULE_ACTION_PREFIX:i for every open rule, and then renders that rule again.
                loadRule(parameters);
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                setReturnRuleFragment(ruleIndex);
            }
            else if (onPageAction.startsWith(ADD_RULE_RESOURCE_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                // A resource can be added only when exactly one service is attached and that
                // service is a root point, meaning it has no parent points.
                IPolicyAttachmentPointVO rootService = null;
                try {
                    rootService = mediator.getRootService();
                }
                catch (Exception e) {
                    // If the lookup throws, rootService stays null and an error is set, so no
                    // resource is added.
                    log.fine("Exception while retrieving the root service for the policy");
                    setError(RULE_RESOURCE_ERROR_KEY, ERR_METADATA_SERVICE_NOT_RUNNING + ":" + ruleIndex);
                }
                // The service count is checked even when the lookup failed. With exactly one
                // service and a failed lookup, only the null log line follows, and the error set
                // in the catch block stays.
                if (mediator.getNoOfServicesAttached() == 0) {
                    log.warning("WARNING : No service is selected. Select a root node as service and save the policy before selecting a resource.");
                    setError(RULE_RESOURCE_ERROR_KEY, ERR_NO_SERVICE + ":" + ruleIndex);
                }
                else if (mediator.getNoOfServicesAttached() > 1) {
                    log.warning("WARNING : Multiple services are selected. Select only one root node as service and save the policy before selecting a resource.");
                    setError(RULE_RESOURCE_ERROR_KEY, ERR_MULTIPLE_SERVICES + ":" + ruleIndex);
                }
                else {
                    if (rootService == null) {
                        log.fine("Root service for the policy is null");
                    }
                    else {
                        // For a root service, a new resource whose order equals the current count
                        // is added with one empty row at index 0. It is tagged with the mediator's
                        // namespace and the root service's name.
                        if (rootService.getParentPoints() == null || rootService.getParentPoints().size() == 0) {
                            log.info("'Select a resource' link clicked. Resource selection widget opening");
                            List<UiResource> resources = rules.get(ruleIndex).getResources();
                            UiResource resource = new UiResource(resources.size());
                            resources.add(resource);
                            UiResourceElement resourceElement = new UiResourceElement(0);
                            resource.addResourceElement(resourceElement);
                            resource.setNamespace(mediator.getNamespace());
                            resource.setRootService(rootService.getName());
                        }
                        else {
                            //if child node selected for adding the resource, ask user to
                            // select root node.
                            log.warning("WARNING : Child node is selected as service. Select a root node as service and save the policy before selecting a resource.");
                            setError(RULE_RESOURCE_ERROR_KEY, ERR_CHILD_NODE_AS_SERVICE + ":" + ruleIndex);
                        }
                    }
                }
                // All rules are rendered again whether or not a resource was added, so any error
                // that was set appears in the rules view.
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(ADD_RULE_RESOURCE_ELEMENT_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                
                int currResElemIndex = Integer.parseInt(tokens[3]);
                UiResourceElement currResourceElement = resource.getResourceElementAt(currResElemIndex);
                // A new row is added only after the current row has both a name and a property;
                // otherwise the rule gets an incomplete-resource error. The new row's index is the
                // current one plus 1, so "ADD_RULE_RESOURCE_ELEMENT_PREFIX:0:0:1" creates row 2.
                if(currResourceElement.getName().equals("") || currResourceElement.getProperty().equals("")) {
                    log.warning("WARNING : 'Resource selection is incomplete. Enter or select valid values to continue.'");
                    setError(RULE_RESOURCE_ERROR_KEY, ERR_INCOMPLETE_RESOURCE + ":" + ruleIndex);                    
                } else {
                    log.info("'+' button clicked. Adding a new row to resource selection widget");
                    int resourceElementIndex = Integer.parseInt(tokens[3]) + 1;
                    UiResourceElement resourceElement = new UiResourceElement(resourceElementIndex);
                    resource.addResourceElement(resourceElement);
                }
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(REMOVE_RULE_RESOURCE_ELEMENT_PREFIX)) {
                log.info("'-' button clicked. Removing the current row from resource selection widget");
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                int resourceElementIndex = Integer.parseInt(tokens[3]);
                // Removing the only row removes the whole resource. The remaining resources are
                // renumbered from 0 so that each order equals its position; orders 0, 1, 2 become
                // 0, 1 after the removal of 1.
                resource.removeResourceElementAt(resourceElementIndex);
                if ( resource.getResourceElements().size() == 0 ) {
                    log.info("Removing the resource selected as this was the only row in this resource selection widget");
                    resources.remove(resourceIndex);
                    for (int i = 0; i < resources.size(); i++) resources.get(i).setOrder(i);
                }
                mediator.setReturnType("RETURN_ALL_RULES");
            }
            else if (onPageAction.startsWith(RULE_RESOURCE_ELEMENT_NAME_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                int resourceElementIndex = Integer.parseInt(tokens[3]);
                UiResourceElement resourceElement = resource.getResourceElements().get(resourceElementIndex);
                String name = mediator.getParamValue(parameters, onPageAction);
                // Choosing a name resets the property to empty and the value to "*", so a property
                // chosen for the previous name does not carry over. The row then counts as
                // incomplete until a property is picked. The mediator recomputes the
                // parent-selected flag for the row.
                resourceElement.setName(name);
                resourceElement.setProperty("");
                resourceElement.setPropertyValue("*");
                boolean parentSelected = mediator.parentSelected(resource, resourceElement);
                resourceElement.setParentSelected(parentSelected);
                mediator.setReturnType("RETURN_ALL_RULES");
                log.info("'" + name + "' selected");
            }
            else if (onPageAction.startsWith(RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                int resourceElementIndex = Integer.parseInt(tokens[3]);
                UiResourceElement resourceElement = resource.getResourceElements().get(resourceElementIndex);
                String property = mediator.getParamValue(parameters, onPageAction);
                resourceElement.setProperty(property);
                // Choosing a property resets the value to "*", so a value picked for the previous
                // property is discarded.
                resourceElement.setPropertyValue("*");
                mediator.setReturnType("RETURN_ALL_RULES");
                log.info("'" + property + "' property selected");
            }
            else if (onPageAction.startsWith(RULE_RESOURCE_ELEMENT_OPERATOR_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                int resourceElementIndex = Integer.parseInt(tokens[3]);
                UiResourceElement resourceElement = resource.getResourceElements().get(resourceElementIndex);
                String operatorId = mediator.getParamValue(parameters, onPageAction);
                // The widget value is an operator id that the mediator maps to the stored
                // operator. The setReturnType call after setReturnRuleFragment overrides its
                // single-rule return type, so all rules are rebuilt, while RULE_INDEX is still
                // updated.
                resourceElement.setOperator(mediator.getOperator(operatorId));
                setReturnRuleFragment(ruleIndex);
                mediator.setReturnType("RETURN_ALL_RULES");
                log.info("'" + mediator.getOperator(operatorId) + "' relation selected");
            }
            else if (onPageAction.startsWith(RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX)) {
                String[] tokens = onPageAction.split(":");
                int ruleIndex = Integer.parseInt(tokens[1]);
                List<UiResource> resources = rules.get(ruleIndex).getResources();
                int resourceIndex = Integer.parseInt(tokens[2]);
                UiResource resource = resources.get(resourceIndex);
                int resourceElementIndex = Integer.parseInt(tokens[3]);
                UiResourceElement resourceElement = resource.getResourceElements().get(resourceElementIndex);
                String propertyVal = mediator.getParamValue(parameters, onPageAction);
                resourceElement.setPropertyValue(propertyVal);
                mediator.setReturnType("RETURN_ALL_RULES");
                log.info("'" + propertyVal + "' property value selected");
            }
        }
        
        if (doValidate) {
            // Validation covers only rules that are open for editing. Closed rules are neither
            // checked nor changed.
            for (int i=0; i<rules.size(); i++) {
                UiRule rule = rules.get(i);
                if (rule.isEditing()) { // Validate attribute values for this rule only
                    boolean valid = true;
                    for (int j=0; j<rule.getNumConditions(); j++) {
                        UiCondition condition = rule.getConditionAt(j);
                        if (log.isLoggable(Level.FINEST)) {
                            StringBuffer msg = new StringBuffer();
                            msg.append("About to validate condition: ");
                            msg.append(condition);
                            log.log(Level.FINEST, msg.toString());
                        }
                        // Determine if we are doing a function condition or a regular condition
                        if (condition.isExternalRuleType()) {
                            if (log.isLoggable(Level.FINEST)) {
                                log.log(Level.FINEST, "Validating custom function");
                            }
                            // Because of the && short-circuit, once one condition fails, the later
                            // conditions of the same rule are not validated and receive no error
                            // elements.
                            valid = valid && validateCustomFunctionCondition(condition, i, j);
                        }
                        else {
                            valid = valid && validateRegularCondition(condition, i, j);
                        }
                    }
                    if (valid) {
                        //Check Start Date before End Date for CONDITION_TYPE_ENV_CONTEXT
                        for (int j=0; j<rule.getNumConditions(); j++) {
                            UiCondition condition = rule.getConditionAt(j);
                            // The date check runs only when every condition passed. For each
                            // environment group, the start date at j+1 and the end date at j+2 are
                            // parsed strictly as yyyy-MM-dd. An end date one day before the start
                            // date sets the error and keeps the rule open, while equal dates pass.
                            // An unparsable or nonexistent date prints a stack trace and sets no
                            // error.
                            if (condition.getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                                String startDateString = rule.getConditionAt(j + 1).getVar2();
                                String endDateString = rule.getConditionAt(j + 2).getVar2();
                                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", mediator.getLocale());
                                dateFormatter.setLenient(false);
                                try {
                                    Date startDate = dateFormatter.parse(startDateString);
                                    Date endDate = dateFormatter.parse(endDateString);
                                    if (endDate.before(startDate)) {
                                        valid = false;
                                        setError(RULE_PAGE_ERROR_KEY, ERR_END_DATE_BEFORE_START_DATE);
                                    }
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // Jumps to the end of the group. Adding 5, 4 or 3 plus the loop's
                                // own increment skips 6, 5 or 4 conditions, so the next j is the
                                // first condition after the group.
                                if (rule.getConditionAt(j + 3).getVar2().equals("yearly")) {
                                    j = j + 5;
                                } else {
                                    if (rule.getConditionAt(j + 3).getVar2().equals("weekly") ||
                                            rule.getConditionAt(j + 3).getVar2().equals("monthly-by-day") ||
                                            rule.getConditionAt(j + 3).getVar2().equals("monthly-by-date")) {
                                        j = j + 4;
                                    } else {
                                        j = j + 3;
                                    }
                                }
                            }
                        }
                    }
                    if (valid) {
                        // Only a rule that is fully valid closes. A rule with errors stays open,
                        // and its error key blocks navigation.
                        rule.setEditing(false);
                    }
                }
            }
        }

        // Navigate to next page only if we are not handling an event and
        // the attribute is not in error
        if (!handleEvent && rolePageDirection != 0
                && direction != 0
                && !hasPageError(RULE_PAGE_ERROR_KEY) 
                && !hasPageError(RULE_PAGE_EXTERNAL_ERROR_KEY)
                && !hasPageError(RULE_RESOURCE_ERROR_KEY)) {
            // Any on-page action keeps the user on this page even without errors. Warnings do not
            // take part in this test.
            direction = 3;
        }
        else
            direction = 0;

        return direction;
    }

    /**
     * Returns true for an empty list and stops at the first rule that is open for editing.
     */
    private boolean areAllRulesClosedForEditing(List<UiRule> rules) {
        for (UiRule rule : rules) {
            if (rule.isEditing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies form values into the conditions of every open rule, using "rule:condition" ids in the
     * widget names, and leaves closed rules unchanged. Action branches call it before they change
     * the rule structure, so positions in the form still match the conditions they are copied
     * into.
     */
    private void loadRule(Map <String, String[]> parameters) {
        List<UiRule> rules = mediator.getPolicyRules();
        for (int i=0; i<rules.size(); i++) {
            UiRule rule = rules.get(i);
            if (rule.isEditing()) {
                for (int j=0; j<rule.getNumConditions(); j++) {
                    UiCondition condition = rule.getConditionAt(j);
                    String id = i+":"+j;
                    // The attribute type is looked up for the newly submitted var1 value and
                    // passed to updateVar1 and updateVar2 below.
                    String var1attr = mediator.getParamValue(parameters, CONDITION_ATTR_PREFIX+":"+"var1"+":"+id);
                    String var2attr = mediator.getParamValue(parameters, CONDITION_ATTR_PREFIX+":"+"var2"+":"+id);
                    String var2entry = mediator.getParamValue(parameters, CONDITION_VALUE_PREFIX+":"+"var2"+":"+id);
                    String dataType = mediator.getAttributeTypeById(var1attr);
                    String operator = mediator.getParamValue(parameters, CONDITION_ATTRIBUTE_OPERATOR_PREFIX+":"+id);
                    String functionAlias = mediator.getParamValue(parameters, FUNCTION_ALIAS_PREFIX+":"+id);
                    String functionResult = mediator.getParamValue(parameters, FUNCTION_RESULT_PREFIX+":"+id);
                    if (log.isLoggable(Level.FINEST)) {
                        StringBuffer msg = new StringBuffer();
                        msg.append("Searching for parameters: ").append("CONDITION_VALUE_PREFIX:"+CUSTOM_FUNCTION_ALIAS_PREFIX+id);
                        msg.append(", ").append("CONDITION_ATTR_PREFIX:"+CUSTOM_FUNCTION_RESULT_COMBOBOX_PREFIX+id);
                        log.log(Level.FINEST, msg.toString());
                    }
                    // Values are assembled only for conditions without an alias, and the decision
                    // uses the data type already stored on the condition, not the one just looked
                    // up. For a time value, a leading "T" is stripped and the zone widget's value
                    // is appended: "T10:30:00" with "+01:00" becomes "10:30:00+01:00".
                    if ((functionAlias == null) || (functionAlias.equals(""))) {
                        if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#time")) {
                            String utc = mediator.getParamValue(parameters, CONDITION_VALUE_PREFIX+":"+"var3"+":"+id);
                            if ( var2entry != null ) {
                                if (var2entry.startsWith("T")) {
                                    var2entry = var2entry.substring(1);
                                }
                                var2entry += utc;
                            }
                        } else {
                            // For dateTime, when both the date entry and the time are non-empty,
                            // they are joined with "T" (unless the time already starts with it)
                            // and the zone is appended. Date part D with "10:30:00" and "+01:00"
                            // gives "DT10:30:00+01:00". Without a time, the entry is kept as
                            // typed.
                            if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#dateTime")) {
                                String time = mediator.getParamValue(parameters, CONDITION_VALUE_PREFIX+":"+"var3"+":"+id);
                                String utc = mediator.getParamValue(parameters, CONDITION_VALUE_PREFIX+":"+"var4"+":"+id);
                                if ( ((time != null && time.length() > 0) && (var2entry != null) && var2entry.length() > 0)) {
                                    if (!time.startsWith("T")) {
                                        var2entry += "T";
                                    }
                                    var2entry += time + utc;
                                }
                            }
                        }
                        
                    }
                    // Values are written even to the first condition of an environment group. The
                    // group loop below then overwrites that condition with its fixed time
                    // attribute.
                    condition.setFunctionAlias(functionAlias);
                    condition.setFunctionResult(functionResult);
                    condition.updateVar1(var1attr, dataType);
                    condition.setOperator(operator);
                    condition.updateVar2(var2attr, var2entry, dataType);
                    // An environment group reads all its widgets under the first condition's id,
                    // and every "T" is removed from the time. The group size is inferred from
                    // which repeat widgets were submitted: 4, or 5 with a first repeat value, or 6
                    // with a second one.
                    if (condition.getConditionType().equals("CONDITION_TYPE_ENV_CONTEXT")) {
                        String time = mediator.getParamValue(parameters, CONDITION_TIME_PREFIX +":"+id);
                        time = time.replace("T", "");
                        String timeZone = mediator.getParamValue(parameters, CONDITION_TIME_ZONE_PREFIX+":"+id);
                        String startDate = mediator.getParamValue(parameters, CONDITION_START_DATE_PREFIX+":"+id);
                        String endDate = mediator.getParamValue(parameters, CONDITION_END_DATE_PREFIX+":"+id);
                        String repeat = mediator.getParamValue(parameters, CONDITION_REPEAT_PREFIX+":"+id);
                        String repeatVal = mediator.getParamValue(parameters, CONDITION_REPEAT_VALUE_PREFIX+":"+id);
                        String repeatVal2 = mediator.getParamValue(parameters, CONDITION_REPEAT_VALUE2_PREFIX+":"+id);
                        int noOfConditions = 4;
                        if (repeatVal != null) {
                            noOfConditions = 5;
                        }
                        if (repeatVal2 != null) {
                            noOfConditions = 6;
                        }
                        // Each member gets a fixed attribute, XML Schema type and XACML equality
                        // function, plus its own value: time with the zone appended, then
                        // start-date, end-date and repeat. Member j+3 is written before j+4, so
                        // the attribute of j+4 follows the newly submitted repeat value.
                        for (int k = j; k < j + noOfConditions; k++) {
                            UiCondition nextCondition = rule.getConditionAt(k);
                            if (k == j) {
                                var1attr = "time";
                                dataType = "http://www.w3.org/2001/XMLSchema#time";
                                operator = "urn:oasis:names:tc:xacml:1.0:function:time-equal";
                                var2entry = time + timeZone;
                            } else {
                                if (k == j + 1) {
                                    var1attr = "start-date";
                                    dataType = "http://www.w3.org/2001/XMLSchema#date";
                                    operator = "urn:oasis:names:tc:xacml:1.0:function:date-equal";
                                    var2entry = startDate;
                                } else {
                                    if (k == j + 2) {
                                        var1attr = "end-date";
                                        dataType = "http://www.w3.org/2001/XMLSchema#date";
                                        operator = "urn:oasis:names:tc:xacml:1.0:function:date-equal";
                                        var2entry = endDate;
                                    } else {
                                        if (k == j + 3) {
                                            var1attr = "repeat";
                                            dataType = "http://www.w3.org/2001/XMLSchema#string";
                                            operator = "urn:oasis:names:tc:xacml:1.0:function:string-equal";
                                            var2entry = repeat;
                                        } else {
                                            if (k == j + 4) {
                                                // Day is the default for j+4. Monthly-by-date
                                                // switches it to date and yearly to month, and for
                                                // yearly the date follows at j+5.
                                                var1attr = "day";
                                                if (rule.getConditionAt(j + 3).getVar2().equals("weekly") ||
                                                        rule.getConditionAt(j + 3).getVar2().equals("monthly-by-day")) {
                                                    var1attr = "day";
                                                }
                                                if (rule.getConditionAt(j + 3).getVar2().equals("monthly-by-date")) {
                                                    var1attr = "date";
                                                }
                                                if (rule.getConditionAt(j + 3).getVar2().equals("yearly")) {
                                                    var1attr = "month";
                                                }
                                                dataType = "http://www.w3.org/2001/XMLSchema#string";
                                                operator = "urn:oasis:names:tc:xacml:1.0:function:string-equal";
                                                var2entry = repeatVal;
                                            } else {
                                                if (k == j + 5) {
                                                    var1attr = "date";
                                                    dataType = "http://www.w3.org/2001/XMLSchema#string";
                                                    operator = "urn:oasis:names:tc:xacml:1.0:function:string-equal";
                                                    var2entry = repeatVal2;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The alias, result and var2 attribute read under the first
                            // condition's id are copied onto every member of the group.
                            nextCondition.setFunctionAlias(functionAlias);
                            nextCondition.setFunctionResult(functionResult);
                            nextCondition.updateVar1(var1attr, dataType);
                            nextCondition.setOperator(operator);
                            nextCondition.updateVar2(var2attr, var2entry, dataType);
                        }
                        // Skips past the group. With the loop's increment, a five-condition group
                        // at j=0 leads to the next j being 5.
                        j = j + noOfConditions - 1;
                    }
                }
                // Each open rule's action is read from "rule_action:" plus the rule index, after
                // all its conditions have been copied.
                String action = mediator.getParamValue(parameters, RULE_ACTION_PREFIX+":"+i);
                rule.setAction(action);
            }
        }
    }

    /**
     * Checks the var1 attribute against data type 1, then var2 against the same type, as an
     * attribute if queried or as a value otherwise. Each failure records an element id and sets
     * ERR_INVALID_VALUE. The first result is overwritten, so the returned value combines the var2
     * result with a second var1 check.
     */
    private boolean validateRegularCondition(UiCondition condition, int ruleIndex, int condIndex) {
        String var1attr = condition.getVar1();
        String dataType = condition.getDataType1();
        String input2type = condition.getInputType2();
        String var2 = condition.getVar2();
        // Var1
        boolean valid = mediator.validateAttribute(var1attr, dataType);
        if (!valid) {
            String errorElementId = buildErrorElementId(VAR1_ATTRIBUTE, ruleIndex, condIndex);
            addErrorElement(errorElementId);
            setError(RULE_PAGE_ERROR_KEY, ERR_INVALID_VALUE);
        }
        // Var2
        if (input2type.equals("Queried value")) {
            // Only the exact text "Queried value" selects the attribute check. Any other input
            // type is validated as a constant value.
            valid = mediator.validateAttribute(var2, dataType);
            String errorElement = VAR2_ATTRIBUTE;
            if (!valid) {
                String errorElementId = buildErrorElementId(errorElement, ruleIndex, condIndex);
                addErrorElement(errorElementId);
                setError(RULE_PAGE_ERROR_KEY, ERR_INVALID_VALUE);
            }
        }
        else { // Constant value
            valid = mediator.validateValue(var2, dataType);
            String errorElement = VAR2_VALUE;
            if (!valid) {
                String errorElementId = buildErrorElementId(errorElement, ruleIndex, condIndex);
                addErrorElement(errorElementId);
                setError(RULE_PAGE_ERROR_KEY, ERR_INVALID_VALUE);
            }
        }
        return valid && mediator.validateAttribute(var1attr, dataType);
    }

    /**
     * The alias must be non-null, non-blank after trimming and not the placeholder option. A
     * failure marks the ALIAS_ATTRIBUTE element and stores the external key as its own value,
     * which lookupErrorMessage maps to the missing-external-rule message.
     */
    private boolean validateCustomFunctionCondition(UiCondition condition, int ruleIndex, int condIndex) {
        String alias = condition.getFunctionAlias();
        String errElement = null;
        boolean isValid = false;
        if ((alias == null) || (alias.trim().length() <= 0) || (alias.equals(ATTR_OPTION_SELECT_VALUE))) {
            errElement = ALIAS_ATTRIBUTE;
        } else {
            isValid = true;
        }
        if (!isValid) {
            String errElementId = buildErrorElementId(errElement, ruleIndex, condIndex);
            addErrorElement(errElementId);
            setError(RULE_PAGE_EXTERNAL_ERROR_KEY, RULE_PAGE_EXTERNAL_ERROR_KEY);
        }
        return isValid;
    }

    /**
     * Retrieve the Add Rule link used to create new rule.
     * @return the add rule link
     */
    private HyperlinkType getAddRuleLink() {
        // The link's id is exactly ADD_RULE_PREFIX, the string that the add-rule branch of
        // processInput compares onPageAction with using equals.
        BindingFactory bf = BindingFactory.eINSTANCE;
        HyperlinkType addRuleLink = bf.createHyperlinkType();
        addRuleLink.setId(ADD_RULE_PREFIX);
        addRuleLink.setText(mediator.getLabel("ADD_RULE"));
        addRuleLink.setAddActionListener(true);
        return addRuleLink;
    }

    /**
     * The first three ids are localized through the mediator with the page locale. The remaining
     * ids map to fixed English text, and an id that matches none of them yields null.
     */
    @Override
    protected String lookupErrorMessage(String errorId) {
        String errorMsg = null;
        if (errorId.equals(ERR_INVALID_VALUE)) {
            errorMsg = mediator.getMsg(ConsoleGeneralMessages.class.getName(), "ERROR_INVALID_VALUES",
                    mediator.getLocale(), null);
        }
        else if (errorId.equals(ERR_DUPLICATE_ATTRIBUTE_NAME)) {
            // The single argument is read from page data under ERROR_ARG1.
            String errArg1 = (String)mediator.getPageData(ERROR_ARG1);
            String[] args = {errArg1};
            errorMsg = mediator.getMsg(ConsoleGeneralMessages.class.getName(), "ATTRIBUTE_NAME_NOT_UNIQUE",
                    mediator.getLocale(), args);
        }
        else if (errorId.equals(RULE_PAGE_EXTERNAL_ERROR_KEY)) {
            errorMsg = mediator.getMsg(ConsoleGeneralMessages.class.getName(), "ERR_MISSING_EXTERNAL_RULE",
                    mediator.getLocale(), null);
        }
        
        else if (errorId.equals(ERR_INCOMPLETE_RESOURCE)) {
            errorMsg = "Resource selection is incomplete. Enter or select valid values to continue.";
        }
        
        else if (errorId.equals(ERR_NO_SERVICE)) {
            errorMsg = "No service is selected. Select a root node as service and save the policy before selecting a resource.";
        }

        else if (errorId.equals(ERR_MULTIPLE_SERVICES)) {
            errorMsg = "Multiple services are selected. Select only one root node as service and save the policy before selecting a resource.";
        }

        else if (errorId.equals(ERR_CHILD_NODE_AS_SERVICE)) {
            errorMsg = "Child node is selected as service. Select a root node as service and save the policy before selecting a resource.";
        }
        
        else if (errorId.equals(WARN_REDUNDANT_RESOURCE)) {
            errorMsg = "Same resource is selected multiple times. This may result in the access conflicts.";
        }

        else if (errorId.equals(ERR_METADATA_SERVICE_NOT_RUNNING)) {
            errorMsg = "Cannot connect to metadata service. Make sure the metadata service is running.";
        }

        else if (errorId.equals(WARN_PROPERTY_VALUES_NOT_EXIST)) {
            errorMsg = "No instance having value for the selected property exists.";
        }

        else if (errorId.equals(ERR_END_DATE_BEFORE_START_DATE)) {
            errorMsg = "The end date must not be before the start date.";
        }

        else if (errorId.equals(ERR_RULE_OPEN)) {
            errorMsg = "The rule which is open must be closed before adding a new rule.";
        }
        

        return errorMsg;
    }

    /**
     * Builds "element:row:condition", so ("VAR1_ATTRIBUTE", 1, 0) gives "VAR1_ATTRIBUTE:1:0". Ids
     * checked with isErrorElement must be built the same way.
     */
    public String buildErrorElementId(String errElement, int rowIndex, int conditionIndex) {
        return errElement + ":" + rowIndex + ":" + conditionIndex;
    }

    /**
     * Builds "element:widgetId" for elements identified by a widget id rather than by indices.
     */
    public String buildErrorElementId(String errElement, String widgetId) {
        return errElement + ":" + widgetId;
    }

    /**
     * getErrorElements creates the set if it is missing, so adding never fails on a cleared set.
     */
    public void addErrorElement( String errElementId ) {
        Set<String> errorElements = getErrorElements();
        errorElements.add(errElementId);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getErrorElements() {
        // The set lives in page data, so ids recorded while processing stay visible to
        // isErrorElement until clearErrors runs. A missing set is created and stored on first use.
        Set<String> errorElements = (Set<String>)mediator.getPageData(ERROR_ELEMENTS_KEY);
        if ( errorElements == null ) {
            errorElements = new HashSet<String>();
            mediator.setPageData(ERROR_ELEMENTS_KEY, errorElements);
        }
        return errorElements;
    }

    /**
     * Matching is by exact string, so an id built with different indices or a different separator
     * is not found.
     */
    public boolean isErrorElement( String errElementId ) {
        boolean isError = false;
        Set<String> errorElements = getErrorElements();
        isError = errorElements.contains(errElementId);
        return isError;
    }

    /**
     * Clears all four keys and drops the element set. The next getErrorElements call starts a new
     * empty set.
     */
    public void clearErrors() {
        clearError(RULE_PAGE_ERROR_KEY);
        clearError(RULE_PAGE_EXTERNAL_ERROR_KEY);
        clearError(RULE_RESOURCE_ERROR_KEY);
        clearError(RULE_PAGE_WARNING_KEY);
        mediator.setPageData(ERROR_ELEMENTS_KEY, null);
    }
    
    /**
     * Both search checks ask the mediator for the current search type; a null type matches
     * neither.
     */
    private boolean isParameterSearch() {
        String searchType = mediator.getSearchType();
        return PARAMETER_SEARCH.equals(searchType);
    }

    private boolean isExternalRuleSearch() {
        String searchType = mediator.getSearchType();
        return EXTERNAL_RULE_SEARCH.equals(searchType);
    }

}
