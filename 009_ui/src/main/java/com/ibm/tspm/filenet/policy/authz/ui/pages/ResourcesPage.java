/*
 * Builds the resources step of a policy wizard as a dynamic UI model and applies the user's
 * actions to the mediator's list of UiResource objects. getContainer renders each resource as rows
 * of name, property, operator and value combo boxes, plus per-resource and page-level error
 * messages. processInput reads the submitted action id, which carries a prefix and "order:row"
 * numbers, and then adds, removes or edits rows before the page is rendered again. Both methods
 * share the mediator's resource list and a single page error key. Rendering also writes back to
 * the model, clearing choices that are no longer offered.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.ComponentType;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.FragmentType;
import com.ibm.tspm.dynamicui.binding.HorizontalLayoutType;
import com.ibm.tspm.dynamicui.binding.HyperlinkType;
import com.ibm.tspm.dynamicui.binding.ImageButtonType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TableLayoutRowType;
import com.ibm.tspm.dynamicui.binding.TableLayoutType;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.utils.UIAuthzUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Resource page in the policy attachment wizard. Allows building of all the
 * resources to which this policy is to be attached.
 */
public class ResourcesPage extends AuthzPage {

	private static final Logger log = Logger.getLogger(ResourcesPage.class
			.getName());

	public static final String POLICY_ID = "POLICY_ID";

	public static final String ALL_RESOURCES_FRAGMENT = "ALL_RESOURCES_FRAGMENT";

	/**
	 * Each interactive widget id starts with one of these action prefixes, followed by ":" and,
	 * for row widgets, the "order:row" id, so processInput can dispatch on the prefix. None of
	 * these prefixes is the start of another (the property prefix and the property value prefix
	 * differ at "_P" and "_V"), so the order of the startsWith checks does not matter.
	 */
	public static final String ADD_RESOURCE_PREFIX = "ADD_RESOURCE_PREFIX";

	public static final String ADD_RESOURCE_ELEMENT_PREFIX = "ADD_RESOURCE_ELEMENT_PREFIX";

	public static final String REMOVE_RESOURCE_ELEMENT_PREFIX = "REMOVE_RESOURCE_ELEMENT_PREFIX";

	public static final String RESOURCE_ELEMENT_NAME_PREFIX = "RESOURCE_ELEMENT_NAME_PREFIX";

	public static final String RESOURCE_ELEMENT_PROPERTY_PREFIX = "RESOURCE_ELEMENT_PROPERTY_PREFIX";

	public static final String RESOURCE_ELEMENT_OPERATOR_PREFIX = "RESOURCE_ELEMENT_OPERATOR_PREFIX";

	public static final String RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX = "RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX";

	public static final String RESOURCE_ELEMENT_LOGICAL_OPERATOR_PREFIX = "RESOURCE_ELEMENT_LOGICAL_OPERATOR_PREFIX";

	public static final String RESOURCES_FRAGMENT = "RESOURCES_FRAGMENT";

	/**
	 * Key under which the page stores its one current error id. Error ids that concern a single
	 * resource are stored with a ":order" suffix; the four service errors are stored bare.
	 */
	public static final String RESOURCE_PAGE_ERROR_KEY = "RESOURCE_PAGE_ERROR_KEY";

	public static final String ERR_INCOMPLETE_RESOURCE = "ERR_INCOMPLETE_RESOURCE";

	public static final String ERR_NO_SERVICE = "ERR_NO_SERVICE";

	public static final String ERR_MULTIPLE_SERVICES = "ERR_MULTIPLE_SERVICES";

	public static final String ERR_CHILD_NODE_AS_SERVICE = "ERR_CHILD_NODE_AS_SERVICE";

	public static final String ERR_ROOT_SERVICE_NOT_AVAILABLE = "ERR_ROOT_SERVICE_NOT_AVAILABLE";

	public static final String ERR_METADATA_SERVICE_NOT_RUNNING = "ERR_METADATA_SERVICE_NOT_RUNNING";

	public static final String WARN_PROPERTY_VALUES_NOT_EXIST = "WARN_PROPERTY_VALUES_NOT_EXIST";

	/**
	 * Creates a Resources page object using the specified AuthzUiMediator
	 * object.
	 * 
	 * @param mediator
	 *            an AuthzUiMediator object.
	 */
	public ResourcesPage(AuthzUiMediator mediator) {
		super(mediator);
	}

