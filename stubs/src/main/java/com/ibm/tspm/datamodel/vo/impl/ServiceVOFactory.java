/*
 * Stand-in for the host's value-object factory ServiceVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * Creates service value objects.
 */
public final class ServiceVOFactory {

	private ServiceVOFactory() {
	}

	/** @return a new, empty IServiceScopePointVO */
	public static IServiceScopePointVO createServiceScopePointVO() {
		return new ServiceScopePointVO();
	}

	/** @return a new, empty IPolicyAttachmentPointVO */
	public static IPolicyAttachmentPointVO createPolicyAttachmentPointVO() {
		return new PolicyAttachmentPointVO();
	}
}
