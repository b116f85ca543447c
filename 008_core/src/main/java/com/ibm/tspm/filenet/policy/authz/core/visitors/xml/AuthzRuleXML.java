/*
 * Converts an AuthzRule to and from a DOM Rule element. The Serializer builds a Rule element with
 * result and order attributes. It then adds the rule's condition, any XACML attachments and a
 * Resources list as children, and only after that appends the finished element to the parent
 * Element passed as data. The Deserializer reads the same two attributes back into an existing
 * AuthzRule, then walks the element's children and creates a fresh condition, resource or
 * attachment set for each child name it recognises. Both sides do nothing when data is null, and
 * both hand nested objects to other handlers looked up by type.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.IXACMLContainer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializer/Deserializer for {@link AuthzRule}
 */
public class AuthzRuleXML
{
    private static final String AuthzRuleXML_java_sourceCodeID = 
        "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzRuleXML_java_copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(AuthzRuleXML.class.getName());

    /**
     * Element name written by the Serializer; the Deserializer never checks it and reads whatever
     * element it is given.
     */
    public static final String RULE_ELEM = "Rule"; //$NON-NLS-1$

    /**
     * Used both as the list element name on output and as the child name matched on input, so
     * changing it changes both directions at once.
     */
    public static final String RULE_RESOURCES_ELEM = "Resources"; //$NON-NLS-1$

    public static class Serializer extends AbstractSerializer
    {
        public Serializer(ISerializationController controller)
        {
            super(controller);
        }

        /**
         * visitable must be an AuthzRule and data the parent Element; otherwise the casts below
         * throw ClassCastException.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element parent = (Element) data;
                Document doc = parent.getOwnerDocument();

                Element elem = doc.createElement(RULE_ELEM);
                AuthzRule rule = (AuthzRule) visitable;

                elem.setAttribute(PolicyAuthzXMLConstants.RESULT_ATTR, rule.getResult());
                // The int order is written as decimal text, e.g. order 3 becomes order="3", which
                // the Deserializer turns back into 3 with Integer.parseInt.
                elem.setAttribute(PolicyAuthzXMLConstants.ORDER_ATTR, "" + rule.getOrder()); //$NON-NLS-1$

                // A rule without a condition gets no condition child, and on reading such a Rule
                // the Deserializer never calls setCondition.
                if (rule.getCondition() != null)
                    serializeVisitable(doc, elem, rule.getCondition());

                if (rule.getXACMLAttachments() != null)
                {
                    // Attachments are written by the handler registered for IXACMLContainer, not
                    // by this class; it receives the whole rule plus the Rule element and adds its
                    // own content under it.
                    IVisitor serializer = getSerializer(IXACMLContainer.class);
                    serializer.visit(rule, elem);
                }

                // Resources are written after the condition and attachments, but the Deserializer
                // matches children by name, so this order is not required when reading back.
                elem.appendChild(serializeListElements(doc, RULE_RESOURCES_ELEM, rule.getResources()));

                // The Rule element joins the parent only after all its children are built, so an
                // exception part way through leaves the parent without a partial Rule.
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
         * Fills the given AuthzRule in place from the Rule element passed as data; nothing is
         * returned.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                AuthzRule rule = (AuthzRule) visitable;

                Element elem = (Element) data;
                // DOM getAttribute returns an empty string, not null, for a missing attribute, so
                // a Rule without result sets an empty result.
                String result = elem.getAttribute(PolicyAuthzXMLConstants.RESULT_ATTR);

                ((AuthzRule) visitable).setResult(result);                

                // An absent or non-numeric order makes Integer.parseInt throw
                // NumberFormatException, e.g. order="" fails while order="7" sets 7; by then the
                // result has already been set on the rule.
                String order = elem.getAttribute(PolicyAuthzXMLConstants.ORDER_ATTR);
                ((AuthzRule) visitable).setOrder(Integer.parseInt(order));

                // Children include text and comment nodes; their local name is null, so the
                // constant-first equals calls return false and such nodes fall through every
                // branch without error.
                NodeList children = elem.getChildNodes();
                for (int i = 0; i < children.getLength(); i++)
                {
                    Node child = children.item(i);
                    // Each of the three condition branches calls setCondition, so if a Rule holds
                    // several condition children, the last one in document order is the one kept.
                    if (AuthzSimpleConditionXML.SIMPLE_CONDITION_ELEM.equals(child.getLocalName()))
                    {
                        // An empty condition comes from the factory and is filled by the handler
                        // registered for its type before it is stored on the rule.
                        AuthzSimpleCondition cond = AuthzFactory.createSimpleCondition();
                        deserializeVisitable(cond, (Element) child);
                        rule.setCondition(cond);
                    }
                    else if ("CompoundCondition".equals(child.getLocalName())) //$NON-NLS-1$
                    {
                        AuthzCompoundCondition cond = AuthzFactory.createCompoundCondition();
                        deserializeVisitable(cond, (Element) child);
                        rule.setCondition(cond);
                    }
                    else if ("ExternalCallCondition".equals(child.getLocalName())) //$NON-NLS-1$
                    {
                        AuthzExternalCallCondition cond = AuthzFactory.createAuthzExternalCallCondition();
                        deserializeVisitable(cond, (Element) child);
                        rule.setCondition(cond);
                    } 
                    else if ("Attachments".equals(child.getLocalName())) //$NON-NLS-1$
                    {
                        // The Attachments node goes to the handler registered under
                        // IXACMLContainer together with the rule, which is the container it fills;
                        // PolicyAuthzXMLDeserializer registers that key.
                        IVisitor deserializer = getDeserializer(IXACMLContainer.class);
                        deserializer.visit(rule, child);
                    }
                    else if (RULE_RESOURCES_ELEM.equals(child.getLocalName()))
                    {
                        // Every element child of Resources becomes one new AuthzResource, added in
                        // document order.
                        NodeList resourceElems = child.getChildNodes();
                        for (int j = 0; j < resourceElems.getLength(); j++)
                        {
                            // Whitespace between resource elements is a text node; skipping it
                            // keeps the Element cast below from throwing.
                            if (resourceElems.item(j).getNodeType() != Node.ELEMENT_NODE)
                                continue;
                            AuthzResource resource = AuthzFactory.createAuthzResource();
                            deserializeVisitable(resource, (Element) resourceElems.item(j));
                            rule.addResource(resource);
                        }
                    } 
                }
            }
        }
    }
}
