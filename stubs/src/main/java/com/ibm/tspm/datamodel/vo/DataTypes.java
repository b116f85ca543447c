/*
 * Stand-in for the host's generic data types of rule parameters (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * The data types a rule parameter can have.
 */
public enum DataTypes {
	/** Any type. */
	ANY,
	/** xs:boolean. */
	BOOLEAN,
	/** xs:date. */
	DATE,
	/** xs:dateTime. */
	DATETIME,
	/** xs:double. */
	DOUBLE,
	/** xs:integer. */
	INTEGER,
	/** xs:string. */
	STRING,
	/** xs:time. */
	TIME
}
