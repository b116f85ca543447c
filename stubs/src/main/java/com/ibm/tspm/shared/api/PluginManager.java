/*
 * Stand-in for the host's plug-in manager (not rebuilt): hands out the user-registry plug-ins,
 * each with a directory client over an LDIF file.
 */
package com.ibm.tspm.shared.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's plug-ins.
 */
public class PluginManager {

	private static final PluginManager instance = new PluginManager();

	private final Map<String, UserRegistryPlugin> registries = new LinkedHashMap<String, UserRegistryPlugin>();

	/** @return the one plug-in manager */
	public static PluginManager getInstance() {
		return instance;
	}

	/**
	 * @param extensionId a user-registry plug-in's extension id
	 * @return that plug-in
	 */
	public synchronized UserRegistryPlugin getUserRegistry(String extensionId) {
		return registries.computeIfAbsent(extensionId, id -> new UserRegistryPlugin(new UserRegistryClient()));
	}
}
