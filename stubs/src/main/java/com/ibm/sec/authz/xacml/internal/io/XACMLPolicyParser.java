/*
 * Stand-in for the vendor XACML engine (not available): reads XACML elements back
 * into policy objects. Conditions are read in the XACML 1.x form
 * (<Condition FunctionId="..."> with the arguments inside) and in the 2.0 form
 * (<Condition> holding one Apply); policy sets in the 2.0 form. Elements are
 * matched by local name, whatever their namespace.
 */
package com.ibm.sec.authz.xacml.internal.io;

import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.config.XACMLSyntaxException;
import com.ibm.sec.authz.xacml.datatypes.XMLDate;
import com.ibm.sec.authz.xacml.datatypes.XMLDateTime;
import com.ibm.sec.authz.xacml.datatypes.XMLTime;
import com.ibm.sec.authz.xacml.policy.ActionMatch;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeDesignator;
import com.ibm.sec.authz.xacml.policy.AttributeSource;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.CombinerParameter;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.IExpression;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicyCombinerParameter;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.RuleEffect;
import com.ibm.sec.authz.xacml.policy.SubjectMatch;
import com.ibm.sec.authz.xacml.policy.Target;
import com.ibm.sec.authz.xacml.policy.TargetElement;
import com.ibm.sec.authz.xacml.policy.TargetMatch;
import com.ibm.sec.authz.xacml.policy.Version;

import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XACML Condition and PolicySet elements into policy objects.
 */
public class XACMLPolicyParser {

	private static final String XS = "http://www.w3.org/2001/XMLSchema#";

	private final XACMLPolicyFactory factory = new XACMLPolicyFactory();

	/** @param props the engine configuration's properties (none is read) */
	public XACMLPolicyParser(Properties props) {
	}

	/**
	 * @param conditionElement a Condition element, XACML 1.x or 2.0 form
	 * @return the condition
	 * @throws XACMLSyntaxException when the element is not a condition this engine can hold
	 */
	public Condition parseCondition(Element conditionElement) throws XACMLSyntaxException {
		expect(conditionElement, "Condition");
		Apply apply;
		if (conditionElement.hasAttribute("FunctionId")) {
			apply = apply(conditionElement);
		} else {
			List<Element> body = children(conditionElement);
			IExpression x = (body.size() == 1) ? expression(body.get(0)) : null;
			if (!(x instanceof Apply)) {
				throw new XACMLSyntaxException("A Condition must hold one Apply");
			}
			apply = (Apply) x;
		}
		Condition condition = factory.createCondition();
		condition.setFunction(apply);
		return condition;
	}

	/**
	 * @param policySetElement a PolicySet element (XACML 2.0)
	 * @return the policy set with all it holds
	 * @throws XACMLSyntaxException when the element is not a policy set this engine can hold
	 */
	public PolicySet parsePolicySet(Element policySetElement) throws XACMLSyntaxException {
		expect(policySetElement, "PolicySet");
		PolicySet set;
		try {
			set = factory.createPolicySet(policySetElement.getAttribute("PolicySetId"),
					factory.createPolicyCombiningAlgorithm(policySetElement.getAttribute("PolicyCombiningAlgId")));
			if (policySetElement.hasAttribute("Version")) {
				set.setVersion(new Version(policySetElement.getAttribute("Version")));
			}
		} catch (Exception e) {
			throw new XACMLSyntaxException("Bad PolicySet: " + e.getMessage(), e);
		}
		for (Element c : children(policySetElement)) {
			String name = name(c);
			if (name.equals("Description")) {
				set.setDescription(c.getTextContent());
			} else if (name.equals("PolicySetDefaults")) {
				for (Element d : children(c)) {
					set.setPolicySetDefault(name(d), d.getTextContent().trim());
				}
			} else if (name.equals("Target")) {
				set.setTarget(target(c));
			} else if (name.equals("PolicySet")) {
				set.addEvaluationTarget(parsePolicySet(c));
			} else if (name.equals("Policy")) {
				set.addEvaluationTarget(policy(c));
			} else if (name.equals("PolicyIdReference")) {
				set.addEvaluationTarget(factory.createPolicyIdReference(c.getTextContent().trim()));
			} else if (name.equals("CombinerParameters") || name.equals("PolicyCombinerParameters")) {
				for (Element p : children(c)) {
					expect(p, "CombinerParameter");
					List<Element> v = children(p);
					if (v.size() != 1) {
						throw new XACMLSyntaxException("A CombinerParameter must hold one AttributeValue");
					}
					AttributeValue value = value(v.get(0));
					String pName = p.getAttribute("ParameterName");
					set.addCombinerParameter(name.equals("CombinerParameters") ? new CombinerParameter(pName, value)
							: new PolicyCombinerParameter(c.getAttribute("PolicyIdRef"), pName, value));
				}
			} else {
				throw new XACMLSyntaxException("Not supported in a PolicySet: " + name);
			}
		}
		return set;
	}

