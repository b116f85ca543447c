/*
 * Registers console commands on a Host that fill and query the authorization stores: services,
 * roles with per-service member mappings, rule parameters (attributes) and stored policy files,
 * plus the policy core's lookups of role and attribute info, policy usage, comparison functions
 * and value validation. Most commands resolve their service through service(), which creates any
 * unknown id on first use, so a query can quietly add an empty service. Short data type names go
 * through type() before they reach the retrievers, function map or validator. Arguments are
 * positional; a missing one throws, and Host.execute turns that into an "error: ..." reply.
 */
package example;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IUserVO;
import com.ibm.tspm.datamodel.vo.impl.PolicyVO;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.datamodel.vo.impl.ServiceVOFactory;
import com.ibm.tspm.filenet.policy.authz.core.AuthzFunctionMap;
import com.ibm.tspm.filenet.policy.authz.core.AuthzValidator;
import com.ibm.tspm.filenet.policy.authz.core.RoleRetriever;
import com.ibm.tspm.filenet.policy.authz.core.RuleParameterRetriever;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFunction;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;

/**
 * The host's commands for authorization policies (part 008): its stores of services, roles,
 * attributes and policies, and the policy core's lookups over them.
 */
public class PolicyCommands {

	private static final Logger log = Logger.getLogger(PolicyCommands.class.getName());

	/** The policy type of authorization policies. */
	static final String POLICY_TYPE = "com.ibm.tspm.filenet.policy.authz.xacml";

	/** The plug-in that owns that policy type. */
	static final String POLICY_PLUGIN = "com.ibm.tspm.filenet.policy.authz";

	/**
	 * Resource bundle that MsgUtil looks up in functions() to turn each function name into its
	 * display label.
	 */
	private static final String LABELS = "com.ibm.tspm.i18n.msgs.AuthzPluginUILabels";

	/**
	 * XML Schema namespace that type() prepends to short data type names.
	 */
	private static final String XS = "http://www.w3.org/2001/XMLSchema#";

