/*
 * Converts a UiResourceElement to and from a ResourceElement XML element. Unlike the condition and
 * role formats, its four string fields are written as the text of the child elements Name,
 * Property, Operator and PropertyValue. Only the parentSelected flag is an attribute. The
 * Serializer appends the new element to the parent Element it is given, and the Deserializer reads
 * the four children and the flag back from the Element it is given.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UiResourceElementXML 
{
	static final public String RESOURCE_ELEMENT_ELEM = "ResourceElement";
	static final public String NAME_ELEM = "Name";
	static final public String PROPERTY_ELEM = "Property";
	static final public String OPERATOR_ELEM = "Operator";
	static final public String PROPERTY_VALUE_ELEM = "PropertyValue";
	static final public String PARENT_SELECTED_ATTR = "parentSelected";

	public static class Serializer extends AbstractSerializer
	{
		public Serializer(ISerializationController controller) 
		{
			super(controller);
		}

        /* (non-Javadoc)
         * @see com.ibm.tspm.osgi.policy.core.visitors.IVisitor#visit(com.ibm.tspm.osgi.policy.core.visitors.IVisitable, java.lang.Object)
         */
        public void visit(IVisitable visitable, Object data) throws Exception 
        {
        	if (data != null)
        	{
				Element parent = (Element)data;

				Document doc = parent.getOwnerDocument();
				Element elem = doc.createElement(UiResourceElementXML.RESOURCE_ELEMENT_ELEM);
				UiResourceElement resourceElement = (UiResourceElement)visitable;
				// The flag is written as the text "true" or "false", which is the form
				// Boolean.parseBoolean reads back in the Deserializer.
				elem.setAttribute(PARENT_SELECTED_ATTR, new Boolean(resourceElement.getParentSelected()).toString());
				
				Element nameElement = doc.createElement(NAME_ELEM);
				// setTextContent stores the value as text, so it is escaped on output rather than
				// read as markup.
				nameElement.setTextContent(resourceElement.getName());
				elem.appendChild(nameElement);
				
				Element propElement = doc.createElement(PROPERTY_ELEM);
				propElement.setTextContent(resourceElement.getProperty());
				elem.appendChild(propElement);
				
				Element opElement = doc.createElement(OPERATOR_ELEM);
				opElement.setTextContent(resourceElement.getOperator());
				elem.appendChild(opElement);
				
				Element propValElement = doc.createElement(PROPERTY_VALUE_ELEM);
				propValElement.setTextContent(resourceElement.getPropertyValue());
				elem.appendChild(propValElement);
				
				parent.appendChild(elem);
        	}
        }
	}

	public static class Deserializer extends AbstractDeserializer
	{
		public Deserializer(IDeserializationController controller) 
		{
			super(controller);
		}

        /* (non-Javadoc)
         * @see com.ibm.tspm.osgi.policy.core.visitors.IVisitor#visit(com.ibm.tspm.osgi.policy.core.visitors.IVisitable, java.lang.Object)
         */
        public void visit(IVisitable visitable, Object data) throws Exception 
        {
        	if (data != null)
        	{
        		Element elem = (Element)data;
        		// getElementsByTagName searches all descendants in document order and the first
        		// match is taken, so each of the four children must exist. If one is missing,
        		// item(0) returns null and the call on it throws a NullPointerException.
        		String name = elem.getElementsByTagName(NAME_ELEM).item(0).getTextContent();
        		String property = elem.getElementsByTagName(PROPERTY_ELEM).item(0).getTextContent();
        		String operator = elem.getElementsByTagName(OPERATOR_ELEM).item(0).getTextContent();
        		String propertyValue = elem.getElementsByTagName(PROPERTY_VALUE_ELEM).item(0).getTextContent();
    			UiResourceElement resourceElement = (UiResourceElement)visitable;
        		resourceElement.setName(name);
        		resourceElement.setProperty(property);
        		resourceElement.setOperator(operator);
        		resourceElement.setPropertyValue(propertyValue);
        		
        		// parseBoolean gives true only for "true" in any letter case; a missing attribute
        		// reads as an empty string and so gives false.
        		resourceElement.setParentSelected(Boolean.parseBoolean(elem.getAttribute(UiResourceElementXML.PARENT_SELECTED_ATTR)));
        	}
        }
	}
}
