/*
 * Stand-in for the host's policy plug-in API IPolicyPack (not rebuilt): what the host hands a
 * policy author to distribute.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import java.util.List;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * A service (with its points) and the policies of one type attached to each point.
 */
public interface IPolicyPack {

	/** @return the point distributed (a service) */
	IStructurePointVO getTargetStructurePointVO();

	/**
	 * @param target a point of the service
	 * @return the policies attached to it, or null when none
	 */
	List<IPolicyVO> getPoliciesForTarget(IPolicyAttachmentPointVO target);
}
