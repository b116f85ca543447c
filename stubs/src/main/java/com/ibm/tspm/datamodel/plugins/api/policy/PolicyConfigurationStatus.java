/*
 * Stand-in for the host's policy plug-in API PolicyConfigurationStatus (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

/**
 * A configuration check's answer: its state and the task that configures it.
 */
public class PolicyConfigurationStatus {

	private final Status status;

	private final String description;

	/**
	 * @param status the state
	 * @param description the configuration task's description
	 */
	public PolicyConfigurationStatus(Status status, String description) {
		this.status = status;
		this.description = description;
	}

	/** @return the state */
	public Status getStatus() {
		return status;
	}

	/** @return the configuration task's description */
	public String getDescription() {
		return description;
	}
}
