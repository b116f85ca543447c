/*
 * Stand-in for a user-registry plug-in's client (the directory server is not rebuilt): searches
 * the users and groups of the host's role mappings with a one-term LDAP-style filter.
 */
package com.ibm.tspm.shared.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ibm.tspm.components.role.RoleManager;
import com.ibm.tspm.datamodel.plugins.api.registry.IUserRegistry;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.ibm.tspm.datamodel.vo.IUserVO;

/**
 * The users and groups the host knows, as a directory.
 */
public class UserRegistryClient implements IUserRegistry {

	/**
	 * {@inheritDoc} The filter's value (after '=', '*' matching any text) is matched against the
	 * names; entries must lie under baseDn.
	 */
	public int queryUserRegistry(IUserRegistryVO registry, String query, String baseDn,
			String returnAttribute, List<String> names, List<String> dns, List<String> types) {
		String value = query.replaceAll("[()]", "");
		value = value.substring(value.indexOf('=') + 1);
		String pattern = ("\\Q" + value.toLowerCase(Locale.ROOT) + "\\E").replace("*", "\\E.*\\Q");
		String base = baseDn == null ? "" : baseDn.toLowerCase(Locale.ROOT);
		List<String[]> entries = new ArrayList<String[]>();
		for (IRoleMappingVO mapping : RoleManager.getInstance().listAllRoleMappings()) {
			for (IUserVO user : mapping.getUsers()) {
				entries.add(new String[] { user.getName(), user.getDn(), "user" });
			}
			for (IGroupVO group : mapping.getGroups()) {
				entries.add(new String[] { group.getName(), group.getDn(), "group" });
			}
		}
		int hits = 0;
		for (String[] entry : entries) {
			if (String.valueOf(entry[0]).toLowerCase(Locale.ROOT).matches(pattern)
					&& String.valueOf(entry[1]).toLowerCase(Locale.ROOT).endsWith(base)) {
				names.add(entry[0]);
				dns.add(entry[1]);
				types.add(entry[2]);
				hits++;
			}
		}
		return hits;
	}
}
