/*
 * Stand-in for the host's data-model value object IPolicyAttachmentPointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.Map;

/**
 * A point of a service that a policy attaches to.
 */
public interface IPolicyAttachmentPointVO extends IStructurePointVO {

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);

	/** @param pluginId the plug-in of the point's service type */
	void setPluginId(String pluginId);

	/** @return the extension id of the point's service type */
	String getExtensionId();

	/** @param extensionId the extension id of the point's service type */
	void setExtensionId(String extensionId);

	/** @param pluginPointId the plug-in point the point is of */
	void setPluginPointId(String pluginPointId);

	/** @param modificationState the point's state, e.g. "new" */
	void setModificationState(String modificationState);

	/** @return the point's attributes; null when none were set */
	Map<String, String> getAttributeMap();

	/** @param attributeMap the point's attributes */
	void setAttributeMap(Map<String, String> attributeMap);
}
