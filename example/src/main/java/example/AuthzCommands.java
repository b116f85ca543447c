package example;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyPack;
import com.ibm.tspm.datamodel.plugins.api.policy.PolicyConfigurationStatus;
import com.ibm.tspm.datamodel.vo.IEffectivePolicyDataVO;
import com.ibm.tspm.datamodel.vo.IExportedPolicyDataVO;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.ServiceVOFactory;
import com.ibm.tspm.filenet.policy.authz.XACMLAuthorizationPolicyDomain;
import com.ibm.tspm.filenet.policy.authz.XACMLAuthzPolicyFactory;
import com.ibm.tspm.filenet.policy.authz.XACMLAuthzPolicyType;
import com.ibm.tspm.filenet.policy.authz.XACMLConfigurator;
import com.ibm.tspm.filenet.policy.authz.XACMLPolicyAuthor;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiProvider;
import com.ibm.tspm.filenet.service.FilenetServiceNamespaceProvider;
import com.ibm.tspm.filenet.serviceregistry.FileNetServiceConstants;

/**
 * The host's commands for the authorization policy type (parts 007, 011, 012): services with
 * their points, policies made from the editor's XML and attached to points, distribution,
 * export, import and the configuration check.
 */
public class AuthzCommands {

	private static final Logger log = Logger.getLogger(AuthzCommands.class.getName());

	/** The FileNet service type's plug-in, as 014 sets it on the services it builds. */
	static final String FILENET_PLUGIN = "com.ibm.tspm.filenet.service";

	/** The FileNet service type, as 014 sets it on every point it builds. */
	static final String FILENET_TYPE = "com.ibm.tspm.filenet.service.FilenetCollection";

	/** The J2EE service type's plug-in. */
	static final String J2EE_PLUGIN = "com.ibm.tspm.service.j2ee";

	private final XACMLAuthzPolicyFactory factory = new XACMLAuthzPolicyFactory();
	private final XACMLPolicyAuthor author = new XACMLPolicyAuthor();

	/**
	 * Adds the commands to a host.
	 *
	 * @param host the host
	 */
	public AuthzCommands(Host host) {
		host.command("filenet-service", args -> service(args, FILENET_PLUGIN, FILENET_TYPE,
				"com.ibm.tspm.filenet.service.serverPoint", FILENET_PLUGIN));
		host.command("j2ee-service", args -> service(args, J2EE_PLUGIN, J2EE_PLUGIN + ".J2EEApplication",
				J2EE_PLUGIN + ".applicationPoint", J2EE_PLUGIN + ".modulePoint"));
		host.command("policy-create", this::create);
		host.command("policy-modify", this::modify);
		host.command("attach", this::attach);
		host.command("validate-association", this::validateAssociation);
		host.command("distribute", this::distribute);
		host.command("export", this::export);
		host.command("import", this::importFile);
		host.command("config-check", this::configCheck);
		host.command("policy-type", args -> policyType());
	}

	/**
	 * NAME POINT...: stores a service and one point below it for each further name, built with the
	 * host's value-object factory as a service-definition registry builds them (a FileNet service
	 * with the actions 014 gives it).
	 */
	private String service(String[] args, String pluginId, String extensionId, String servicePointId,
			String pointId) throws Exception {
		IServiceScopePointVO service = ServiceVOFactory.createServiceScopePointVO();
		service.setPluginId(pluginId);
		service.setExtensionId(extensionId);
		service.setPluginPointId(servicePointId);
		service.setName(args[0]);
		for (int i = 0; FILENET_TYPE.equals(extensionId) && i < FileNetServiceConstants.actionkey.length; i++) {
			service.getAttributeMap().put(FileNetServiceConstants.actionkey[i], FileNetServiceConstants.actions[i]);
		}
		for (int i = 1; i < args.length; i++) {
			IPolicyAttachmentPointVO point = ServiceVOFactory.createPolicyAttachmentPointVO();
			point.setPluginId(pluginId);
			point.setExtensionId(extensionId);
			point.setPluginPointId(pointId);
			point.setModificationState("new");
			point.setName(args[i]);
			point.getParentPoints().add(service);
			service.getChildPoints().add(point);
		}
		service = ManagerFactory.getServiceManager().createService(service);
		StringBuilder out = new StringBuilder("service " + service.getId() + " (" + service.getName() + ")");
		for (IStructurePointVO point : service.getChildPoints()) {
			out.append(", point ").append(point.getId()).append(" (").append(point.getName()).append(')');
		}
		return out.toString();
	}

