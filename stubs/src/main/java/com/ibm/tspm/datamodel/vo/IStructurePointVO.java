/*
 * Stand-in for the host's data-model value object IStructurePointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.List;

/**
 * A point of the host's structure (a service, a scope) that policies attach to; points form a
 * tree through their child and parent lists.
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

	/** @return the id of the service type's point this point is an instance of */
	String getPluginPointId();

	/** @param pluginPointId the id of the service type's point this point is an instance of */
	void setPluginPointId(String pluginPointId);

	/** @return the points below this one (never null unless set so) */
	List<IStructurePointVO> getChildPoints();

	/** @param childPoints the points below this one */
	void setChildPoints(List<IStructurePointVO> childPoints);

	/** @return the points above this one (never null unless set so) */
	List<IStructurePointVO> getParentPoints();

	/** @param parentPoints the points above this one */
	void setParentPoints(List<IStructurePointVO> parentPoints);
}
