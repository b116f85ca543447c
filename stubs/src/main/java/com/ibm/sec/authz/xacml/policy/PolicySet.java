/*
 * Stand-in for the vendor XACML engine (not available): an XACML PolicySet.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A policy set: a target and members (policy sets, policies, policy references)
 * combined by a policy-combining algorithm.
 */
public class PolicySet implements EvaluationTarget {

	private final String identifier;

	private final IPolicyCombiningAlgorithm algorithm;

	private Version version;

	private String description;

	private final Map<String, String> defaults = new LinkedHashMap<String, String>();

	private Target target = new Target();

	private final List<EvaluationTarget> members = new ArrayList<EvaluationTarget>();

	private final List<CombinerParameter> combinerParameters = new ArrayList<CombinerParameter>();

	/**
	 * @param identifier the policy set id
	 * @param algorithm the policy-combining algorithm
	 */
	public PolicySet(String identifier, IPolicyCombiningAlgorithm algorithm) {
		this.identifier = identifier;
		this.algorithm = algorithm;
	}

	/** {@inheritDoc} */
	public String getIdentifier() {
		return identifier;
	}

	/** @return the policy-combining algorithm */
	public IPolicyCombiningAlgorithm getPolicyCombiningAlgorithm() {
		return algorithm;
	}

	/** @return the version, or null */
	public Version getVersion() {
		return version;
	}

	/** @param version the version */
	public void setVersion(Version version) {
		this.version = version;
	}

	/** @return the description, or null */
	public String getDescription() {
		return description;
	}

	/** @param description the description, or null */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param name the default's name; XACML 2.0 knows "XPathVersion"
	 * @param value its value
	 */
	public void setPolicySetDefault(String name, String value) {
		defaults.put(name, value);
	}

	/** @return the policy set defaults, by name, in the order set */
	public Map<String, String> getPolicySetDefaults() {
		return defaults;
	}

	/** @return the target, empty at first */
	public Target getTarget() {
		return target;
	}

	/** @param target the target; null leaves an empty one */
	public void setTarget(Target target) {
		this.target = (target == null) ? new Target() : target;
	}

	/** @param member a PolicySet, Policy or PolicyReference; null is ignored */
	public void addEvaluationTarget(EvaluationTarget member) {
		if (member != null) {
			members.add(member);
		}
	}

	/** @return the members, in order */
	public List<EvaluationTarget> getEvaluationTargets() {
		return members;
	}

	/** @param param a combiner parameter; null is ignored */
	public void addCombinerParameter(CombinerParameter param) {
		if (param != null) {
			combinerParameters.add(param);
		}
	}

	/** @return the combiner parameters, in order */
	public List<CombinerParameter> getCombinerParameters() {
		return combinerParameters;
	}
}
