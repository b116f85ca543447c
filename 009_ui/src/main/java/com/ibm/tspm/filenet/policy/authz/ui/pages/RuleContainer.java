package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.icu.text.Collator;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.ComponentType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.DateFieldType;
import com.ibm.tspm.dynamicui.binding.DialogType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.FragmentType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.ImageButtonType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.RadioButtonGroupType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TableLayoutRowType;
import com.ibm.tspm.dynamicui.binding.TableLayoutType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.dynamicui.binding.TimeFieldType;
import com.ibm.tspm.dynamicui.binding.TitledLayoutType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.DynUIUtil;
import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiKeyValue;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Builds the dynamic UI components for one rule of the policy, as an editing form or a read-only
 * view depending on the rule's editing state.
 */
public class RuleContainer {

  private final static String RulesPage_java_sourceCodeID = "$Id: @(#)40    1.6  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/pages/RuleContainer.java, tspm.policy.authz, tspm710.policy  6/2/09  22:24:13 $";
  private final static String RulesPage_java_copyright = "Licensed Materials - Property of Example Corp\n" + "5724-S24\n" + "(C) Copyright Example Corporation 2008. All Rights Reserved.\n"
      + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Corp.\n";

  public final static Logger log = Logger.getLogger(RuleContainer.class.getName());
  public final static String POLICY_ID = "POLICY_ID";

  private RuleResourceContainer ruleResourceContainer = null;
  private RulesPage rulesPage = null;
  private AuthzUiMediator mediator = null;
  private UiRule rule = null;
  private int index = 0;

  public RuleContainer(RulesPage page, UiRule rule, AuthzUiMediator mediator) {
    this.ruleResourceContainer = new RuleResourceContainer(rule, mediator);
    this.rulesPage = page;
    this.mediator = mediator;
    this.rule = rule;
    // The display index is fixed from the rule order at construction; every widget ID and title
    // built later uses it.
    this.index = rule.getOrder();
  }

  /**
   * True returns only the fragment of conditions, action and buttons; false wraps it in the titled
   * layout with the resources.
   */
  public ContainerType getRuleContainer(boolean fragment) {
    if (!fragment) {
      return getFullContainer();
    }
    return getFragment();
  }

  public ContainerType getFullContainer() {
    BindingFactory bf = BindingFactory.eINSTANCE;

    TitledLayoutType tLayout = bf.createTitledLayoutType();
    EList tLayout_components = tLayout.getComponent();

    String title = null;
    // A policy with exactly one rule that has no conditions and no resources is shown as the
    // access decision; in that case no resource container and no resource error are added.
    if (mediator.getPolicyRules().size() == 1 && rule.getNumConditions() == 0 && rule.getResources().size() == 0) {
      // display rule as Access Decision if it's the only empty rule in the policy
      title = mediator.getLabel("ACCESS_DECISION_TITLE");
    } else {
      // display the title as "Rule n"
      title = mediator.getLabel("RULE_TITLE") + " " + (index + 1);
      // Get the resource container
      getResourcesContainer(tLayout_components);

      boolean doError = rulesPage.hasPageError("RULE_RESOURCE_ERROR_KEY");
      if (doError) {
        String errorIdString = (String) mediator.getPageData("RULE_RESOURCE_ERROR_KEY");
        // The page error value is expected as "errorId:ruleIndex"; the second token must be
        // present and numeric or splitting and parsing throw. The message is attached only to the
        // rule whose index matches.
        String[] tokens = errorIdString.split(":");
        String errorId = tokens[0];
        int ruleIndex = Integer.parseInt(tokens[1]);

        if (ruleIndex == index) {
          String errorMessage = rulesPage.lookupErrorMessage(errorId);
          MessagesType messageBox = BindingFactory.eINSTANCE.createMessagesType();
          messageBox.setRequired(true);
          messageBox.setEnabled(true);
          tLayout.getComponent().add(messageBox);

          MessageType message = BindingFactory.eINSTANCE.createMessageType();
          message.setRequired(false);
          message.setLabel(errorMessage);
          messageBox.getEntries().add(message);
        }
      }
    }

    // Configure the titled layout and add components
    tLayout.setTitle(title);
    // The fragment is added last, so the resource container and any resource error message appear
    // above the conditions and buttons.
    tLayout_components.add(getFragment());
    return tLayout;
  }

  public ContainerType getFragment() {
    BindingFactory bf = BindingFactory.eINSTANCE;
    // Create the dialog fragment container based on the rule ID.
    FragmentType fragment = bf.createFragmentType();
    // The fragment ID carries the rule index, so each rule's fragment is unique on the page.
    fragment.setId("ruleFragment:" + index);
    EList fragmentComps = fragment.getComponent();

    // add the table layout to hold rule condition and result items.
    TableLayoutType mainTableLayout = bf.createTableLayoutType();
    fragmentComps.add(mainTableLayout);
    EList mainRows = mainTableLayout.getRows();

    // First check for any page errors.
    if (rulesPage.hasPageError("RULE_PAGE_ERROR_KEY") && this.rule.isEditing()) {
      // If so, create the top "error bar" row.
      TableLayoutRowType row = bf.createTableLayoutRowType();
      mainRows.add(row);
      EList cells = row.getCells();

      String errorMessage = rulesPage.getErrorMessage("RULE_PAGE_ERROR_KEY");
      MessagesType messageBox = bf.createMessagesType();
      messageBox.setRequired(true);
      messageBox.setEnabled(true);
      cells.add(messageBox);

      MessageType message = bf.createMessageType();
      message.setRequired(false);
      message.setLabel(errorMessage);
      messageBox.getEntries().add(message);
    }

    // Loop through the rule's conditions.
    for (int j = 0; j < this.rule.getNumConditions(); j++) {

      UiCondition condition = this.rule.getConditionAt(j);

      // Add the first component - "If" or "Or" condition, based on selected combination type.
      ComponentType ifAndOrComp = getIfAndOrLabel(this.rule, index, j, this.rule.isEditing());
      // In edit mode each condition takes two rows: the "If" or combination row, then the row with
      // the edit container. In read-only mode the condition label goes into the same row.
      TableLayoutRowType row = bf.createTableLayoutRowType();
      mainRows.add(row);
      EList cells = row.getCells();
      cells.add(ifAndOrComp);

      // Add the second component based on whether we are viewing or editing.
      String widgetId = index + ":" + j;
      // For the second column, check if we are in edit mode or read-only.
      if (this.rule.isEditing()) {
        // add a new container for each condition.
        ContainerType container = bf.createContainerType();

        // Apply the rule background CSS to the rule details.
        container.setRenderingHints("cssClass=ruleBG");
        row = bf.createTableLayoutRowType();
        mainRows.add(row);
        row.getCells().add(container);

        // Create a layout to hold attribute name, operator, attribute value, etc.
        SimpleLayoutType vLayout = bf.createSimpleLayoutType();
        container.getComponent().add(vLayout);
        vLayout.getComponent().add(buildConditionTypeSelection(widgetId, condition));

        // If the condition is of type Environmental Context, retrieve the set of conditions for EC.
        if (condition.isEnvironmentalContextType()) {
          // Get the conditions for EC and skip the appropriate number of condition indices.
          vLayout.getComponent().add(getEditConditionRowForEnvContext(j));
          // In edit mode an Environmental Context condition spans several consecutive conditions
          // that are shown as one group, so the index jumps past the rest of the group; with the
          // loop's own increment a yearly group takes 6 slots (j to j+5), weekly and monthly
          // groups take 5, and any other repeat takes 4. The repeat type is read from the fourth
          // slot, so the rule must hold at least j+4 conditions here.
          if (this.rule.getConditionAt(j + 3).getVar2().equals("yearly")) {
            j = j + 5;
          } else if (this.rule.getConditionAt(j + 3).getVar2().equals("weekly") || this.rule.getConditionAt(j + 3).getVar2().equals("monthly-by-day") || this.rule.getConditionAt(j + 3).getVar2().equals("monthly-by-date")) {
            j = j + 4;
          } else {
            j = j + 3;
          }
        } else {
          // Otherwise, retrieve the set of conditions for parameter or external rule type.
          vLayout.getComponent().add(getEditConditionRow(widgetId, condition, mediator.getLocale()));
        }
      }
      // This is read-only, just display a label composed of the three conditions entered.
      else {
        cells.add(getReadOnlyConditionLabel(widgetId, condition, this.rule.getCombination()));
      }
    }

    // Get the action components for this rule.
    TableLayoutRowType row = bf.createTableLayoutRowType();
    mainRows.add(row);
    getActionLayout(row, Integer.toString(index), this.rule);

    // At the bottom of each rule, add the buttons based on action and state.
    TableLayoutType tableLayout = bf.createTableLayoutType();
    fragmentComps.add(tableLayout);
    EList row_components = tableLayout.getRows();
    row = bf.createTableLayoutRowType();
    row_components.add(row);
    EList cells = row.getCells();

    // Depending on task and state, add the appropriate set of buttons.
    if (this.rule.isEditing()) {

      ButtonType saveButton = getSaveRuleButton(index);
      cells.add(saveButton);
      ButtonType cancelButton = getCancelRuleEditButton(index);
      cells.add(cancelButton);

    } else if (noRulesOpen()) {

      ButtonType editRuleComp = getEditRuleButton(index);
      cells.add(editRuleComp);
      List<UiRule> rules = mediator.getPolicyRules();
      // A single rule can be removed only when it has conditions.
      if (rules.size() == 1) {
        UiRule rule = rules.get(0);
        if (rule.getNumConditions() > 0) {
          ButtonType removeRuleComp = getRemoveRuleButton(index);
          cells.add(removeRuleComp);
        }
      } else if (rules.size() > 1) {
        ButtonType removeRuleComp = getRemoveRuleButton(index);
        cells.add(removeRuleComp);

        // Move up is disabled for the first rule and move down for the last.
        ComponentType reorderRuleUpButton = getReorderRuleUpButton(index, index > 0);
        cells.add(reorderRuleUpButton);

        ComponentType reorderRuleDownButtom = getReorderRuleDownButton(index, index < (rules.size() - 1));
        cells.add(reorderRuleDownButtom);
      }

    }

    return fragment;
  }

