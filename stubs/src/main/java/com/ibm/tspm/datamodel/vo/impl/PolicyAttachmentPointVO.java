/*
 * Stand-in for the host's data-model value object PolicyAttachmentPointVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * A point of a service that policies attach to; its lists and attribute map start empty.
 */
public class PolicyAttachmentPointVO extends NamedVO implements IPolicyAttachmentPointVO {

	private String pluginId;

	private String extensionId;

	private String pluginPointId;

	private String modificationState;

	private List<IStructurePointVO> childPoints = new ArrayList<IStructurePointVO>();

	private List<IStructurePointVO> parentPoints = new ArrayList<IStructurePointVO>();

	private Map<String, String> attributeMap = new LinkedHashMap<String, String>();

	/** {@inheritDoc} */
	public String getPluginId() {
		return pluginId;
	}

	/** {@inheritDoc} */
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	/** {@inheritDoc} */
	public String getExtensionId() {
		return extensionId;
	}

	/** {@inheritDoc} */
	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}

	/** {@inheritDoc} */
	public String getPluginPointId() {
		return pluginPointId;
	}

	/** {@inheritDoc} */
	public void setPluginPointId(String pluginPointId) {
		this.pluginPointId = pluginPointId;
	}

	/** {@inheritDoc} */
	public void setModificationState(String modificationState) {
		this.modificationState = modificationState;
	}

	/** {@inheritDoc} */
	public List<IStructurePointVO> getChildPoints() {
		return childPoints;
	}

	/** {@inheritDoc} */
	public void setChildPoints(List<IStructurePointVO> childPoints) {
		this.childPoints = childPoints;
	}

	/** {@inheritDoc} */
	public List<IStructurePointVO> getParentPoints() {
		return parentPoints;
	}

	/** {@inheritDoc} */
	public void setParentPoints(List<IStructurePointVO> parentPoints) {
		this.parentPoints = parentPoints;
	}

	/** {@inheritDoc} */
	public Map<String, String> getAttributeMap() {
		return attributeMap;
	}

	/** {@inheritDoc} */
	public void setAttributeMap(Map<String, String> attributeMap) {
		this.attributeMap = attributeMap;
	}
}
