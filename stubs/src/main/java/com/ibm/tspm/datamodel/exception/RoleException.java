/*
 * Stand-in for the host's data-model exception RoleException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * A role operation failed.
 */
public class RoleException extends TSPMException {

	private static final long serialVersionUID = 1L;

}
