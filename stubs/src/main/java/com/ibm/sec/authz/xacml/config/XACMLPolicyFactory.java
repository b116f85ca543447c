/*
 * Stand-in for the vendor XACML engine (not available): creates the policy
 * objects. It knows the XACML 2.0 combining algorithms and functions; a function
 * id outside the urn:oasis:names:tc:xacml namespace is taken as an extension
 * function, as the engine's configuration of custom functions is not at hand.
 */
package com.ibm.sec.authz.xacml.config;

import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.ActionAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ActionMatch;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeSelector;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.EnvironmentAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.FunctionApply;
import com.ibm.sec.authz.xacml.policy.IPolicyCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.IRuleCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicyReference;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.sec.authz.xacml.policy.ResourceAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.RuleEffect;
import com.ibm.sec.authz.xacml.policy.Subject;
import com.ibm.sec.authz.xacml.policy.SubjectAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.SubjectMatch;
import com.ibm.sec.authz.xacml.policy.Target;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates policy sets, policies, rules, targets and their parts, expressions and
 * combining algorithms.
 */
public class XACMLPolicyFactory {

	private static final String XACML = "urn:oasis:names:tc:xacml:";

	private static final String F1 = XACML + "1.0:function:";

	private static final String F2 = XACML + "2.0:function:";

	private static final Set<String> RULE_ALGORITHMS = new HashSet<String>(Arrays.asList(
			XACML + "1.0:rule-combining-algorithm:deny-overrides",
			XACML + "1.0:rule-combining-algorithm:permit-overrides",
			XACML + "1.0:rule-combining-algorithm:first-applicable",
			XACML + "1.1:rule-combining-algorithm:ordered-deny-overrides",
			XACML + "1.1:rule-combining-algorithm:ordered-permit-overrides"));

	private static final Set<String> POLICY_ALGORITHMS = new HashSet<String>(Arrays.asList(
			XACML + "1.0:policy-combining-algorithm:deny-overrides",
			XACML + "1.0:policy-combining-algorithm:permit-overrides",
			XACML + "1.0:policy-combining-algorithm:first-applicable",
			XACML + "1.0:policy-combining-algorithm:only-one-applicable",
			XACML + "1.1:policy-combining-algorithm:ordered-deny-overrides",
			XACML + "1.1:policy-combining-algorithm:ordered-permit-overrides"));

	/** The standard functions of XACML 2.0, appendix A.3. */
	private static final Set<String> FUNCTIONS = new HashSet<String>();

	static {
		List<String> bagTypes = Arrays.asList("string", "boolean", "integer", "double", "time", "date", "dateTime",
				"anyURI", "hexBinary", "base64Binary", "dayTimeDuration", "yearMonthDuration", "x500Name", "rfc822Name");
		List<String> bagFunctions = Arrays.asList("-one-and-only", "-bag-size", "-is-in", "-bag", "-intersection",
				"-at-least-one-member-of", "-union", "-subset", "-set-equals");
		for (String type : bagTypes) {
			FUNCTIONS.add(F1 + type + "-equal");
			for (String f : bagFunctions) {
				FUNCTIONS.add(F1 + type + f);
			}
		}
		for (String type : Arrays.asList("ipAddress", "dnsName")) {
			for (String f : bagFunctions) {
				FUNCTIONS.add(F2 + type + f);
			}
		}
		for (String type : Arrays.asList("integer", "double", "string", "time", "date", "dateTime")) {
			for (String f : Arrays.asList("-greater-than", "-greater-than-or-equal", "-less-than", "-less-than-or-equal")) {
				FUNCTIONS.add(F1 + type + f);
			}
		}
		for (String f : Arrays.asList("integer-add", "double-add", "integer-subtract", "double-subtract",
				"integer-multiply", "double-multiply", "integer-divide", "double-divide", "integer-mod", "integer-abs",
				"double-abs", "round", "floor", "string-normalize-space", "string-normalize-to-lower-case",
				"double-to-integer", "integer-to-double", "or", "and", "n-of", "not",
				"dateTime-add-dayTimeDuration", "dateTime-add-yearMonthDuration", "dateTime-subtract-dayTimeDuration",
				"dateTime-subtract-yearMonthDuration", "date-add-yearMonthDuration", "date-subtract-yearMonthDuration",
				"any-of", "all-of", "any-of-any", "all-of-any", "any-of-all", "all-of-all", "map",
				"string-regexp-match", "x500Name-match", "rfc822Name-match",
				"xpath-node-count", "xpath-node-equal", "xpath-node-match")) {
			FUNCTIONS.add(F1 + f);
		}
		for (String f : Arrays.asList("time-in-range", "string-concatenate", "uri-string-concatenate",
				"anyURI-regexp-match", "ipAddress-regexp-match", "dnsName-regexp-match", "rfc822Name-regexp-match",
				"x500Name-regexp-match")) {
			FUNCTIONS.add(F2 + f);
		}
	}

