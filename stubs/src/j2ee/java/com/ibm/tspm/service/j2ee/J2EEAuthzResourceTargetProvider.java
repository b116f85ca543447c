/*
 * Stand-in for the host's J2EE service type's XACML resource target provider (not rebuilt).
 * It implements 008's IAuthzResourceTargetProvider, so the example module compiles it (it adds
 * stubs/src/j2ee as a source and resource folder) after the parts.
 */
package com.ibm.tspm.service.j2ee;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;

/**
 * The XACML targets of a J2EE application's points: the namespace is the application's name
 * followed by "/", the target name and the resource id are the module's name, and each of the
 * policy's actions is an action id.
 */
public class J2EEAuthzResourceTargetProvider implements IAuthzResourceTargetProvider {

	private static final Logger log = Logger.getLogger(J2EEAuthzResourceTargetProvider.class.getName());

	private static final String STRING_EQUAL = "urn:oasis:names:tc:xacml:1.0:function:string-equal";
	private static final String STRING = "http://www.w3.org/2001/XMLSchema#string";
	private static final String RESOURCE_ID = "urn:oasis:names:tc:xacml:1.0:resource:resource-id";
	private static final String ACTION_ID = "urn:oasis:names:tc:xacml:1.0:action:action-id";

	private final XACMLPolicyFactory factory = new XACMLPolicyFactory();

	/**
	 * @param point the application or one of its points
	 * @return the application's name followed by "/"
	 */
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
	public String getTargetNameForRuleIds(IPolicyAttachmentPointVO point) throws TSPMException {
		return point.getName();
	}

	/**
	 * @param point a module
	 * @return one resource matching the module's name as the resource id
	 */
	public List<Resource> createResources(IPolicyAttachmentPointVO point) throws TSPMException {
		List<Resource> resources = new ArrayList<Resource>();
		try {
			Resource resource = factory.createResource();
			resource.addMatch(factory.createResourceMatch(factory.createApply(STRING_EQUAL),
					new AttributeValue(STRING, point.getName()),
					factory.createResourceAttributeDesignator(RESOURCE_ID, STRING)));
			resources.add(resource);
		} catch (FunctionNotFoundException e) {
			throw new PolicyException(e);
		}
		log.fine("resource " + point.getName());
		return resources;
	}

	/**
	 * @param point a module
	 * @param actions the policy's actions
	 * @return an action for each, matching it as the action id
	 */
	public List<Action> createActions(IPolicyAttachmentPointVO point, List<String> actions) throws TSPMException {
		List<Action> result = new ArrayList<Action>();
		for (String name : actions) {
			try {
				Action action = factory.createAction();
				action.addMatch(factory.createActionMatch(factory.createApply(STRING_EQUAL),
						new AttributeValue(STRING, name), factory.createActionAttributeDesignator(ACTION_ID, STRING)));
				result.add(action);
			} catch (FunctionNotFoundException e) {
				throw new PolicyException(e);
			}
		}
		return result;
	}
}
