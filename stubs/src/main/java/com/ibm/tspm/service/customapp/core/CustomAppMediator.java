/*
 * Stand-in for the host's Custom Application service type (not rebuilt): gives the actions of a
 * custom-application service.
 */
package com.ibm.tspm.service.customapp.core;

import java.util.ArrayList;
import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;

/**
 * The Custom Application service type.
 */
public final class CustomAppMediator {

	/** The service attribute that lists the service's actions, comma-separated. */
	public static final String ACTIONS = "actions";

	private CustomAppMediator() {
	}

	/**
	 * @param service a custom-application service
	 * @return its actions, in the order its "actions" attribute lists them
	 * @throws TSPMException never here; the host's may
	 */
	public static List<String> getServiceScopePointActions(IPolicyAttachmentPointVO service) throws TSPMException {
		List<String> actions = new ArrayList<String>();
		Object listed = service.getAttributeMap() == null ? null : service.getAttributeMap().get(ACTIONS);
		if (listed != null) {
			for (String action : listed.toString().split(",")) {
				if (action.trim().length() > 0) {
					actions.add(action.trim());
				}
			}
		}
		return actions;
	}
}
