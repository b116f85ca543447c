/*
 * Maps one AuthzResource to a Resource element and back: the type goes in the resourceType
 * attribute and the name in the element's text. The Serializer appends the new element to a parent
 * element it receives, using that parent's document. The Deserializer reads both values from a
 * given element into an existing resource.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthzResourceXML {
    private static final String AuthzServiceXML_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzServiceXML_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzResourceXML.class.getName());

    public static final String RESOURCE_ELEM = "Resource";
    private static final String RESOURCE_TYPE_ATTR = "resourceType";

    public static class Serializer extends AbstractSerializer {

        public Serializer(ISerializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            if (data == null) {
                return;
            }
            // data must be an Element that belongs to a document; its owner document creates the
            // new node, so the node can be appended to that parent.
            Element parent = (Element) data;
            Document doc = parent.getOwnerDocument();
            AuthzResource resource = (AuthzResource) visitable;

            Element elem = doc.createElement(RESOURCE_ELEM);

            elem.setAttribute(RESOURCE_TYPE_ATTR,
                    resource.getType());

            // setTextContent replaces any children with a single text node holding the name.
            elem.setTextContent(resource.getName());
            parent.appendChild(elem);
        }
    }

    public static class Deserializer extends AbstractDeserializer {

        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            if (data == null) {
                return;
            }
            AuthzResource resource = (AuthzResource) visitable;
            Element elem = (Element) data;

            // getTextContent joins all descendant text, so a Resource written by the Serializer
            // yields the name unchanged. A missing resourceType attribute gives an empty type, not
            // null.
            String value = elem.getTextContent();
            resource.setName(value);
            value = elem.getAttribute(RESOURCE_TYPE_ATTR);
            resource.setType(value);
        }
    }
}
