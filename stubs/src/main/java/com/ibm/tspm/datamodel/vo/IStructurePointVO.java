/*
 * Stand-in for the host's data-model value object IStructurePointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.List;

/**
 * A point of the host's structure (a service, a scope) that policies attach to.
 */
public interface IStructurePointVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the points below this one; null when none were set */
	List<IStructurePointVO> getChildPoints();

	/** @param childPoints the points below this one */
	void setChildPoints(List<IStructurePointVO> childPoints);

	/** @return the points above this one; null when none were set */
	List<IStructurePointVO> getParentPoints();

	/** @param parentPoints the points above this one */
	void setParentPoints(List<IStructurePointVO> parentPoints);
}
