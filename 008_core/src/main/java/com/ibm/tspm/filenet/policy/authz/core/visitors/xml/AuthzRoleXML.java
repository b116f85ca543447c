/*
 * Maps an AuthzRole to a Role element with name and id attributes and Groups and Users child
 * sections, and back. The Serializer appends the Role element to a given parent and leaves each
 * group and user list to the inherited serializeListElements. The Deserializer reads the
 * attributes first. For each non-empty Groups or Users child, it pre-creates one blank object per
 * child node and lets deserializeListElements fill them. It then replaces the role's list with the
 * result.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzGroup;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzUser;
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

public class AuthzRoleXML {
    public static final String SimpleRoleXML_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String SimpleRoleXML_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzRoleXML.class.getName());

    public static final String ROLE_ELEM = "Role";

    public static final String GROUPS_ELEM = "Groups";

    public static final String USERS_ELEM = "Users";

    public static class Serializer extends AbstractSerializer {

        public Serializer(ISerializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            if (data == null) {
                return;
            }

            // data must be an Element in a document; null data returns before the cast.
            Element parent = (Element) data;
            Document doc = parent.getOwnerDocument();
            Element roleElem = doc.createElement(ROLE_ELEM);
            AuthzRole roleImpl = (AuthzRole) visitable;

            // set role attrs
            roleElem.setAttribute("name",
                    roleImpl.getName());
            roleElem.setAttribute("id",
                    roleImpl.getId());

            // serialize groups
            roleElem.appendChild(serializeListElements(doc,
                    GROUPS_ELEM,
                    roleImpl.getGroups()));

            // serialize users
            roleElem.appendChild(serializeListElements(doc,
                    USERS_ELEM,
                    roleImpl.getUsers()));

            // The Role element is attached only after both sections are built, so the parent
            // receives one complete child.
            parent.appendChild(roleElem);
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
            Element elem = (Element) data;

            // Missing attributes come back from getAttribute as empty strings, so name and id are
            // then set to empty strings rather than null.
            String name = elem.getAttribute("name");
            String id = elem.getAttribute("id");

            AuthzRole roleImpl = (AuthzRole) visitable;
            roleImpl.setName(name);
            roleImpl.setId(id);

            NodeList childNodes = elem.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                // numChildNodes counts every child node of the section, text and comment nodes
                // included. That many blank objects are created before the list goes to the
                // inherited deserializeListElements.
                int numChildNodes = 0;
                // An absent or empty Groups or Users element leaves the role's current list as it
                // is, since setGroups and setUsers are called only inside these branches.
                if (GROUPS_ELEM.equals(childNode.getLocalName())
                        && childNode.hasChildNodes()) {
                    List<AuthzGroup> groups = new ArrayList<AuthzGroup>();
                    numChildNodes = childNode.getChildNodes()
                            .getLength();
                    for (int j = 0; j < numChildNodes; j++) {
                        groups.add(AuthzFactory.createAuthzGroup());
                    }

                    deserializeListElements((Element) childNode,
                            groups);

                    // The role's group list is replaced, not merged with what it held before.
                    roleImpl.setGroups(groups);
                } else if (USERS_ELEM.equals(childNode.getLocalName())
                        && childNode.hasChildNodes()) {
                    List<AuthzUser> users = new ArrayList<AuthzUser>();
                    numChildNodes = childNode.getChildNodes()
                            .getLength();

                    for (int j = 0; j < numChildNodes; j++) {
                        users.add(AuthzFactory.createAuthzUser());
                    }

                    deserializeListElements((Element) childNode,
                            users);

                    roleImpl.setUsers(users);
                }
            }
        }
    }
}
