/*
 * Stand-in for the host's data-model value object ServiceScopePointVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * A service.
 */
public class ServiceScopePointVO implements IServiceScopePointVO {

	private String id;

	private String name;

	private String description;

	private String extensionId;

	private final List<IStructurePointVO> childPoints = new ArrayList<IStructurePointVO>();

	private final List<IStructurePointVO> parentPoints = new ArrayList<IStructurePointVO>();

	private final Map<String, Object> attributeMap = new LinkedHashMap<String, Object>();

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public String getName() {
		return name;
	}

	/** {@inheritDoc} */
	public void setName(String name) {
		this.name = name;
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return description;
	}

	/** {@inheritDoc} */
	public void setDescription(String description) {
		this.description = description;
	}

	/** {@inheritDoc} */
	public String getExtensionId() {
		return extensionId;
	}

	/** @param extensionId the id of the service type */
	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}

	/** {@inheritDoc} */
	public Map<String, Object> getAttributeMap() {
		return attributeMap;
	}

	/** {@inheritDoc} (live: add a point below this one here) */
	public List<IStructurePointVO> getChildPoints() {
		return childPoints;
	}

	/** {@inheritDoc} (live) */
	public List<IStructurePointVO> getParentPoints() {
		return parentPoints;
	}
}
