/*
 * Stand-in for the host's descriptor of a user-registry plug-in (not rebuilt).
 */
package com.ibm.tspm.shared.api;

import com.ibm.tspm.datamodel.plugins.api.registry.IUserRegistry;

/**
 * A user-registry plug-in and its client.
 */
public class UserRegistryPlugin {

	private final IUserRegistry client;

	/** @param client the plug-in's client */
	public UserRegistryPlugin(IUserRegistry client) {
		this.client = client;
	}

	/** @return the plug-in's client */
	public IUserRegistry getClientImpl() {
		return client;
	}
}
