package example;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import com.ibm.tspm.api.IObfuscateManager;
import com.ibm.tspm.api.IRegistryManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.plugins.api.ui.UIProvider;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.serviceregistry.FilenetServiceDefinitionRegistry;
import com.ibm.tspm.filenet.serviceregistry.FilenetServiceDefinitionRegistryFactory;
import com.ibm.tspm.filenet.serviceregistry.FilenetServiceDefinitionRegistryType;
import com.ibm.tspm.filenet.serviceregistry.FilenetUIConstants;
import com.ibm.tspm.filenet.serviceregistry.ui.FilenetServiceDefinitionRegistryUIProvider;

/**
 * The host's part for service-definition registries (parts 014 and 015): what it does when the
 * registry wizard opens and finishes, and the commands that list and delete registries, describe
 * the registry type and print the stored services.
 */
public class RegistryCommands {

	private static final Logger log = Logger.getLogger(RegistryCommands.class.getName());

	/** The request parameter that hands the discovery wizard the id of its registry. */
	static final String REGISTRY_ID = "registryId";

	/**
	 * Adds the registry commands to a host.
	 *
	 * @param host the host
	 */
	public RegistryCommands(Host host) {
		host.command("registries", args -> registries());
		host.command("registry-delete", args -> delete(String.join(" ", args)));
		host.command("registry-type", args -> type());
		host.command("services", args -> services());
	}

	/**
	 * Sets up a registry wizard that opens for a stored registry: MODIFY gets the registry's
	 * settings as the form's values, LIST gets the registry's id.
	 *
	 * @param provider the wizard's provider
	 * @param context the wizard's context
	 * @param subject the name of the stored registry, or null
	 * @param pending the request parameters of the first round trip
	 */
	static void open(UIProvider provider, UIContext context, String subject, Map<String, List<String>> pending) {
		IServiceDefinitionRegistryVO stored = subject == null ? null : find(stored(), subject);
		if (!(provider instanceof FilenetServiceDefinitionRegistryUIProvider) || stored == null) {
			return;
		}
		if (context.getAction().equals(FilenetUIConstants.LIST_ACTION)) {
			pending.put(REGISTRY_ID, Collections.singletonList(stored.getId()));
		} else {
			for (Object entry : stored.getAttrs().entrySet()) {
				Map.Entry<?, ?> attr = (Map.Entry<?, ?>) entry;
				if (attr.getValue() instanceof String) {
					pending.put((String) attr.getKey(), Collections.singletonList((String) attr.getValue()));
				}
			}
		}
	}

