/*
 * Stand-in for the host's interchange model (not rebuilt): what an imported file holds.
 */
package com.ibm.tspm.datamodel.vo;

import java.util.List;

/**
 * The policies and roles read from an imported file.
 */
public interface IInterchangeModelVO {

	/** @return the policies */
	List<IPolicyVO> getPolicies();

	/** @return the roles the policies name */
	List<IRoleVO> getRoles();
}
