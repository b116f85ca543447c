/*
 * Converts an AuthzUser to and from a User element with two attributes: the display name, stored
 * under name, and the dn, stored under dn. The Serializer appends a new User element to the parent
 * passed as data. The Deserializer copies both attributes back into an existing AuthzUser. Both do
 * nothing when data is null.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzUser;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serializer/Deserializer for {@link AuthzUser}. Helper class
 * for {@link PolicyAuthzXMLDeserializer}.
 */
public class AuthzUserXML
{
	public static final String SimpleUserXML_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String SimpleUserXML_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-S24\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(AuthzUserXML.class.getName());

    /**
     * Element name written by the Serializer; the Deserializer reads attributes from whatever
     * element it is given without checking this name.
     */
    public static final String USER_ELEM = "User";                                                               //$NON-NLS-1$

    public static class Serializer extends AbstractSerializer
    {
        public Serializer(ISerializationController controller)
        {
            super(controller);
        }

        /**
         * visitable must be an AuthzUser and data the parent Element; the name attribute is filled
         * from getDisplayName().
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element parent = (Element) data;
                Document doc = parent.getOwnerDocument();

                Element elem = doc.createElement(USER_ELEM);
                elem.setAttribute(PolicyAuthzXMLConstants.NAME_ATTR, ((AuthzUser) visitable).getDisplayName());
                
                elem.setAttribute(PolicyAuthzXMLConstants.DN_ATTR, ((AuthzUser) visitable).getDn());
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
         * Missing attributes come back from getAttribute as empty strings, so a User element
         * without dn sets an empty dn rather than leaving the old one.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element elem = (Element) data;
                // Reads the same attribute the Serializer filled from the display name, so the
                // value returns to the user through setDisplayName.
                String name = elem.getAttribute(PolicyAuthzXMLConstants.NAME_ATTR);
                String dn = elem.getAttribute(PolicyAuthzXMLConstants.DN_ATTR);
                ((AuthzUser) visitable).setDisplayName(name);
                ((AuthzUser) visitable).setDn(dn);
            }
        }
    }
}