	private static Map<String, String> fields(String file) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(AuthzUiProvider.POLICY_DATA, PolicyCommands.read(file));
		return fields;
	}

	private static String describe(IPolicyVO policy) {
		return "policy " + policy.getId() + " (" + policy.getName() + ") type " + policy.getExtensionId()
				+ "; reportable " + policy.getReportableData() + "; roles " + policy.getRoles()
				+ "; rule parameters " + policy.getRuleParameters();
	}

	/** policy-create NAME FILE: a new policy from the editor's XML. */
	private String create(String[] args) throws Exception {
		IPolicyVO policy = factory.createPolicy(fields(args[1]));
		policy.setName(args[0]);
		policy.setDescription("");
		return describe(PolicyManager.getInstance().storePolicy(policy));
	}

	/** policy-modify POLICY FILE: the policy with the editor's new XML. */
	private String modify(String[] args) throws Exception {
		IPolicyVO policy = factory.modifyPolicy(PolicyManager.getInstance().getPolicyById(args[0]), fields(args[1]));
		return describe(PolicyManager.getInstance().modifyPolicy(policy));
	}

	/** validate-association POLICY POINT: whether the policy may be attached there. */
	private String validateAssociation(String[] args) throws Exception {
		IPolicyVO policy = PolicyManager.getInstance().getPolicyById(args[0]);
		ServiceManager.getInstance().getPolicyAttachmentPointById(args[1]);
		try {
			factory.validatePolicyAssociation(policy, (IPolicyAssociationVO) () -> args[1]);
			return "association of " + args[0] + " with " + args[1] + " accepted";
		} catch (PolicyException e) {
			return "association of " + args[0] + " with " + args[1] + " refused: " + e.getMessage();
		}
	}

	/** attach POLICY POINT: attaches the policy to a service or a point of one, once validated. */
	private String attach(String[] args) throws Exception {
		String validation = validateAssociation(args);
		if (!validation.endsWith("accepted")) {
			return validation;
		}
		PolicyManager.getInstance().attachPolicy(PolicyManager.getInstance().getPolicyById(args[0]),
				ServiceManager.getInstance().getPolicyAttachmentPointById(args[1]));
		return "policy " + args[0] + " attached to " + args[1];
	}

	/** distribute SERVICE: the XACML documents to distribute for the service, and its policy set id. */
	private String distribute(String[] args) throws Exception {
		final IServiceScopePointVO service = ManagerFactory.getServiceManager().getServiceById(args[0]);
		IPolicyPack pack = new IPolicyPack() {
			public IStructurePointVO getTargetStructurePointVO() {
				return service;
			}

			public List<IPolicyVO> getPoliciesForTarget(IPolicyAttachmentPointVO target) {
				List<IPolicyVO> policies = PolicyManager.getInstance().getPoliciesAttachedTo(target);
				return policies.isEmpty() ? null : policies;
			}
		};
		StringBuilder out = new StringBuilder();
		for (IEffectivePolicyDataVO policy : author.getEffectivePoliciesToDistribute(pack)) {
			out.append("policy set ").append(policy.getId()).append(" (").append(policy.getMimeType()).append(")\n")
					.append(policy.getData()).append('\n');
		}
		if (FILENET_PLUGIN.equals(service.getPluginId())) {
			out.append("policy set id for ").append(service.getId()).append(": ")
					.append(new FilenetServiceNamespaceProvider().getPolicySetIdForService(service));
		}
		log.fine("distributed " + service.getId());
		return out.length() == 0 ? "nothing to distribute" : out.toString().trim();
	}

	/** export POLICY [FILE]: the policy as XACML, printed, and written to FILE when given. */
	private String export(String[] args) throws Exception {
		IExportedPolicyDataVO exported = author.exportPolicy(PolicyManager.getInstance().getPolicyById(args[0]));
		if (args.length > 1) {
			Files.write(Paths.get(args[1]), exported.getData().getBytes(StandardCharsets.UTF_8));
		}
		return exported.getBaseFileName() + "." + exported.getFileExtension() + " (" + exported.getId() + ")\n"
				+ exported.getData();
	}

	/** import FILE: the policies of an XACML file, stored, with the roles the host lacked created. */
	private String importFile(String[] args) throws Exception {
		List<String> known = new ArrayList<String>();
		for (IRoleVO role : ManagerFactory.getRoleManager().listRoles()) {
			known.add(role.getName());
		}
		StringBuilder out = new StringBuilder();
		String name = Paths.get(args[0]).getFileName().toString();
		int n = 0;
		for (IPolicyVO policy : factory.createMultiplePoliciesFromImport(PolicyCommands.read(args[0]))) {
			policy.setName(name + "-" + ++n);
			policy.setDescription("");
			out.append(describe(PolicyManager.getInstance().storePolicy(policy))).append('\n')
					.append(policy.getPolicyData()).append('\n');
		}
		for (IRoleVO role : ManagerFactory.getRoleManager().listRoles()) {
			if (!known.contains(role.getName())) {
				out.append("role ").append(role.getName()).append(" created\n");
			}
		}
		return out.length() == 0 ? "no policies" : out.toString().trim();
	}

	/** config-check SERVICE: whether the roles and attributes its policies use are configured. */
	private String configCheck(String[] args) throws Exception {
		PolicyConfigurationStatus status = new XACMLConfigurator()
				.isConfigured(ManagerFactory.getServiceManager().getServiceById(args[0]));
		return status.getStatus() + ": " + status.getDescription();
	}

	private static String policyType() {
		XACMLAuthzPolicyType type = new XACMLAuthzPolicyType();
		return "type " + type.getName(Locale.getDefault()) + " (" + type.getDescription(Locale.getDefault())
				+ "), dialect " + type.getDialect() + "; domain "
				+ new XACMLAuthorizationPolicyDomain().getName(null);
	}
}