	/**
	 * Adds the commands to a host.
	 *
	 * @param host the host
	 */
	public PolicyCommands(Host host) {
		// Parses the file into an AuthzPolicy and serialises it back, so the reply shows the
		// policy as the parser understood it.
		host.command("policy-load", args -> AuthzPolicy.fromXML(read(args[0])).toXML());
		host.command("service", args -> {
			IServiceScopePointVO service = service(args[0]);
			// Every word after the id is joined with single spaces into the description; a lone id
			// leaves any existing description untouched.
			if (args.length > 1) {
				service.setDescription(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
			}
			return "service " + service.getId();
		});
		host.command("role", this::role);
		host.command("attribute", this::attribute);
		host.command("policy", this::policy);
		host.command("role-info", this::roleInfo);
		host.command("attribute-info", this::attributeInfo);
		host.command("policy-config", args -> policyConfig(service(args[0])));
		host.command("functions", this::functions);
		host.command("validate", this::validate);
	}

	/** The UTF-8 text of a file, trimmed; AuthzCommands reads its files here too. */
	static String read(String file) throws Exception {
		// Trimming drops surrounding whitespace, such as a final newline, before the text is
		// parsed or stored as policy data.
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim();
	}

	private static String type(String type) {
		// A name without '#' counts as short, so "string" becomes the XML Schema URI ending in
		// "#string", while a full URI containing '#' passes through unchanged.
		return type.contains("#") ? type : XS + type;
	}

	/** The stored service of that id; a new one when there is none. */
	private static IServiceScopePointVO service(String id) throws Exception {
		// An absent service shows up as NoSuchServiceException rather than null, so creation
		// happens in the catch.
		try {
			return ManagerFactory.getServiceManager().getServiceById(id);
		} catch (NoSuchServiceException e) {
			IServiceScopePointVO service = ServiceVOFactory.createServiceScopePointVO();
			// The id doubles as the name, and the instance returned by createService is what
			// callers receive.
			service.setId(id);
			service.setName(id);
			log.fine("new service " + id);
			return ManagerFactory.getServiceManager().createService(service);
		}
	}

	/** role NAME [SERVICE (user|group):NAME:DN ...]: adds a role, and maps it for a service with those members. */
	private String role(String[] args) throws Exception {
		String name = args[0];
		// The loop has no break, and |= makes known true as soon as any listed role has that name.
		boolean known = false;
		for (IRoleVO role : RoleRetriever.getInstance().listRoles()) {
			known |= name.equals(role.getName());
		}
		if (!known) {
			// Adding only unknown names lets the command be repeated for more services without a
			// second role of the same name.
			RoleRetriever.getInstance().addRoleOnTheFly(name, "host");
		}
		if (args.length < 2) {
			return "role " + name;
		}
		IServiceScopePointVO service = service(args[1]);
		IRoleMappingVO mapping;
		try {
			// An existing mapping for this service is reused; NoSuchRoleException means the role
			// is not mapped for it yet.
			mapping = RoleRetriever.getInstance().getServiceRoleMappingInfo(name, service);
		} catch (NoSuchRoleException notMappedYet) {
			mapping = RoleVOFactory.createRoleMappingVO();
			// The new mapping gets its role by matching names against the role list, which holds
			// the role added above.
			for (IRoleVO role : RoleRetriever.getInstance().listRoles()) {
				if (name.equals(role.getName())) {
					mapping.setRole(role);
				}
			}
			ManagerFactory.getRoleManager().createRoleMapping(service, mapping);
		}
		for (int i = 2; i < args.length; i++) {
			// The limit of 3 keeps colons inside the DN: "user:ann:cn=ann,o=x:y" gives "user",
			// "ann" and "cn=ann,o=x:y"; a word with fewer than three parts throws.
			String[] member = args[i].split(":", 3);
			if (member[0].equals("user")) {
				IUserVO user = RoleVOFactory.createUserVO();
				user.setName(member[1]);
				user.setDn(member[2]);
				mapping.getUsers().add(user);
			} else {
				IGroupVO group = RoleVOFactory.createGroupVO();
				group.setName(member[1]);
				group.setDn(member[2]);
				mapping.getGroups().add(group);
			}
		}
		// The reply lists every member of the mapping, including those added by earlier calls.
		return "role " + name + " mapped for " + args[1] + ": " + members(mapping);
	}

	private static String members(IRoleMappingVO mapping) {
		List<String> members = new ArrayList<String>();
		for (IUserVO user : mapping.getUsers()) {
			members.add("user " + user.getName() + " (" + user.getDn() + ")");
		}
		for (IGroupVO group : mapping.getGroups()) {
			members.add("group " + group.getName() + " (" + group.getDn() + ")");
		}
		return String.join(", ", members);
	}

	/** attribute ALIAS TYPE [SERVICE ATTRIBUTE-ID CATEGORY]: adds a rule parameter once, and configures it for a service. */
	private String attribute(String[] args) throws Exception {
		RuleParameterRetriever attributes = RuleParameterRetriever.getInstance();
		try {
			// The lookup only tests whether the name exists; the global attribute is added just
			// once, when it throws.
			ManagerFactory.getRuleParameterManager().getRuleParameterByName(args[0]);
		} catch (NoSuchRuleParameterException notYet) {
			attributes.addGlobalAttributeOnTheFly(args[0], type(args[1]));
		}
		// Configuring for a service needs all five words; with two to four only the global step
		// runs.
		if (args.length < 5) {
			return "attribute " + args[0];
		}
		// The data type is widened again here because the service attribute is created
		// independently of the global one.
		IConfiguredRuleParameterVO attribute = attributes.addServiceAttributeOnTheFly(args[0], type(args[1]),
				service(args[2]));
		attribute.setAttributeId(args[3]);
		attribute.setCategory(args[4]);
		return "attribute " + args[0] + " configured for " + args[2] + ": " + args[3] + " in " + args[4];
	}

	/** policy SERVICE FILE: stores a policy file as an authorization policy of the service. */
	private String policy(String[] args) throws Exception {
		IPolicyVO policy = new PolicyVO();
		Path file = Paths.get(args[1]);
		// Only the last path element is kept, so "policies/a.xml" is stored as "a.xml".
		policy.setName(file.getFileName().toString());
		policy.setDescription("");
		policy.setPolicyData(read(args[1]));
		policy.setPluginId(POLICY_PLUGIN);
		policy.setExtensionId(POLICY_TYPE);
		// The policy returned by createPolicy carries the id that the reply shows.
		policy = ManagerFactory.getPolicyManager().createPolicy(policy, service(args[0]));
		return "policy " + policy.getId() + " (" + policy.getName() + ") stored for " + args[0];
	}

	/** role-info SERVICE ROLE: the service's mapping of the role. */
	private String roleInfo(String[] args) throws Exception {
		// The retriever takes the role name first and the service id second, the reverse of the
		// command's word order.
		IRoleMappingVO mapping = RoleRetriever.getInstance().getServiceRoleInfo(args[1], args[0]);
		return "role " + mapping.getName() + " of " + args[0] + ": " + members(mapping);
	}

	/** attribute-info SERVICE ALIAS: the service's attribute of that alias. */
	private String attributeInfo(String[] args) throws Exception {
		// The service is resolved through service(), so an unknown id is created and then queried.
		IConfiguredRuleParameterVO attribute = RuleParameterRetriever.getInstance().getServiceAttributeInfo(args[1],
				service(args[0]));
		return "attribute " + attribute.getName() + ": type " + attribute.getDataType() + ", id "
				+ attribute.getAttributeId() + ", category " + attribute.getCategory() + ", issuer "
				+ attribute.getIssuer();
	}

	/** The roles and attributes the service's policies use, with the policies that use each. */
	private static String policyConfig(IServiceScopePointVO service) throws Exception {
		StringBuilder out = new StringBuilder();
		// Role lines come first, then attribute lines, each with the names of the policies that
		// use it and whether it is fully configured.
		for (Map.Entry<IRoleMappingVO, List<IPolicyVO>> role : AuthzPolicyConfigUtil.getRolesUsedInPolicies(service)
				.entrySet()) {
			out.append("role ").append(role.getKey().getName()).append(" used by ").append(names(role.getValue()))
					.append(AuthzPolicyConfigUtil.isRoleFullyConfigured(role.getKey()) ? ": configured" : ": not configured")
					.append('\n');
		}
		for (Map.Entry<IConfiguredRuleParameterVO, List<IPolicyVO>> attribute : AuthzPolicyConfigUtil
				.getAttributesUsedInPolicies(service).entrySet()) {
			out.append("attribute ").append(attribute.getKey().getName()).append(" used by ")
					.append(names(attribute.getValue()))
					.append(AuthzPolicyConfigUtil.isServiceAttributeFullyConfigured(attribute.getKey()) ? ": configured"
							: ": not configured")
					.append('\n');
		}
		// An empty builder means both maps were empty; otherwise trim drops the final newline.
		return out.length() == 0 ? "no roles or attributes used" : out.toString().trim();
	}

	private static String names(List<IPolicyVO> policies) {
		List<String> names = new ArrayList<String>();
		for (IPolicyVO policy : policies) {
			names.add(policy.getName());
		}
		return String.join(", ", names);
	}

	/** functions TYPE: the comparison functions of a data type, and its one-and-only function. */
	private String functions(String[] args) {
		AuthzFunctionMap map = AuthzFunctionMap.getInstance();
		StringBuilder out = new StringBuilder();
		// Each line gives the localised function label, its URI, and a note when its operands are
		// reversed.
		for (AuthzFunction function : map.getFunctionsForDataType(type(args[0]))) {
			out.append(MsgUtil.getString(LABELS, function.getFunctionName())).append(": ").append(function.getFunctionURI())
					.append(function.isReverseOperands() ? " (operands reversed)" : "").append('\n');
		}
		// This map is keyed by the full type URI, so the widened type must be used; a type with no
		// entry prints "none".
		AuthzFunction oneAndOnly = map.getDatatypeOneAndOnlyOneFunctionMap().get(type(args[0]));
		out.append("one and only: ").append(oneAndOnly == null ? "none" : oneAndOnly.getFunctionURI());
		return out.toString();
	}

	/** validate TYPE VALUE: whether a literal value is valid, with its normal and local forms. */
	private String validate(String[] args) {
		AuthzValidator validator = new AuthzValidator();
		String type = type(args[0]);
		// An invalid value returns at once; otherwise the value is normalised and the normal form,
		// not the raw input, is localised.
		if (!validator.validateAttributeValue(type, args[1])) {
			return "invalid " + args[0] + " value: " + args[1];
		}
		String normal = validator.normalizeValue(type, args[1]);
		return "valid; normalised " + normal + "; localised " + validator.localizeValue(type, normal);
	}
}
