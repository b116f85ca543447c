/*
 * Stand-in for the host's data-model value object IPolicyAttachmentPointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.Map;

/**
 * A point of a service that a policy attaches to (a folder, a module, the service itself).
 */
public interface IPolicyAttachmentPointVO extends IStructurePointVO {

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);

	/** @return the plug-in of the service type */
	String getPluginId();

	/** @param pluginId the plug-in of the service type */
	void setPluginId(String pluginId);

	/** @return the service type's extension id */
	String getExtensionId();

	/** @param extensionId the service type's extension id */
	void setExtensionId(String extensionId);

	/** @param modificationState how the point changed since it was last stored */
	void setModificationState(String modificationState);

	/** @return the service type's own properties of the point (never null unless set so) */
	Map<String, String> getAttributeMap();

	/** @param attributeMap the service type's own properties of the point */
	void setAttributeMap(Map<String, String> attributeMap);
}