  /**
   * True when no rule in the policy is being edited, including when the policy has no rules.
   */
  private boolean noRulesOpen() {
    List<UiRule> rules = mediator.getPolicyRules();
    for (Iterator iter = rules.iterator(); iter.hasNext();) {
      UiRule uiRule = (UiRule) iter.next();
      if (uiRule.isEditing() == true) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the leading component of a condition row.
   * 
   * The first condition gets an "If" label (or "Else if" for later rules). Other conditions get the combination
   * controls.
   */
  private ComponentType getIfAndOrLabel(UiRule rule, int ruleIndex, int conditionIndex, boolean editable) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    ComponentType comp = null;
    // Only the first condition gets a label; every later one gets the combination control of the
    // rule.
    if (conditionIndex == 0) {
      LabelType label = bf.createLabelType();
      if (ruleIndex == 0) {
        label.setLabel(mediator.getLabel("IF"));
      } else {
        label.setLabel(mediator.getLabel("ELSE_IF"));
      }
      comp = label;
    } else {
      comp = getRuleControlsLayout(rule, ruleIndex, conditionIndex, editable);
    }
    return comp;

  }

  /**
   * Return the layout and widgets for rule combination type.
   */
  private ComponentType getRuleControlsLayout(UiRule rule, int ruleIndex, int conditionIndex, boolean editing) {

    // Read-only view shows the name of the combination as a label instead of a combo box.
    if (!editing) {
      return getRuleControlsString(rule, ruleIndex, conditionIndex);
    }

    BindingFactory bf = BindingFactory.eINSTANCE;

    // retrieve all possible options for condition combination types (AND/OR)
    List<UiKeyValue> combinationOptions = mediator.getConditionCombinationOptions();
    // The combination belongs to the rule, so every condition after the first shows the same
    // selection.
    String selectedCombination = rule.getCombination();

    // Create a combo box.
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box for each combination option.
    EList l = entries.getEntries();
    for (Iterator iter = combinationOptions.iterator(); iter.hasNext();) {
      UiKeyValue option = (UiKeyValue) iter.next();
      EntryType et = bf.createEntryType();
      et.setLabel(option.getValue());
      et.setValue(option.getKey());
      et.setRequired(false);
      et.setEnabled(true);
      if (option.getKey().equals(selectedCombination)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType operatorComboBox = bf.createComboBoxType();
    // ID is in the format of rule index:condition index.
    operatorComboBox.setId("condition_combination:" + ruleIndex + ":" + conditionIndex);
    operatorComboBox.setEntries(entries);
    operatorComboBox.setAddActionListener(true);

    return operatorComboBox;
  }

  private ComponentType getRuleControlsString(UiRule rule, int ruleIndex, int conditionIndex) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a label to hold the rule/condition combination names.
    ComponentType label = bf.createLabelType();

    // Retrieve all possible options for condition combination types (and/or) and the selected type.
    List<UiKeyValue> combinationOptions = mediator.getConditionCombinationOptions();
    String selectedCombination = rule.getCombination();

    // If no option matches the rule's combination the label is left unset; with duplicate keys the
    // last match wins.
    for (Iterator iter = combinationOptions.iterator(); iter.hasNext();) {
      UiKeyValue option = (UiKeyValue) iter.next();
      if (option.getKey().equals(selectedCombination)) {
        // the label is the name of the combination type
        label.setLabel(option.getValue());
      }
    }

    return label;
  }

  /**
   * This is displayed for read-only view of rule.
   * 
   * Just convert the condition to label - e.g. can be in format: Creator equals John Smith
   */
  private LabelType getReadOnlyConditionLabel(String id, UiCondition condition, String combination) {

    if (condition.isExternalRuleType()) {
      return getReadOnlyCustomFunctionConditionLabel(id, condition);
    } else {
      return getReadOnlyParamConditionLabel(id, condition);
    }

  }

  private LabelType getReadOnlyCustomFunctionConditionLabel(String id, UiCondition condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    String label = null;
    String[] args = { escapeMarkup(condition.getFunctionAlias()) };
    // Only the permit function URI gives the permit wording; any other result, including null, is
    // shown as deny. The alias is escaped before it is put into the label markup.
    if ("http://tspm.ibm.com/7.0/functions/erulePermit".equals(condition.getFunctionResult())) {
      label = mediator.getLabel("EXTERNAL_RULE_PERMIT_LABEL", args);
    } else {
      label = mediator.getLabel("EXTERNAL_RULE_DENY_LABEL", args);
    }

    LabelType conditionString = bf.createLabelType();
    conditionString.setRenderingHints("cssClass=nowrap");
    conditionString.setLabel("<b>" + label + "</b> ");

    return conditionString;
  }

  private LabelType getReadOnlyParamConditionLabel(String id, UiCondition condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Determine what should be displayed for var1. For attributes, show attribute name.

    String var1Id = condition.getVar1();
    String var1Name = var1Id;

    if (condition.getInputType1().equals("Queried value")) {
      mediator.getAttributeIds();
      var1Name = mediator.getAttributeNameById(var1Id);
    }

    // retrieve the operator name from the URI, in order to display a user-friendly name.
    String operatorUri = condition.getOperator();
    String var1Type = condition.getDataType1();
    // Conditions without a stored data type take it from the attribute of var1.
    if (var1Type == null || var1Type.equals("")) {
      // old condition, var1type is not stored, so get it
      var1Type = mediator.getAttributeTypeById(condition.getVar1());
    }
    mediator.getOperatorUrisForAttribute(var1Type);
    String operatorName = mediator.getOperatorNameByUri(operatorUri);

    // var2 may be chosen from attribute name or a constant value.

    String var2Id = condition.getVar2();
    String var2Name = var2Id;

    if (condition.getInputType2().equals("Queried value")) {

      var2Name = mediator.getAttributeNameById(var2Id);

    } else if ("http://www.w3.org/2001/XMLSchema#date".equals(var1Type)) {

      var2Name = this.getDateString(var2Name);

    } else if ("http://www.w3.org/2001/XMLSchema#time".equals(var1Type)) {
      var2Name = this.getTimeString(var2Name);

    } else if ("http://www.w3.org/2001/XMLSchema#dateTime".equals(var1Type)) {

      // A date-time is shown as the localized date and time joined by a space, e.g.
      // "2009-06-02T10:30:00-05:00" becomes the medium date, a space, and the medium time with "
      // GMT -05:00".
      String dateString = getDateFromDateTime(var2Name);
      dateString = getDateString(dateString);
      String fullTime = getFullTimeFromDateTime(var2Name);
      String timeString = getTimeString(fullTime);

      var2Name = dateString + " " + timeString;
    }

    LabelType conditionString = bf.createLabelType();
    conditionString.setRenderingHints("cssClass=nowrap");
    // All three parts are escaped because the label is rendered as markup with bold tags.
    conditionString.setLabel("<b>" + escapeMarkup(var1Name) + "</b> " + escapeMarkup(operatorName) + " <b>" + escapeMarkup(var2Name) + "</b>");

    return conditionString;

  }

  /** Encodes plain text so that it is shown literally inside label markup. */
  private static String escapeMarkup(String text) {
    // Null gives null. The five markup characters are replaced by entities, e.g. "a<b & c" becomes
    // "a&lt;b &amp; c"; every other character is copied as is.
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  private String getDateString(String dateString) {
    // The value must be "yyyy-MM-dd"; Calendar months start at 0, so "2009-06-02" sets month 5.
    // The result is formatted in the medium date style of the mediator's locale.
    String[] dateArray = dateString.split("-");
    Calendar cal = Calendar.getInstance(mediator.getLocale());
    cal.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
    cal.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[2]));
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, mediator.getLocale());
    dateString = dateFormat.format(cal.getTime());
    return dateString;
  }

