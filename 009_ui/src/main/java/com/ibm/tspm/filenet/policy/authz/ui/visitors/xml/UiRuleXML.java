/*
 * Converts a UiRule to and from a DOM Rule element. The Serializer casts the visited object to
 * UiRule and the data to the parent Element, writes id, combination, action, editing and order as
 * attributes, then appends one child built by the inherited serializeListElements for the
 * resources and one for the conditions before attaching the Rule to the parent. The Deserializer
 * reads the same attributes back into a UiRule and scans the element's children, filling
 * conditions through deserializeListElements and resources through deserializeVisitable. Both
 * visitors take no action when data is null.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UiRuleXML {
	public static final String SimpleRuleXML_java_sourceCodeID = "$Id: @(#)74    1.3  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/visitors/xml/UiRuleXML.java, tspm.policy.authz, tspm710.policy  5/22/09  15:37:15 $";
	public static final String SimpleRuleXML_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(UiRuleXML.class.getName());

    public static final String RULE_ELEM = "Rule";
	public static final String CONDITION_ELEM = "Condition";
	public static final String ORDER_ELEM = "Order";
	public static final String RESOURCES_ELEM = "Resources";

	private static final String ID_ATTR = "id";
	private static final String COMBINATION_ATTR = "combination";
	private static final String ACTION_ATTR = "action";
	private static final String EDITING_ATTR = "editing";
	private static final String EDITING_TRUE = "true";
	private static final String EDITING_FALSE = "false";
	private static final String ORDER_ATTR = "order";

	public static class Serializer extends AbstractSerializer {
		public Serializer(ISerializationController controller) { super(controller); }

		@Override
		public void visit(IVisitable visitable, Object data) throws Exception {
			if(data != null) {
				Element parent = (Element)data;
				Document doc = parent.getOwnerDocument();
				// The new element is created by the parent's own document, since DOM appendChild
				// rejects a node that belongs to a different document.
				Element elem = doc.createElement(UiRuleXML.RULE_ELEM);

				UiRule rule = (UiRule)visitable;

	            elem.setAttribute(UiRuleXML.ID_ATTR, rule.getId());
	            elem.setAttribute(UiRuleXML.COMBINATION_ATTR, rule.getCombination());
	            elem.setAttribute(UiRuleXML.ACTION_ATTR, rule.getAction());
	            elem.setAttribute(UiRuleXML.EDITING_ATTR, rule.isEditing() ? UiRuleXML.EDITING_TRUE : UiRuleXML.EDITING_FALSE);
	            // Order is stored as its decimal string, so 3 becomes "3", which the Deserializer
	            // turns back into 3 with Integer.parseInt.
	            elem.setAttribute(UiRuleXML.ORDER_ATTR, Integer.toString(rule.getOrder()));

	            // Resources are appended before conditions, but the Deserializer matches children
	            // by name and not by position, so reading does not depend on this order.
	            elem.appendChild(serializeListElements(doc, UiRuleXML.RESOURCES_ELEM, rule.getResources()));
	            elem.appendChild(serializeListElements(doc, UiRuleXML.CONDITION_ELEM, rule.getConditions()));

	            parent.appendChild(elem);
			}
		}
	}

	public static class Deserializer extends AbstractDeserializer {
		public Deserializer(IDeserializationController controller) { super(controller); }

		@Override
		public void visit(IVisitable visitable, Object data) throws Exception {
			if(data != null) {
				UiRule rule = (UiRule)visitable;
				Element elem = (Element)data;
				rule.setId(elem.getAttribute(UiRuleXML.ID_ATTR));
				rule.setCombination(elem.getAttribute(UiRuleXML.COMBINATION_ATTR));
				rule.setAction(elem.getAttribute(UiRuleXML.ACTION_ATTR));
				// Only an exact "true" reads as true, so a missing attribute (an empty string from
				// getAttribute) or "TRUE" gives false.
				rule.setEditing(EDITING_TRUE.equals(elem.getAttribute(UiRuleXML.EDITING_ATTR)));
				// A missing order attribute comes back as an empty string, which makes parseInt
				// throw NumberFormatException after the earlier setters have already changed the
				// rule.
				rule.setOrder(Integer.parseInt(elem.getAttribute(UiRuleXML.ORDER_ATTR)));

				NodeList children = elem.getChildNodes();

				for(int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);

					int childCount = 0;

					// Children are matched by getLocalName, which DOM sets only on namespace-aware
					// nodes; a child without a local name matches neither branch and is skipped.
					if(UiRuleXML.CONDITION_ELEM.equals(child.getLocalName()) && child.hasChildNodes()) {
						// The count covers every child node, including text nodes, and one empty
						// UiCondition is made per node; a later Condition element replaces the
						// whole list through setConditions.
						childCount = child.getChildNodes().getLength();

						List<UiCondition> conditions = new ArrayList<UiCondition>();

						for(int j = 0; j < childCount; j++) {
							conditions.add(new UiCondition());
						}

						deserializeListElements((Element)child, conditions);

						rule.setConditions(conditions);
					}
					else if(UiRuleXML.RESOURCES_ELEM.equals(child.getLocalName()) && child.hasChildNodes()) {
						NodeList resourceElems = child.getChildNodes();
						int order = 0;
						for(int j = 0; j < resourceElems.getLength(); j++) {
							Node resourceElem = resourceElems.item(j);
							// Non-element nodes are skipped before the counter moves, so for the
							// children text, element, text, element the two resources get orders 0
							// and 1.
							if (!(resourceElem instanceof Element))
								continue;
							// Each resource is numbered by its position among the element
							// children of Resources.
							UiResource resource = new UiResource(order++);

							deserializeVisitable(resource, (Element)resourceElem);

							// Resources are added one at a time, so a second Resources element
							// adds to the rule's existing resources, with its own numbering
							// starting again at 0.
							rule.addResource(resource);
						}
					}
				}
			}
		}
	}
}
