/*
 * Stand-in for the host's data-model value object IPolicyAssociationVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * The attachment of a policy to a point of a service.
 */
public interface IPolicyAssociationVO {

	/** @return the id of the point the policy is attached to */
	String getPolicyAttachPointId();
}