  private String getTimeString(String fullTimeString) {
    String time = this.getTimeFromFullTime(fullTimeString);
    String tz = this.getTimeZoneFromFullTime(fullTimeString);

    // The time must have hour, minute and second separated by colons or parsing fails. Any offset
    // is not converted but appended as text, e.g. "10:30:00+05:00" becomes the localized time
    // followed by " GMT +05:00".
    String[] timeArray = time.split(":");
    Calendar cal = Calendar.getInstance(mediator.getLocale());
    int hour = Integer.parseInt(timeArray[0]);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
    cal.set(Calendar.SECOND, Integer.parseInt(timeArray[2]));

    DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, mediator.getLocale());
    String timeString = dateFormat.format(cal.getTime());
    if (tz != null) {
      timeString = timeString + " GMT " + tz;
    }

    return timeString;
  }

  private HorizontalLayoutType buildConditionTypeSelection(String id, UiCondition condition) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();

    if (condition.isParameterType()) {
      hLayout.getComponent().add(buildParameterTypeRbg(id, true));
      hLayout.getComponent().add(buildExternalRuleTypeRbg(id, false));
      hLayout.getComponent().add(buildEnvContextTypeRbg(id, false));
    } else if (condition.isExternalRuleType()) {
      hLayout.getComponent().add(buildParameterTypeRbg(id, false));
      hLayout.getComponent().add(buildExternalRuleTypeRbg(id, true));
      hLayout.getComponent().add(buildEnvContextTypeRbg(id, false));
    } else if (condition.isEnvironmentalContextType()) {
      hLayout.getComponent().add(buildParameterTypeRbg(id, false));
      hLayout.getComponent().add(buildExternalRuleTypeRbg(id, false));
      hLayout.getComponent().add(buildEnvContextTypeRbg(id, true));
    }

    return hLayout;
  }

  private RadioButtonGroupType buildParameterTypeRbg(String id, boolean isSelected) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    RadioButtonGroupType parameterTypeRbg = bf.createRadioButtonGroupType();
    parameterTypeRbg.setId("CONDITION_TYPE_PARAMETER_PREFIX:" + id);
    parameterTypeRbg.setAddActionListener(true);

    EntriesType searchResultButtons = bf.createEntriesType();

    EntryType useResultsButton = bf.createEntryType();
    useResultsButton.setId("CONDITION_TYPE_PARAMETER_PREFIX:" + id);
    useResultsButton.setLabel("Rule parameter");
    useResultsButton.setAddActionListener(true);
    searchResultButtons.getEntries().add(useResultsButton);

    parameterTypeRbg.setEntries(searchResultButtons);

    if (isSelected == true) {
      parameterTypeRbg.setSelectedId("CONDITION_TYPE_PARAMETER_PREFIX:" + id);
    }

    return parameterTypeRbg;
  }

  private RadioButtonGroupType buildExternalRuleTypeRbg(String id, boolean isSelected) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    RadioButtonGroupType externalRuleTypeRbg = bf.createRadioButtonGroupType();
    externalRuleTypeRbg.setId("CONDITION_TYPE_EXTERNAL_RULE_PREFIX:" + id);
    externalRuleTypeRbg.setAddActionListener(true);

    EntriesType searchResultButtons = bf.createEntriesType();

    EntryType useResultsButton = bf.createEntryType();
    useResultsButton.setId("CONDITION_TYPE_EXTERNAL_RULE_PREFIX:" + id);
    useResultsButton.setLabel("External rule");
    useResultsButton.setAddActionListener(true);
    searchResultButtons.getEntries().add(useResultsButton);

    externalRuleTypeRbg.setEntries(searchResultButtons);

    if (isSelected == true) {
      externalRuleTypeRbg.setSelectedId("CONDITION_TYPE_EXTERNAL_RULE_PREFIX:" + id);
    }

    return externalRuleTypeRbg;
  }

  private RadioButtonGroupType buildEnvContextTypeRbg(String id, boolean isSelected) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    RadioButtonGroupType environmentalContextTypeRbg = bf.createRadioButtonGroupType();
    environmentalContextTypeRbg.setId("CONDITION_TYPE_ENV_CONTEXT_PREFIX:" + id);
    environmentalContextTypeRbg.setAddActionListener(true);

    EntriesType searchResultButtons = bf.createEntriesType();

    EntryType useResultsButton = bf.createEntryType();
    useResultsButton.setId("CONDITION_TYPE_ENV_CONTEXT_PREFIX:" + id);
    useResultsButton.setLabel("Environmental Context");
    useResultsButton.setAddActionListener(true);
    searchResultButtons.getEntries().add(useResultsButton);

    environmentalContextTypeRbg.setEntries(searchResultButtons);

    if (isSelected == true) {
      environmentalContextTypeRbg.setSelectedId("CONDITION_TYPE_ENV_CONTEXT_PREFIX:" + id);
    }

    return environmentalContextTypeRbg;
  }

  /**
   * Builds the editing rows of an Environmental Context condition: time and time zone, start and end date, and the
   * repeat settings followed by the add/remove condition buttons.
   */
  private SimpleLayoutType getEditConditionRowForEnvContext(int conditionIndex) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    SimpleLayoutType sLayout = bf.createSimpleLayoutType();
    EList sLayput_components = sLayout.getComponent();

    String id = index + ":" + conditionIndex;

    // Retrieve the Time from the conditions and add as a TimeField, followed by the time zone.
    HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
    EList layout_components = hLayout.getComponent();
    sLayput_components.add(hLayout);

    // The group is read by position: the time and time zone come from conditionIndex, start date
    // from +1, end date from +2, repeat from +3, repeat value from +4 and, for yearly, the second
    // value from +5. These offsets must stay in step with the index skip in getFragment.
    ComponentType timeComp = buildTimeField(id, (UiCondition) rule.getConditionAt(conditionIndex));
    layout_components.add(timeComp);

    ComponentType timeZoneComp = buildTimeZoneField(id, (UiCondition) rule.getConditionAt(conditionIndex), mediator.getLocale());
    layout_components.add(timeZoneComp);

    hLayout = bf.createHorizontalLayoutType();
    layout_components = hLayout.getComponent();
    sLayput_components.add(hLayout);

    ComponentType startDateComp = buildStartDateField(id, (UiCondition) rule.getConditionAt(conditionIndex + 1));
    layout_components.add(startDateComp);

    ComponentType endDateComp = buildEndDateField(id, (UiCondition) rule.getConditionAt(conditionIndex + 2));
    layout_components.add(endDateComp);

    hLayout = bf.createHorizontalLayoutType();
    layout_components = hLayout.getComponent();
    sLayput_components.add(hLayout);

    ComboBoxType repeatCB = buildRepeatComboBox(id, (UiCondition) rule.getConditionAt(conditionIndex + 3));
    layout_components.add(repeatCB);

    // A repeat value box is shown for every repeat except "daily" and the empty choice; only
    // "yearly" also gets the second box for the date.
    if (((UiCondition) rule.getConditionAt(conditionIndex + 3)).getVar2().equals("daily") == false && ((UiCondition) rule.getConditionAt(conditionIndex + 3)).getVar2().equals("") == false) {
      ComboBoxType repeatValueCB = buildRepeatValueComboBox(id, (UiCondition) rule.getConditionAt(conditionIndex + 3), (UiCondition) rule.getConditionAt(conditionIndex + 4));
      layout_components.add(repeatValueCB);
    }

    if (((UiCondition) rule.getConditionAt(conditionIndex + 3)).getVar2().equals("yearly") == true) {
      ComboBoxType repeatValue2CB = buildRepeatValue2ComboBox(id, (UiCondition) rule.getConditionAt(conditionIndex + 5));
      layout_components.add(repeatValue2CB);
    }

    int ruleIndex = Integer.parseInt(id.split(":")[0]);
    ImageButtonType addCondButton = getAddConditionImageButton(ruleIndex);
    layout_components.add(addCondButton);

    // Create a remove condition button for the row.
    ImageButtonType removeCondButton = getRemoveConditionImageButton(id);
    layout_components.add(removeCondButton);

    return sLayout;
  }

  /**
   * Given the condition, return an editing input field for time (E.g. ("Time: [][][][]" )
   */
  private ComponentType buildTimeField(String id, UiCondition condition) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a time input field widget
    TimeFieldType valueTimeField = bf.createTimeFieldType();

    valueTimeField.setLabel("Time:");
    valueTimeField.setId("CONDITION_TIME_PREFIX:" + id);

    String selectedTimeValue = "";
    if (condition.getVar2() != null && condition.getVar2().length() != 0) {
      selectedTimeValue = this.getTimeFromFullTime(condition.getVar2());
    }

    // The time field expects a leading "T"; e.g. "10:30:00+05:00" is stored as "10:30:00" and
    // shown as "T10:30:00".
    if (selectedTimeValue != null && selectedTimeValue.length() != 0 && selectedTimeValue.startsWith("T") == false) {
      selectedTimeValue = "T" + selectedTimeValue;
    }

    valueTimeField.setValue(selectedTimeValue);
    valueTimeField.setRequired(true);

    return valueTimeField;
  }

  /**
   * Given the condition, return a combo box/drop down field containing all possible time zones as well as "Not Specified"
   */
  private ComponentType buildTimeZoneField(String id, UiCondition condition, Locale locale) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a combo box to hold the time zones.
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // The offset is taken from the stored full time; if it has no sign, tzValue stays null and no
    // entry is preselected, not even "Not specified".
    String tzValue = "";
    if (condition.getVar2() != null && condition.getVar2().length() != 0 ) {
      tzValue = getTimeZoneFromFullTime(condition.getVar2());
    }

    ArrayList list = new ArrayList();
    String[] ids = TimeZone.getAvailableIDs();
    for (int i = 0; i < ids.length; i++) {
      TimeZone tz = TimeZone.getTimeZone(ids[i]);
      TimeZoneInfo tzi = new TimeZoneInfo(tz, locale);
      if (list.contains(tzi) == false) {
        list.add(tzi);
      }
    }

    Collections.sort(list);

    // Add default blank item.
    createEntry(mediator.getLabel("NOT_SPECIFIED_LABEL"), "", tzValue, l, bf);

    // Create an entry in the combo box .
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      TimeZoneInfo tz = (TimeZoneInfo) iterator.next();
      createEntry(tz.getDisplayString(), tz.getOffsetString(), tzValue, l, bf);
    }

    ComboBoxType utcCB = bf.createComboBoxType();
    utcCB.setId("CONDITION_TIME_ZONE_PREFIX:" + id);
    utcCB.setLabel(mediator.getLabel("TIMEZONE_LABEL"));
    utcCB.setEntries(entries);

    return utcCB;
  }

  /** Returns an editable DateField for start date. */
  private ComponentType buildStartDateField(String id, UiCondition condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a date input field widget
    DateFieldType valueDateField = bf.createDateFieldType();

    valueDateField.setLabel("Start Date:");
    valueDateField.setId("CONDITION_START_DATE_PREFIX:" + id);

    String selectedStartDateValue = "";
    // An empty or null stored date leaves the field empty.
    if (condition.getVar2() != null && condition.getVar2().length() != 0) {
      selectedStartDateValue = condition.getVar2();
    }

    valueDateField.setValue(selectedStartDateValue);
    valueDateField.setRequired(true);

    return valueDateField;
  }

  /** Returns an editable DateField for end date. */
  private ComponentType buildEndDateField(String id, UiCondition condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a date input field widget
    DateFieldType valueDateField = bf.createDateFieldType();

    valueDateField.setLabel("End Date:");
    valueDateField.setId("CONDITION_END_DATE_PREFIX:" + id);

    String selectedEndDateValue = "";
    if (condition.getVar2() != null && condition.getVar2().length() != 0) {
      selectedEndDateValue = condition.getVar2();
    }

    valueDateField.setValue(selectedEndDateValue);
    valueDateField.setRequired(true);

    return valueDateField;
  }

  /** Returns a combobox for repeat frequency. */
  private ComboBoxType buildRepeatComboBox(String id, UiCondition condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Get the repeat values and create the entries.
    List<String> repeats = new ArrayList();
    // The empty choice comes first and stays selected when no repeat is stored.
    repeats.add("");
    repeats.add("daily");
    repeats.add("weekly");
    repeats.add("monthly-by-day");
    repeats.add("monthly-by-date");
    repeats.add("yearly");

    String selectedRepeat = "";
    if (condition.getVar2() != null && condition.getVar2().length() != 0) {
      selectedRepeat = condition.getVar2();
    }

    // Create a combo box for the repeats
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box for each repeat option.
    EList l = entries.getEntries();
    for (Iterator iter = repeats.iterator(); iter.hasNext();) {

      String repeat = (String) iter.next();

      EntryType et = bf.createEntryType();
      et.setId("condition_repeat_id_" + id);
      et.setLabel(repeat);
      et.setValue(repeat);
      et.setRequired(false);
      et.setEnabled(true);
      if (repeat.equals(selectedRepeat)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType repeatComboBox = bf.createComboBoxType();
    repeatComboBox.setLabel("Repeat:");
    // ID is in the format of rule index:condition index.
    repeatComboBox.setId("CONDITION_REPEAT_PREFIX:" + id);
    repeatComboBox.setEntries(entries);
    repeatComboBox.setAddActionListener(true);

    return repeatComboBox;
  }

  /** Returns a combobox for the repeat value: day of week, date of month or month, depending on the repeat frequency. */
  private ComboBoxType buildRepeatValueComboBox(String id, UiCondition repeatCondition, UiCondition repeatValCondition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a combo box for the repeat values
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box for each repeat value.
    EList l = entries.getEntries();
    
    String selectedRepeatVal = "";
    if (repeatValCondition.getVar2() != null && repeatValCondition.getVar2().length() != 0) {
      selectedRepeatVal = repeatValCondition.getVar2();
    }

    EntryType et = bf.createEntryType();
    et.setId("condition_repeat_val_id_" + id);
    et.setLabel("");
    et.setValue("");
    et.setRequired(false);
    et.setEnabled(true);
    if (selectedRepeatVal.equals("")) {
      et.setSelected(true);
    }
    l.add(et);

    String selectedRepeat = repeatCondition.getVar2();
    // The choices come from the mediator's custom attribute map under the selected repeat name;
    // the map must hold a String array for it or the loop throws. A blank entry comes first and is
    // selected when no value is stored.
    String[] values = (String[]) mediator.getCustomAttributesMap().get(selectedRepeat);

    // Get the repeat values and create the entries.
    for (int i = 0; i < values.length; i++) {

      String repeatVal = values[i];

      EntryType et1 = bf.createEntryType();
      et1.setId("condition_repeat_val_id_" + id);
      et1.setLabel(repeatVal);
      et1.setValue(repeatVal);
      et1.setRequired(false);
      et1.setEnabled(true);
      if (repeatVal.equals(selectedRepeatVal)) {
        et1.setSelected(true);
      }
      l.add(et1);
    }

    ComboBoxType repeatValComboBox = bf.createComboBoxType();
    // The label follows the repeat type: a day for weekly or monthly-by-day, a date for
    // monthly-by-date, and a month for yearly.
    if (selectedRepeat.equals("weekly") || selectedRepeat.equals("monthly-by-day")) {
      repeatValComboBox.setLabel("Day:");
    } else if (selectedRepeat.equals("monthly-by-date")) {
      repeatValComboBox.setLabel("Date:");
    } else if (selectedRepeat.equals("yearly")) {
      repeatValComboBox.setLabel("Month:");
    }
    // ID is in the format of rule index:condition index.
    repeatValComboBox.setId("CONDITION_REPEAT_VALUE_PREFIX:" + id);
    repeatValComboBox.setEntries(entries);

    return repeatValComboBox;
  }
  
  /** Returns a combobox for the date of month used by a yearly repeat. */
  private ComboBoxType buildRepeatValue2ComboBox(String id, UiCondition repeatVal2Condition) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a combo box for the repeat values
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box for each date value.
    EList l = entries.getEntries();
    
    String selectedRepeatVal = "";
    if (repeatVal2Condition.getVar2() != null && repeatVal2Condition.getVar2().length() != 0) {
      selectedRepeatVal = repeatVal2Condition.getVar2();
    }

    EntryType et = bf.createEntryType();
    et.setId("condition_repeat_val2_id_" + id);
    et.setLabel("");
    et.setValue("");
    et.setRequired(false);
    et.setEnabled(true);
    if (selectedRepeatVal.equals("")) {
      et.setSelected(true);
    }
    l.add(et);

    // The second box of a yearly repeat uses the monthly-by-date choices, so it lists dates of the
    // month.
    String selectedRepeat = "monthly-by-date";
    String[] values = (String[]) mediator.getCustomAttributesMap().get(selectedRepeat);

    // Get the repeat values and create the entries.
    for (int i = 0; i < values.length; i++) {

      String repeatVal = values[i];

      EntryType et1 = bf.createEntryType();
      et1.setId("condition_repeat_val2_id_" + id);
      et1.setLabel(repeatVal);
      et1.setValue(repeatVal);
      et1.setRequired(false);
      et1.setEnabled(true);
      if (repeatVal.equals(selectedRepeatVal)) {
        et1.setSelected(true);
      }
      l.add(et1);
    }

    ComboBoxType repeatVal2ComboBox = bf.createComboBoxType();
    repeatVal2ComboBox.setLabel("Date:");
    // ID is in the format of rule index:condition index.
    repeatVal2ComboBox.setId("CONDITION_REPEAT_VALUE2_PREFIX:" + id);
    repeatVal2ComboBox.setEntries(entries);

    return repeatVal2ComboBox;
  }
  
  
  /**
   * Builds an editing condition row. Looks like: [Attribute or external rule] [search] [Operator] [Value] [+] [-],
   * or [external rule] [search] [Permit/Deny] [+] [-] for external rules.
   */
  private HorizontalLayoutType getEditConditionRow(String id, UiCondition condition, Locale locale) {
    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a horizontal layout holding the widgets of the condition.
    HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
    EList layout_components = hLayout.getComponent();

    if (log.isLoggable(Level.FINEST)) {
      String msg = "Creating condition row for: " + condition;
      log.log(Level.FINEST, msg);
    }

    ComboBoxType attrNameCB = null;
    DialogType paramSearchContainer = null;
    ImageButtonType searchBtn = null;

    // Any condition that is not a parameter condition is built as an external rule condition.
    if (condition.isParameterType()) {
      // For parameter conditions, build the combo box with a set of attributes
      attrNameCB = buildAttributeNameComboBox(id, condition.getVar1());
      // The search dialog is added empty here; its contents are built only when requested with
      // addContents set.
      paramSearchContainer = getParamSearchContainer(id, false);
      searchBtn = getParamSearchImageButton(id);
    }
    // Otherwise, build the combo box with a set of external rules.
    else {
      attrNameCB = buildExternalRuleOptionComboBox(id, condition.getFunctionAlias());
      paramSearchContainer = getExternalRuleSearchContainer(id, false);
      searchBtn = getExternalRuleSearchImageButton(id);
    }

    layout_components.add(attrNameCB);
    layout_components.add(searchBtn);
    layout_components.add(paramSearchContainer);

    // If condition type is External rule, render the Permit/Deny combo box, otherwise the Operator, etc.
    if (condition.isExternalRuleType()) {

      ComboBoxType externalRuleComboBox = buildExternalRuleResultComboBox(id, condition.getFunctionResult());
      layout_components.add(externalRuleComboBox);

    } else {

      // Display the operator based on the value of var1
      ComboBoxType operator = getOperator(id, condition);
      layout_components.add(operator);

      // Display the var2 field based on selection - may be combo box -or- input text.
      ComponentType var2Layout = getVar2Layout(id, condition, locale);
      layout_components.add(var2Layout);

    }

    // The add button is per rule, so only the rule index before the colon is used.
    int ruleIndex = Integer.parseInt(id.split(":")[0]);
    ImageButtonType addCondButton = getAddConditionImageButton(ruleIndex);
    layout_components.add(addCondButton);

    // Create a remove condition button for the row.
    ImageButtonType removeCondButton = getRemoveConditionImageButton(id);
    layout_components.add(removeCondButton);

    return hLayout;
  }

  /** Returns the Attribute Parameter search popup dialog. */
  public DialogType getParamSearchContainer(String id, boolean addContents) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create the dialog based on the widget ID.
    DialogType dialog = bf.createDialogType();
    // The widget ID is appended without a separator.
    dialog.setId("PARAM_SEARCH_DIALOG_ID" + id);
    dialog.setTitle(mediator.getLabel("RULE_PARAM_SEARCH_TITLE"));

    if (addContents) {
      EList dialogComps = dialog.getComponent();
      ParameterSearch search = new ParameterSearch(mediator);
      dialogComps.add(search.getWidgets());
    }

    return dialog;
  }

  /** Returns the External Rule search popup dialog. */
  public DialogType getExternalRuleSearchContainer(String id, boolean addContents) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create the dialog based on the widget ID.
    DialogType dialog = bf.createDialogType();
    dialog.setId("EXTERNAL_RULE_SEARCH_DIALOG_ID" + id);
    dialog.setTitle(mediator.getLabel("EXT_RULE_SEARCH_TITLE"));

    if (addContents) {
      EList dialogComps = dialog.getComponent();
      ExternalRuleSearch search = new ExternalRuleSearch(mediator);
      dialogComps.add(search.getWidgets());
    }

    return dialog;
  }
  

  private ComboBoxType buildExternalRuleOptionComboBox(String id, String selectedId) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a combo box to hold the external rules
    EntriesType entries = bf.createEntriesType();
    EList eList = entries.getEntries();

    List<EntryType> entryList = new ArrayList();
    
    EntryType et1 = bf.createEntryType();
    et1.setId("external_rule_id_" + id);
    et1.setLabel("");
    et1.setValue("__ATTR_OPTION_SELECT_VALUE__");
    et1.setRequired(false);
    et1.setEnabled(true);
    if (selectedId == null || selectedId.equals("") || selectedId.equals("__ATTR_OPTION_SELECT_VALUE__")) {
      et1.setSelected(true);
    }

    // Create an entry in the combo box for each external rule
    List<String> externalRuleIds = mediator.getExternalRules();
    for (Iterator iter = externalRuleIds.iterator(); iter.hasNext();) {

      String externalRuleId = (String) iter.next();
      String externalRuleName = mediator.getExternalRuleNameById(externalRuleId);

      EntryType et = bf.createEntryType();
      et.setId("external_rule_id_" + id);
      // The label shows the external rule ID while the value and the selection match use the name
      // from the mediator.
      et.setLabel(externalRuleId);
      et.setValue(externalRuleName);
      et.setRequired(false);
      et.setEnabled(true);
      if (externalRuleName.equals(selectedId)) {
        et.setSelected(true);
      }
      entryList.add(et);
    }

    Collator collator = Collator.getInstance(mediator.getLocale());
    EntryComparator entryComparator =  new EntryComparator(collator);
    Collections.sort(entryList, entryComparator);

    // The empty placeholder is inserted after sorting so that it always stays first.
    entryList.add(0, et1);
    
    for (int j = 0; j < entryList.size(); j++) {
      eList.add(entryList.get(j));
    }

    
    ComboBoxType ruleComboBox = bf.createComboBoxType();

    ruleComboBox.setId("FUNCTION_ALIAS_PREFIX:" + id);
    ruleComboBox.setEntries(entries);

    return ruleComboBox;

  }

  /**
   * Comparator that compares entries using the label.
   */
  public class EntryComparator implements Comparator<EntryType> {

    Collator collator;
    
    public EntryComparator(Collator collator) {
      this.collator = collator;
    }
    
    @Override
    public int compare(EntryType o1, EntryType o2) {

      // Labels must not be null; they are trimmed before the locale-aware collator compares them,
      // so leading spaces do not affect the order.
      String s1 = o1.getLabel().trim();
      String s2 = o2.getLabel().trim();

      return collator.compare(s1, s2);
    }
  };

  private ComboBoxType getOperator(String id, UiCondition condition) {

    String var1Type = condition.getDataType1();
    if (var1Type == null || var1Type.equals("")) {
      var1Type = mediator.getAttributeTypeById(condition.getVar1());
    }
    String selectedOperator = condition.getOperator();
    ComboBoxType operatorComboBox = buildAttributeOperatorComboBox(id, var1Type, selectedOperator);
    return operatorComboBox;
  }

  /*
   * Builds the var2 input: an attribute combo box, followed by a value widget suited to the data type of var1
   * when a constant value is entered.
   */
  private ComponentType getVar2Layout(String id, UiCondition condition, Locale locale) {
    // if var2 is a queried attribute value, only the attribute combo box is shown.
    if (condition.getInputType2().equals("Queried value")) {
      ComboBoxType attrNameCB = buildAttributeOptionComboBox("var2:" + id, condition.getVar2(), condition.getInputType2(), condition.getDataType1());
      String errId = this.rulesPage.buildErrorElementId("VAR2_ATTRIBUTE", id);
      if (rulesPage.isErrorElement(errId)) {
        attrNameCB.setError(true);
      }
      return attrNameCB;
    } else {
      BindingFactory bf = BindingFactory.eINSTANCE;

      // Create a layout holding the attribute combo box and the value widgets.
      SimpleLayoutType sLayout = bf.createSimpleLayoutType();
      EList layout_components = sLayout.getComponent();

      ComboBoxType attrNameCB = buildAttributeOptionComboBox("var2:" + id, condition.getVar2(), condition.getInputType2(), condition.getDataType1());
      layout_components.add(attrNameCB);

      if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#boolean")) {

        ComboBoxType valueCB = buildBooleanValueComboBox("var2:" + id, condition.getVar2());
        String errId = this.rulesPage.buildErrorElementId("VAR2_VALUE", id);
        if (rulesPage.isErrorElement(errId)) {
          valueCB.setError(true);
        }
        layout_components.add(valueCB);

      } else if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#date")) {

        // Create a date input field widget
        DateFieldType inputText = buildInputDateField("var2:" + id, condition.getVar2(), condition.getDataType1());
        String errId = this.rulesPage.buildErrorElementId("VAR2_VALUE", id);
        if (rulesPage.isErrorElement(errId)) {
          inputText.setError(true);
        }
        layout_components.add(inputText);
      } else if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#time")) {

        String value = condition.getVar2();
        String time = this.getTimeFromFullTime(value);
        String tz = this.getTimeZoneFromFullTime(value);

        ComponentType timeComp = buildInputTimeField("var2:" + id, "var3:" + id, time, tz, condition.getDataType1(), locale);
        layout_components.add(timeComp);

        ComponentType tzComp = buildTimeZoneField("var3:" + id, tz, locale);
        layout_components.add(tzComp);

      } else if (condition.getDataType1().equals("http://www.w3.org/2001/XMLSchema#dateTime")) {

        
        String value = condition.getVar2();
        // A date-time is split into three widgets: the date under the "var2:" ID, the time under
        // "var3:" and the time zone under "var4:". Only the date part is flagged for a VAR2_VALUE
        // error.
        String date = getDateFromDateTime(value);
        String fullTime = getFullTimeFromDateTime(value);
        String time = getTimeFromFullTime(fullTime);
        String tz = getTimeZoneFromFullTime(fullTime);
       
        // Create a date input field widget
        DateFieldType dateField = buildInputDateField("var2:" + id, date, "http://www.w3.org/2001/XMLSchema#date");
        String errId = this.rulesPage.buildErrorElementId("VAR2_VALUE", id);
        if (rulesPage.isErrorElement(errId)) {
          dateField.setError(true);
        }
        layout_components.add(dateField);
        
        ComponentType timeComp = buildInputTimeField("var3:" + id, "var4:" + id, time, tz, "http://www.w3.org/2001/XMLSchema#time", locale);
        layout_components.add(timeComp);

        ComponentType tzComp = buildTimeZoneField("var4:" + id, tz, locale);
        layout_components.add(tzComp);
        
      } else if (condition.getVar1().equals("day of week") == false) {

        // Otherwise, create an input text field widget
        TextFieldType inputText = buildInputTextField("var2:" + id, condition.getVar2(), condition.getDataType1());
        String errId = this.rulesPage.buildErrorElementId("VAR2_VALUE", id);
        if (rulesPage.isErrorElement(errId)) {
          inputText.setError(true);
        }
        layout_components.add(inputText);

      }

      return sLayout;
    }
  }
  
  private  String getDateFromDateTime(String dateTime) {
    
    if (dateTime != null) {
      // Example: "2009-06-02T10:30:00-05:00" gives "2009-06-02"; a value without "T" is returned
      // whole as the date.
      int index = dateTime.indexOf("T");
      if (index >= 0) {
        return dateTime.substring(0, index);
      }
      return dateTime;
    }
    
    return null;
  }
  
  private  String getFullTimeFromDateTime(String dateTime) {
    
    if (dateTime != null) {
      // Example: "2009-06-02T10:30:00-05:00" gives "10:30:00-05:00"; a value without "T" has no
      // time part and gives null.
      int index = dateTime.indexOf("T");
      if (index >= 0) {
        return dateTime.substring(index + 1);
      }
    }
    
    return null;
  }
  
  private String getTimeFromFullTime(String fullTime) {
    
    if (fullTime != null) {
      // A plus sign is searched before a minus sign, so a date must already be removed; passing a
      // full date-time here would cut it at the first date separator. Example: "10:30:00-05:00"
      // gives "10:30:00". Null in gives null out.
      int index = fullTime.indexOf("+");
      if (index >= 0) {
        return fullTime.substring(0, index);
      }
      
      index = fullTime.indexOf("-");
      if (index >= 0) {
        return fullTime.substring(0, index);
      }
      
      return fullTime;
    }
    
    return null;
  }
  
  private String getTimeZoneFromFullTime(String fullTime) {
    
    if (fullTime != null) {
      // Returns the offset including its sign, e.g. "+05:30" from "10:30:00+05:30"; null when the
      // input is null or carries no offset.
      int index = fullTime.indexOf("+");
      if (index >= 0) {
        return fullTime.substring(index);
      }
      
      index = fullTime.indexOf("-");
      if (index >= 0) {
        return fullTime.substring(index);
      }
    }
    
    return null;
  }
  

  private void getActionLayout(TableLayoutRowType row, String id, UiRule rule) {
    BindingFactory bf = BindingFactory.eINSTANCE;
    EList cells = row.getCells();

    if (rule.isEditing()) {

      HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
      cells.add(hLayout);
      EList comps = hLayout.getComponent();

      // "Then" is shown only when the rule has conditions.
      if (rule.getNumConditions() > 0) {
        LabelType thenLabel = bf.createLabelType();
        thenLabel.setLabel(mediator.getLabel("THEN"));
        comps.add(thenLabel);
      }

      comps.add(getPermitDenyImage());

      ComboBoxType comp = buildActionComboBox(id, rule.getAction());
      comps.add(comp);

    } else {

      if (rule.getNumConditions() > 0) {
        LabelType thenLabel = bf.createLabelType();
        thenLabel.setLabel(mediator.getLabel("THEN"));
        cells.add(thenLabel);
      }
      ContainerType container = bf.createContainerType();
      container.setRenderingHints("cssClass=nowrap");
      cells.add(container);
      EList comps = container.getComponent();

      // Apply the Policy.PERMIT or Policy.DENY background icon CSS
      // to display a permit/deny icon without a drop-down box.
      comps.add(getPermitDenyImage());

      LabelType actionString = bf.createLabelType();
      actionString.setLabel(mediator.getResultNameById(rule.getAction()));
      comps.add(actionString);
    }
  }

  private ContainerType getPermitDenyImage() {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ContainerType imageContainer = bf.createContainerType();

    // Apply the Policy.PERMIT or Policy.DENY background icon CSS
    // to display a permit/deny icon without a drop-down box.
    String cssClass = rule.getAction().equals("permit") ? "policyResultPermit" : "policyResultDeny";
    imageContainer.setRenderingHints("cssClass=" + cssClass);

    return imageContainer;
  }

  private ComboBoxType buildActionComboBox(String id, String selectedResult) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a combo box to hold the result names
    List<String> results = mediator.getResultIds();
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box for each result.
    EList l = entries.getEntries();
    for (Iterator iter = results.iterator(); iter.hasNext();) {
      String result = (String) iter.next();
      // One entry per result ID from the mediator; the entry whose ID equals the rule's action is
      // selected.
      EntryType et = bf.createEntryType();
      et.setId("rule_action_id_" + id);
      et.setLabel(mediator.getResultNameById(result));
      et.setValue(result);
      et.setRequired(false);
      et.setEnabled(true);
      if (result.equals(selectedResult)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType actionComboBox = bf.createComboBoxType();

    actionComboBox.setId("rule_action:" + id);
    actionComboBox.setEntries(entries);
    actionComboBox.setAddActionListener(true);

    return actionComboBox;
  }

  private ComboBoxType buildExternalRuleResultComboBox(String id, String selectedId) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a combo box for the external rule results.
    EntriesType entries = bf.createEntriesType();

    // Create an entry in the combo box.
    EList l = entries.getEntries();

    createCustomFunctionComboBoxEntries(id, selectedId, l);

    ComboBoxType resultComboBox = bf.createComboBoxType();
    resultComboBox.setId("FUNCTION_RESULT_PREFIX:" + id);
    resultComboBox.setEntries(entries);

    return resultComboBox;
  }

  /*
   * Create the combo box for the attribute. ID is prefixed with "var1"
   */
  private ComboBoxType buildAttributeNameComboBox(String id, String selectedId) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create an ID prefixed with var1, since the attribute name is always var1.
    String widgetId = new String("var1:" + id);

    // retrieve all possible attribute ids that may be selected.
    List<String> attributeIds = mediator.getSelectableAttributeIds();

    // sort the list of attributes ids, according to the current locale.
    Collator collator = Collator.getInstance(mediator.getLocale());
    // Collections.sort reorders the list returned by getSelectableAttributeIds in place.
    Collections.sort(attributeIds, collator);

    boolean nothingSelected = false;
    // An empty selected entry is added when the stored attribute is blank or is no longer
    // selectable, so the box never preselects an attribute the condition does not use.
    if (selectedId == null || selectedId.equals("") || attributeIds.contains(selectedId) == false) {
      // set flag so we can add an empty entry first
      nothingSelected = true;
    }

    // create a combo box to hold the property names
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // Put an empty entry as the first entry if nothing selected.
    if (nothingSelected) {
      EntryType et = bf.createEntryType();
      et.setId("attribute_name_id_" + widgetId);
      et.setLabel("");
      et.setValue("");
      et.setRequired(false);
      et.setEnabled(true);
      et.setSelected(true);
      l.add(et);
    }

    // Create an entry in the combo box for each attribute id.
    for (Iterator iter = attributeIds.iterator(); iter.hasNext();) {
      String attributeId = (String) iter.next();
      EntryType et = bf.createEntryType();
      et.setId("attribute_name_id_" + widgetId);
      et.setLabel(mediator.getAttributeNameById(attributeId));
      et.setValue(attributeId);
      et.setRequired(false);
      et.setEnabled(true);
      if (attributeId.equals(selectedId)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType nameComboBox = bf.createComboBoxType();

    nameComboBox.setId("CONDITION_ATTR_PREFIX:" + widgetId);
    nameComboBox.setEntries(entries);
    nameComboBox.setAddActionListener(true);

    String errId = this.rulesPage.buildErrorElementId("VAR1_ATTRIBUTE", id);
    if (rulesPage.isErrorElement(errId)) {
      nameComboBox.setError(true);
    }

    return nameComboBox;
  }

  private void createCustomFunctionComboBoxEntries(String widgetId, String selectedId, EList compList) {

    DynUIUtil uiUtil = DynUIUtil.getInstance(mediator);

    boolean isRequired = false;
    boolean isEnabled = true;
    // Exactly two entries, permit then deny; an entry is selected only when selectedId equals its
    // function URI, so any other value leaves both unselected.
    EntryType et = uiUtil.createEntryType("attribute_name_id_" + widgetId, "CUSTOM_FUNCTION_COMBOBOX_PERMIT_OPTION_LABEL", "http://tspm.ibm.com/7.0/functions/erulePermit", isRequired, isEnabled,
        "http://tspm.ibm.com/7.0/functions/erulePermit".equals(selectedId));
    compList.add(et);

    et = uiUtil.createEntryType("attribute_name_id_" + widgetId, "CUSTOM_FUNCTION_COMBOBOX_DENY_OPTION_LABEL", "http://tspm.ibm.com/7.0/functions/eruleDeny", isRequired, isEnabled, "http://tspm.ibm.com/7.0/functions/eruleDeny"
        .equals(selectedId));
    compList.add(et);
  }

  /** Builds combo box for attribute options and allows for entry option. */
  private ComboBoxType buildAttributeOptionComboBox(String id, String selectedId, String inputType, String dataType1) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    List<String> attributeIds = mediator.getSelectableAttributeIds();
    Collator collator = Collator.getInstance(mediator.getLocale());
    Collections.sort(attributeIds, collator);

    // create a combo box to hold the property names
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // First add an entry to the list to prompt user to select an attribute name.

    EntryType et1 = bf.createEntryType();
    et1.setId("attribute_name_id_" + id);
    et1.setLabel("");
    et1.setValue("__ATTR_OPTION_SELECT_VALUE__");
    et1.setRequired(false);
    et1.setEnabled(true);
    // The placeholder is selected when nothing has been chosen yet; the constant entry is selected
    // for constant input, and an attribute is selected only when the input is not constant.
    if (selectedId == null || selectedId.equals("") || selectedId.equals("__ATTR_OPTION_SELECT_VALUE__")) {
      et1.setSelected(true);
    }
    l.add(et1);

    // Then add an entry that lets the user enter a constant value.
    EntryType et2 = bf.createEntryType();
    et2.setId("attribute_name_id_" + id);
    et2.setLabel(mediator.getLabel("ENTRY_OPTION"));
    et2.setValue("__ENTRY_OPTION_VALUE__");
    et2.setRequired(false);
    et2.setEnabled(true);
    if (inputType.equals("Constant value")) {
      et2.setSelected(true);
    }
    l.add(et2);

    // Create an entry in the combo box for each attribute id.
    for (Iterator iter = attributeIds.iterator(); iter.hasNext();) {
      String attributeId = (String) iter.next();

      String label = null;
      // With a data type, only attributes that the mediator names for that type get a label;
      // attributes whose label is null or blank are left out of the box.
      if (dataType1 != null) {
        label = mediator.getAttributeNameByIdAndType(attributeId, dataType1);
      } else {
        label = mediator.getAttributeNameById(attributeId);
      }

      // Only add those that have a valid label
      if (label != null && label.trim().length() != 0) {
        EntryType et = bf.createEntryType();
        et.setId("attribute_name_id_" + id);
        et.setLabel(label);
        et.setValue(attributeId);
        et.setRequired(false);
        et.setEnabled(true);
        if (inputType.equals("Constant value") == false && attributeId.equals(selectedId)) {
          et.setSelected(true);
        }
        l.add(et);
      }
    }

    ComboBoxType nameComboBox = bf.createComboBoxType();

    nameComboBox.setId("CONDITION_ATTR_PREFIX:" + id);
    nameComboBox.setEntries(entries);
    nameComboBox.setAddActionListener(true);

    return nameComboBox;

  }

  /** Builds combo box for Boolean values. */
  private ComboBoxType buildBooleanValueComboBox(String id, String selectedId) {

    // Boolean is a special case in that instead of prompting user to enter the
    // Boolean value,
    // the drop-down list from a set of values, TRUE/FALSE

    // Build a list of values - just TRUE and FALSE.
    List<String> valueIds = new ArrayList();
    // Values are the literal strings "true" and "false"; any other stored value leaves both
    // entries unselected.
    valueIds.add("true");
    valueIds.add("false");

    // create a combo box to hold the values
    BindingFactory bf = BindingFactory.eINSTANCE;
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // Create an entry in the combo box for each value.
    for (Iterator iter = valueIds.iterator(); iter.hasNext();) {
      String valueId = (String) iter.next();
      EntryType et = bf.createEntryType();
      et.setId("value_name_id_" + id);

      if (valueId.equals("true")) {
        et.setLabel(mediator.getLabel("ENTRY_OPTION_TRUE"));
      } else {
        et.setLabel(mediator.getLabel("ENTRY_OPTION_FALSE"));
      }

      et.setValue(valueId);
      et.setRequired(false);
      et.setEnabled(true);
      if (valueId.equals(selectedId)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType valueComboBox = bf.createComboBoxType();

    valueComboBox.setId("CONDITION_VALUE_PREFIX:" + id);
    valueComboBox.setEntries(entries);

    return valueComboBox;
  }

  private ComboBoxType buildAttributeOperatorComboBox(String id, String attributeType, String selectedOperator) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a combo box to hold the operator names
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // Create an entry in the combo box for each operator of the attribute type.
    List operatorUris = mediator.getOperatorUrisForAttribute(attributeType);
    for (Iterator iter = operatorUris.iterator(); iter.hasNext();) {
      String uri = (String) iter.next();
      EntryType et = bf.createEntryType();
      et.setId("attribute_operator_id_" + id);
      et.setLabel(mediator.getOperatorNameByUri(uri));
      et.setValue(uri);
      et.setRequired(false);
      et.setEnabled(true);
      // The operators listed depend on the data type of var1; the stored operator is selected only
      // if it is one of them.
      if (uri.equals(selectedOperator)) {
        et.setSelected(true);
      }
      l.add(et);
    }

    ComboBoxType operatorComboBox = bf.createComboBoxType();

    // ID is in the format of rule index:condition index.
    operatorComboBox.setId("CONDITION_ATTRIBUTE_OPERATOR_PREFIX:" + id);
    operatorComboBox.setEntries(entries);
    operatorComboBox.setAddActionListener(true);

    return operatorComboBox;
  }

  private TextFieldType buildInputTextField(String id, String value, String dataType) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a text input field widget
    TextFieldType valueTextField = bf.createTextFieldType();

    valueTextField.setLabel("");
    valueTextField.setId("CONDITION_VALUE_PREFIX:" + id);
    // An empty value is replaced by the mediator's default for the data type and marked with the
    // tempText hint.
    if (value != null && value.length() != 0) {
      valueTextField.setValue(value);
    } else {
      valueTextField.setValue(mediator.getDefaultValue(dataType));
      valueTextField.setRenderingHints("tempText=true");
    }
    valueTextField.setRequired(true);

    return valueTextField;
  }

  /** Returns an editable DateField. */
  private DateFieldType buildInputDateField(String id, String value, String dataType) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a date input field widget
    DateFieldType valueDateField = bf.createDateFieldType();

    valueDateField.setLabel(mediator.getLabel("DATE_LABEL"));
    valueDateField.setId("CONDITION_VALUE_PREFIX:" + id);
    if (value != null && value.length() != 0) {
      valueDateField.setValue(value);
    } else {
      // An empty value shows the mediator's default for the data type, marked with the tempDate
      // hint.
      valueDateField.setValue(mediator.getDefaultValue(dataType));
      valueDateField.setRenderingHints("tempDate=true");
    }
    valueDateField.setRequired(true);

    return valueDateField;
  }
  
  /** Returns an editable TimeField. */
  private ComponentType buildInputTimeField(String id, String id2, String timeValue, String tzValue, String dataType, Locale locale) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // Create a time input field widget
    TimeFieldType valueTimeField = bf.createTimeFieldType();

    valueTimeField.setLabel(mediator.getLabel("TIME_LABEL"));
    valueTimeField.setId("CONDITION_VALUE_PREFIX:" + id);
    if (timeValue != null && timeValue.length() != 0) {
      
      // Time fields expect a leading "T", so "10:30:00" is shown as "T10:30:00"; an empty time
      // shows the default for the data type with the tempTime hint.
      if (timeValue.startsWith("T") == false) {
        timeValue = "T" + timeValue;
      } 
      valueTimeField.setValue(timeValue);
    } else {
      valueTimeField.setValue(mediator.getDefaultValue(dataType));
      valueTimeField.setRenderingHints("tempTime=true");
    }
    valueTimeField.setRequired(true);

    String errId = this.rulesPage.buildErrorElementId("VAR2_VALUE", id);
    if (rulesPage.isErrorElement(errId)) {
      valueTimeField.setError(true);
    }

    return valueTimeField;
  }
  
  /**
   * Given the timezone, return a combo box/drop down field containing all possible time zones as well as "Not Specified"
   */
  private ComponentType buildTimeZoneField(String id2, String tzValue, Locale locale) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    // create a combo box to hold the time zones.
    EntriesType entries = bf.createEntriesType();
    EList l = entries.getEntries();

    // Unlike the Environmental Context overload, a missing offset becomes "" so the "Not
    // specified" entry is preselected.
    if (tzValue == null) {
      tzValue = "";
    }

    // One entry per distinct raw offset is kept, sorted by offset; the entry value is the offset
    // string, which is compared with the stored offset to preselect the current one.
    ArrayList list = new ArrayList();
    String[] ids = TimeZone.getAvailableIDs();
    for (int i = 0; i < ids.length; i++) {
      TimeZone tz = TimeZone.getTimeZone(ids[i]);
      TimeZoneInfo tzi = new TimeZoneInfo(tz, locale);
      if (list.contains(tzi) == false) {
        list.add(tzi);
      }
    }

    Collections.sort(list);

    // Add default blank item.
    createEntry(mediator.getLabel("NOT_SPECIFIED_LABEL"), "", tzValue, l, bf);

    // Create an entry in the combo box .
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      TimeZoneInfo tz = (TimeZoneInfo) iterator.next();
      createEntry(tz.getDisplayString(), tz.getOffsetString(), tzValue, l, bf);
    }

    ComboBoxType utcCB = bf.createComboBoxType();
    // The combo box ID uses the caller's second widget ID ("var3:" for a time, "var4:" for a
    // date-time), so the time zone is submitted as its own value.
    utcCB.setId("CONDITION_VALUE_PREFIX:" + id2);
    utcCB.setLabel(mediator.getLabel("TIMEZONE_LABEL"));
    utcCB.setEntries(entries);

    return utcCB;
  }
  
  class TimeZoneInfo implements Comparable {

    TimeZone tz;

    public TimeZoneInfo(TimeZone timeZone, Locale locale) {
      super();
      this.tz = timeZone;
    }

    public String getOffsetString() {

      // The offset is formatted as sign, two-digit hours, colon, two-digit minutes. Example: a raw
      // offset of 19800000 ms gives 330 minutes, hours 5 and 30 left over, so "5" becomes "05",
      // then "+05", then "+05:30". For -12600000 ms the minutes are -210, hours -3 and 30 left
      // over, giving "-3", then "-03:30".
      int offset = this.tz.getRawOffset();
      int mins = offset / 60000;
      int hours = mins / 60;
      int mins_left = Math.abs(mins % 60);

      StringBuilder offsetString = new StringBuilder(Integer.toString(hours));
      if (offset == 0) {
        // no offset from GMT.
        return "+00:00";
      } else if (offset > 0) {
        // Positive number of minutes, so prepend "+" and "0", if required.
        if (hours < 10) {
          offsetString.insert(0, "0");
        }
        offsetString.insert(0, "+");
      } else {
        // Negative number of minutes, so only need to insert "0", if required.
        if (hours > -10) {
          // Index 1 puts the padding zero after the minus sign that Integer.toString already
          // wrote, e.g. "-3" becomes "-03".
          offsetString.insert(1, "0");
        }
      }

      // Now append the minutes and return, with leading "0" if required.
      if (mins_left > 0) {

        if (mins_left < 10) {
          offsetString.append(":").append("0" + Integer.toString(mins_left));
        } else {
          offsetString.append(":").append(Integer.toString(mins_left));
        }
      } else {
        // minutes will always be in format of :00, not just :0
        offsetString.append(":00");
      }

      return offsetString.toString();
    }

    /** Returns the GMT time zone offset as a String. */
    public String getDisplayString() {

      if (this.tz.getRawOffset() == 0) {
        return "GMT";
      } else {
        return "GMT " + getOffsetString();
      }
    }

    @Override
    public boolean equals(Object obj) {
      boolean equals = false;

      TimeZoneInfo tzi = (TimeZoneInfo) obj;
      // Two zones are equal when their raw offsets match, ignoring ID and daylight saving, so the
      // contains check in the time zone builders keeps one entry per offset.
      if (this.tz.getRawOffset() == tzi.tz.getRawOffset()) {
        equals = true;
      }

      return equals;
    }

    @Override
    public int compareTo(Object obj) {

      TimeZoneInfo tz2 = (TimeZoneInfo) obj;

      // Ordering is by raw offset alone, which matches equals and sorts the time zone list from
      // the most western offset to the most eastern.
      int offset1 = this.tz.getRawOffset();
      int offset2 = tz2.tz.getRawOffset();

      if (offset1 < offset2) {
        return -1;
      } else if (offset1 > offset2) {
        return 1;
      } else {
        return 0;
      }

    }
  }
  
  private void createEntry(String label, String value, String currentValue, EList l, BindingFactory bf) {
    
    EntryType et = bf.createEntryType();
    et.setLabel(label);
    et.setValue(value);
    et.setRequired(false);
    et.setEnabled(true);
    // The value is compared with currentValue, which must not be null here; the "Not specified"
    // entry has value "".
    if (value.equals(currentValue)) {
      et.setSelected(true);
    }
    l.add(et);
  }

  /** Returns the Edit button of a rule. */
  private ButtonType getEditRuleButton(int ruleIndex) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("EDIT_RULE_PREFIX:" + ruleIndex);
    button.setLabel(mediator.getLabel("EDIT_LABEL"));

    return button;
  }

  /** Returns the Remove button of a rule. */
  private ButtonType getRemoveRuleButton(int ruleIndex) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("REMOVE_RULE_PREFIX:" + ruleIndex);
    button.setLabel(mediator.getLabel("REMOVE_RULE"));

    return button;
  }

  /** Returns an image search button. */
  private ImageButtonType getParamSearchImageButton(String id) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ImageButtonType button = bf.createImageButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("PARAM_SEARCH_PREFIX:" + id);
    button.setLabel("");
    button.setURL("/ibm/com.ibm.tspm.console/images/search.png");

    return button;
  }

  /** Returns an image search button. */
  private ImageButtonType getExternalRuleSearchImageButton(String id) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ImageButtonType button = bf.createImageButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("EXTERNAL_RULE_SEARCH_PREFIX:" + id);
    button.setLabel("");
    button.setURL("/ibm/com.ibm.tspm.console/images/search.png");

    return button;
  }

  /** Button to move a rule up. */
  private ComponentType getReorderRuleUpButton(int ruleId, boolean enabled) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(enabled);

    button.setId("REORDER_RULE_UP_PREFIX:" + ruleId);
    button.setLabel(mediator.getLabel("MOVE_RULE_UP"));

    return button;
  }

  /** Button to move a rule down. */
  private ComponentType getReorderRuleDownButton(int ruleId, boolean enabled) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(enabled);

    button.setId("REORDER_RULE_DOWN_PREFIX:" + ruleId);
    button.setLabel(mediator.getLabel("MOVE_RULE_DOWN"));

    return button;
  }

  /** Returns a save button to save edited rule. */
  private ButtonType getSaveRuleButton(int ruleId) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("SAVE_RULE_PREFIX:" + ruleId);
    button.setLabel(mediator.getLabel("OK_LABEL"));

    return button;
  }

  /** Returns a cancel button to cancel editing of the rule. */
  private ButtonType getCancelRuleEditButton(int ruleId) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ButtonType button = bf.createButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("CANCEL_RULE_EDIT_PREFIX:" + ruleId);
    button.setLabel(mediator.getLabel("CANCEL_LABEL"));

    return button;
  }

  /** Returns an image for an Add Condition button. */
  private ImageButtonType getAddConditionImageButton(int ruleIndex) {

    BindingFactory bf = BindingFactory.eINSTANCE;
    ImageButtonType imgButton = bf.createImageButtonType();
    imgButton.setId("add_condition:" + ruleIndex);
    imgButton.setAddActionListener(true);
    imgButton.setLabel("");
    imgButton.setEnabled(true);
    imgButton.setURL("/ibm/com.ibm.tspm.console/images/green_plus.gif");

    return imgButton;
  }

  /** Returns an image for Remove Condition button. */
  private ImageButtonType getRemoveConditionImageButton(String id) {

    BindingFactory bf = BindingFactory.eINSTANCE;

    ImageButtonType button = bf.createImageButtonType();
    button.setAddActionListener(true);
    button.setEnabled(true);

    button.setId("REMOVE_CONDITION_PREFIX:" + id);
    button.setLabel("");
    button.setURL("/ibm/com.ibm.tspm.console/images/red_x.gif");

    return button;
  }

  private void getResourcesContainer(EList components) {

    // The resource container is built by the RuleResourceContainer made for this rule in the
    // constructor.
    ContainerType resourceContainer = ruleResourceContainer.getContainer();
    components.add(resourceContainer);

  }

}