	/**
	 * Returns the page object to render the specified page data.
	 * 
	 * @param pageData
	 *            Page data.
	 * @return page to be rendered.
	 */
	@Override
	public PageType getContainer(Map<String, Object> pageData) {
		// The page holds one fragment with a single vertical layout. For each resource it adds a
		// label, the resource's rows and any error tied to that resource, and then the "Select a
		// resource" link and any page-level service error.
		BindingFactory bf = BindingFactory.eINSTANCE;

		PageType page = bf.createPageType();
		Locale locale = mediator.getLocale();
		page.setLocale(locale.toString());
		page.setTitle("Resources");
		page.setId("RESOURCES_PAGE_ID");
		page.setLastPage(false);
		page.setMustContinue(true);

		EList pageComponents = page.getComponent();

		FragmentType fragment = bf.createFragmentType();
		fragment.setId(RESOURCES_FRAGMENT);
		EList fragmentComps = fragment.getComponent();
		pageComponents.add(fragment);

		SimpleLayoutType layout = bf.createSimpleLayoutType();
		fragmentComps.add(layout);
		EList layout_components = layout.getComponent();
		List<UiResource> resources = mediator.getResources();
		for (int i = 0; i < resources.size(); i++) {
			LabelType label = bf.createLabelType();
			label.setLabel("<b>Resource:</b>");
			layout_components.add(label);
			// add all resource elements
			layout_components.add(getAllResourceElementsFragments(resources
					.get(i)));

			boolean doError = hasPageError(RESOURCE_PAGE_ERROR_KEY);
			if (doError) {
				String errorIdString = getError(RESOURCE_PAGE_ERROR_KEY);
				if (!errorIdString.equals(ERR_NO_SERVICE)
						&& !errorIdString.equals(ERR_MULTIPLE_SERVICES)
						&& !errorIdString.equals(ERR_CHILD_NODE_AS_SERVICE)
						&& !errorIdString.equals(ERR_ROOT_SERVICE_NOT_AVAILABLE)) {
					// Per-resource error ids have the form "ERROR_ID:resourceOrder", e.g.
					// "ERR_INCOMPLETE_RESOURCE:1" gives errorId "ERR_INCOMPLETE_RESOURCE" and
					// index 1. The service errors carry no suffix, so the check above must
					// exclude them or tokens[1] would be out of range.
					String[] tokens = errorIdString.split(":");
					String errorId = tokens[0];
					int resourceIndex = Integer.parseInt(tokens[1]);
					// The suffix is the resource's order, and it matches the loop position because
					// processInput keeps each order equal to the resource's index in the list.
					if (resourceIndex == i) {
						// The bare id is looked up locally; lookupErrorMessage returns null for
						// any id it does not list.
						String errorMessage = lookupErrorMessage(errorId);
						MessagesType messageBox = bf.createMessagesType();
						messageBox.setRequired(true);
						messageBox.setEnabled(true);
						layout_components.add(messageBox);
						MessageType message = bf.createMessageType();
						message.setRequired(false);
						message.setLabel(errorMessage);
						messageBox.getEntries().add(message);
					}
				}
			}
		}

		layout_components.add(getSelectResourceLink());

		// Service errors are unsuffixed and belong to the page rather than to one resource, so
		// they are shown once, under the link that triggered them.
		boolean doError = hasPageError(RESOURCE_PAGE_ERROR_KEY);
		if (doError) {
			String errorId = getError(RESOURCE_PAGE_ERROR_KEY);
			if (errorId.equals(ERR_NO_SERVICE)
					|| errorId.equals(ERR_MULTIPLE_SERVICES)
					|| errorId.equals(ERR_CHILD_NODE_AS_SERVICE)
					|| errorId.equals(ERR_ROOT_SERVICE_NOT_AVAILABLE)) {
				String errorMessage = getErrorMessage(RESOURCE_PAGE_ERROR_KEY);
				MessagesType messageBox = bf.createMessagesType();
				messageBox.setRequired(true);
				messageBox.setEnabled(true);
				layout_components.add(messageBox);
				MessageType message = bf.createMessageType();
				message.setRequired(false);
				message.setLabel(errorMessage);
				messageBox.getEntries().add(message);
			}
		}
		return page;
	}

	/**
	 * Creates the dynamic UI model object for the fragment containing all the
	 * resource elements of the specified resource.
	 * 
	 * @param resource
	 *            a UiResource object.
	 * @return the dynamic UI model object for the fragment that renders the
	 *         UiResource object.
	 */
	private Object getAllResourceElementsFragments(UiResource resource) {
		// The fragment id carries the resource order, for example "ALL_RESOURCES_FRAGMENT:2" for
		// the resource with order 2.
		FragmentType fragment = BindingFactory.eINSTANCE.createFragmentType();
		fragment.setId(ALL_RESOURCES_FRAGMENT + ":" + resource.getOrder());
		BindingFactory bf = BindingFactory.eINSTANCE;

		SimpleLayoutType layout = bf.createSimpleLayoutType();
		fragment.getComponent().add(layout);
		List<UiResourceElement> resourceElements = resource
				.getResourceElements();
		for (int i = 0; i < resourceElements.size(); i++) {
			UiResourceElement resourceElement = resourceElements.get(i);
			// Row widget id "order:row", for example "2:1" for the second row of the resource with
			// order 2. Every widget on the row appends it to its prefix, and processInput splits
			// it back into tokens[1] and tokens[2].
			String widgetId = Integer.toString(resource.getOrder()) + ":"
					+ Integer.toString(i);
			// display the resource element
			layout.getComponent().add(
					getResourceElementFragment(widgetId, resource,
							resourceElement));
		}
		return fragment;
	}

