/*
 * Stand-in for the host's value-object factory RuleParameterVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IRuleParameterVO;

/**
 * Creates rule-parameter value objects.
 */
public final class RuleParameterVOFactory {

	private RuleParameterVOFactory() {
	}

	/** @return a new, empty IRuleParameterVO */
	public static IRuleParameterVO createRuleParameterVO() {
		return new RuleParameterVO();
	}

	/** @return a new, empty IConfiguredRuleParameterVO */
	public static IConfiguredRuleParameterVO createConfiguredRuleParameterVO() {
		return new ConfiguredRuleParameterVO();
	}
}
