/*
 * Maps a group's display name and dn to and from a Group XML element that has name and dn
 * attributes. The Serializer appends the new element to the parent element passed as data, and the
 * Deserializer reads both attributes back into the visited group. Each side returns without acting
 * when data is null.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzGroup;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthzGroupXML {

	public static final String SimpleGroupXML_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String SimpleGroupXML_java_copyright = 
    "Licensed Materials - Property of IBM\n" +
    "5724-S24\n" +
    "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    public static final Logger log = Logger.getLogger(AuthzGroupXML.class.getName());
     
    /**
     * XML elements
     */
    public static final String GROUP_ELEM = "Group";
    
    /**
     * Writes the group's display name and dn.
     */
    public static class Serializer extends AbstractSerializer {
        
        public Serializer(ISerializationController controller) {
            super(controller);
            
        }

        public void visit(IVisitable visitable, Object data) 
        throws Exception {
            // Only null data is checked here; the visitable is cast directly, so it must be an
            // AuthzGroup.
            if(data == null) {
                return;
            } 
            Element parent = (Element)data;
            Document doc = parent.getOwnerDocument();
            AuthzGroup group = (AuthzGroup)visitable;
            Element elem = doc.createElement(GROUP_ELEM);
            // These attribute names must match the literals that the Deserializer reads.
            elem.setAttribute("name", group.getDisplayName());
            elem.setAttribute("dn", group.getDn());
            parent.appendChild(elem);
        }
    } 
    
    
    /**
     * Reads the group's display name and dn.
     */
    public static class Deserializer extends AbstractDeserializer {
        
        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            if(data == null) {
                return;
            }
            // Here data must be the Group element itself, not its parent.
            Element elem = (Element)data;
            // DOM getAttribute returns an empty string for an absent attribute, so a Group element
            // missing name or dn sets that field to an empty string rather than null.
            String name = elem.getAttribute("name");
            String dn = elem.getAttribute("dn");
            ((AuthzGroup)visitable).setDisplayName(name);
            ((AuthzGroup)visitable).setDn(dn);
        }    
    }    

}