	/**
	 * Wraps one row in a fragment holding a two-row table: an empty first row, then a cell whose
	 * container holds the row built by getResourceElementRow.
	 */
	private ContainerType getResourceElementFragment(String id,
			UiResource resource, UiResourceElement resourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		// create a top level fragment
		FragmentType fragment = bf.createFragmentType();
		fragment.setId("resourceElementFragment:" + id);

		EList fragmentComps = fragment.getComponent();

		// create a table holding the resource element row
		TableLayoutType mainTableLayout = bf.createTableLayoutType();

		fragmentComps.add(mainTableLayout);

		EList mainRows = mainTableLayout.getRows();

		// add an empty first row
		TableLayoutRowType row = bf.createTableLayoutRowType();
		mainRows.add(row);

		row.getCells();
		ContainerType container = bf.createContainerType();

		// the second row holds the container with the resource element details
		row = bf.createTableLayoutRowType();
		mainRows.add(row);
		row.getCells().add(container);

		SimpleLayoutType vLayout = bf.createSimpleLayoutType();
		container.getComponent().add(vLayout);

		vLayout.getComponent().add(
				getResourceElementRow(id, resource, resourceElement));
		return fragment;
	}

	/**
	 * The combo boxes are built in the order name, property, operator, value, and that order
	 * matters. buildNameComboBox may reset the name to "" before buildPropertyComboBox reads it,
	 * and buildPropertyComboBox may reset the property before buildOperatorComboBox reads it, so
	 * each box sees the already corrected choices of the boxes to its left.
	 */
	private HorizontalLayoutType getResourceElementRow(String id,
			UiResource resource, UiResourceElement resourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;
		HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
		EList layout_components = hLayout.getComponent();

		// Create the name element combo box
		ComboBoxType nameCB = buildNameComboBox(id, resource, resourceElement);
		layout_components.add(nameCB);

		// Create the property combo box
		ComboBoxType propertyCB = buildPropertyComboBox(id, resource,
				resourceElement);
		layout_components.add(propertyCB);

		// Create the operator combo box
		ComboBoxType operatorCB = buildOperatorComboBox(id, resource,
				resourceElement);
		layout_components.add(operatorCB);

		// Create the property value combo box
		ComponentType propertyValueCB = buildPropertyValueComboBox(id, resource,
				resourceElement);
		layout_components.add(propertyValueCB);

		// The add and remove buttons appear only on the last row of a resource, so a new row is
		// always appended after the current last one.
		if (isLastResourceElement(resource, resourceElement)) {
			// Add to the row the add resource element row button
			ImageButtonType addResourceElementButton = getAddResourceElementRowImageButton(id);
			layout_components.add(addResourceElementButton);
			// Add to the row the remove resource element row button
			ImageButtonType removeResourceElementButton = getRemoveResourceElementRowImageButton(id);
			layout_components.add(removeResourceElementButton);
		}

		return hLayout;
	}

	/**
	 * Only the first row carries the column labels ("Entity:", "Property:" and so on), so each
	 * column is headed once per resource.
	 */
	private boolean isFirstResourceElement(UiResource resource,
			UiResourceElement resourceElement) {
		List<UiResourceElement> resourceElements = resource
				.getResourceElements();
		if (resourceElements.indexOf(resourceElement) == 0) {
			return true;
		}
		return false;
	}

