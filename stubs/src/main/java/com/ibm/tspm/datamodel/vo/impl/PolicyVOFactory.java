/*
 * Stand-in for the host's value-object factory PolicyVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.ibm.tspm.datamodel.vo.IEffectivePolicyDataVO;
import com.ibm.tspm.datamodel.vo.IInterchangeModelVO;
import com.ibm.tspm.datamodel.vo.IInterchangeParseResultsVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * Creates policy value objects.
 */
public final class PolicyVOFactory {

	private PolicyVOFactory() {
	}

	/**
	 * @param policy a policy
	 * @return a copy of it (its lists and map copied too) to modify
	 */
	public static IPolicyVO createPolicyVO(IPolicyVO policy) {
		IPolicyVO copy = new PolicyVO();
		copy.setId(policy.getId());
		copy.setName(policy.getName());
		copy.setDescription(policy.getDescription());
		copy.setPolicyData(policy.getPolicyData());
		copy.setPluginId(policy.getPluginId());
		copy.setExtensionId(policy.getExtensionId());
		copy.setReportableData(new LinkedHashMap<String, String>(policy.getReportableData()));
		copy.setRoles(new ArrayList<String>(policy.getRoles()));
		copy.setRuleParameters(new ArrayList<String>(policy.getRuleParameters()));
		return copy;
	}

	/**
	 * @param mimeType the document's MIME type
	 * @param fileExtension the file extension for it
	 * @param id the policy's id in the document
	 * @param data the document
	 * @param service the service it is distributed for
	 * @return an effective policy document
	 */
	public static IEffectivePolicyDataVO createEffectivePolicyDataVO(String mimeType, String fileExtension, String id,
			String data, IServiceScopePointVO service) {
		return new PolicyDocumentVO(mimeType, fileExtension, id, data, service);
	}

	/**
	 * @param policies the policies read from an imported file
	 * @param roles the roles they name
	 * @return the parse results holding them
	 */
	public static IInterchangeParseResultsVO createInterchangeParseResultsVO(final List<IPolicyVO> policies,
			final List<IRoleVO> roles) {
		final IInterchangeModelVO model = new IInterchangeModelVO() {
			public List<IPolicyVO> getPolicies() {
				return policies;
			}

			public List<IRoleVO> getRoles() {
				return roles;
			}
		};
		return () -> model;
	}
}
