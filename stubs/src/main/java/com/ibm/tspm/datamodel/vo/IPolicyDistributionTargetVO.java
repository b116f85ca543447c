/*
 * Stand-in for the host's data-model value object IPolicyDistributionTargetVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.List;

/**
 * A distribution target: where the host distributes the policies of services.
 */
public interface IPolicyDistributionTargetVO {

	/** @return the id */
	String getId();

	/** @return the ids of the services whose policies go to this target (live) */
	List<String> getServiceIds();

	/** @return the namespaces of the PIP lookups this target offers (live) */
	List<String> getPipNamespaces();

	/** @return the target's type, the extension of its distribution plug-in, e.g. com.ibm.tspm.pdt.rtss */
	String getExtensionId();

	/** @return the aliases of the external rules this target offers (live) */
	List<String> getExternalRules();
}