	/** A factory. */
	public XACMLPolicyFactory() {
	}

	/**
	 * @param algId a policy-combining algorithm id
	 * @return the algorithm
	 * @throws AlgorithmNotFoundException when the id is not an XACML policy-combining algorithm
	 */
	public IPolicyCombiningAlgorithm createPolicyCombiningAlgorithm(String algId) throws AlgorithmNotFoundException {
		if (!POLICY_ALGORITHMS.contains(algId)) {
			throw new AlgorithmNotFoundException("Unknown policy-combining algorithm: " + algId);
		}
		return new CombiningAlgorithm(algId);
	}

	/**
	 * @param algId a rule-combining algorithm id
	 * @return the algorithm
	 * @throws AlgorithmNotFoundException when the id is not an XACML rule-combining algorithm
	 */
	public IRuleCombiningAlgorithm createRuleCombiningAlgorithm(String algId) throws AlgorithmNotFoundException {
		if (!RULE_ALGORITHMS.contains(algId)) {
			throw new AlgorithmNotFoundException("Unknown rule-combining algorithm: " + algId);
		}
		return new CombiningAlgorithm(algId);
	}

	/**
	 * @param id the policy set id
	 * @param alg its policy-combining algorithm
	 * @return a policy set with an empty target
	 * @throws XACMLConfigurationException when the id is empty or the algorithm missing
	 */
	public PolicySet createPolicySet(String id, IPolicyCombiningAlgorithm alg) throws XACMLConfigurationException {
		check(id, alg);
		return new PolicySet(id, alg);
	}

	/**
	 * @param id the policy id
	 * @param alg its rule-combining algorithm
	 * @return a policy with an empty target
	 * @throws XACMLConfigurationException when the id is empty or the algorithm missing
	 */
	public Policy createPolicy(String id, IRuleCombiningAlgorithm alg) throws XACMLConfigurationException {
		check(id, alg);
		return new Policy(id, alg);
	}

	/**
	 * @param id the rule id
	 * @param effect its effect
	 * @return a rule with an empty target
	 * @throws XACMLConfigurationException when the id is empty or the effect missing
	 */
	public Rule createRule(String id, RuleEffect effect) throws XACMLConfigurationException {
		check(id, effect);
		return new Rule(id, effect);
	}

	private static void check(String id, Object part) throws XACMLConfigurationException {
		if (id == null || id.length() == 0 || part == null) {
			throw new XACMLConfigurationException("A policy element needs a non-empty id and a combining algorithm"
					+ " or effect; given id " + id + " with " + part);
		}
	}

	/** @return an empty target */
	public Target createTarget() {
		return new Target();
	}

	/** @return a subject with no matches */
	public Subject createSubject() {
		return new Subject();
	}

	/** @return a resource with no matches */
	public Resource createResource() {
		return new Resource();
	}

