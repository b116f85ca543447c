/*
 * Part of the stand-in for the host's data model (not rebuilt): what its named value objects share.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.io.Serializable;

/**
 * A value object with an id, a name and a description.
 */
public abstract class NamedVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	/** @return the id */
	public String getId() {
		return id;
	}

	/** @param id the id */
	public void setId(String id) {
		this.id = id;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @param name the name */
	public void setName(String name) {
		this.name = name;
	}

	/** @return the description */
	public String getDescription() {
		return description;
	}

	/** @param description the description */
	public void setDescription(String description) {
		this.description = description;
	}
}
