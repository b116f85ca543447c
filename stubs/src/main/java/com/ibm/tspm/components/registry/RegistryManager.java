/*
 * Stand-in for the host's registry manager (not rebuilt): keeps the registries in memory.
 */
package com.ibm.tspm.components.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IObfuscateManager;
import com.ibm.tspm.api.IRegistryManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.ServiceDefinitionRegistryVO;

/**
 * The registries in the order they were stored. The host stores their secrets encrypted and
 * hands the plug-ins copies with those attributes decrypted.
 */
public class RegistryManager implements IRegistryManager {

	private static final RegistryManager instance = new RegistryManager();

	private final List<IServiceDefinitionRegistryVO> registries = new ArrayList<IServiceDefinitionRegistryVO>();

	/** @return the one registry manager */
	public static RegistryManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized List<IServiceDefinitionRegistryVO> listServiceDefinitionRegistries() throws TSPMException {
		IObfuscateManager obfuscate = ManagerFactory.getObfuscateManager();
		List<IServiceDefinitionRegistryVO> clear = new ArrayList<IServiceDefinitionRegistryVO>();
		for (IServiceDefinitionRegistryVO stored : registries) {
			ServiceDefinitionRegistryVO from = (ServiceDefinitionRegistryVO) stored;
			ServiceDefinitionRegistryVO copy = new ServiceDefinitionRegistryVO(from.getName(), from.getDescription(),
					from.getType());
			copy.setId(from.getId());
			copy.setPluginId(from.getPluginId());
			copy.setExtensionId(from.getExtensionId());
			Map attrs = new HashMap(from.getAttrs());
			for (Object entry : from.getAttrs().entrySet()) {
				Object value = ((Map.Entry) entry).getValue();
				if (value instanceof String && obfuscate.isEncrypted((String) value)) {
					attrs.put(((Map.Entry) entry).getKey(), obfuscate.decrypt((String) value));
				}
			}
			copy.setAttrs(attrs);
			clear.add(copy);
		}
		return clear;
	}

	/** {@inheritDoc} */
	public synchronized List<IServiceDefinitionRegistryVO> getStoredServiceDefinitionRegistries() {
		return new ArrayList<IServiceDefinitionRegistryVO>(registries);
	}

	/** {@inheritDoc} */
	public synchronized IServiceDefinitionRegistryVO createServiceDefinitionRegistry(
			IServiceDefinitionRegistryVO registry) throws TSPMException {
		registries.add(registry);
		return registry;
	}

	/** {@inheritDoc} */
	public synchronized void deleteServiceDefinitionRegistry(IServiceDefinitionRegistryVO registry)
			throws TSPMException {
		registries.remove(registry);
	}
}
