/*
 * Stand-in for the host's data-model value object PolicyDistributionTargetVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;

/**
 * A distribution target, with the services it serves, the PIP namespaces and the external rules it offers.
 */
public class PolicyDistributionTargetVO implements IPolicyDistributionTargetVO {

	private final String id;
	private final List<String> serviceIds = new ArrayList<String>();
	private final List<String> pipNamespaces = new ArrayList<String>();
	private final List<String> externalRules = new ArrayList<String>();
	/** The host's targets here are runtime security services. */
	private final String extensionId = "com.ibm.tspm.pdt.rtss";

	/** @param id the target's id */
	public PolicyDistributionTargetVO(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public List<String> getServiceIds() {
		return serviceIds;
	}

	/** {@inheritDoc} */
	public List<String> getPipNamespaces() {
		return pipNamespaces;
	}

	/** {@inheritDoc} */
	public String getExtensionId() {
		return extensionId;
	}

	/** {@inheritDoc} */
	public List<String> getExternalRules() {
		return externalRules;
	}
}