	private boolean isLastResourceElement(UiResource resource,
			UiResourceElement resourceElement) {
		List<UiResourceElement> resourceElements = resource
				.getResourceElements();
		if (resourceElements.indexOf(resourceElement) == (resourceElements
				.size() - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Offers a blank entry and then the candidate names. The first row lists every descendant of
	 * the root service; any later row lists the descendants of the point named in the row above.
	 * The blank entry is pre-selected only when no name is chosen yet.
	 */
	private ComboBoxType buildNameComboBox(String id, UiResource resource,
			UiResourceElement selectedResourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		// create the combo box
		EntriesType entries = bf.createEntriesType();
		EList l = entries.getEntries();

		boolean nothingSelected = false;
		if (selectedResourceElement.getName() == null
				|| selectedResourceElement.getName().equals("")) {
			nothingSelected = true;
		}

		EntryType et = bf.createEntryType();
		et.setId("resource_element_name_id_" + id);
		et.setLabel("");
		et.setValue("");
		et.setRequired(false);
		et.setEnabled(true);
		if (nothingSelected)
			et.setSelected(true);
		l.add(et);

		List<String> namesList = new ArrayList<String>();

		// The element's own index, not its list position, decides which source of names is used; a
		// later row reads the element at index getIndex() - 1 as its parent row.
		if (selectedResourceElement.getIndex() == 0) // first resource element
		{
			IPolicyAttachmentPointVO rootService = null;
			try {
				rootService = mediator.getRootService();
			} catch (Exception e) {
				// A failure to get the root service is logged and treated like a null root, which
				// leaves only the blank entry in the list.
				log.log(Level.WARNING, "Exception while retrieving the root service for the policy", e);
			}
			if (rootService == null) {
				log.fine("Root service for the policy is null");
			} else {
				addPapNameToList(rootService, namesList);
			}
		} else {
			UiResourceElement uiResourceElement = resource
					.getResourceElements().get(
							selectedResourceElement.getIndex() - 1);
			// With no name chosen in the row above there is nothing to expand, so this row offers
			// only the blank entry.
			if (!uiResourceElement.getName().equals("")) {
				IPolicyAttachmentPointVO pap = mediator
						.getPapByName(uiResourceElement.getName());
				addPapNameToList(pap, namesList);
			} else
				log.warning("No resource element is selected in the previous row");
		}

		for (String name : namesList) {
			EntryType et1 = bf.createEntryType();
			et1.setId("resource_element_name_id_" + id);
			et1.setLabel(name);
			et1.setValue(name);
			et1.setRequired(false);
			et1.setEnabled(true);
			if (name.equals(selectedResourceElement.getName()))
				et1.setSelected(true);
			l.add(et1);
		}
		// A stored name that is no longer offered, such as after the row above changed, is cleared
		// in the model so that later boxes and the save check treat the row as unselected.
		if (!namesList.contains(selectedResourceElement.getName())) {
			selectedResourceElement.setName("");
		}

		ComboBoxType nameComboBox = bf.createComboBoxType();

		if (isFirstResourceElement(resource, selectedResourceElement))
			nameComboBox.setLabel("Entity:");
		nameComboBox.setId(RESOURCE_ELEMENT_NAME_PREFIX + ":" + id);
		nameComboBox.setEntries(entries);
		nameComboBox.setAddActionListener(true);

		return nameComboBox;
	}

	/**
	 * Depth-first walk that adds the names of all descendants of pap, not pap itself, skipping
	 * duplicates. For a root with children A (child C) and B, the list becomes [A, C, B].
	 */
	private void addPapNameToList(IStructurePointVO pap, List<String> namesList) {
		List<IStructurePointVO> childPapsList = pap.getChildPoints();
		if ((childPapsList != null) && !(childPapsList.isEmpty())) {
			for (IStructurePointVO childPap : childPapsList) {
				if (!namesList.contains(childPap.getName()))
					namesList.add(childPap.getName());
				addPapNameToList(childPap, namesList);
			}
		}
	}

	/**
	 * Lists the properties of the point named in this row. Its "properties" attribute is a
	 * comma-separated list of entries split on ":", where field 2 is the property name and field 1
	 * its type; for example "a:integer:Size" yields the property "Size".
	 */
	private ComboBoxType buildPropertyComboBox(String id, UiResource resource,
			UiResourceElement selectedResourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		// create the combo box
		EntriesType entries = bf.createEntriesType();
		EList l = entries.getEntries();

		boolean nothingSelected = false;
		if (selectedResourceElement.getProperty() == null
				|| selectedResourceElement.getProperty().equals("")) {
			nothingSelected = true;
		}

		EntryType et = bf.createEntryType();
		et.setId("resource_element_property_id_" + id);
		et.setLabel("");
		et.setValue("");
		et.setRequired(false);
		et.setEnabled(true);
		if (nothingSelected)
			et.setSelected(true);
		l.add(et);

		List<String> properties = new ArrayList<String>();
		// With no name chosen, the property list stays empty and only the blank entry is offered.
		if (!selectedResourceElement.getName().equals("")) {
			IPolicyAttachmentPointVO pap = mediator
					.getPapByName(selectedResourceElement.getName());
			if (pap.getAttributeMap().containsKey("properties")) {
				String[] propertiesArray = ((String) (pap.getAttributeMap()
						.get("properties"))).split(",");
				for (int i = 0; i < propertiesArray.length; i++) {
					properties.add(propertiesArray[i].split(":")[2]);
				}
				log.fine(properties.size() + " properties exist for '"
						+ selectedResourceElement.getName() + "'");
			} else {
				log.severe("Attribute map of policy attachment point '"
						+ pap.getName()
						+ "' doesn't contain 'properties' key");
			}
		}

		// remove properties (Id, PathName, file, permissions) that are not
		// offered for selection
		properties.remove("Id");
		properties.remove("PathName");
		properties.remove("file");
		properties.remove("permissions");

		for (String property : properties) {
			EntryType et1 = bf.createEntryType();
			et1.setId("resource_element_property_id_" + id);
			et1.setLabel(property);
			et1.setValue(property);
			et1.setRequired(false);
			et1.setEnabled(true);
			if (property.equals(selectedResourceElement.getProperty()))
				et1.setSelected(true);
			l.add(et1);
		}
		// As with names, a property that is no longer offered is cleared in the model, so the
		// operator box that follows sees no property.
		if (!properties.contains(selectedResourceElement.getProperty())) {
			selectedResourceElement.setProperty("");
		}

		ComboBoxType propertyComboBox = bf.createComboBoxType();

		if (isFirstResourceElement(resource, selectedResourceElement))
			propertyComboBox.setLabel("Property:");
		propertyComboBox.setId(RESOURCE_ELEMENT_PROPERTY_PREFIX + ":" + id);
		propertyComboBox.setEntries(entries);
		propertyComboBox.setAddActionListener(true);

		return propertyComboBox;
	}

	/**
	 * Fills the value box by calling mediator.findElements with a metadata URL derived from the
	 * root service. It also records on the page a warning or an error for this resource, and it
	 * defaults the stored value to "*" when that value is not among the results.
	 */
	private ComponentType buildPropertyValueComboBox(String id,
			UiResource resource, UiResourceElement selectedResourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		// create the combo box
		EntriesType entries = bf.createEntriesType();
		EList l = entries.getEntries();

		List<String> values = new ArrayList<String>();

		// The id is "order:row", so tokens[1] is the row index within the resource that
		// findElements receives.
		String[] tokens = id.split(":");
		int currRow = Integer.parseInt(tokens[1]);

		URL metadataUrl = null;
		String url = "";
		IPolicyAttachmentPointVO rootService = null;
		try {
			rootService = mediator.getRootService();
		} catch (Exception e) {
			log.log(Level.WARNING, "Exception while retrieving the root service for the policy", e);
		}
		if (rootService != null) {
			if (rootService.getAttributeMap().containsKey("URL")) {
				// The query appends the data and application parameters to the service's "URL"
				// attribute. When the root or the attribute is missing, url stays "", the URL
				// constructor throws, and metadataUrl remains null for the call below.
				url = (String) (rootService.getAttributeMap().get("URL"))
						+ "?data=metadata&application=" + rootService.getName();
			} else {
				log.severe("Attribute map of service '" + rootService.getName()
						+ "' doesn't contain 'URL' key");
			}
		} else {
			log.fine("Root service for the policy is null");
		}

		try {
			metadataUrl = new URL(url);
		} catch (MalformedURLException e1) {
			log.log(Level.FINE, "URL " + url + " is not well-formed", e1);
		}
		try {
			mediator.findElements(metadataUrl, values, resource, currRow);

			if (!selectedResourceElement.getName().equals("")
					&& !selectedResourceElement.getProperty().equals("")) {
				// The warning is raised only when both name and property are set and the lookup
				// returned at most one value. It is stored with the resource order so getContainer
				// shows it under that resource.
				if (values.size() == 0 || values.size() == 1) {
					setError(RESOURCE_PAGE_ERROR_KEY,
							WARN_PROPERTY_VALUES_NOT_EXIST + ":"
									+ resource.getOrder());
				}
			}
		} catch (IOException e) {
			// An IOException from the lookup is reported for this resource as the metadata service
			// being unreachable, and the box is still built from whatever values were collected.
			setError(RESOURCE_PAGE_ERROR_KEY, ERR_METADATA_SERVICE_NOT_RUNNING
					+ ":" + resource.getOrder());
		}
		for (String value : values) {
			EntryType et1 = bf.createEntryType();
			et1.setId("resource_element_property_value_id_" + id);
			et1.setLabel(value);
			et1.setValue(value);
			et1.setRequired(false);
			et1.setEnabled(true);
			if (value.equals(selectedResourceElement.getPropertyValue()))
				et1.setSelected(true);
			l.add(et1);
		}

		if (!values.contains(selectedResourceElement.getPropertyValue())) {
			selectedResourceElement.setPropertyValue("*");
		}

		ComboBoxType propertyValComboBox = bf.createComboBoxType();

		if (isFirstResourceElement(resource, selectedResourceElement))
			propertyValComboBox.setLabel("Value:");
		propertyValComboBox
				.setId(RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX + ":" + id);
		propertyValComboBox.setEntries(entries);
		propertyValComboBox.setAddActionListener(true);
		return propertyValComboBox;
	}

	/**
	 * Offers the operators allowed for the chosen property's type. Each entry shows the operator
	 * symbol but submits mediator.getOperatorId(operator), and processInput maps it back with
	 * getOperator. With no property chosen the box is empty, and the stored operator falls back to
	 * "=".
	 */
	private ComboBoxType buildOperatorComboBox(String id, UiResource resource,
			UiResourceElement selectedResourceElement) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		// create the combo box
		EntriesType entries = bf.createEntriesType();
		EList l = entries.getEntries();
		List<String> operators = new ArrayList<String>();
		if (!selectedResourceElement.getProperty().equals("")) {
			operators = getOperators(selectedResourceElement.getName(),
					selectedResourceElement.getProperty());
		}
		for (String operator : operators) {
			EntryType et1 = bf.createEntryType();
			et1.setId("resource_element_operator_id_" + id);
			et1.setLabel(operator);
			et1.setValue(mediator.getOperatorId(operator));
			et1.setRequired(false);
			et1.setEnabled(true);
			if (operator.equals(selectedResourceElement.getOperator()))
				et1.setSelected(true);
			l.add(et1);
		}

		if (!operators.contains(selectedResourceElement.getOperator())) {
			selectedResourceElement.setOperator("=");
		}

		ComboBoxType operatorComboBox = bf.createComboBoxType();

		if (isFirstResourceElement(resource, selectedResourceElement))
			operatorComboBox.setLabel("Relation:");
		operatorComboBox.setId(RESOURCE_ELEMENT_OPERATOR_PREFIX + ":" + id);
		operatorComboBox.setEntries(entries);
		operatorComboBox.setAddActionListener(true);
		return operatorComboBox;
	}

	/**
	 * Looks up the type of selectedProperty in the point's "properties" entries (field 1 of the
	 * entry whose field 2 matches). Type "integer" allows the six comparison operators; any other
	 * type, including a property that is not found and leaves the type "", allows only "=" and
	 * "!=".
	 */
	private List<String> getOperators(String selectedName,
			String selectedProperty) {
		String propertyType = "";

		IPolicyAttachmentPointVO pap = mediator.getPapByName(selectedName);
		if (pap.getAttributeMap().containsKey("properties")) {
			String[] propertiesArray = ((String) pap.getAttributeMap().get(
					"properties")).split(",");
			for (int i = 0; i < propertiesArray.length; i++) {
				if (propertiesArray[i].split(":")[2].equals(selectedProperty)) {
					propertyType = propertiesArray[i].split(":")[1];
					break;
				}
			}
		}

		List<String> list = new ArrayList<String>();
		if (propertyType.equals("integer")) {
			list.add("=");
			list.add("!=");
			list.add(">");
			list.add("<");
			list.add(">=");
			list.add("<=");
		} else {
			list.add("=");
			list.add("!=");
		}
		return list;
	}

	/**
	 * The button id "ADD_RESOURCE_ELEMENT_PREFIX:order:row" tells processInput which resource and
	 * which row the new row follows.
	 */
	private ImageButtonType getAddResourceElementRowImageButton(String id) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		ImageButtonType imgButton = bf.createImageButtonType();
		imgButton.setId(ADD_RESOURCE_ELEMENT_PREFIX + ":" + id);
		imgButton.setAddActionListener(true);
		imgButton.setLabel("");
		imgButton.setEnabled(true);
		imgButton.setURL("/ibm/com.ibm.tspm.console/images/green_plus.gif");
		return imgButton;
	}

	/**
	 * The button id "REMOVE_RESOURCE_ELEMENT_PREFIX:order:row" tells processInput which row to
	 * remove.
	 */
	private ImageButtonType getRemoveResourceElementRowImageButton(String id) {
		BindingFactory bf = BindingFactory.eINSTANCE;

		ImageButtonType button = bf.createImageButtonType();
		button.setAddActionListener(true);
		button.setEnabled(true);
		button.setId(REMOVE_RESOURCE_ELEMENT_PREFIX + ":" + id);
		button.setLabel("");
		button.setURL("/ibm/com.ibm.tspm.console/images/red_x.gif");
		return button;
	}

	/**
	 * Creates the 'Select a resource' hyperlink.
	 * 
	 * @return the 'Select a resource' hyperlink.
	 */
	private HyperlinkType getSelectResourceLink() {
		BindingFactory bf = BindingFactory.eINSTANCE;

		HyperlinkType selectResourceLink = bf.createHyperlinkType();

		// The id is the bare prefix with no "order:row" suffix, because adding a resource does not
		// depend on any existing row.
		selectResourceLink.setId(ResourcesPage.ADD_RESOURCE_PREFIX);
		selectResourceLink.setText("Select a resource");
		selectResourceLink.setAddActionListener(true);
		return selectResourceLink;
	}

	/**
	 * Process the action submitted to this page.
	 * 
	 * @param parameters
	 *            <code>java.util.Map</code> containing all the parameters
	 *            from the POST
	 * @param onPageAction
	 *            a <code>String</code> containing the action to be processed.
	 * @return Return status.
	 */
	@Override
	public int processInput(Map<String, String[]> parameters,
			String onPageAction) {
		// The error is cleared first, so any error shown after this call comes from this
		// submission or from the next render. A return of 1 lets the wizard move on; 0 keeps it on
		// this page.
		clearError(RESOURCE_PAGE_ERROR_KEY);
		int direction = 1;
		List<UiResource> resources = mediator.getResources();
		// On save, every row of every resource must have both a name and a property. Each
		// incomplete row sets ERR_INCOMPLETE_RESOURCE with its resource order and blocks leaving
		// the page.
		if (mediator.getContext().isSave()) {
			// making sure that all information is available on the resources
			// page to continue
			for (UiResource resource : resources) {
				List<UiResourceElement> resourceElems = resource
						.getResourceElements();
				for (UiResourceElement resourceElem : resourceElems) {
					if (resourceElem.getName().equals("")
							|| resourceElem.getProperty().equals("")) {
						log.warning("WARNING : 'Resource selection is incomplete. Enter or select valid values to continue.'");
						setError(
								RESOURCE_PAGE_ERROR_KEY,
								ERR_INCOMPLETE_RESOURCE + ":"
										+ resource.getOrder());
						direction = 0;
					}
				}
			}
			if (direction == 0) {
				return direction;
			}
			// Once validation passes, the policy is converted only so that its resource names can
			// be logged; the result is not kept.
			UIAuthzUtil util = new UIAuthzUtil();
			AuthzPolicy authzPolicy = util.getAuthzPolicy(mediator
					.getUiPolicyObject());
			StringBuilder msg = new StringBuilder();
			msg.append("XPaths for resources selected at policy level : ");
			for (AuthzResource authzResource : authzPolicy.getResources()) {
				msg.append("\n" + authzResource.getName());
			}
			log.info(msg.toString());
		}
		// The actions below are handled whether or not a save was requested. Each one that changes
		// or redisplays resources asks the mediator for "RETURN_ALL_RESOURCES", which re-renders
		// this page.
		if (onPageAction != null) {
			if (onPageAction.startsWith(ADD_RESOURCE_PREFIX)) {
				IPolicyAttachmentPointVO rootService = null;
				try {
					rootService = mediator.getRootService();
				} catch (Exception e) {
					log.log(Level.WARNING, "Exception while retrieving the root service for the policy", e);
				}

				// The service count is checked before the root service, so the count errors win
				// even when getRootService failed. With exactly one service but a null root, an
				// error is set and no resource is added.
				if (mediator.getNoOfServicesAttached() == 0) {
					log.warning("WARNING : No service is selected. Select a root node as service and save the policy before selecting a resource.");
					setError(RESOURCE_PAGE_ERROR_KEY, ERR_NO_SERVICE);
				} else if (mediator.getNoOfServicesAttached() > 1) {
					log.warning("WARNING : Multiple services are selected. Select only one root node as service and save the policy before selecting a resource.");
					setError(RESOURCE_PAGE_ERROR_KEY, ERR_MULTIPLE_SERVICES);
				} else if (rootService == null) {
					log.fine("Root service for the policy is null");
					setError(RESOURCE_PAGE_ERROR_KEY, ERR_ROOT_SERVICE_NOT_AVAILABLE);
				} else if (rootService.getParentPoints() != null
						&& rootService.getParentPoints().size() != 0) {
					log.warning("WARNING : Child node is selected as service. Select a root node as service and save the policy before selecting a resource.");
					setError(RESOURCE_PAGE_ERROR_KEY, ERR_CHILD_NODE_AS_SERVICE);
				} else {
					log.info("'Select a resource' link clicked. Resource selection widget opening");
					// The new resource's order is the current list size, so it matches its index.
					// Its single row has index 0, which makes its name box list the root service's
					// descendants.
					UiResource resource = new UiResource(resources.size());
					resources.add(resource);
					UiResourceElement resourceElement = new UiResourceElement(0);
					resource.addResourceElement(resourceElement);
					resource.setNamespace(mediator.getNamespace());
					resource.setRootService(rootService.getName());
				}
				mediator.setReturnType("RETURN_ALL_RESOURCES");
			} else if (onPageAction.startsWith(ADD_RESOURCE_ELEMENT_PREFIX)) {
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int currResElemIndex = Integer.parseInt(tokens[2]);
				UiResourceElement currResourceElement = resource
						.getResourceElementAt(currResElemIndex);
				// A row is added only after the current row has a name and a property; otherwise
				// the error is stored with the resource index taken from the action id.
				if (!currResourceElement.getName().equals("")
						&& !currResourceElement.getProperty().equals("")) {
					log.info("'+' button clicked. Adding a new row to resource selection widget");
					// The new row's index is the clicked row's index plus one. Because the button
					// exists only on the last row, this is the next free index.
					int resourceElementIndex = (Integer.parseInt(tokens[2]) + 1);
					UiResourceElement resourceElement = new UiResourceElement(
							resourceElementIndex);
					resource.addResourceElement(resourceElement);
				} else {
					log.warning("WARNING : 'Resource selection is incomplete. Enter or select valid values to continue.'");
					setError(RESOURCE_PAGE_ERROR_KEY, ERR_INCOMPLETE_RESOURCE
							+ ":" + resourceIndex);
				}
				mediator.setReturnType("RETURN_ALL_RESOURCES");
			} else if (onPageAction.startsWith(REMOVE_RESOURCE_ELEMENT_PREFIX)) {
				log.info("'-' button clicked. Removing the current row from resource selection widget");
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int resourceElementIndex = Integer.parseInt(tokens[2]);
				resource.removeResourceElementAt(resourceElementIndex);
				if (resource.getResourceElements().size() == 0) {
					log.info("Removing the resource selected as this was the only row in this resource selection widget");
					// An empty resource is dropped, and the remaining orders are renumbered
					// because ids and error suffixes use the order as the list index. For example,
					// removing the resource with order 1 out of 0, 1 and 2 renumbers the last one
					// from 2 to 1.
					resources.remove(resourceIndex);
					for (int i = 0; i < resources.size(); i++) resources.get(i).setOrder(i);
				}
				mediator.setReturnType("RETURN_ALL_RESOURCES");
			} else if (onPageAction.startsWith(RESOURCE_ELEMENT_NAME_PREFIX)) {
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int resourceElementIndex = Integer.parseInt(tokens[2]);
				UiResourceElement resourceElement = resource
						.getResourceElements().get(resourceElementIndex);
				// The new value is read from the submitted parameters under the widget's own id,
				// the same string as onPageAction.
				String name = mediator.getParamValue(parameters, onPageAction);
				resourceElement.setName(name);
				// The property and value depend on the chosen name, so they are reset: the
				// property to "" and the value to the "*" default.
				resourceElement.setProperty("");
				resourceElement.setPropertyValue("*");
				boolean parentSelected = mediator.parentSelected(resource,
						resourceElement);
				resourceElement.setParentSelected(parentSelected);
				mediator.setReturnType("RETURN_ALL_RESOURCES");
				log.info("'" + name + "' selected");
			} else if (onPageAction.startsWith(RESOURCE_ELEMENT_PROPERTY_PREFIX)) {
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int resourceElementIndex = Integer.parseInt(tokens[2]);
				UiResourceElement resourceElement = resource
						.getResourceElements().get(resourceElementIndex);
				String property = mediator
						.getParamValue(parameters, onPageAction);
				resourceElement.setProperty(property);
				// Values depend on the property, so the stored value goes back to "*" and the next
				// render lists the values for the new property.
				resourceElement.setPropertyValue("*");
				mediator.setReturnType("RETURN_ALL_RESOURCES");
				log.info("'" + property + "' property selected");
			} else if (onPageAction.startsWith(RESOURCE_ELEMENT_OPERATOR_PREFIX)) {
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int resourceElementIndex = Integer.parseInt(tokens[2]);
				UiResourceElement resourceElement = resource
						.getResourceElements().get(resourceElementIndex);
				String operatorId = mediator.getParamValue(parameters,
						onPageAction);
				// The submitted value is the operator id set by buildOperatorComboBox, so it is
				// mapped back to the symbol before being stored.
				resourceElement.setOperator(mediator.getOperator(operatorId));
				mediator.setReturnType("RETURN_ALL_RESOURCES");
				log.info("'" + mediator.getOperator(operatorId)
						+ "' relation selected");
			} else if (onPageAction
					.startsWith(RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX)) {
				String[] tokens = onPageAction.split(":");
				int resourceIndex = Integer.parseInt(tokens[1]);
				UiResource resource = resources.get(resourceIndex);
				int resourceElementIndex = Integer.parseInt(tokens[2]);
				UiResourceElement resourceElement = resource
						.getResourceElements().get(resourceElementIndex);
				String propertyVal = mediator.getParamValue(parameters,
						onPageAction);
				resourceElement.setPropertyValue(propertyVal);
				mediator.setReturnType("RETURN_ALL_RESOURCES");
				log.info("'" + propertyVal + "' property value selected");
			}
		}
		return direction;
	}

	/**
	 * Gets the error message of the specified error identifier.
	 * 
	 * @param errorId
	 *            an error identifier.
	 * @return the corresponding error message.
	 */
	@Override
	protected String lookupErrorMessage(String errorId) {
		// Maps an unsuffixed error id to its text and returns null for any id not listed here.
		// getContainer passes the part of a suffixed id before ":", for example
		// "ERR_INCOMPLETE_RESOURCE" from "ERR_INCOMPLETE_RESOURCE:1".
		String errorMsg = null;
		if (errorId.equals(ERR_INCOMPLETE_RESOURCE)) {
			errorMsg = "Resource selection is incomplete. Enter or select valid values to continue.";
		} else if (errorId.equals(ERR_NO_SERVICE)) {
			errorMsg = "No service is selected. Select a root node as service and save the policy before selecting a resource.";
		} else if (errorId.equals(ERR_MULTIPLE_SERVICES)) {
			errorMsg = "Multiple services are selected. Select only one root node as service and save the policy before selecting a resource.";
		} else if (errorId.equals(ERR_CHILD_NODE_AS_SERVICE)) {
			errorMsg = "Child node is selected as service. Select a root node as service and save the policy before selecting a resource.";
		} else if (errorId.equals(ERR_METADATA_SERVICE_NOT_RUNNING)) {
			errorMsg = "Cannot connect to metadata service. Make sure the metadata service is running.";
		} else if (errorId.equals(WARN_PROPERTY_VALUES_NOT_EXIST)) {
			errorMsg = "No instance having value for the selected property exists.";
		} else if (errorId.equals(ERR_ROOT_SERVICE_NOT_AVAILABLE)) {
			errorMsg = "The service of the policy cannot be retrieved. Save the policy and try again.";
		}
		return errorMsg;
	}
}
