/*
 * Converts an AuthzSubject to and from a Subject element that has a subjectType attribute and a
 * Roles child listing its roles. The Serializer always writes the Roles element and fills it by
 * passing each role to serializeVisitable. The Deserializer sets the subject type, then creates
 * one AuthzRole for each element found under a Roles child. Both do nothing when data is null, and
 * both work on objects in place rather than returning them.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.Iterator;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializer/Deserializer for {@link AuthzSubject}. Helper class
 * for {@link PolicyAuthzXMLDeserializer}.
 */
public class AuthzSubjectXML
{
	public static final String SimpleRuleXML_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String SimpleRuleXML_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-S24\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger log  = Logger.getLogger(AuthzSubjectXML.class.getName());

    /**
     * Name of the outer element written by the Serializer; the Deserializer does not check it.
     */
    public static final String SUBJECT_ELEM = "Subject";                                                         //$NON-NLS-1$
    /**
     * Written by the Serializer and matched by local name in the Deserializer.
     */
    public static final String ROLES_ELEM  = "Roles";                                                            //$NON-NLS-1$

    
    /**
     * Private, so this attribute name is used only inside this class.
     */
    private static final String SUBJECT_TYPE_ATTR = "subjectType";
    
    
    
    public static class Serializer extends AbstractSerializer
    {
        public Serializer(ISerializationController controller)
        {
            super(controller);
        }

        /**
         * visitable must be an AuthzSubject and data the parent Element.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element parent = (Element) data;
                Document doc = parent.getOwnerDocument();

                AuthzSubject subject = (AuthzSubject) visitable;
                Element elem = doc.createElement(SUBJECT_ELEM);
                // Roles is created and attached before any role is known, so a subject with null
                // or no roles gets an empty Roles element, which the Deserializer then skips.
                Element roles = doc.createElement(ROLES_ELEM);

                elem.setAttribute(SUBJECT_TYPE_ATTR, subject.getSubjectType());
                elem.appendChild(roles);
                
                if (subject.getRoles() != null)
                {
                    // Roles are written in the iteration order of getRoles(), and the Deserializer
                    // adds them back in that document order.
                    for (Iterator<AuthzRole> it = subject.getRoles().iterator(); it.hasNext();)
                    {
                        serializeVisitable(doc, roles, it.next());  
                    }
                }
                // Attached last, so a failure while serializing a role leaves the parent
                // unchanged.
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

        /**
         * Fills the given AuthzSubject in place; each role read is passed to addRole.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                AuthzSubject subject = (AuthzSubject) visitable;
                
                Element elem = (Element) data;
                // A missing subjectType attribute sets an empty string.
                subject.setSubjectType(elem.getAttribute(SUBJECT_TYPE_ATTR));

                NodeList children = elem.getChildNodes();
                for (int i = 0; i < children.getLength(); i++)
                {
                    Node child = children.item(i);
                    // An empty Roles element adds nothing. Every element child of a non-empty one is
                    // read as one AuthzRole, added in document order. If several Roles elements appear,
                    // the roles from all of them are added.
                    if (ROLES_ELEM.equals(child.getLocalName()) && child.hasChildNodes())
                    {
                        NodeList roleElems = child.getChildNodes();
                        for (int j = 0; j < roleElems.getLength(); j++)
                        {
                            Node roleElem = roleElems.item(j);
                            // Whitespace and comments between role elements are text or comment
                            // nodes; skipping them keeps the Element cast below from throwing.
                            if (roleElem.getNodeType() != Node.ELEMENT_NODE)
                            {
                                continue;
                            }
                            // An empty role comes from the factory and is filled by the handler
                            // registered for AuthzRole before it is added.
                            AuthzRole role = AuthzFactory.createAuthzRole();
                            deserializeVisitable(role, (Element) roleElem);
                            subject.addRole(role);
                        }
                    }
                }
            }
        }
    }
}