	private Policy policy(Element e) throws XACMLSyntaxException {
		Policy policy;
		try {
			policy = factory.createPolicy(e.getAttribute("PolicyId"),
					factory.createRuleCombiningAlgorithm(e.getAttribute("RuleCombiningAlgId")));
		} catch (Exception ex) {
			throw new XACMLSyntaxException("Bad Policy: " + ex.getMessage(), ex);
		}
		for (Element c : children(e)) {
			String name = name(c);
			if (name.equals("Target")) {
				policy.setTarget(target(c));
			} else if (name.equals("Rule")) {
				policy.addRule(rule(c));
			} else if (!name.equals("Description")) {
				throw new XACMLSyntaxException("Not supported in a Policy: " + name);
			}
		}
		return policy;
	}

	private Rule rule(Element e) throws XACMLSyntaxException {
		String effect = e.getAttribute("Effect");
		Rule rule;
		try {
			rule = factory.createRule(e.getAttribute("RuleId"), effect.equals(RuleEffect.PERMIT.getName()) ? RuleEffect.PERMIT
					: effect.equals(RuleEffect.DENY.getName()) ? RuleEffect.DENY : null);
		} catch (Exception ex) {
			throw new XACMLSyntaxException("Bad Rule (Effect must be Permit or Deny): " + ex.getMessage(), ex);
		}
		for (Element c : children(e)) {
			String name = name(c);
			if (name.equals("Target")) {
				Target t = target(c);
				t.getSubjects().forEach(rule.getTarget()::addSubject);
				t.getResources().forEach(rule.getTarget()::addResource);
				t.getActions().forEach(rule.getTarget()::addAction);
			} else if (name.equals("Condition")) {
				rule.setCondition(parseCondition(c));
			} else if (!name.equals("Description")) {
				throw new XACMLSyntaxException("Not supported in a Rule: " + name);
			}
		}
		return rule;
	}

	private Target target(Element e) throws XACMLSyntaxException {
		Target target = factory.createTarget();
		for (Element section : children(e)) {
			String kind = name(section);
			for (Element each : children(section)) {
				String eachName = name(each);
				if (eachName.equals("Subject") && kind.equals("Subjects")) {
					target.addSubject(fill(factory.createSubject(), each, "SubjectMatch"));
				} else if (eachName.equals("Resource") && kind.equals("Resources")) {
					target.addResource(fill(factory.createResource(), each, "ResourceMatch"));
				} else if (eachName.equals("Action") && kind.equals("Actions")) {
					target.addAction(fill(factory.createAction(), each, "ActionMatch"));
				} else if (!eachName.startsWith("Any")) {
					// XACML 1.x marks an unconstrained section with AnySubject, AnyResource or AnyAction.
					throw new XACMLSyntaxException("Not supported in a Target: " + kind + "/" + eachName);
				}
			}
		}
		return target;
	}

	@SuppressWarnings("unchecked")
	private <T extends TargetElement<?>> T fill(T element, Element e, String matchName) throws XACMLSyntaxException {
		for (Element m : children(e)) {
			expect(m, matchName);
			AttributeValue value = null;
			AttributeSource source = null;
			for (Element c : children(m)) {
				IExpression x = expression(c);
				if (x instanceof AttributeValue) {
					value = (AttributeValue) x;
				} else if (x instanceof AttributeSource) {
					source = (AttributeSource) x;
				}
			}
			if (value == null || source == null) {
				throw new XACMLSyntaxException(matchName + " needs an AttributeValue and a designator or selector");
			}
			Apply fn = apply(m, "MatchId");
			TargetMatch match = matchName.equals("SubjectMatch") ? new SubjectMatch(fn, value, source)
					: matchName.equals("ResourceMatch") ? new ResourceMatch(fn, value, source) : new ActionMatch(fn, value, source);
			((TargetElement<TargetMatch>) element).addMatch(match);
		}
		return element;
	}

