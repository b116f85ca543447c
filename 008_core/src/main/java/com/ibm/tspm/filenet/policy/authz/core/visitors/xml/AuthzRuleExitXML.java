/*
 * Maps an AuthzRuleExit to a RuleExit element and back. uiName and policyRefId become attributes,
 * and each parameter map entry becomes a Parameter child with key and value attributes. Both
 * nested classes first call the inherited validateInput with the expected visitable and data types
 * and return quietly when it fails. Attributes are handled before parameters in both directions.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRuleExit;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuthzRuleExitXML {
    public static final String AuthzRuleExitXML_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzRuleExitXML_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzRuleExitXML.class.getName());

    public static final String RULE_EXIT_ELEM = "RuleExit";

    public static final String UI_NAME_ATTR = "uiName";

    public static final String POLICY_REF_ID_ATTR = "policyRefId";

    public static final String PARAMETER_ELEM = "Parameter";

    public static final String KEY_ATTR = "key";

    public static final String VALUE_ATTR = "value";

    public static class Serializer extends AbstractSerializer {

        public Serializer(ISerializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            // validateInput receives AuthzRuleExit and Element as the expected classes; a false
            // result returns before any cast, so nothing is appended.
            if (!validateInput(visitable, data, AuthzRuleExit.class, Element.class)) {
                return;
            }

            AuthzRuleExit ruleExit = (AuthzRuleExit) visitable;
            Element parent = (Element) data;
            Document doc = parent.getOwnerDocument();
            // rule exit
            Element ruleExitElem = doc.createElement(RULE_EXIT_ELEM);

            // add attributes
            serializeAttributes(ruleExitElem, ruleExit);

            // add parameters
            serializeParameters(ruleExitElem, ruleExit);

            // Appended last, after attributes and parameters are set, so the parent receives a
            // finished element.
            parent.appendChild(ruleExitElem);
        }

        /**
         * Entries with a null key or a null value are dropped, since a Parameter needs both
         * attributes. A null or empty map adds no children, and parameter order follows the map's
         * iteration order. Example: {a=1, b=null} yields one Parameter with key a and value 1.
         */
        private void serializeParameters(Element ruleExitElem, AuthzRuleExit ruleExit) {
            Map<String, String> params = ruleExit.getParameters();
            if (params != null && !params.isEmpty()) {
                Document doc = ruleExitElem.getOwnerDocument();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        Element param = doc.createElement(PARAMETER_ELEM);
                        param.setAttribute(KEY_ATTR, e.getKey());
                        param.setAttribute(VALUE_ATTR, e.getValue());
                        ruleExitElem.appendChild(param);
                    }
                }
            }
        }

        private void serializeAttributes(Element ruleExitElem, AuthzRuleExit ruleExit) {
            // Both attributes go through the inherited addAttribute, uiName first, then
            // policyRefId.
            addAttribute(ruleExitElem, UI_NAME_ATTR, ruleExit.getUiName());
            addAttribute(ruleExitElem, POLICY_REF_ID_ATTR, ruleExit.getPolicyRefId());
        }
    }

    public static class Deserializer extends AbstractDeserializer {

        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            if (!validateInput(visitable, data, AuthzRuleExit.class, Element.class)) {
                return;
            }
            AuthzRuleExit ruleExit = (AuthzRuleExit) visitable;
            Element ruleExitElem = (Element) data;

            deserializeAttributes(ruleExit, ruleExitElem);

            deserializeParameters(ruleExit, ruleExitElem);
        }

        /**
         * Children that are not elements, such as whitespace text or comments, are skipped.
         * Other element names are ignored.
         */
        private void deserializeParameters(AuthzRuleExit ruleExit, Element ruleExitElem) {
            if (ruleExitElem.hasChildNodes()) {
                NodeList children = ruleExitElem.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (!(children.item(i) instanceof Element)) {
                        continue;
                    }
                    Element param = (Element) children.item(i);
                    // Each match calls addParameter with the two attribute values; a missing key
                    // or value attribute reaches it as an empty string, not null.
                    if (PARAMETER_ELEM.equals(param.getLocalName())) {
                        String key = param.getAttribute(KEY_ATTR);
                        String val = param.getAttribute(VALUE_ATTR);
                        ruleExit.addParameter(key, val);
                    }
                }
            }
        }

        private void deserializeAttributes(AuthzRuleExit ruleExit, Element ruleExitElem) {
            // Each attribute is copied only if present. A missing uiName or policyRefId therefore
            // keeps its existing value instead of taking the empty string that getAttribute would
            // return.
            if (ruleExitElem.hasAttributes()) {
                if (ruleExitElem.hasAttribute(UI_NAME_ATTR)) {
                    ruleExit.setUiName(ruleExitElem.getAttribute(UI_NAME_ATTR));
                }
                if (ruleExitElem.hasAttribute(POLICY_REF_ID_ATTR)) {
                    ruleExit.setPolicyRefId(ruleExitElem.getAttribute(POLICY_REF_ID_ATTR));
                }
            }
        }
    }
}
