/*
 * Stand-in for the host's data-model value object IUserVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A user.
 */
public interface IUserVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the distinguished name */
	String getDn();

	/** @param dn the distinguished name */
	void setDn(String dn);
}
