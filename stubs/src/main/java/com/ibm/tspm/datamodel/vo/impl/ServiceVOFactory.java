/*
 * Stand-in for the host's value-object factory ServiceVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Creates service and structure-point value objects.
 */
public final class ServiceVOFactory {

	private ServiceVOFactory() {
	}

	/** @return a new, empty IServiceScopePointVO */
	public static IServiceScopePointVO createServiceScopePointVO() {
		return new ServiceScopePointVO();
	}

	/** @return a new, empty IPolicyAttachmentPointVO (a point below a service) */
	public static IPolicyAttachmentPointVO createPolicyAttachmentPointVO() {
		return new PolicyAttachmentPointVO();
	}

	/**
	 * @param id a point's id
	 * @return a point that only names that id (to look the stored point up by)
	 */
	public static IStructurePointVO createStructurePointVO(String id) {
		IStructurePointVO point = new PolicyAttachmentPointVO();
		point.setId(id);
		return point;
	}
}
