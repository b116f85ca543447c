/*
 * Stand-in for the host's data-model value object IPolicyAttachmentPointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.Map;

/**
 * A point of a service that a policy attaches to.
 */
public interface IPolicyAttachmentPointVO extends IStructurePointVO {

	/** @return the id of the service type (the extension that defines it) */
	String getExtensionId();

	/** @return the point's attributes, e.g. "URL", "Namespace", "properties" */
	Map<String, Object> getAttributeMap();
}
