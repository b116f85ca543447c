/*
 * Stand-in for the host's data-model value object PolicyVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;

/**
 * A stored policy.
 */
public class PolicyVO extends NamedVO implements IPolicyVO {

	private static final long serialVersionUID = 1L;

	private String policyData;

	private String pluginId;

	private String extensionId;

	private final List<IPolicyAssociationVO> policyAssociations = new ArrayList<IPolicyAssociationVO>();
	private Map<String, String> reportableData = new LinkedHashMap<String, String>();

	private List<String> roles = new ArrayList<String>();

	private List<String> ruleParameters = new ArrayList<String>();

	/** {@inheritDoc} */
	public String getPolicyData() {
		return policyData;
	}

	/** {@inheritDoc} */
	public void setPolicyData(String policyData) {
		this.policyData = policyData;
	}

	/** {@inheritDoc} */
	public String getPluginId() {
		return pluginId;
	}

	/** {@inheritDoc} */
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	/** {@inheritDoc} */
	public String getExtensionId() {
		return extensionId;
	}

	/** {@inheritDoc} */
	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}

	/** {@inheritDoc} (live) */
	public List<IPolicyAssociationVO> getPolicyAssociations() {
		return policyAssociations;
	}

	/** {@inheritDoc} */
	public Map<String, String> getReportableData() {
		return reportableData;
	}

	/** {@inheritDoc} */
	public void setReportableData(Map<String, String> reportableData) {
		this.reportableData = reportableData;
	}

	/** {@inheritDoc} */
	public List<String> getRoles() {
		return roles;
	}

	/** {@inheritDoc} */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	/** {@inheritDoc} */
	public List<String> getRuleParameters() {
		return ruleParameters;
	}

	/** {@inheritDoc} */
	public void setRuleParameters(List<String> ruleParameters) {
		this.ruleParameters = ruleParameters;
	}
}
