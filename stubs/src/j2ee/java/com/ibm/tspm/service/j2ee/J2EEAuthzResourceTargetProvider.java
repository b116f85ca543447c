/*
 * Stand-in for the host's J2EE service type's XACML resource target provider (not rebuilt).
 * It builds on 012's provider, which implements 008's IAuthzResourceTargetProvider, so the
 * example module compiles it (it adds stubs/src/j2ee as a source and resource folder) after the
 * parts.
 */
package com.ibm.tspm.service.j2ee;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.service.policy.authz.FileNetAuthzResourceTargetProvider;

/**
 * The XACML targets of a J2EE application's points: the namespace is the application's name
 * followed by "/", and the target name is the module's name. The resources (the module's name as
 * the resource id) and the actions (an action id for each of the policy's actions) are built as
 * for a content-server folder.
 */
public class J2EEAuthzResourceTargetProvider extends FileNetAuthzResourceTargetProvider {

	/**
	 * @param point the application or one of its points
	 * @return the application's name followed by "/"
	 */
	@Override
	public String getServiceNamespace(IStructurePointVO point) throws TSPMException {
		while (!(point instanceof IServiceScopePointVO) && !point.getParentPoints().isEmpty()) {
			point = point.getParentPoints().get(0);
		}
		return point.getName() + "/";
	}

	/**
	 * @param point a module (or the application)
	 * @return its name
	 */
	@Override
	public String getTargetNameForRuleIds(IPolicyAttachmentPointVO point) throws TSPMException {
		return point.getName();
	}
}
