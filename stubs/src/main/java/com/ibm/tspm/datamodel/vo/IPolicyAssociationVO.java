/*
 * Stand-in for the host's data-model value object IPolicyAssociationVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A policy's attachment to a point of a service.
 */
public interface IPolicyAssociationVO {

	/** @return the policy's id */
	String getPolicyId();

	/** @return the point it is attached to */
	IStructurePointVO getStructurePoint();
}