	private IExpression expression(Element e) throws XACMLSyntaxException {
		String name = name(e);
		if (name.equals("Apply")) {
			return apply(e);
		} else if (name.equals("AttributeValue")) {
			return value(e);
		} else if (name.equals("AttributeSelector")) {
			return factory.createAttributeSelector(e.getAttribute("RequestContextPath"), e.getAttribute("DataType"),
					Boolean.parseBoolean(e.getAttribute("MustBePresent")));
		}
		String id = e.getAttribute("AttributeId");
		String type = e.getAttribute("DataType");
		AttributeDesignator d;
		if (name.equals("SubjectAttributeDesignator")) {
			d = factory.createSubjectAttributeDesignator(id, type, attribute(e, "SubjectCategory"));
		} else if (name.equals("ResourceAttributeDesignator")) {
			d = factory.createResourceAttributeDesignator(id, type);
		} else if (name.equals("ActionAttributeDesignator")) {
			d = factory.createActionAttributeDesignator(id, type);
		} else if (name.equals("EnvironmentAttributeDesignator")) {
			d = factory.createEnvironmentAttributeDesignator(id, type);
		} else {
			throw new XACMLSyntaxException("Not a supported XACML expression: " + name);
		}
		d.setIssuer(attribute(e, "Issuer"));
		d.setMustBePresent(Boolean.parseBoolean(e.getAttribute("MustBePresent")));
		return d;
	}

	/** An Apply (or a 1.x Condition) of its FunctionId with its child expressions as arguments. */
	private Apply apply(Element e) throws XACMLSyntaxException {
		Apply apply = apply(e, "FunctionId");
		for (Element c : children(e)) {
			if (!name(c).equals("Description")) {
				apply.addArgument(expression(c));
			}
		}
		return apply;
	}

	private Apply apply(Element e, String idAttribute) throws XACMLSyntaxException {
		try {
			return factory.createApply(e.getAttribute(idAttribute));
		} catch (Exception ex) {
			throw new XACMLSyntaxException(ex.getMessage(), ex);
		}
	}

	/** An AttributeValue, its text turned into the Java type that the data type stands for. */
	private AttributeValue value(Element e) throws XACMLSyntaxException {
		expect(e, "AttributeValue");
		String type = e.getAttribute("DataType");
		String text = e.getTextContent();
		String t = text.trim();
		Object value;
		try {
			if (type.equals(XS + "boolean")) {
				if (!t.matches("true|false|1|0")) {
					throw new IllegalArgumentException("not a boolean");
				}
				value = Boolean.valueOf(t.equals("true") || t.equals("1"));
			} else if (type.equals(XS + "integer")) {
				BigInteger i = new BigInteger(t.startsWith("+") ? t.substring(1) : t);
				value = (i.bitLength() < 32) ? (Object) Integer.valueOf(i.intValue()) : i;
			} else if (type.equals(XS + "double")) {
				value = Double.valueOf(t.equals("INF") ? "Infinity" : t.equals("-INF") ? "-Infinity" : t);
			} else if (type.equals(XS + "anyURI")) {
				value = new URI(t);
			} else if (type.equals(XS + "date")) {
				value = new XMLDate(t);
			} else if (type.equals(XS + "time")) {
				value = new XMLTime(t);
			} else if (type.equals(XS + "dateTime")) {
				value = new XMLDateTime(t);
			} else {
				value = text;
			}
		} catch (Exception ex) {
			throw new XACMLSyntaxException("Bad " + type + " value '" + text + "': " + ex.getMessage(), ex);
		}
		return factory.createAttributeValue(type, value);
	}

	private static void expect(Element e, String name) throws XACMLSyntaxException {
		if (e == null || !name(e).equals(name)) {
			throw new XACMLSyntaxException("Expected " + name + ", found " + (e == null ? "nothing" : name(e)));
		}
	}

	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static String name(Node n) {
		String local = n.getLocalName();
		if (local == null) {
			local = n.getNodeName();
			local = local.substring(local.indexOf(':') + 1);
		}
		return local;
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
