package example;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.ibm.tspm.api.IUserRegistryManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.UserRegistryVO;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;

/**
 * The host's user registries: a command that registers one over an LDIF file, and one that
 * queries a registry through the policy core's registry client (part 008), as the role-mapping
 * page does.
 */
public class UserRegistryCommands {

	private static final Logger log = Logger.getLogger(UserRegistryCommands.class.getName());

	/** The extension id of the host's LDAP user-registry plug-in. */
	static final String LDAP_EXTENSION = "com.ibm.tspm.userregistry.ldap";

	/**
	 * Adds the commands to a host: {@code user-registry <name> <ldif path>} and
	 * {@code user-query <registry> <baseDN> <filter> <returnAttr>}.
	 *
	 * @param host the host
	 */
	public UserRegistryCommands(Host host) {
		host.command("user-registry", args -> "user registry " + ManagerFactory.getUserRegistryManager()
				.createUserRegistry(new UserRegistryVO(args[0], LDAP_EXTENSION, args[1])).getId());
		host.command("user-query", this::query);
	}

	/** Queries the named registry; prints one line a hit: name, type, DN. */
	private String query(String[] args) throws Exception {
		IUserRegistryManager manager = ManagerFactory.getUserRegistryManager();
		IUserRegistryVO chosen = null;
		for (IUserRegistryVO registry : manager.listUserRegistries()) {
			if (registry.getName().equals(args[0])) {
				chosen = registry;
			}
		}
		if (chosen == null) {
			return "no user registry " + args[0];
		}
		List<String> names = new ArrayList<String>();
		List<String> dns = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		AuthzPolicyConfigUtil.getUserRegistryClient(chosen).queryUserRegistry(
				manager.getUserRegistryById(chosen.getId()), args[2], args[1], args[3], names, dns, types);
		log.fine(names.size() + " entries from " + chosen.getName());
		if (names.isEmpty()) {
			return "no entries found";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			out.append(out.length() == 0 ? "" : "\n").append(names.get(i)).append(" [").append(types.get(i))
					.append("] ").append(dns.get(i));
		}
		return out.toString();
	}
}
