/*
 * Builds the dynamic-UI component tree for the resource part of one rule: a "Resource:" label and
 * a fragment for each resource, or a "Select a resource" link when the rule has none. Each
 * resource element becomes a horizontal row of four combo boxes (entity name, property, relation,
 * value), with add and remove image buttons on the last row only. Widget ids carry
 * "ruleOrder:resourceOrder:row". The combo builders also write back to the UiResourceElement and
 * reset any choice that is not among the offered entries. That makes the name, property, operator,
 * value order matter, since each later box reads fields an earlier one may have just reset.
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
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TableLayoutRowType;
import com.ibm.tspm.dynamicui.binding.TableLayoutType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class RuleResourceContainer {

    private static final Logger log = Logger.getLogger(RuleResourceContainer.class.getName());
    public static final String POLICY_ID = "POLICY_ID";

    /**
     * Source of the attachment-point hierarchy, property metadata, value lookups and operator ids;
     * it also receives the page-data warning and error keys.
     */
    private AuthzUiMediator mediator;
    /**
     * Rule whose resources are rendered; its order appears in every widget id, and the elements it
     * holds are edited in place by the combo builders.
     */
    private UiRule rule;

    /**
     * Only stores the references; nothing is built or looked up until getContainer is called.
     */
    public RuleResourceContainer(UiRule rule, AuthzUiMediator mediator) {
        this.rule = rule;
        this.mediator = mediator;
    }

    /**
     * Builds a new tree on each call, so the mediator lookups and any resetting of unlisted
     * selections are redone every time. Resources are rendered in list order, each as a bold label
     * followed by its elements fragment.
     */
    public ContainerType getContainer(){

        BindingFactory bf = BindingFactory.eINSTANCE;
        SimpleLayoutType layout = bf.createSimpleLayoutType();
        EList layout_components = layout.getComponent();

        List<UiResource> resources = rule.getResources();

        // for each resource
        for(int i=0;i<resources.size();i++){
            LabelType label = bf.createLabelType();
            label.setLabel("<b>Resource:</b>");
            layout_components.add(label);
            layout_components.add(getAllResourceElementsFragments(resources.get(i)));
        }

        // The link id carries only the rule order because no resource exists yet, e.g. rule order
        // 3 gives "ADD_RULE_RESOURCE_PREFIX:3".
        if(resources.size()==0){
            layout_components.add(getSelectResourceLink(Integer.toString(rule.getOrder())));
        }

        return layout;

      }

    /**
     * Wraps all rows of one resource in a fragment whose id pairs rule order and resource order,
     * e.g. rule 2 and resource 1 give "ALL_RULE_RESOURCE_ELEMENTS_FRAGMENT:2:1".
     */
    private Object getAllResourceElementsFragments(UiResource resource) {
        BindingFactory bf = BindingFactory.eINSTANCE;
        FragmentType fragment = bf.createFragmentType();
        fragment.setId("ALL_RULE_RESOURCE_ELEMENTS_FRAGMENT:"+rule.getOrder()+":"+resource.getOrder());

        SimpleLayoutType layout = bf.createSimpleLayoutType();
        fragment.getComponent().add(layout);

        List<UiResourceElement> resourceElements = resource.getResourceElements();
        for(int i=0;i<resourceElements.size();i++){
            UiResourceElement resourceElement = resourceElements.get(i);
            //add a row
            String widgetId = Integer.toString(rule.getOrder())+":"+Integer.toString(resource.getOrder())+":"+Integer.toString(i);
            // The row part of the id is the position i in the list, not the element's own
            // getIndex(); e.g. the third element of resource 1 in rule 2 gets "2:1:2".
            // buildPropertyValueComboBox reads this third token back as the row number.
            layout.getComponent().add(getResourceElementFragment(widgetId,resource,resourceElement));
        }
        return fragment;
    }

    /**
     * Puts one element row into a fragment with id "resourceElementFragment:" plus the row id,
     * inside a two-row table layout whose second row holds a container, then a simple layout, then
     * the horizontal row.
     */
    private ContainerType getResourceElementFragment(String id, UiResource resource,UiResourceElement resourceElement) {
        BindingFactory bf = BindingFactory.eINSTANCE;
        FragmentType fragment = bf.createFragmentType();
        fragment.setId("resourceElementFragment:"+id);
        EList fragmentComps = fragment.getComponent();

        TableLayoutType mainTableLayout = bf.createTableLayoutType();
        fragmentComps.add(mainTableLayout);
        EList mainRows = mainTableLayout.getRows();
        TableLayoutRowType row = bf.createTableLayoutRowType();
        mainRows.add(row);
        row.getCells();

        ContainerType container = bf.createContainerType();
        row = bf.createTableLayoutRowType();
        mainRows.add(row);
        row.getCells().add(container);
        SimpleLayoutType vLayout = bf.createSimpleLayoutType();
        container.getComponent().add(vLayout);
        vLayout.getComponent().add(getResourceElementRow(id,resource,resourceElement));


        return fragment;
    }

    /**
     * The four boxes are built in this fixed order because buildPropertyComboBox reads the name
     * that buildNameComboBox may clear, and the operator and value boxes read the property that
     * buildPropertyComboBox may clear.
     */
    private HorizontalLayoutType getResourceElementRow(String id, UiResource resource,UiResourceElement resourceElement) {
        BindingFactory bf = BindingFactory.eINSTANCE;
        HorizontalLayoutType hLayout = bf.createHorizontalLayoutType();
        EList layout_components = hLayout.getComponent();

        ComboBoxType nameCB = buildNameComboBox(id,resource,resourceElement);
    	layout_components.add(nameCB);

	    ComboBoxType propertyCB = buildPropertyComboBox(id,resource,resourceElement);
	    layout_components.add(propertyCB);

        ComboBoxType operatorCB = buildOperatorComboBox(id,resource,resourceElement);
        layout_components.add(operatorCB);

        ComponentType propertyValueCB = buildPropertyValueComboBox(id,resource,resourceElement);
        layout_components.add(propertyValueCB);

        // Only the last row gets the add and remove buttons, and both carry that row's id.
        if( isLastResourceElement(resource, resourceElement) ) {
            ImageButtonType addResourceElementButton = getAddResourceElementRowImageButton(id);
            layout_components.add(addResourceElementButton);

            ImageButtonType removeResourceElementButton = getRemoveResourceElementRowImageButton(id);
            layout_components.add(removeResourceElementButton);
        }

        return hLayout;
    }

    /**
     * Position comes from List.indexOf, so it rests on UiResourceElement equality and reports the
     * earliest equal element. The builders use this to label only the first row, so the labels act
     * as column headings.
     */
    private boolean isFirstResourceElement(UiResource resource,UiResourceElement resourceElement) {

        List<UiResourceElement> resourceElements = resource.getResourceElements();
        if( resourceElements.indexOf(resourceElement)==0){
            return true;
        }
        return false;
    }


    /**
     * An element is last when indexOf gives size()-1; a single element is both first and last.
     */
    private boolean isLastResourceElement(UiResource resource,UiResourceElement resourceElement) {
        List<UiResourceElement> resourceElements = resource.getResourceElements();
        if( resourceElements.indexOf(resourceElement)==(resourceElements.size()-1) ){
            return true;
        }
        return false;
    }

    /**
     * Builds the entity name box: a blank entry, then every descendant name of the root service
     * for the row whose getIndex() is 0, or of the point named in the previous row otherwise. A
     * stored name not among those descendants is reset to an empty string.
     */
    private ComboBoxType buildNameComboBox(String id, UiResource resource, UiResourceElement selectedResourceElement) {
        BindingFactory bf = BindingFactory.eINSTANCE;
        EntriesType entries = bf.createEntriesType();
        EList l = entries.getEntries();

        // under ComboBox add a blank entry, selected when no name is chosen
        boolean nothingSelected = false;
        // A null name and an empty name both select the blank entry.
        if (selectedResourceElement.getName()==null || selectedResourceElement.getName().equals("")){
            nothingSelected = true;
        }

        EntryType et = bf.createEntryType();
		// Every entry in this box shares the same id; the box itself is told apart by its own
		// prefixed id.
		et.setId("rule_resource_element_name_id_"+id);
		et.setLabel("");
        et.setValue("");
		et.setRequired(false);
		et.setEnabled(true);
		if(nothingSelected){
		    et.setSelected(true);
		}
		l.add(et);

		// get all policy attachments names
	    List<String> namesList = new ArrayList<String>();

	    // first row lists the descendants of the root service, other rows the descendants of the element in the previous row
        if(selectedResourceElement.getIndex()==0){

            IPolicyAttachmentPointVO rootService = null;
            // Any failure to get the root service is logged as a warning. The list then holds just
            // the blank entry, and the name is cleared below.
            try {
                rootService = mediator.getRootService();
            } catch(Exception e){
                log.log(Level.WARNING, "Exception while retrieving the root service for the policy", e);
            }
            if (rootService == null){
                log.fine("Root service for the policy is null");
            } else {
                addPapNameToList(rootService,namesList);
            }

        } else {
            // The previous row is looked up by getIndex()-1 in the resource's list, so getIndex()
            // must match the element's list position.
            UiResourceElement resourceElement = resource.getResourceElements().get(selectedResourceElement.getIndex()-1); // element of the previous row

            // When the previous row has no name, no names are listed, so this row's name is
            // cleared below, which in turn empties its property list.
            if( !resourceElement.getName().equals("") ) {
                IPolicyAttachmentPointVO pap = mediator.getPapByName(resourceElement.getName());
                addPapNameToList(pap,namesList);

            } else {
                log.warning("No resource element is selected in the previous row");
            }

        }

        for (String name:namesList) {
            EntryType et1 = bf.createEntryType();
            et1.setId("rule_resource_element_name_id_"+id);
            et1.setLabel(name);
            et1.setValue(name);
            et1.setRequired(false);
            et1.setEnabled(true);
            // The listed name is compared against the stored one, so a null stored name selects no
            // listed entry.
            if (name.equals(selectedResourceElement.getName())){
                et1.setSelected(true);
            }
            l.add(et1);
        }

        // if the selected name is not on the list, clear it
        if( !namesList.contains(selectedResourceElement.getName()) ) {
            // After this the stored name is either empty or one taken from the hierarchy, which is
            // what buildPropertyComboBox next looks up.
            selectedResourceElement.setName("");
        }

		ComboBoxType nameComboBox = bf.createComboBoxType();
		if ( this.isFirstResourceElement(resource,selectedResourceElement) ){
			nameComboBox.setLabel("Entity:");
		}

		nameComboBox.setId("RULE_RESOURCE_ELEMENT_NAME_PREFIX:"+id);
		nameComboBox.setEntries(entries);
		nameComboBox.setAddActionListener(true);

        return nameComboBox;
    }

    /**
     * Walks the hierarchy depth first and adds each descendant name once, parents before their
     * children. The starting point's own name is not added, and a null or empty child list ends
     * that branch. E.g. children A (which has child B) and C give [A, B, C].
     */
    private void addPapNameToList(IStructurePointVO pap, List<String> namesList) {

        List<IStructurePointVO> childPapsList = pap.getChildPoints();

        if(childPapsList != null && !childPapsList.isEmpty()) {
            for(IStructurePointVO childPap : childPapsList) {
                if (!namesList.contains(childPap.getName())) {
                    namesList.add(childPap.getName());
                }
                addPapNameToList(childPap,namesList);
            }
        }

    }

    /**
     * Builds the property box: a blank entry, then the property names parsed from the "properties"
     * attribute of the point named by the element, minus four excluded names. A stored property
     * that is not listed is cleared.
     */
    private ComboBoxType buildPropertyComboBox(String id, UiResource resource, UiResourceElement selectedResourceElement) {
    	BindingFactory bf = BindingFactory.eINSTANCE;
	    EntriesType entries = bf.createEntriesType();
	    EList l = entries.getEntries();

        boolean nothingSelected = false;
        if (selectedResourceElement.getProperty()==null || selectedResourceElement.getProperty().equals("")){
            nothingSelected = true;
        }

	    EntryType et = bf.createEntryType();
			et.setId("rule_resource_element_property_id_"+id);
			et.setLabel("");
            et.setValue("");
			et.setRequired(false);
			et.setEnabled(true);
			if(nothingSelected){
			    et.setSelected(true);
			}
			l.add(et);

        // if name is not empty, get all properties of the selected name
	    List<String> properties = new ArrayList<String>();

            // Relies on buildNameComboBox having run first, so the name here is empty or one from
            // the hierarchy.
            if( !selectedResourceElement.getName().equals("") ) {
                IPolicyAttachmentPointVO pap = mediator.getPapByName(selectedResourceElement.getName());

                if ( pap.getAttributeMap().containsKey("properties") ){
                    // The attribute is a comma-separated list of colon-separated fields; the third
                    // field is the property name and the second its type, which getOperators
                    // reads. E.g. "a:integer:Size,b:string:Title" yields Size and Title.
                    String[] propertiesArray = ((String)pap.getAttributeMap().get("properties")).split(",");

                    for (int i=0;i<propertiesArray.length;i++){
                       properties.add(propertiesArray[i].split(":")[2]);
                    }

                    log.fine(properties.size()+" properties exist for '"+selectedResourceElement.getName()+"'");

                } else {
                    log.severe("Attribute map of policy attachment point '"+pap.getName()+"' doesn't contain 'properties' key");
                }

            }

            // These names are never offered; List.remove drops only the first occurrence of each.
            properties.remove("Id");
            properties.remove("PathName");
            properties.remove("file");
            properties.remove("permissions");

        for (String property:properties) {
            EntryType et1 = bf.createEntryType();
            et1.setId("rule_resource_element_property_id_"+id);
            et1.setLabel(property);
            et1.setValue(property);
            et1.setRequired(false);
            et1.setEnabled(true);
            if (property.equals(selectedResourceElement.getProperty())){
                et1.setSelected(true);
            }
            l.add(et1);
        }

        // if the selected property is not on the list, clear it
        if( !properties.contains(selectedResourceElement.getProperty()) ) {
            // A cleared property leaves buildOperatorComboBox with no operators, so the operator
            // then falls back to "=".
            selectedResourceElement.setProperty("");
        }

	    ComboBoxType propertyComboBox = bf.createComboBoxType();

	    if ( isFirstResourceElement(resource,selectedResourceElement) ){
	    	propertyComboBox.setLabel("Property:");
	    }

	    propertyComboBox.setId("RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:"+id);
	    propertyComboBox.setEntries(entries);
	    propertyComboBox.setAddActionListener(true);

	    return propertyComboBox;
    }

    /**
     * Builds the value box from entries the mediator finds using the root service's metadata URL,
     * the resource and the row number. It records a warning or error key in the page data, and a
     * stored value that is not found is replaced by "*". Unlike the other boxes, it adds no blank
     * entry.
     */
    private ComponentType buildPropertyValueComboBox(String id, UiResource resource,UiResourceElement selectedResourceElement) {

		BindingFactory bf = BindingFactory.eINSTANCE;
	    EntriesType entries = bf.createEntriesType();
	    EList l = entries.getEntries();

	    List<String> values = new ArrayList<String>();

	    String[] tokens = id.split(":");
        // The row number is read back from the widget id, e.g. "2:1:2" gives 2.
        int currRow = Integer.parseInt(tokens[2]);

        URL metadataUrl=null;
        String url = "";
        IPolicyAttachmentPointVO rootService = null;

        try {
            rootService = mediator.getRootService();
        } catch(Exception e){
            log.log(Level.WARNING, "Exception while retrieving the root service for the policy", e);
        }
        if (rootService == null){
            log.fine("Root service for the policy is null");
        } else {
            if ( rootService.getAttributeMap().containsKey("URL") ){
                // The URL is the service's "URL" attribute followed by
                // "?data=metadata&application=" and the service name.
                url = ((String)rootService.getAttributeMap().get("URL")+"?data=metadata&application="+rootService.getName());
            } else {
                log.severe("Attribute map of service '"+rootService.getName()+"' doesn't contain 'URL' key");
            }
        }

        // When no root service or URL attribute was found, url stays empty and the URL constructor
        // throws MalformedURLException. metadataUrl is then still null when it is passed to
        // findElements.
        try {
            metadataUrl = new URL(url);
        } catch (MalformedURLException e1) {
            log.log(Level.FINE, "URL "+url+" is not well-formed", e1);
        }

        try {
            // findElements fills values in place.
            this.mediator.findElements(metadataUrl, values,resource,currRow);

            // warning if name and property were selected but no values were found
            if( !selectedResourceElement.getName().equals("") && !selectedResourceElement.getProperty().equals("") && (values.size()==0 || values.size()==1) ) {
                mediator.setPageData("RULE_RESOURCE_ERROR_KEY","WARN_PROPERTY_VALUES_NOT_EXIST:" + rule.getOrder());
            }

        } catch (IOException e) {
            // An IOException from the lookup is reported under the same page-data key. The entries
            // below are still built from whatever the list holds.
            mediator.setPageData("RULE_RESOURCE_ERROR_KEY","ERR_METADATA_SERVICE_NOT_RUNNING:" + rule.getOrder());
        }

	    for (String value:values) {
            EntryType et1 = bf.createEntryType();
            et1.setId("rule_resource_element_property_value_id_"+id);
            et1.setLabel(value);
            et1.setValue(value);
            et1.setRequired(false);
            et1.setEnabled(true);
            if (value.equals(selectedResourceElement.getPropertyValue())){
                et1.setSelected(true);
            }
            l.add(et1);
        }

        // if the selected value is not on the list, set it to "*"
        if( !values.contains(selectedResourceElement.getPropertyValue()) ) {
            selectedResourceElement.setPropertyValue("*");
        }

	    ComboBoxType propertyValComboBox = bf.createComboBoxType();

	    if ( isFirstResourceElement(resource,selectedResourceElement) ){
	    	propertyValComboBox.setLabel("Value:");
	    }

	    propertyValComboBox.setId("RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:"+id);
	    propertyValComboBox.setEntries(entries);
	    propertyValComboBox.setAddActionListener(true);

	    return propertyValComboBox;
	}

    /**
     * Builds the relation box. Entries show the operator symbol as label and the mediator's
     * operator id as value, while selection compares the symbol with the stored operator, so the
     * element stores symbols, not ids.
     */
    private ComboBoxType buildOperatorComboBox(String id, UiResource resource, UiResourceElement selectedResourceElement) {

		BindingFactory bf = BindingFactory.eINSTANCE;
	    EntriesType entries = bf.createEntriesType();
	    EList l = entries.getEntries();
	    List<String> operators = new ArrayList<String>();

	    // get all operators for selected resource element
	    if( !selectedResourceElement.getProperty().equals("") ) {
	        // With no property there are no entries at all, but the operator is still defaulted to
	        // "=" below.
	        operators = this.getOperators(selectedResourceElement.getName(),selectedResourceElement.getProperty());
	    }

	    for (String operator:operators) {
            EntryType et1 = bf.createEntryType();
            et1.setId("rule_resource_element_operator_id_"+id);
            et1.setLabel(operator);
            et1.setValue(mediator.getOperatorId(operator));
            et1.setRequired(false);
            et1.setEnabled(true);
            if (operator.equals(selectedResourceElement.getOperator())){
                et1.setSelected(true);
            }
            l.add(et1);
        }

        // if the selected operator is not on the list, set to default operator
        if( !operators.contains(selectedResourceElement.getOperator()) ) {
            selectedResourceElement.setOperator("=");
        }

	    ComboBoxType operatorComboBox = bf.createComboBoxType();

	    if ( isFirstResourceElement(resource,selectedResourceElement) ){
	    	operatorComboBox.setLabel("Relation:");
	    }

	    operatorComboBox.setId("RULE_RESOURCE_ELEMENT_OPERATOR_PREFIX:"+id);
	    operatorComboBox.setEntries(entries);
	    operatorComboBox.setAddActionListener(true);

	    return operatorComboBox;
	}

    /**
     * Takes the type from the second field of the first "properties" entry whose name matches.
     * "integer" gets six comparison operators; any other type, no match, or no attribute gets only
     * "=" and "!=". E.g. entry "a:integer:Size" with Size selected gives the six.
     */
    private List<String> getOperators(String selectedName, String selectedProperty) {

    	String propertyType = "";
		IPolicyAttachmentPointVO pap = mediator.getPapByName(selectedName);

    	if ( pap.getAttributeMap().containsKey("properties") ){
            String[] propertiesArray = ((String)pap.getAttributeMap().get("properties")).split(",");

            for (int i=0;i<propertiesArray.length;i++){
                if ( propertiesArray[i].split(":")[2].equals(selectedProperty) ){
                	propertyType = propertiesArray[i].split(":")[1];
                	break;
                }
            }
        }

		List<String> list = new ArrayList<String>();
		if ( propertyType.equals("integer") ){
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
     * Add button for the last row. Its id is "ADD_RULE_RESOURCE_ELEMENT_PREFIX:" plus the row id,
     * and it shows an image instead of a label.
     */
    private ImageButtonType getAddResourceElementRowImageButton(String id) {
		BindingFactory bf = BindingFactory.eINSTANCE;
		ImageButtonType imgButton = bf.createImageButtonType();
		imgButton.setId("ADD_RULE_RESOURCE_ELEMENT_PREFIX:"+id);
		imgButton.setAddActionListener(true);
		imgButton.setLabel("");
		imgButton.setEnabled(true);
		imgButton.setURL("/ibm/com.ibm.tspm.console/images/green_plus.gif");

		return imgButton;
	}

    /**
     * Remove button for the same row, told apart from the add button only by its id prefix and
     * image.
     */
    private ImageButtonType getRemoveResourceElementRowImageButton(String id) {
	  	BindingFactory bf = BindingFactory.eINSTANCE;
		ImageButtonType button = bf.createImageButtonType();
		button.setAddActionListener(true);
		button.setEnabled(true);
		button.setId("REMOVE_RULE_RESOURCE_ELEMENT_PREFIX:"+id);
		button.setLabel("");
		button.setURL("/ibm/com.ibm.tspm.console/images/red_x.gif");

		return button;
	}

    /**
     * Link shown when a rule has no resources; the id passed in is the rule order.
     */
    private HyperlinkType getSelectResourceLink(String id) {
        BindingFactory bf = BindingFactory.eINSTANCE;
        HyperlinkType selectResourceLink = bf.createHyperlinkType();
        selectResourceLink.setId("ADD_RULE_RESOURCE_PREFIX:"+id);
        selectResourceLink.setText("Select a resource");
        selectResourceLink.setAddActionListener(true);

        return selectResourceLink;
    }
}