	/** @return an action with no matches */
	public Action createAction() {
		return new Action();
	}

	/**
	 * @param dataType the data type URI
	 * @param value the value
	 * @return the attribute value
	 */
	public AttributeValue createAttributeValue(String dataType, Object value) {
		return new AttributeValue(dataType, value);
	}

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 * @param subjectCategory the subject category, or null
	 * @return the designator
	 */
	public SubjectAttributeDesignator createSubjectAttributeDesignator(String attributeId, String dataType, String subjectCategory) {
		return new SubjectAttributeDesignator(attributeId, dataType, subjectCategory);
	}

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 * @return the designator
	 */
	public ResourceAttributeDesignator createResourceAttributeDesignator(String attributeId, String dataType) {
		return new ResourceAttributeDesignator(attributeId, dataType);
	}

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 * @return the designator
	 */
	public ActionAttributeDesignator createActionAttributeDesignator(String attributeId, String dataType) {
		return new ActionAttributeDesignator(attributeId, dataType);
	}

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 * @return the designator
	 */
	public EnvironmentAttributeDesignator createEnvironmentAttributeDesignator(String attributeId, String dataType) {
		return new EnvironmentAttributeDesignator(attributeId, dataType);
	}

	/**
	 * @param requestContextPath the XPath expression
	 * @param dataType the data type URI
	 * @param mustBePresent whether a request without the values is indeterminate
	 * @return the selector
	 */
	public AttributeSelector createAttributeSelector(String requestContextPath, String dataType, boolean mustBePresent) {
		return new AttributeSelector(requestContextPath, dataType, mustBePresent);
	}

	/**
	 * @param matchFunction the match function
	 * @param value the literal value
	 * @param designator the designator
	 * @return the match
	 */
	public SubjectMatch createSubjectMatch(Apply matchFunction, AttributeValue value, SubjectAttributeDesignator designator) {
		return new SubjectMatch(matchFunction, value, designator);
	}

	/**
	 * @param matchFunction the match function
	 * @param value the literal value
	 * @param designator the designator
	 * @return the match
	 */
	public ResourceMatch createResourceMatch(Apply matchFunction, AttributeValue value, ResourceAttributeDesignator designator) {
		return new ResourceMatch(matchFunction, value, designator);
	}

	/**
	 * @param matchFunction the match function
	 * @param value the literal value
	 * @param designator the designator
	 * @return the match
	 */
	public ActionMatch createActionMatch(Apply matchFunction, AttributeValue value, ActionAttributeDesignator designator) {
		return new ActionMatch(matchFunction, value, designator);
	}

	/**
	 * @param functionId a standard XACML function id, or the URI of an extension function
	 * @return an Apply of the function with no arguments
	 * @throws FunctionNotFoundException when the id is not a known XACML function nor an absolute URI outside XACML's namespace
	 */
	public Apply createApply(String functionId) throws FunctionNotFoundException {
		boolean known;
		if (functionId == null) {
			known = false;
		} else if (functionId.startsWith(XACML)) {
			known = FUNCTIONS.contains(functionId);
		} else {
			try {
				known = new URI(functionId).isAbsolute();
			} catch (URISyntaxException e) {
				known = false;
			}
		}
		if (!known) {
			throw new FunctionNotFoundException("Unknown function: " + functionId);
		}
		return new FunctionApply(functionId);
	}

	/**
	 * @param functionId the function id
	 * @return an Apply of the function, as createApply
	 * @throws FunctionNotFoundException when the function is not known
	 */
	public Apply createFunction(String functionId) throws FunctionNotFoundException {
		return createApply(functionId);
	}

	/** @return a condition with no Apply yet */
	public Condition createCondition() {
		return new Condition();
	}

	/**
	 * @param policyId the id of the policy referred to
	 * @return the reference
	 */
	public PolicyReference createPolicyIdReference(String policyId) {
		return new PolicyReference(policyId);
	}
}
