/*
 * Stand-in for the vendor XACML engine (not available): writes policy objects as
 * XACML 2.0 elements (namespace urn:oasis:names:tc:xacml:2.0:policy:schema:os).
 */
package com.ibm.sec.authz.xacml.internal.io;

import com.ibm.sec.authz.xacml.policy.ActionAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeDesignator;
import com.ibm.sec.authz.xacml.policy.AttributeSelector;
import com.ibm.sec.authz.xacml.policy.AttributeSource;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.CombinerParameter;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.EnvironmentAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.IExpression;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicyCombinerParameter;
import com.ibm.sec.authz.xacml.policy.PolicyReference;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.ResourceAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.SubjectAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.Target;
import com.ibm.sec.authz.xacml.policy.TargetElement;
import com.ibm.sec.authz.xacml.policy.TargetMatch;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes policy sets and conditions as XACML 2.0 DOM elements.
 */
public class XACMLPolicyCreator {

	private static final String NS = "urn:oasis:names:tc:xacml:2.0:policy:schema:os";

	/** @param props the engine configuration's properties (none is read) */
	public XACMLPolicyCreator(Properties props) {
	}

	/**
	 * @return an empty document to create elements in
	 * @throws XACMLCreationException when no document builder is available
	 */
	public Document createNewDocument() throws XACMLCreationException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			doc.setXmlStandalone(true);
			return doc;
		} catch (ParserConfigurationException e) {
			throw new XACMLCreationException("No XML document builder", e);
		}
	}

	/**
	 * @param doc the document to create the element in
	 * @param condition a condition with an Apply
	 * @return its Condition element (XACML 2.0 form: the Apply inside)
	 * @throws XACMLCreationException when the condition has no Apply or holds an unknown expression
	 */
	public Element createCondition(Document doc, Condition condition) throws XACMLCreationException {
		if (condition.getFunction() == null) {
			throw new XACMLCreationException("The condition has no Apply");
		}
		Element e = element(doc, "Condition");
		e.appendChild(expression(doc, condition.getFunction()));
		return e;
	}

	/**
	 * @param doc the document to create the element in
	 * @param set the policy set
	 * @return its PolicySet element, with all it holds
	 * @throws XACMLCreationException when the set holds an object that XACML cannot express
	 */
	public Element createPolicySet(Document doc, PolicySet set) throws XACMLCreationException {
		Element e = element(doc, "PolicySet");
		e.setAttribute("PolicySetId", set.getIdentifier());
		if (set.getVersion() != null) {
			e.setAttribute("Version", set.getVersion().toString());
		}
		e.setAttribute("PolicyCombiningAlgId", set.getPolicyCombiningAlgorithm().getAlgorithmId());
		if (set.getDescription() != null) {
			text(e, "Description", set.getDescription());
		}
		if (!set.getPolicySetDefaults().isEmpty()) {
			Element defaults = child(e, "PolicySetDefaults");
			for (Map.Entry<String, String> d : set.getPolicySetDefaults().entrySet()) {
				text(defaults, d.getKey(), d.getValue());
			}
		}
		e.appendChild(target(doc, set.getTarget()));
		for (EvaluationTarget member : set.getEvaluationTargets()) {
			if (member instanceof PolicySet) {
				e.appendChild(createPolicySet(doc, (PolicySet) member));
			} else if (member instanceof Policy) {
				e.appendChild(policy(doc, (Policy) member));
			} else if (member instanceof PolicyReference) {
				text(e, "PolicyIdReference", member.getIdentifier());
			} else {
				throw new XACMLCreationException("Not a policy set member: " + member);
			}
		}
		// Consecutive parameters of one policy (or of the set itself) share one element.
		Element params = null;
		String group = null;
		for (CombinerParameter p : set.getCombinerParameters()) {
			boolean ofPolicy = p instanceof PolicyCombinerParameter;
			String ref = ofPolicy ? ((PolicyCombinerParameter) p).getPolicyIdRef() : null;
			String pGroup = ofPolicy ? "policy " + ref : "set";
			if (params == null || !pGroup.equals(group)) {
				params = child(e, ofPolicy ? "PolicyCombinerParameters" : "CombinerParameters");
				if (ofPolicy) {
					params.setAttribute("PolicyIdRef", ref);
				}
				group = pGroup;
			}
			Element param = child(params, "CombinerParameter");
			param.setAttribute("ParameterName", p.getParameterName());
			param.appendChild(expression(doc, p.getValue()));
		}
		return e;
	}

	private Element policy(Document doc, Policy policy) throws XACMLCreationException {
		Element e = element(doc, "Policy");
		e.setAttribute("PolicyId", policy.getIdentifier());
		e.setAttribute("RuleCombiningAlgId", policy.getRuleCombiningAlgorithm().getAlgorithmId());
		e.appendChild(target(doc, policy.getTarget()));
		for (Rule rule : policy.getRules()) {
			Element r = child(e, "Rule");
			r.setAttribute("RuleId", rule.getIdentifier());
			r.setAttribute("Effect", rule.getEffect().getName());
			r.appendChild(target(doc, rule.getTarget()));
			if (rule.getCondition() != null) {
				r.appendChild(createCondition(doc, rule.getCondition()));
			}
		}
		return e;
	}

	private Element target(Document doc, Target target) throws XACMLCreationException {
		Element e = element(doc, "Target");
		section(e, "Subject", target.getSubjects());
		section(e, "Resource", target.getResources());
		section(e, "Action", target.getActions());
		return e;
	}

	private void section(Element target, String kind, List<? extends TargetElement<?>> elements) throws XACMLCreationException {
		if (elements.isEmpty()) {
			return;
		}
		Element section = child(target, kind + "s");
		for (TargetElement<?> te : elements) {
			Element each = child(section, kind);
			for (TargetMatch m : te.getMatches()) {
				Element match = child(each, kind + "Match");
				match.setAttribute("MatchId", m.getMatchFunction().getFunctionURI());
				match.appendChild(expression(target.getOwnerDocument(), m.getAttributeValue()));
				match.appendChild(expression(target.getOwnerDocument(), m.getAttributeSource()));
			}
		}
	}

	private Element expression(Document doc, IExpression x) throws XACMLCreationException {
		Element e;
		if (x instanceof Apply) {
			e = element(doc, "Apply");
			e.setAttribute("FunctionId", ((Apply) x).getFunctionURI());
			for (IExpression arg : ((Apply) x).getArguments()) {
				e.appendChild(expression(doc, arg));
			}
		} else if (x instanceof AttributeValue) {
			AttributeValue v = (AttributeValue) x;
			e = element(doc, "AttributeValue");
			e.setAttribute("DataType", v.getDataType());
			e.setTextContent(v.getValue() == null ? "" : v.getValue().toString());
		} else if (x instanceof AttributeSelector) {
			e = element(doc, "AttributeSelector");
			e.setAttribute("RequestContextPath", ((AttributeSelector) x).getRequestContextPath());
		} else if (x instanceof AttributeDesignator) {
			AttributeDesignator d = (AttributeDesignator) x;
			e = element(doc, designatorName(d));
			e.setAttribute("AttributeId", d.getAttributeId());
			if (d.getIssuer() != null) {
				e.setAttribute("Issuer", d.getIssuer());
			}
			if (d instanceof SubjectAttributeDesignator && ((SubjectAttributeDesignator) d).getSubjectCategory() != null) {
				e.setAttribute("SubjectCategory", ((SubjectAttributeDesignator) d).getSubjectCategory());
			}
		} else {
			throw new XACMLCreationException("Not an XACML expression: " + x);
		}
		if (x instanceof AttributeSource) {
			AttributeSource s = (AttributeSource) x;
			e.setAttribute("DataType", s.getDataType());
			if (s.isMustBePresent()) {
				e.setAttribute("MustBePresent", "true");
			}
		}
		return e;
	}

	private static String designatorName(AttributeDesignator d) throws XACMLCreationException {
		if (d instanceof SubjectAttributeDesignator) {
			return "SubjectAttributeDesignator";
		} else if (d instanceof ResourceAttributeDesignator) {
			return "ResourceAttributeDesignator";
		} else if (d instanceof ActionAttributeDesignator) {
			return "ActionAttributeDesignator";
		} else if (d instanceof EnvironmentAttributeDesignator) {
			return "EnvironmentAttributeDesignator";
		}
		throw new XACMLCreationException("Unknown attribute designator: " + d);
	}

	private static Element element(Document doc, String name) {
		return doc.createElementNS(NS, name);
	}

	private static Element child(Element parent, String name) {
		return (Element) parent.appendChild(element(parent.getOwnerDocument(), name));
	}

	private static void text(Element parent, String name, String text) {
		child(parent, name).setTextContent(text);
	}
}
