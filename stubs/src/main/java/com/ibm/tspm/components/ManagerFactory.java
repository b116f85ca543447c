/*
 * Stand-in for the host's manager factory (not rebuilt): hands out the in-memory managers.
 */
package com.ibm.tspm.components;

import com.ibm.tspm.api.IObfuscateManager;
import com.ibm.tspm.api.IPolicyManager;
import com.ibm.tspm.api.IRegistryManager;
import com.ibm.tspm.api.IRoleManager;
import com.ibm.tspm.api.IRuleParameterManager;
import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.api.IUserRegistryManager;
import com.ibm.tspm.components.attr.RuleParameterManager;
import com.ibm.tspm.components.obfuscate.ObfuscateManager;
import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.components.registry.RegistryManager;
import com.ibm.tspm.components.role.RoleManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.components.userregistry.UserRegistryManager;

/**
 * The host's managers.
 */
public final class ManagerFactory {

	private ManagerFactory() {
	}

	/** @return the role manager */
	public static IRoleManager getRoleManager() {
		return RoleManager.getInstance();
	}

	/** @return the rule-parameter manager */
	public static IRuleParameterManager getRuleParameterManager() {
		return RuleParameterManager.getInstance();
	}

	/** @return the policy manager */
	public static IPolicyManager getPolicyManager() {
		return PolicyManager.getInstance();
	}

	/** @return the service manager */
	public static IServiceManager getServiceManager() {
		return ServiceManager.getInstance();
	}

	/** @return the service-definition registry manager */
	public static IRegistryManager getRegistryManager() {
		return RegistryManager.getInstance();
	}

	/** @return the obfuscation manager */
	public static IObfuscateManager getObfuscateManager() {
		return ObfuscateManager.getInstance();
	}

	/** @return the user-registry manager */
	public static IUserRegistryManager getUserRegistryManager() {
		return UserRegistryManager.getInstance();
	}
}
