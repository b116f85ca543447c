package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.PolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.impl.ServiceScopePointVO;
import com.ibm.tspm.filenet.policy.authz.XACMLAuthzPolicyFactory;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;

/**
 * The host's side of the policy editor (009): services with folders and actions in its stores,
 * the request parameters the console sends with each round of the editor, and the storing of the
 * finished policy.
 */
public class PolicyEditorCommands {

	private static final Logger log = Logger.getLogger(PolicyEditorCommands.class.getName());

	/** The service types: short name to plug-in and extension id. */
	static final Map<String, String[]> TYPES = Map.of(
			"customapp", new String[] { "com.ibm.tspm.service.customapp", "com.ibm.tspm.service.customapp.customapp" },
			"filenet", new String[] { "com.ibm.tspm.filenet.service", "com.ibm.tspm.filenet.service.FilenetCollection" });

	/**
	 * Adds the commands to a host.
	 *
	 * @param host the host
	 */
	public PolicyEditorCommands(Host host) {
		host.command("app-service", this::service);
		host.command("folder", this::folder);
		host.command("policy-xml", args -> PolicyManager.getInstance().getPolicyById(args[0]).getPolicyData());
		host.command("external-rule", this::externalRule);
	}

	/** external-rule TARGET ALIAS...: external rules a distribution target offers (the target is kept when new). */
	private String externalRule(String[] args) {
		IPolicyDistributionTargetVO target = AuthzConfigCommands.target(args[0]);
		target.getExternalRules().addAll(Arrays.asList(args).subList(1, args.length));
		return "distribution target " + target.getId() + " offers external rules " + target.getExternalRules();
	}

	/**
	 * app-service ID customapp|filenet NAMESPACE [ACTION,...]: a service of that type with its XML namespace prefix
	 * and its actions (kept as ACTION_&lt;action&gt; attributes, as the service registry keeps them).
	 */
	private String service(String[] args) throws TSPMException {
		ServiceScopePointVO service = new ServiceScopePointVO();
		service.setId(args[0]);
		service.setName(args[0]);
		service.setDescription("");
		service.setPluginId(TYPES.get(args[1])[0]);
		service.setExtensionId(TYPES.get(args[1])[1]);
		service.setAttributeMap(new HashMap<String, String>());
		service.getAttributeMap().put("Namespace", args[2]);
		for (String action : args.length > 3 ? args[3].split(",") : new String[0]) {
			service.getAttributeMap().put("ACTION_" + action, action);
		}
		ManagerFactory.getServiceManager().createService(service);
		return "service " + args[0] + " of type " + service.getExtensionId();
	}

	/** folder PARENT NAME [PREFIX:TYPE:PROPERTY,...]: a folder below a service or folder, with its properties. */
	private String folder(String[] args) throws TSPMException {
		IPolicyAttachmentPointVO parent = ServiceManager.getInstance().getPolicyAttachmentPointById(args[0]);
		IPolicyAttachmentPointVO folder = new PolicyAttachmentPointVO();
		folder.setId(args[1]);
		folder.setName(args[1]);
		folder.setPluginId(parent.getPluginId());
		folder.setExtensionId(parent.getExtensionId());
		folder.setAttributeMap(new HashMap<String, String>());
		if (args.length > 2) {
			folder.getAttributeMap().put("properties", args[2]);
		}
		folder.setParentPoints(new ArrayList<IStructurePointVO>(Collections.singletonList(parent)));
		if (parent.getChildPoints() == null) {
			parent.setChildPoints(new ArrayList<IStructurePointVO>());
		}
		parent.getChildPoints().add(folder);
		return "folder " + args[1] + " below " + args[0];
	}

	/**
	 * The request parameters the console sends with every round of the editor: the stored policy
	 * it modifies, or the stored service a new policy is created for.
	 *
	 * @param subject a policy id or a service id
	 * @return the parameters, none when the subject is neither
	 */
	static Map<String, String[]> parameters(String subject) {
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		try {
			PolicyManager.getInstance().getPolicyById(subject);
			params.put(AuthzUiMediator.POLICY_ID, new String[] { subject });
			return params;
		} catch (TSPMException notAPolicy) {
			log.fine(subject + " is not a policy");
		}
		try {
			ServiceManager.getInstance().getServiceById(subject);
			params.put("IS_CREATE_OPERATION", new String[] { "1" });
			params.put(AuthzUiMediator.ACTIONS_LIST_ID + ":" + subject, new String[] { "" });
		} catch (TSPMException notAService) {
			log.fine(subject + " is not a service");
		}
		return params;
	}

	/**
	 * Stores the policy a finished editor leaves in its data, made by the policy factory from it: a
	 * new policy of the service, or the modified policy.
	 *
	 * @param data the editor's data
	 * @param subject the policy or service the editor was opened on
	 * @return what was done
	 * @throws TSPMException when the policy cannot be stored
	 */
	static String finish(Map<String, Object> data, String subject) throws TSPMException {
		XACMLAuthzPolicyFactory factory = new XACMLAuthzPolicyFactory();
		if (parameters(subject).containsKey(AuthzUiMediator.POLICY_ID)) {
			IPolicyVO policy = factory.modifyPolicy(PolicyManager.getInstance().getPolicyById(subject), data);
			PolicyManager.getInstance().modifyPolicy(policy);
			return "finished: policy " + policy.getId() + " modified";
		}
		IPolicyVO policy = factory.createPolicy(data);
		policy.setName(subject + " policy");
		policy.setDescription("");
		policy = PolicyManager.getInstance().createPolicy(policy, ServiceManager.getInstance().getServiceById(subject));
		return "finished: policy " + policy.getId() + " stored for " + subject;
	}
}
