package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.components.attr.RuleParameterManager;
import com.ibm.tspm.components.distribution.DistributionManager;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.DataTypes;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.BorderLayoutType;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.RadioButtonGroupType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextAreaType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.dynamicui.binding.TitledLayoutType;
import com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Builds the page where a configured authorization attribute is mapped to a location: a standard
 * request attribute, an xpath into the request, or a lookup through an external source. It also
 * writes the user's choices back to that attribute.
 */
public class AttrMappingPage {

	private static final Logger log = Logger.getLogger(AttrMappingPage.class.getName());
	
	// constants for the resource bundles
	public static final String bundleName = "com.ibm.tspm.i18n.msgs.PolicyConfigPluginUILabels";  // used for most messages in this file
	/**
	 * This bundle instance is built once and used for the commit error message in
	 * populateMessageBox.
	 */
	private static final ResourceBundle consoleMsgs = new ConsoleGeneralMessages();      // used for retrieving messages from console's general bundle

	// IDs on the page
	private static final String ATTR_MAPPING_PAGE_ID = "ATTR_LIST_PAGE_ID";
	public static final String ATTR_MAPPING_PAGE_MISSING_REQUIRED_FIELD = "ATTR_MAPPING_PAGE_MISSING_REQUIRED_FIELD";
	private static final String SELECTED_ATTR = "SELECTED_ATTR";
	private static final String PIP_COMBOBOX_ID = "PIP_COMBOBOX_ID";
	private static final String DATA_TYPE_COMBOBOX_ID = "DATA_TYPE_COMBOBOX_ID";
	private static final String CATEGORY_COMBOBOX_ID = "CATEGORY_COMBOBOX_ID";
	private static final String ATTR_DESCRIPTION_ID = "ATTR_DESCRIPTION_ID";
	private static final String ATTR_XPATH_ID = "ATTR_XPATH_ID";
	private static final String ATTR_LOCATION_STANDARD_ID = "ATTR_LOCATION_STANDARD_ID";
	private static final String ATTR_LOCATION_NONSTANDARD_ID = "ATTR_LOCATION_NONSTANDARD_ID";
	private static final String ATTR_LOCATION_PIP_ID = "ATTR_LOCATION_PIP_ID";
	public static final String ATTR_MAPPING_OK_BUTTON_ID = "ATTR_MAPPING_OK_BUTTON_ID";
	public static final String ATTR_MAPPING_CANCEL_BUTTON_ID = "ATTR_MAPPING_CANCEL_BUTTON_ID";

	public static final String ATTRIBUTE_REQUEST_SECTION_SUBJECT = "subject";
	public static final String ATTRIBUTE_REQUEST_SECTION_RESOURCE = "resource";
	public static final String ATTRIBUTE_REQUEST_SECTION_ACTION = "action";
	public static final String ATTRIBUTE_REQUEST_SECTION_ENVIRONMENT = "environment";
	/**
	 * The order here is the order of the category combo box entries, after the placeholder.
	 */
	public static final String[] REQUEST_SECTION_CATEGORIES = { ATTRIBUTE_REQUEST_SECTION_SUBJECT, ATTRIBUTE_REQUEST_SECTION_RESOURCE,
			ATTRIBUTE_REQUEST_SECTION_ACTION, ATTRIBUTE_REQUEST_SECTION_ENVIRONMENT };

	public static final String ATTR_LOCATION_RADIO_GROUP = "ATTR_LOCATION_RADIO_GROUP";
	/**
	 * These values are positions in the location radio group. Keep them in step with the order the
	 * entries are added in getPage.
	 */
	private static final int CHOICE_TYPE_STANDARD_LOCATION = 0;
	private static final int CHOICE_TYPE_NONSTANDARD_LOCATION = 1;
	private static final int CHOICE_TYPE_PIP_LOCATION = 2;


	/**
	 * Key in the context data for a List<String> of distribution target ids. These ids limit the
	 * namespaces offered in the lookup layout.
	 */
	public static final String PDT_ID_PARAM = "PDT_ID_PARAM";
	
	AbstractUIProvider uiProvider = null;

