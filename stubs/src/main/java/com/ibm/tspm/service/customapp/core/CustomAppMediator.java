/*
 * Stand-in for the host's Custom Application service type (not rebuilt): gives the actions of a
 * custom-application service.
 */
package com.ibm.tspm.service.customapp.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;

/**
 * The Custom Application service type.
 */
public final class CustomAppMediator {

	/** The prefix of the service attributes that hold the service's actions. */
	public static final String ACTION_PREFIX = "ACTION_";

	private CustomAppMediator() {
	}

	/**
	 * @param service a custom-application service
	 * @return its actions: the values of its ACTION_... attributes, by attribute name
	 * @throws TSPMException never here; the host's may
	 */
	public static List<String> getServiceScopePointActions(IPolicyAttachmentPointVO service) throws TSPMException {
		List<String> actions = new ArrayList<String>();
		if (service.getAttributeMap() != null) {
			for (Map.Entry<String, String> attribute : new TreeMap<String, String>(service.getAttributeMap()).entrySet()) {
				if (attribute.getKey().startsWith(ACTION_PREFIX)) {
					actions.add(attribute.getValue());
				}
			}
		}
		return actions;
	}
}
