/*
 * Stand-in for the host's data-model value object IGroupVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A group.
 */
public interface IGroupVO {

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the distinguished name */
	String getDn();

	/** @param dn the distinguished name */
	void setDn(String dn);
}
