/*
 * Stand-in for the host's LDAP user-registry client (the directory server is not rebuilt):
 * searches the LDIF file the registry names, the UnboundID LDAP SDK evaluating filters and DNs.
 */
package com.ibm.tspm.shared.api;

import java.util.List;
import java.util.logging.Logger;

import com.ibm.tspm.datamodel.plugins.api.registry.IUserRegistry;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldif.LDIFReader;

/**
 * A user registry's directory, read from the LDIF file at the registry's URL.
 */
public class UserRegistryClient implements IUserRegistry {

	private static final Logger log = Logger.getLogger(UserRegistryClient.class.getName());

	/**
	 * {@inheritDoc} Entries at or under baseDn that match the filter are hits; an entry without the
	 * return attribute has no name to give and is left out. The type is "group" or "user" as the
	 * entry's object classes say, else "other".
	 */
	public int queryUserRegistry(IUserRegistryVO registry, String query, String baseDn,
			String returnAttribute, List<String> names, List<String> dns, List<String> types) throws Exception {
		Filter filter = Filter.create(query);
		DN base = new DN(baseDn == null ? "" : baseDn);
		int hits = 0;
		try (LDIFReader reader = new LDIFReader(registry.getUrl())) {
			for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry()) {
				String name = entry.getAttributeValue(returnAttribute);
				if (name != null && entry.getParsedDN().isDescendantOf(base, true) && filter.matchesEntry(entry)) {
					names.add(name);
					dns.add(entry.getDN());
					types.add(type(entry));
					hits++;
				}
			}
		}
		log.fine(hits + " entries for " + query + " under " + baseDn + " in " + registry.getUrl());
		return hits;
	}

	private static String type(Entry entry) {
		for (String objectClass : new String[] { "groupOfNames", "groupOfUniqueNames", "group", "posixGroup" }) {
			if (entry.hasObjectClass(objectClass)) {
				return "group";
			}
		}
		for (String objectClass : new String[] { "person", "organizationalPerson", "inetOrgPerson", "user" }) {
			if (entry.hasObjectClass(objectClass)) {
				return "user";
			}
		}
		return "other";
	}
}