	/**
	 * Constructs a page generator
	 */
	public AttrMappingPage(AbstractUIProvider uiProvider) {
		this.uiProvider = uiProvider;
	}


	/**
	 * For this page there are no fields we're going to validate on, so just return true
	 *  
	 */
	public boolean processPage(AbstractUIProvider uiProvider, String action, UIContext context) {
		// Always true. Validation for this page happens in applyMapping.
		return true;
	}

	/**
	 * Builds the attribute mapping page for the selected attribute
	 */
	public PageType getPage(String buttonAction, UIContext context) {

		BindingFactory bindingFactory = BindingFactory.eINSTANCE;
		PageType page = bindingFactory.createPageType();
		Locale locale = context.getLocale();
		page.setLocale(locale.toString());
		page.setId(ATTR_MAPPING_PAGE_ID);
		page.setTitle((getLabel("ATTRIBUTE_MAPPING", locale)));
		// This is the final page of its flow, and the user is not forced to continue from it.
		page.setLastPage(true);
		page.setMustContinue(false);
		EList page_components = page.getComponent();

		// create the main border layout
		BorderLayoutType borderLayout = bindingFactory.createBorderLayoutType();
		page_components.add(borderLayout);

		// create the center layout and get a reference to the component list
		SimpleLayoutType centerLayout = bindingFactory.createSimpleLayoutType();
		EList components = centerLayout.getComponent();

		// Add a message box at the top
		MessagesType messageBox = bindingFactory.createMessagesType();
		messageBox.setRequired(false);
		populateMessageBox(messageBox, buttonAction);
		borderLayout.setNorth(messageBox);

		// get the name of the attr that we're in the process of mapping
		Map<String, String[]> params = context.getParameters();
		// When the page is first reached, the attribute comes from the table selection. On a
		// redisplay (for example after a radio change), the table parameter is absent, so the id
		// kept in context data is used instead.
		String selectedAttrId = uiProvider.getParamValue(params, "ATTR_TABLE_ID");
		if (selectedAttrId == null) {
			selectedAttrId = (String) context.getData().get(SELECTED_ATTR);
		}
		Map<String, Object> data = context.getData();
		// The id is stored back so that later redisplays and applyMapping can find the same
		// attribute.
		data.put(SELECTED_ATTR, selectedAttrId);
		IConfiguredRuleParameterVO authzAttr = null;
		try {
			authzAttr = RuleParameterManager.getInstance().getConfiguredRuleParameterById(selectedAttrId);
		} catch (NoSuchRuleParameterException e) {
			uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, e.getMessage());
			// The page returned here holds only the error message in the north area. It has no
			// form and no buttons.
			return page;
		} catch (TSPMException e) {
			uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, e.getMessage());
			return page;
		}

		// STEP 1 - add a title label
		LabelType titleLabel = bindingFactory.createLabelType();
		titleLabel.setLabel(getLabelInserts("ATTRIBUTE_MAPPING_PAGE_TITLE", new String[] { authzAttr.getName() }, locale));
		components.add(titleLabel);

		// STEP 2 - add instructions radio group
		// Add some instruction text before the attributes section
		LabelType label = bindingFactory.createLabelType();
		label.setLabel(getLabel("MAP_ATTR_INSTRUCTIONS", locale));
		components.add(label);

		// Create a radiogroup, that they have to pick one
		String standardLocationTitle = getLabel("ATTRIBUTE_LOCATION_STANDARD", locale);
		String nonstandardLocationTitle = getLabel("ATTRIBUTE_LOCATION_NONSTANDARD", locale);
		String pipLocationTitle = getLabel("ATTRIBUTE_LOCATION_LOOKUP", locale);
		RadioButtonGroupType locationGroup = bindingFactory.createRadioButtonGroupType();
		locationGroup.setId(ATTR_LOCATION_RADIO_GROUP);
		EntriesType locationEntries = bindingFactory.createEntriesType();
		locationEntries.getEntries().clear();
		// The entries are added in the order standard, nonstandard, lookup. This order must match
		// CHOICE_TYPE_* (0, 1, 2), because both getPage and applyMapping treat the submitted value
		// as an index into this list.
		EntryType standardEntry = bindingFactory.createEntryType();
		standardEntry.setId(ATTR_LOCATION_STANDARD_ID);
		standardEntry.setLabel(standardLocationTitle);
		locationEntries.getEntries().add(standardEntry);
		EntryType nonstandardEntry = bindingFactory.createEntryType();
		nonstandardEntry.setId(ATTR_LOCATION_NONSTANDARD_ID);
		nonstandardEntry.setLabel(nonstandardLocationTitle);
		locationEntries.getEntries().add(nonstandardEntry);
		EntryType pipEntry = bindingFactory.createEntryType();
		pipEntry.setId(ATTR_LOCATION_PIP_ID);
		pipEntry.setLabel(pipLocationTitle);
		locationEntries.getEntries().add(pipEntry);
		locationGroup.setEntries(locationEntries);
		// Changing the radio selection posts back, and getPage then redraws the page with that
		// location's fields.
		locationGroup.setAddActionListener(true);
		boolean presetSelection = false;
		String selectedId = null;
		int presetChoice = CHOICE_TYPE_STANDARD_LOCATION;
		// A preset from the stored attribute type is used only on the first display. Once the
		// radio group has been submitted, the user's choice wins over the saved type.
		if (context.getParameters().get(ATTR_LOCATION_RADIO_GROUP) == null) {
			//See if there is a location preset
			String presetAttrType = authzAttr.getAttributeType();
			if (presetAttrType != null) {
				presetSelection = true;
				if (presetAttrType.equals("ATTRIBUTE_TYPE_REQUEST_ATTR")) {
					selectedId = ATTR_LOCATION_STANDARD_ID;
					presetChoice = CHOICE_TYPE_STANDARD_LOCATION;
				} else if (presetAttrType.equals("ATTRIBUTE_TYPE_REQUEST_XPATH")) {
					selectedId = ATTR_LOCATION_NONSTANDARD_ID;
					presetChoice = CHOICE_TYPE_NONSTANDARD_LOCATION;
				} else if (presetAttrType.equals("ATTRIBUTE_TYPE_PIP")) {
					selectedId = ATTR_LOCATION_PIP_ID;
					presetChoice = CHOICE_TYPE_PIP_LOCATION;
				}
				locationGroup.setSelectedId(selectedId);
			}
		}
		components.add(locationGroup);

		// STEP 3 - add the fields for the selected attr location
		if (context.getParameters().get(ATTR_LOCATION_RADIO_GROUP) != null || presetSelection) {
			String choiceId = selectedId;
			int choice = presetChoice;
			if (!presetSelection) {
				// The submitted radio value is the entry's position, not its id. For example, "1"
				// selects locationEntries.get(1), which is ATTR_LOCATION_NONSTANDARD_ID.
				choice = Integer.parseInt(((String[]) context.getParameters().get(ATTR_LOCATION_RADIO_GROUP))[0]);
				choiceId = ((EntryType) locationEntries.getEntries().get(choice)).getId();
			}
			if (choiceId.equals(ATTR_LOCATION_STANDARD_ID)) {
				components.add(getStandardAttrLayout(bindingFactory, context, params, messageBox, authzAttr, locale));
				// The submitted choice is marked selected again, so the radio keeps the user's
				// pick when the page is redrawn.
				locationGroup.setSelectedId(ATTR_LOCATION_STANDARD_ID);
			} else if (choiceId.equals(ATTR_LOCATION_NONSTANDARD_ID)) {
				components.add(getNonstandardAttrLayout(bindingFactory, context, params, messageBox, authzAttr, locale));
				locationGroup.setSelectedId(ATTR_LOCATION_NONSTANDARD_ID);
			} else if (choiceId.equals(ATTR_LOCATION_PIP_ID)) {
				components.add(getPipAttrLayout(bindingFactory, context, params, messageBox, authzAttr, locale));
				locationGroup.setSelectedId(ATTR_LOCATION_PIP_ID);
			}
		}
		borderLayout.setCenter(centerLayout);

		// STEP 4 - put the OK and cancel buttons at the bottom
		HorizontalLayoutType buttonLayout = bindingFactory.createHorizontalLayoutType();
		EList buttonComponents = buttonLayout.getComponent();
		// Add OK button
		ButtonType okButton = bindingFactory.createButtonType();
		// Both buttons post back, so the provider can call applyMapping on OK.
		okButton.setAddActionListener(true);
		okButton.setId(ATTR_MAPPING_OK_BUTTON_ID);
		okButton.setLabel(getLabel("OK_KEY", locale));
		buttonComponents.add(okButton);
		// Add cancel button
		ButtonType cancelButton = bindingFactory.createButtonType();
		cancelButton.setAddActionListener(true);
		cancelButton.setId(ATTR_MAPPING_CANCEL_BUTTON_ID);
		cancelButton.setLabel(getLabel("CANCEL_KEY", locale));
		buttonComponents.add(cancelButton);
		borderLayout.setSouth(buttonLayout);

		return page;
	}

	
	
	
	/**
	 * Display any error messages
	 * 
	 * @param msgBox
	 * @param buttonAction
	 */
	private void populateMessageBox(MessagesType msgBox, String buttonAction) {

		// The error is shown only when the page is redisplayed with the missing-required-field
		// action.
		if (buttonAction != null && ATTR_MAPPING_PAGE_MISSING_REQUIRED_FIELD.equals(buttonAction)) {
			msgBox.setError(true);
			msgBox.setEnabled(true);

			// Get the message from the console's general bundle
			String msgStr = consoleMsgs.getString("ATTRIBUTE_COMMIT_ERROR");

			MessageType msg = BindingFactory.eINSTANCE.createMessageType();
			msg.setRequired(false);
			msg.setLabel(msgStr);

			msgBox.getEntries().add(msg);
		}

	}

	/**
	 * Returns a combo box for use in the various attr layouts
	 * 
	 * @param label
	 *            - The title displayed above the combo box
	 * @param id
	 *            - the ID of the component
	 * @param firstEntry
	 *            - the first entry in the combo box (usually just an instructional comment)
	 * @param entries
	 *            -the rest of the entries
	 * @param selectedValue
	 *            - the selectedValue, if any
	 * @param bf
	 *            - the binging factory to create the component from
	 * @return The ComboBoxType with all the info set
	 */
	private ComboBoxType createComboBox(String label, String id, String firstEntry, String[] entries, String selectedValue, BindingFactory bf) {
		ComboBoxType comboBox = bf.createComboBoxType();
		comboBox.setLabel(label);
		// Every combo box built here is marked required.
		comboBox.setRequired(true);
		comboBox.setId(id);
		EntriesType entriesType = bf.createEntriesType();
		comboBox.setEntries(entriesType);
		EList entryType = entriesType.getEntries();
		EntryType entry = bf.createEntryType();
		// The placeholder entry has a blank id and value. Leaving it selected submits a blank
		// value, and for the category validateAuthzAttr then rejects it.
		entry.setId("");
		entry.setValue("");
		entry.setLabel(firstEntry);
		entryType.add(entry);
		for (int i = 0; i < entries.length; i++) {
			entry = bf.createEntryType();
			entry.setId(entries[i]);
			entry.setValue(entries[i]);
			entry.setLabel(entries[i]);
			// Only an exact, case-sensitive match is marked selected. A null selectedValue marks
			// nothing, so the placeholder stays first.
			if (entries[i].equals(selectedValue)) {
				entry.setSelected(true);
			}
			entryType.add(entry);
		}
		return comboBox;
	}

	/**
	 * applyMapping - updates the selected authz attr with the location information input by the user. Returns true if the authz attribute was correctly
	 * filled in, false if anything went wrong.
	 * 
	 * @param context
	 */
	public boolean applyMapping(String buttonAction, UIContext context) {


		// get the selected rule parameter
		Map<String, Object> data = context.getData();
		// This relies on getPage having stored SELECTED_ATTR in the context data.
		String selectedAttrId = (String) data.get(SELECTED_ATTR);
		IConfiguredRuleParameterVO authzAttr = null;
		try {
			authzAttr = RuleParameterManager.getInstance().getConfiguredRuleParameterById(selectedAttrId);
			RuleParameterManager.getInstance().modifyConfiguredRuleParameter(authzAttr);
		} catch (NoSuchRuleParameterException e) {
			return false;
		} catch (TSPMException e) {
			return false;
		}


		Map<String, String[]> params = context.getParameters();
		// The same index parsing as in getPage. The radio group parameter is expected to be
		// present when OK is pressed.
		int choice = Integer.parseInt(((String[]) context.getParameters().get(ATTR_LOCATION_RADIO_GROUP))[0]);
		switch (choice) {
		case CHOICE_TYPE_STANDARD_LOCATION:
			authzAttr.setAttributeType("ATTRIBUTE_TYPE_REQUEST_ATTR");
			String attrId = uiProvider.getParamValue(params, "ATTRIBUTE_ID");
			if (attrId != null) {
				// Surrounding whitespace is removed from the standard attribute id only. The xpath
				// and lookup ids are stored as submitted.
				attrId = attrId.trim();
			}
			authzAttr.setAttributeId(attrId);
			String category = uiProvider.getParamValue(params, CATEGORY_COMBOBOX_ID);
			authzAttr.setCategory(category);
			String description = uiProvider.getParamValue(params, ATTR_DESCRIPTION_ID);
			authzAttr.setDescription(description);
			break;
		case CHOICE_TYPE_NONSTANDARD_LOCATION:
			authzAttr.setAttributeType("ATTRIBUTE_TYPE_REQUEST_XPATH");
			// The nonstandard (xpath) location always uses the resource section, matching the
			// disabled combo box in getNonstandardAttrLayout.
			category = ATTRIBUTE_REQUEST_SECTION_RESOURCE;
			authzAttr.setCategory(category);
			String xpath = uiProvider.getParamValue(params, ATTR_XPATH_ID);
			authzAttr.setAttributeId(xpath);
			description = uiProvider.getParamValue(params, ATTR_DESCRIPTION_ID);
			authzAttr.setDescription(description);
			break;
		case CHOICE_TYPE_PIP_LOCATION:
			authzAttr.setAttributeType("ATTRIBUTE_TYPE_PIP");
			attrId = uiProvider.getParamValue(params, "ATTRIBUTE_ID_EXT_SRC");
			authzAttr.setAttributeId(attrId);
			String pip = uiProvider.getParamValue(params, PIP_COMBOBOX_ID);
			authzAttr.setIssuer(pip);
			category = uiProvider.getParamValue(params, CATEGORY_COMBOBOX_ID);
			authzAttr.setCategory(category);
			description = uiProvider.getParamValue(params, ATTR_DESCRIPTION_ID);
			authzAttr.setDescription(description);
			break;
		default:
			break;
		}

		// Validate and save the authz attribute info
		try {
			// Only the category is checked. On false, the values set above are not saved by the
			// modify call below, and the caller gets false.
			if (!validateAuthzAttr(authzAttr)) {
				return false;
			}
			RuleParameterManager.getInstance().modifyConfiguredRuleParameter(authzAttr);
		} catch (NoSuchRuleParameterException e) {
			return false;
		} catch (TSPMException ex) {
			return false;
		}

		return true;

	}

	/**
	 * Check to make sure the user set at least some data for the category.
	 * 
	 * @param authzAttr
	 */
	private boolean validateAuthzAttr(IConfiguredRuleParameterVO authzAttr) {

		// A null category, or one that is only whitespace, counts as unset. For example, "  "
		// fails and "subject" passes.
		String tmp = authzAttr.getCategory();
		if (tmp != null && !"".equals(tmp.trim())) {
			return true;
		}

		return false;

	}

	/**
	 * @return Returns the label for the key from the plugin's UI label bundle.
	 */
	private String getLabel(String key, Locale locale) {
		return MsgUtil.getString(bundleName, key, locale);
	}

	/**
	 * @return Returns the label for the key from the given bundle.
	 */
	private String getLabel(String bundle, String key, Locale locale) {
		return MsgUtil.getString(bundle, key, locale);
	}

	/**
	 * The inserts are placed into the bundle message found for the key. For example, the page
	 * title gets the attribute name.
	 */
	private String getLabelInserts(String key, Object[] inserts, Locale locale) {
		return MsgUtil.getString(bundleName, key, inserts, null, locale);
	}

	protected String getConsoleMsg(String key, Locale locale) {
		return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", key, locale);
	}

	/**
	 * Returns the standard attr layout for the specified configuration
	 * (ATTRIBUTE_TYPE_REQUEST_ATTR)
	 * 
	 * @param bindingFactory
	 * @param context
	 * @param authzAttr
	 * @param locale
	 */
	private ContainerType getStandardAttrLayout(BindingFactory bindingFactory, UIContext context, Map params, MessagesType messageBox,
			IConfiguredRuleParameterVO authzAttr, Locale locale) {

		TitledLayoutType components = bindingFactory.createTitledLayoutType();

		// Create all the fields and attach the instances that we can for the current user
		AbstractUIProvider.TextFieldTypeUtils tftu = uiProvider.new TextFieldTypeUtils(bindingFactory, context, bundleName, params);
		TextFieldType tf = null;

		tf = tftu.createTextFieldType("ATTR_NAME", true, false, true);
		tf.setValue((authzAttr).getName());
		tf.setEnabled(false);
		components.getComponent().add(tf);

		tf = tftu.createTextFieldType("DATA_TYPE_ID", true, false, true);
		String dataType = getDataTypeDisplayString((authzAttr).getDataType(), locale);
		tf.setValue(dataType);
		tf.setEnabled(false);
		components.getComponent().add(tf);

		tf = tftu.createTextFieldType("ATTRIBUTE_ID", true, false, true);
		// The attribute id field starts as the stored attribute id when the attribute is already of
		// the standard type and has one. Otherwise it starts as the attribute's name.
		String storedAttrType = (authzAttr).getAttributeType();
		if ("ATTRIBUTE_TYPE_REQUEST_ATTR".equals(storedAttrType) && (authzAttr).getAttributeId() != null && !"".equals((authzAttr).getAttributeId())) {
			tf.setValue((authzAttr).getAttributeId());
		} else {
			tf.setValue((authzAttr).getName());
		}
		components.getComponent().add(tf);

		String firstEntry = getLabel("SELECT_A_CATEGORY", locale);
		String categoryLabel = getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "CATEGORY", locale);
		ComboBoxType comboBox = createComboBox(categoryLabel, CATEGORY_COMBOBOX_ID, firstEntry, REQUEST_SECTION_CATEGORIES, (authzAttr).getCategory(), bindingFactory);
		components.getComponent().add(comboBox);

		// 'description'
		TextAreaType textArea = bindingFactory.createTextAreaType();
		textArea.setId(ATTR_DESCRIPTION_ID);
		textArea.setLabel(getLabel("ATTR_DESCRIPTION", locale));
		textArea.setValue((authzAttr).getDescription());
		components.getComponent().add(textArea);

		return components;
	}

	/**
	 * Returns the nonstandard attr layout for the specified configuration
	 * (ATTRIBUTE_TYPE_REQUEST_XPATH)
	 * 
	 * @param bindingFactory
	 * @param context
	 * @param authzAttr
	 * @param locale
	 */
	private ContainerType getNonstandardAttrLayout(BindingFactory bindingFactory, UIContext context, Map params, MessagesType messageBox,
			IConfiguredRuleParameterVO authzAttr, Locale locale) {

		TitledLayoutType components = bindingFactory.createTitledLayoutType();

		// Create all the fields and attach the instances that we can for the current user
		AbstractUIProvider.TextFieldTypeUtils tftu = uiProvider.new TextFieldTypeUtils(bindingFactory, context, bundleName, params);
		TextFieldType tf = null;

		// The name is already in the title of the page
		// Add data type
		tf = tftu.createTextFieldType("DATA_TYPE_ID", true, false, true);
		String dataType = getDataTypeDisplayString((authzAttr).getDataType(), locale);
		tf.setValue(dataType);
		tf.setEnabled(false);
		components.getComponent().add(tf);

		// Add category (hardcoded to be resource)
		String firstEntry = getLabel("SELECT_A_CATEGORY", locale);
		String categoryLabel = getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "CATEGORY", locale);
		// The selection is forced to resource and the combo is disabled, so the user cannot pick
		// another category for an xpath attribute.
		ComboBoxType comboBox = createComboBox(categoryLabel, CATEGORY_COMBOBOX_ID, firstEntry, REQUEST_SECTION_CATEGORIES, ATTRIBUTE_REQUEST_SECTION_RESOURCE, bindingFactory);
		comboBox.setEnabled(false);
		components.getComponent().add(comboBox);

		// Add the xpath field
		TextAreaType textArea = bindingFactory.createTextAreaType();
		textArea.setId(ATTR_XPATH_ID);
		textArea.setLabel(getLabel("XPATH", locale));
		textArea.setRequired(true);
		String attrType = (authzAttr).getAttributeType();
		// The stored attribute id is shown as the xpath only if the attribute is already of the
		// xpath type. An id saved under another location type is not carried over.
		if (attrType != null && attrType.equals("ATTRIBUTE_TYPE_REQUEST_XPATH")) {
			textArea.setValue((authzAttr).getAttributeId());
		}
		components.getComponent().add(textArea);

		// Add description
		textArea = bindingFactory.createTextAreaType();
		textArea.setId(ATTR_DESCRIPTION_ID);
		textArea.setLabel(getLabel("ATTR_DESCRIPTION", locale));
		textArea.setValue((authzAttr).getDescription());
		components.getComponent().add(textArea);

		return components;
	}

	/**
	 * Returns the lookup attr layout for the specified configuration (ATTRIBUTE_TYPE_PIP)
	 * 
	 * @param bindingFactory
	 * @param context
	 * @param authzAttr
	 * @param locale
	 */
	private ContainerType getPipAttrLayout(BindingFactory bindingFactory, UIContext context, Map params, MessagesType messageBox,
			IConfiguredRuleParameterVO authzAttr, Locale locale) {

		TitledLayoutType components = bindingFactory.createTitledLayoutType();

		// Create all the fields and attach the instances that we can for the current user
		AbstractUIProvider.TextFieldTypeUtils tftu = uiProvider.new TextFieldTypeUtils(bindingFactory, context, bundleName, params);
		TextFieldType tf = null;

		// Add the generated name of the authz attr
		tf = tftu.createTextFieldType("ATTR_NAME", true, false, true);
		tf.setValue((authzAttr).getName());
		tf.setEnabled(false);
		components.getComponent().add(tf);

		// Add data type
		tf = tftu.createTextFieldType("DATA_TYPE_ID", true, false, true);
		String dataType = getDataTypeDisplayString((authzAttr).getDataType(), locale);
		tf.setValue(dataType);
		tf.setEnabled(false);
		components.getComponent().add(tf);

		// Add the attribute id at the external source, defaulting to the attr name
		tf = tftu.createTextFieldType("ATTRIBUTE_ID_EXT_SRC", true, false, true);
		// A stored non-empty attribute id is used. Otherwise the field starts out as the
		// attribute's name.
		if ((authzAttr).getAttributeId() != null && !"".equals((authzAttr).getAttributeId())) {
			tf.setValue((authzAttr).getAttributeId());
		} else {
			tf.setValue((authzAttr).getName());
		}
		components.getComponent().add(tf);

		// get the pip namespaces, limited to the selected distribution targets if any
		List<String> pipList = null;
		try {
			List<String> pdtIds = (List<String>) context.getData().get(PDT_ID_PARAM);
			// With no distribution target ids in the context data, every known namespace is
			// offered. Otherwise only those for the listed targets are offered.
			if (pdtIds == null || pdtIds.size() == 0) {
				pipList = RuleParameterManager.getInstance().getAllPipNamespaces();
			} else {
				List<IPolicyDistributionTargetVO> pdtVoList = new ArrayList<IPolicyDistributionTargetVO>();
				for (String id : pdtIds) {
					IPolicyDistributionTargetVO pdtVO = DistributionManager.getInstance().getPolicyDistributionTargetById(id);
					pdtVoList.add(pdtVO);
				}
				pipList = RuleParameterManager.getInstance().getPipNamespacesForPDTs(pdtVoList);
			}
		} catch (Exception e) {
			// Any failure while listing namespaces is shown as an error, and the page is still
			// built. pipList stays null, so the no-namespace warning below is added as well.
			uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL, e.getMessage());
		}
		String[] pips;
		// With no namespaces, the combo box holds only the "select" placeholder, and a warning is
		// shown.
		if (pipList == null || pipList.size() == 0) {
			pips = new String[] {};
			String message = getMsg("com.ibm.tspm.i18n.msgs.AuthorizationPolicyConfigPluginMessages", "NO_PIP_FOUND", locale, null);
			uiProvider.addMessage(messageBox, bindingFactory, MessageSeverityType.WARNING_LITERAL, message);
		} else {
			pips = new String[pipList.size()];
			for (int i = 0; i < pipList.size(); i++) {
				pips[i] = (String) pipList.get(i);
			}
			// Sort the list for ease of access
			try {
				// Strings are sorted by their natural, case-sensitive order.
				Arrays.sort(pips);
			} catch (ClassCastException e) {
			}
		}

		// Add combo box with type of lookup
		String firstEntry = getLabel("SELECT_A_PIP", locale);
		String queryLabel = getLabel("ATTRIBUTE_QUERY", locale);
		// The stored issuer pre-selects the matching namespace, if it is among those listed.
		ComboBoxType comboBox = createComboBox(queryLabel, PIP_COMBOBOX_ID, firstEntry, pips, (authzAttr).getIssuer(), bindingFactory);
		components.getComponent().add(comboBox);

		// Add category
		firstEntry = getLabel("SELECT_A_CATEGORY", locale);
		String categoryLabel = getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "CATEGORY", locale);
		comboBox = createComboBox(categoryLabel, CATEGORY_COMBOBOX_ID, firstEntry, REQUEST_SECTION_CATEGORIES, (authzAttr).getCategory(), bindingFactory);
		components.getComponent().add(comboBox);

		// Add description
		TextAreaType textArea = bindingFactory.createTextAreaType();
		textArea.setId(ATTR_DESCRIPTION_ID);
		textArea.setLabel(getLabel("ATTR_DESCRIPTION", locale));
		textArea.setValue((authzAttr).getDescription());
		components.getComponent().add(textArea);

		return components;
	}

	protected String getMsg(String bundle, String key, Locale locale, Object[] inserts) {
		return MsgUtil.getString(bundle, key, inserts, null, locale);
	}

	/**
	 * Sets a parameter to the given single value.
	 */
	private void setParameter(Map<String, String[]> params, String key, String value) {
		// Parameters are kept as String arrays. A single value is wrapped as a one-element array.
		String[] values = { value };
		params.put(key, values);
	}

	/**
	 * Takes our internal data type constant and converts it to a display string for use in the UI.
	 * 
	 * @param type
	 *            - The data type for the attribute
	 * @return The display string for the data type
	 */
	public String getDataTypeDisplayString(String type, Locale locale) {

		// The type must not be null. A type that is none of the listed DataTypes yields null, and
		// the disabled data-type field is then left without a value.
		if (type.equals(DataTypes.ANY.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_ANY", locale);
		}

		if (type.equals(DataTypes.BOOLEAN.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_BOOLEAN", locale);
		}

		if (type.equals(DataTypes.DATE.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_DATE", locale);
		}

		if (type.equals(DataTypes.DATETIME.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_DATETIME", locale);
		}

		if (type.equals(DataTypes.DOUBLE.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_DOUBLE", locale);
		}

		if (type.equals(DataTypes.INTEGER.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_INTEGER", locale);
		}

		if (type.equals(DataTypes.STRING.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_STRING", locale);
		}

		if (type.equals(DataTypes.TIME.toString())) {
			return getLabel("com.ibm.tspm.i18n.msgs.ConsoleLabels", "DATA_TYPE_TIME", locale);
		}

		return null;
	}

}
