package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.components.distribution.DistributionManager;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;
import com.ibm.tspm.datamodel.vo.impl.PolicyDistributionTargetVO;
import com.ibm.tspm.datamodel.vo.impl.UserRegistryVO;
import com.ibm.tspm.filenet.policy.authz.ui.config.AttrMappingPage;

/**
 * The host's side of the authorization configuration wizard (009): user registries over LDIF
 * files, distribution targets with the services they serve and their PIP namespaces, and what
 * the console puts into the wizard's data when it opens the wizard for a service.
 */
public class AuthzConfigCommands {

	private static final Logger log = Logger.getLogger(AuthzConfigCommands.class.getName());

	/** Where the configuration pages find the id of the service they configure. */
	static final String SERVICE_ID = "SERVICE_ID";

	/** The extension id of the host's LDAP user-registry plug-in. */
	static final String LDAP_EXTENSION = "com.ibm.tspm.userregistry.ldap";

	/**
	 * Adds the commands {@code user-registry <name> <ldif path>}, a user registry over that file,
	 * and {@code pdt-target <id> <service> <PIP namespace>...}, a distribution target that serves
	 * the service and offers those PIP namespaces, to a host.
	 *
	 * @param host the host
	 */
	public AuthzConfigCommands(Host host) {
		host.command("user-registry", args -> "user registry " + ManagerFactory.getUserRegistryManager()
				.createUserRegistry(new UserRegistryVO(args[0], LDAP_EXTENSION, args[1])).getId());
		host.command("pdt-target", args -> {
			IPolicyDistributionTargetVO target = target(args[0]);
			target.getServiceIds().add(args[1]);
			target.getPipNamespaces().addAll(Arrays.asList(args).subList(2, args.length));
			return "distribution target " + target.getId() + " serves " + target.getServiceIds() + ", PIP namespaces "
					+ target.getPipNamespaces();
		});
	}

	/**
	 * @param id a distribution target's id
	 * @return the kept target of that id; a new one, kept, when there is none
	 */
	static IPolicyDistributionTargetVO target(String id) {
		IPolicyDistributionTargetVO target = DistributionManager.getInstance().getPolicyDistributionTargetById(id);
		if (target == null) {
			target = DistributionManager.getInstance().createPolicyDistributionTarget(new PolicyDistributionTargetVO(id));
		}
		return target;
	}

	/**
	 * Puts the service's id, and the ids of the distribution targets that serve it, into the
	 * data of a configuration wizard opened for a service.
	 *
	 * @param context the wizard's context
	 * @param serviceId the service
	 */
	static void open(UIContext context, String serviceId) {
		context.getData().put(SERVICE_ID, serviceId);
		List<String> targets = new ArrayList<String>();
		for (IPolicyDistributionTargetVO target : DistributionManager.getInstance().listPolicyDistributionTargets()) {
			if (target.getServiceIds().contains(serviceId)) {
				targets.add(target.getId());
			}
		}
		if (!targets.isEmpty()) {
			context.getData().put(AttrMappingPage.PDT_ID_PARAM, targets);
		}
		log.fine("configuration of " + serviceId + ", distribution targets " + targets);
	}

	/**
	 * @param data a finished wizard's data
	 * @return what the host says when the configuration wizard is done
	 */
	static String finish(Map<String, Object> data) {
		return "finished: authorization configuration of " + data.get(SERVICE_ID);
	}
}
