/*
 * Stand-in for the host's data-model value object IPolicyDistributionTargetVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A distribution target: where the host distributes the policies of services.
 */
public interface IPolicyDistributionTargetVO {

	/** @return the id */
	String getId();
}
