/*
 * Converts a UiRole to and from a Role XML element whose only data is its name attribute. The
 * Serializer appends the element to the parent Element passed as data, and the Deserializer reads
 * the name back from the Element passed as data.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helper class to hold XML serialization methods for UiRole.
 * 
 *
 */
public class UiRoleXML 
{
	/**
     * Logger
     */
    static public final Logger log =  Logger.getLogger(UiRoleXML.class.getName());

	static final public String ROLE_ELEM = "Role";
	static final public String ROLE_NAME_ATTR = "name";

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
				Element parent = (Element) data;
				
				Document doc = parent.getOwnerDocument();
				Element elem = doc.createElement(UiRoleXML.ROLE_ELEM);
				UiRole role = (UiRole)visitable;
				// The role name is written as an attribute, so the DOM escapes quotes and markup
				// characters when the document is rendered.
				elem.setAttribute(UiRoleXML.ROLE_NAME_ATTR, role.getName());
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
				Element elem = (Element) data;
				// A Role element without a name attribute gives an empty string as the name, not
				// null.
				String name = elem.getAttribute(ROLE_NAME_ATTR);
				UiRole role = (UiRole)visitable;
				role.setName(name);
			}
		}
	}

}
