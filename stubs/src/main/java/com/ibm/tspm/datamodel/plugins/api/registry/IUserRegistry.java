/*
 * Stand-in for the host's user-registry client interface (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.registry;

import java.util.List;

import com.ibm.tspm.datamodel.vo.IUserRegistryVO;

/**
 * A client of a user registry.
 */
public interface IUserRegistry {

	/**
	 * Searches the registry; the three lists are filled in parallel, one entry a hit.
	 *
	 * @param registry the registry
	 * @param query an LDAP-style filter such as (cn=jo*)
	 * @param baseDn where to search under; empty for everywhere
	 * @param returnAttribute the attribute whose value is returned as the name
	 * @param names the names found
	 * @param dns their distinguished names
	 * @param types "user" or "group"
	 * @return the number of hits
	 * @throws Exception when the search fails
	 */
	int queryUserRegistry(IUserRegistryVO registry, String query, String baseDn, String returnAttribute,
			List<String> names, List<String> dns, List<String> types) throws Exception;
}