	/**
	 * What the host does when a registry wizard finishes: CREATE stores a new registry, MODIFY
	 * changes the stored one, LIST lists the chosen application's services, validates them and
	 * stores them with their folders.
	 *
	 * @param provider the wizard's provider
	 * @param context the wizard's context
	 * @param subject the name of the stored registry the wizard opened for, or null
	 * @return what to print; null when the wizard is not a registry wizard
	 * @throws Exception when the registry plug-in or the host's store fails
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static String finish(UIProvider provider, UIContext context, String subject) throws Exception {
		if (!(provider instanceof FilenetServiceDefinitionRegistryUIProvider)) {
			return null;
		}
		String action = context.getAction();
		IRegistryManager manager = ManagerFactory.getRegistryManager();
		if (action.equals(FilenetUIConstants.CREATE_ACTION)) {
			IServiceDefinitionRegistryVO registry = new FilenetServiceDefinitionRegistryFactory()
					.createServiceDefinitionRegistry(attrs(context.getData()));
			manager.createServiceDefinitionRegistry(registry);
			log.fine("registry stored: " + registry.getAttrs().keySet());
			return "finished: registry " + describe(registry) + " stored";
		}
		IServiceDefinitionRegistryVO stored = subject == null ? null : find(stored(), subject);
		if (stored == null) {
			return "finished: no stored registry " + subject;
		}
		if (action.equals(FilenetUIConstants.MODIFY_ACTION)) {
			new FilenetServiceDefinitionRegistryFactory().modifyServiceDefinitionRegistry(stored,
					attrs(context.getData()));
			return "finished: registry " + describe(stored) + " modified";
		}
		String query = (String) context.getData().get(FilenetUIConstants.SERVICE_REGISTRY_API_QUERY_PARAMETER);
		if (query == null || query.length() == 0) {
			return "finished: no application chosen";
		}
		IServiceDefinitionRegistryVO registry = find(manager.listServiceDefinitionRegistries(), subject);
		FilenetServiceDefinitionRegistry plugin = new FilenetServiceDefinitionRegistry();
		List<IServiceScopePointVO> listed = plugin.listServices(registry, query);
		StringBuilder out = new StringBuilder("finished: application " + query + " lists");
		for (IServiceScopePointVO service : listed) {
			out.append(' ').append(service.getName());
		}
		for (IServiceScopePointVO service : plugin.validateServices(registry, listed)) {
			if (service != null) {
				ManagerFactory.getServiceManager().createService(service);
				log.fine("service stored: " + service.getId());
				out.append("\nstored ");
				tree(service, "", out);
			}
		}
		return out.toString();
	}

	/** The wizard's data as the registry's attributes, the password encrypted. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Map attrs(Map<String, Object> data) throws Exception {
		Map attrs = new HashMap(data);
		String password = (String) attrs.get(FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY);
		IObfuscateManager obfuscate = ManagerFactory.getObfuscateManager();
		if (password != null && password.length() > 0 && !obfuscate.isEncrypted(password)) {
			attrs.put(FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY, obfuscate.encrypt(password));
		}
		return attrs;
	}

	private static List<IServiceDefinitionRegistryVO> stored() {
		return ManagerFactory.getRegistryManager().getStoredServiceDefinitionRegistries();
	}

	/** The registry of that name (its NAME_PARAM attribute), or null. */
	private static IServiceDefinitionRegistryVO find(List<IServiceDefinitionRegistryVO> registries, String name) {
		for (IServiceDefinitionRegistryVO registry : registries) {
			if (name.equals(registry.getAttrs().get(FilenetUIConstants.NAME_PARAM))) {
				return registry;
			}
		}
		return null;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static String describe(IServiceDefinitionRegistryVO registry) {
		return registry.getAttrs().get(FilenetUIConstants.NAME_PARAM) + " (id " + registry.getId() + ") "
				+ new TreeMap(registry.getAttrs());
	}

	/** registries: the stored registries with their attributes as stored. */
	private static String registries() {
		StringBuilder out = new StringBuilder();
		for (IServiceDefinitionRegistryVO registry : stored()) {
			out.append(out.length() > 0 ? "\n" : "").append(describe(registry));
		}
		return out.length() > 0 ? out.toString() : "no registries";
	}

	/** registry-delete NAME: deletes the stored registry of that name. */
	private static String delete(String name) throws Exception {
		IServiceDefinitionRegistryVO registry = find(stored(), name);
		if (registry == null) {
			return "no registry " + name;
		}
		new FilenetServiceDefinitionRegistryFactory().deleteServiceDefinitionRegistry(registry);
		ManagerFactory.getRegistryManager().deleteServiceDefinitionRegistry(registry);
		return "registry " + name + " deleted";
	}

	/** registry-type: the name, description and version of the registry type. */
	private static String type() {
		FilenetServiceDefinitionRegistryType type = new FilenetServiceDefinitionRegistryType();
		Locale locale = Locale.getDefault();
		return "name: " + type.getName(locale) + "\ndescription: " + type.getDescription(locale) + "\nversion: "
				+ type.getVersion();
	}

	/** services: the stored services with their folders and attributes. */
	private static String services() {
		StringBuilder out = new StringBuilder();
		for (IServiceScopePointVO service : ManagerFactory.getServiceManager().listServices()) {
			tree(service, "", out.append(out.length() > 0 ? "\n" : ""));
		}
		return out.length() > 0 ? out.toString() : "no services";
	}

	/** A point, its attributes, and the points below it, one a line, indented by depth. */
	private static void tree(IStructurePointVO point, String indent, StringBuilder out) {
		out.append(indent).append(point.getId() != null ? point.getId() + " " : "").append(point.getName());
		if (point instanceof IPolicyAttachmentPointVO && ((IPolicyAttachmentPointVO) point).getAttributeMap() != null) {
			out.append(' ').append(new TreeMap<String, String>(((IPolicyAttachmentPointVO) point).getAttributeMap()));
		}
		for (IStructurePointVO child : point.getChildPoints() != null ? point.getChildPoints()
				: new ArrayList<IStructurePointVO>()) {
			tree(child, indent + "  ", out.append('\n'));
		}
	}
}
