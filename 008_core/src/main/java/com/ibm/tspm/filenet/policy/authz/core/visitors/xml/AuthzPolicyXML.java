/*
 * Converts an AuthzPolicy to and from an XML document whose root Policy element holds Resources,
 * Subjects, Rules, RuleExits and Actions sections. The Serializer builds a fresh DOM and passes
 * each resource, subject, rule and rule exit to inherited per-object helpers, with the section
 * element as parent. It writes actions itself and emits the text to an OutputStream or Writer. The
 * Deserializer takes a string, a stream or a parsed element and reads the id attribute. For each
 * recognised section it creates a new object from AuthzFactory, fills it through
 * deserializeVisitable and adds it to the policy. main runs a round trip and compares the two XML
 * strings.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzGroup;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRuleExit;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzUser;
import com.ibm.tspm.filenet.policy.authz.core.data.XACMLAttachment;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.xml.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the element names used by both nested classes, so the Serializer writes and the
 * Deserializer reads the same tags.
 */
public class AuthzPolicyXML {
    private static final String AuthzPolicyXML_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzPolicyXML_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzPolicyXML.class.getName());

    /**
     * Root element name; the Deserializer does not check it and reads only the root's id attribute
     * and its children.
     */
    public static final String POLICY_ELEM = "Policy";

    public static final String RULES_ELEM = "Rules";

    public static final String SUBJECTS_ELEM = "Subjects";

    public static final String RULE_EXITS_ELEM = "RuleExits";

    public static final String ACTIONS_ELEM = "Actions";

    public static final String ACTION_ELEM = "Action";

    public static final String POLICY_RESOURCES_ELEM = "Resources";


    /**
     * Demonstration round trip: builds a policy with two rules and writes it once as bytes and
     * once as a string. It parses the string into an empty policy, writes that policy again and
     * prints whether both strings match. Any exception is printed rather than rethrown.
     */
    public static void main(String[] args) {
        try {
            AuthzPolicy authzPolicy = AuthzFactory.createAuthzPolicy();
            AuthzRole role = AuthzFactory.createAuthzRole();
            role.setName("InsuranceAgent");

            AuthzGroup group = AuthzFactory.createAuthzGroup();
            group.setDisplayName("Admins");

            AuthzUser user = AuthzFactory.createAuthzUser();
            user.setDisplayName("Jim");

            //Rule 1
            AuthzRule rule = AuthzFactory.createAuthzRule();
            rule.setResult("permit");
            rule.setResult("ok");

            // The XACML condition is kept as a raw string inside an XACMLAttachment on the first
            // rule.
            XACMLAttachment xacml = new XACMLAttachment("<Condition FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:and\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-greater-than-or-equal\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-one-and-only\"><EnvironmentAttributeDesignator DataType=\"http://www.w3.org/2001/XMLSchema#time\" AttributeId=\"urn:oasis:names:tc:xacml:1.0:environment:current-time\"/></Apply><AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#time\">09:00:00</AttributeValue></Apply><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-less-than-or-equal\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-one-and-only\"><EnvironmentAttributeDesignator DataType=\"http://www.w3.org/2001/XMLSchema#time\" AttributeId=\"urn:oasis:names:tc:xacml:1.0:environment:current-time\"/></Apply><AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#time\">17:00:00</AttributeValue></Apply></Condition>");
            rule.addXACMLAttachment(xacml);

            //Rule 2
            AuthzRule rule2 = AuthzFactory.createAuthzRule();
            rule2.setResult("deny");
            rule2.setResult("not ok");

            authzPolicy.addRule(rule);
            authzPolicy.addRule(rule2);

            // The same serializer instance serves both output targets below.
            PolicyAuthzXMLSerializer authzPolerializer = PolicyAuthzXMLSerializer.getInstance();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            authzPolerializer.visit(authzPolicy, baos);

            byte[] xmlB = baos.toByteArray();
            // The bytes were written as UTF-8 and are decoded here with the platform default
            // charset; for ASCII-only content the two agree.
            System.out.println("Policy Bytes: " + new String(xmlB));

            StringWriter writer = new StringWriter();

            authzPolerializer.visit(authzPolicy, writer);
            String xmlStr = writer.toString();

            System.out.println("Policy String: " + xmlStr);

            PolicyAuthzXMLDeserializer authzPodeserializer = PolicyAuthzXMLDeserializer.getInstance();
            // The target starts empty because the Deserializer calls addRule, addResource and the
            // like for each entry rather than replacing lists.
            AuthzPolicy policy = AuthzFactory.createAuthzPolicy();

            authzPodeserializer.visit(policy, xmlStr);

            StringWriter writer2 = new StringWriter();

            authzPolerializer.visit(policy, writer2);
            String writer2Str = writer2.toString();

            // The comparison is true only if re-serializing the parsed policy gives exactly the
            // same text, attribute order and whitespace included.
            System.out.println("Policy 1: " + xmlStr + "\nPolicy 2: " + writer2Str + "\nPolicies equal: " + xmlStr.equals(writer2Str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new DOM document on each call, so an instance keeps no document state between
     * visits.
     */
    public static class Serializer extends AbstractSerializer {

        public Serializer(ISerializationController controller) {
            super(controller);
        }

        /**
         * visitable must be an AuthzPolicy, since it is cast directly. data chooses the output: an
         * OutputStream or a Writer receives the text. Any other value, null included, gets nothing
         * written, although the document is still built.
         */
        public void visit(IVisitable visitable, Object data) throws Exception {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element policyElem = doc.createElement(POLICY_ELEM);
            doc.appendChild(policyElem);

            AuthzPolicy policy = (AuthzPolicy) visitable;
            // The policy id becomes the root's id attribute, which the Deserializer reads back
            // with setId.
            policyElem.setAttribute("id", policy.getId());

            // Resources and Subjects elements are always appended. They are empty when the policy
            // returns null or an empty collection, so the output shape does not depend on which
            // sections hold data.
            Element resourcesElem = doc.createElement(POLICY_RESOURCES_ELEM);
            // add resources
            if (policy.getResources() != null) {
                for (Iterator<AuthzResource> it = policy.getResources().iterator(); it.hasNext(); ) {
                    AuthzResource resource = (AuthzResource) it.next();
                    // The inherited helper receives the Resources element as parent; the
                    // per-object serializers in this package append their own element to the
                    // parent they are given.
                    serializeVisitable(doc, resourcesElem, resource);
                }
            }

            Element subjectsElem = doc.createElement(SUBJECTS_ELEM);
            // add subjects
            if (policy.getSubjects() != null) {
                for (Iterator<AuthzSubject> it = policy.getSubjects().iterator(); it.hasNext(); ) {
                    AuthzSubject subject = (AuthzSubject) it.next();
                    serializeVisitable(doc, subjectsElem, subject);
                }
            }

            // Output order is Resources, Subjects, Rules, RuleExits, Actions. The Deserializer
            // matches sections by name, so it does not rely on this order, but the string
            // comparison in main does.
            policyElem.appendChild(resourcesElem);
            policyElem.appendChild(subjectsElem);

            // add rules
            policyElem.appendChild(serializeListElements(doc, RULES_ELEM, policy.getRules()));

            // add rule exits
            policyElem.appendChild(serializeListElements(doc, RULE_EXITS_ELEM, policy.getRuleExits()));

            // add actions
            policyElem.appendChild(serializeActions(doc, policy.getActions()));

            // The whole document becomes text before anything is written, so an exception while
            // building leaves the stream or writer untouched.
            String xml = XMLUtil.toString(doc);

            if (data instanceof OutputStream) {
                OutputStream os = (OutputStream) data;
                // The text is encoded as UTF-8, whatever the platform default charset is.
                os.write(xml.getBytes("UTF-8"));
            } else if (data instanceof Writer) {
                Writer writer = (Writer) data;
                writer.write(xml);
            }
        }

        /**
         * Writes one Action element per list entry, in list order, each holding the action as a
         * text node. The list is iterated directly, so getActions must return a list. An empty
         * list yields an empty Actions element.
         */
        private Element serializeActions(Document doc, List<String> list) {
            Element actionsElem = doc.createElement(ACTIONS_ELEM);
            for (String action : list) {
                Element actionElem = doc.createElement(ACTION_ELEM);
                actionElem.appendChild(doc.createTextNode(action));

                actionsElem.appendChild(actionElem);
            }

            return actionsElem;
        }
    }

    /**
     * Fills an existing AuthzPolicy from XML rather than creating one.
     */
    public static class Deserializer extends AbstractDeserializer {

        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        /**
         * Null data leaves the policy unchanged. A String or InputStream is parsed with XMLUtil
         * and its document element is used. Any other value is cast to Element, so an unsupported
         * type fails with ClassCastException.
         */
        public void visit(IVisitable visitable, Object data) throws Exception {
            if (data == null) {
                return;
            }

            Element elem = null;
            Document doc = null;
            if (data instanceof String) {
                doc = XMLUtil.parse((String) data);
                elem = doc.getDocumentElement();
            } else if (data instanceof InputStream) {
                doc = XMLUtil.parse((InputStream) data);
                elem = doc.getDocumentElement();
            } else {
                elem = (Element) data;
            }

            AuthzPolicy policy = (AuthzPolicy) visitable;

            // getAttribute returns an empty string when id is missing, so such a policy gets an
            // empty id, not null.
            String id = elem.getAttribute("id");
            policy.setId(id);

            // Only direct children of the root are examined, matched by local name; text nodes and
            // unrecognised elements fall through every branch and are ignored.
            NodeList childNodes = elem.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                // The hasChildNodes test skips only an empty Rules element; the other sections
                // need no such test because their inner loops then run zero times.
                if (RULES_ELEM.equals(childNode.getLocalName())
                        && childNode.hasChildNodes()) {
                    NodeList ruleElems = childNode.getChildNodes();
                    // Each child element of Rules is deserialized. Whitespace text between the
                    // elements is skipped.
                    for (int j = 0; j < ruleElems.getLength(); j++) {
                        if (!(ruleElems.item(j) instanceof Element)) {
                            continue;
                        }
                        AuthzRule rule = AuthzFactory.createAuthzRule();
                        // A fresh AuthzRule is filled by the inherited deserializeVisitable and
                        // added to the policy only after filling.
                        deserializeVisitable(rule, (Element) ruleElems.item(j));
                        policy.addRule(rule);
                    }
                } else if (POLICY_RESOURCES_ELEM.equals(childNode.getLocalName())) {
                    NodeList resourceElems = childNode.getChildNodes();
                    // order counts only element children, so whitespace between Resource elements
                    // does not shift it: the first Resource gets 0, the second 1, matching
                    // document order.
                    int order = 0;
                    for (int j = 0; j < resourceElems.getLength(); j++) {
                        if (!(resourceElems.item(j) instanceof Element)) {
                            continue;
                        }
                        AuthzResource authResource = AuthzFactory.createAuthzResource();
                        // The order is assigned before deserializeVisitable runs, so the value
                        // follows the resource's position in the XML.
                        authResource.setOrder(order++);
                        deserializeVisitable(authResource, (Element) resourceElems.item(j));
                        policy.addResource(authResource);
                    }
                } else if (SUBJECTS_ELEM.equals(childNode.getLocalName())) {
                    // Subjects, rule exits and actions follow the same pattern: each element child
                    // yields one entry, added in document order.
                    NodeList subjectElems = childNode.getChildNodes();
                    for (int j = 0; j < subjectElems.getLength(); j++) {
                        if (!(subjectElems.item(j) instanceof Element)) {
                            continue;
                        }
                        AuthzSubject subject = AuthzFactory.createAuthzSubject();
                        deserializeVisitable(subject, (Element) subjectElems.item(j));
                        policy.addSubject(subject);
                    }
                } else if (RULE_EXITS_ELEM.equals(childNode.getLocalName())) {
                    NodeList ruleExitElems = childNode.getChildNodes();
                    for (int j = 0; j < ruleExitElems.getLength(); j++) {
                        if (!(ruleExitElems.item(j) instanceof Element)) {
                            continue;
                        }
                        AuthzRuleExit exit = AuthzFactory.createAuthzRuleExit();
                        deserializeVisitable(exit, (Element) ruleExitElems.item(j));
                        policy.addRuleExit(exit);
                    }
                } else if (ACTIONS_ELEM.equals(childNode.getLocalName())) {
                    NodeList actionElems = childNode.getChildNodes();
                    for (int j = 0; j < actionElems.getLength(); j++) {
                        if (!(actionElems.item(j) instanceof Element)) {
                            continue;
                        }
                        Element actionElem = (Element) actionElems.item(j);
                        // The text of each Action element is the action. An empty Action element
                        // gives an empty string.
                        String action = actionElem.getTextContent();
                        // Each action is passed to addAction as read, duplicates included.
                        policy.addAction(action);
                    }
                }
            }
        }
    }
}
