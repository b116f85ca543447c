package example;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.plugins.api.ui.UIProvider;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiProvider;

/**
 * The host's wizard commands: opens a UI provider of the parts, hands it the values the user
 * submits round by round, prints each page's XML, and when the wizard finishes does with the
 * result what the host does with it: keeps the distribution target with its URL, stores the
 * service with its new name and description, or stores the policy of the policy editor.
 */
public class WizardCommands {

	private static final Logger log = Logger.getLogger(WizardCommands.class.getName());

	/** Short names of the parts' UI providers; any UIProvider class name works too. */
	static final Map<String, String> PROVIDERS = Map.of(
			"pdt", "com.ibm.tspm.filenet.server.pdt.ui.FileNetPDTUIProvider",
			"service", "com.ibm.tspm.filenet.service.ui.FileNetServiceUIProvider",
			"registry", "com.ibm.tspm.filenet.serviceregistry.ui.FilenetServiceDefinitionRegistryUIProvider",
			"authz", "com.ibm.tspm.filenet.policy.authz.ui.AuthzUiProvider",
			"authzconfig", "com.ibm.tspm.filenet.policy.authz.ui.config.PolicyConfigAuthzUIProvider");

	/** The request parameter that echoes the id of the widget that submitted the page. */
	static final String COMMAND_ACTION = "com.ibm.tspm.dynamicui.commandaction";

	/** Where the service wizard finds the service it modifies. */
	static final String SERVICE_ROOT = "CUSTOM_APP_ROOT";

	/** Where the distribution-target wizard keeps the target's URL. */
	static final String URL = "URL_ID";

	/** The distribution targets the host keeps: id to URL. */
	final Map<String, String> targets = new TreeMap<String, String>();

	private UIProvider provider;
	private String kind;
	private String subject;
	private UIContext context;
	private String pageId = "";
	private final Map<String, List<String>> pending = new LinkedHashMap<String, List<String>>();
	private Map<String, String[]> everyRound = new LinkedHashMap<String, String[]>();

	/**
	 * Adds the wizard commands to a host.
	 *
	 * @param host the host
	 */
	public WizardCommands(Host host) {
		host.command("open", this::open);
		host.command("data", args -> {
			wizard().getData().put(args[0], rest(args));
			return "data " + args[0] + " set";
		});
		host.command("set", args -> {
			wizard();
			pending.computeIfAbsent(args[0], k -> new ArrayList<String>()).add(rest(args));
			return "parameter " + args[0] + " set";
		});
		host.command("press", args -> submit(args[0], false));
		host.command("submit", args -> submit(null, false));
		host.command("save", args -> submit(null, true));
	}

	/** open provider action [id]: a new wizard; id names the target or service to modify. */
	private String open(String[] args) throws Exception {
		String type = PROVIDERS.getOrDefault(args[0], args[0]);
		provider = (UIProvider) Class.forName(type).getDeclaredConstructor().newInstance();
		kind = args[0];
		subject = args.length > 2 ? args[2] : null;
		context = new UIContext(args[1], Locale.getDefault());
		pageId = "";
		pending.clear();
		if (subject != null && targets.containsKey(subject)) {
			context.getData().put(URL, targets.get(subject));
		}
		for (IServiceScopePointVO service : ManagerFactory.getServiceManager().listServices()) {
			if (service.getId().equals(subject)) {
				context.getData().put(SERVICE_ROOT, service);
			}
		}
		everyRound = subject != null && type.equals(PROVIDERS.get("authz")) ? PolicyEditorCommands.parameters(subject)
				: new LinkedHashMap<String, String[]>();
		RegistryCommands.open(provider, context, subject, pending);
		if (subject != null && type.equals(PROVIDERS.get("authzconfig"))) {
			AuthzConfigCommands.open(context, subject);
		}
		return round(null, false);
	}

	private String submit(String commandAction, boolean save) throws Exception {
		wizard();
		return round(commandAction, save);
	}

	/** One round trip: the pending parameters go to the provider, its page or result comes back. */
	private String round(String commandAction, boolean save) throws Exception {
		Map<String, String[]> params = context.getParameters();
		params.clear();
		for (Map.Entry<String, List<String>> p : pending.entrySet()) {
			params.put(p.getKey(), p.getValue().toArray(new String[0]));
		}
		pending.clear();
		params.putAll(everyRound);
		params.put(AbstractUIProvider.PAGE_ID, new String[] { pageId });
		if (commandAction != null) {
			params.putIfAbsent(commandAction, new String[] { commandAction });
			params.put(COMMAND_ACTION, new String[] { commandAction });
		}
		context.setCommandAction(commandAction);
		context.setSave(save);
		context.setFinished(false);
		context.setPageXML(null);
		provider.processUI(context);
		if (context.isFinished()) {
			String result = finish();
			provider = null;
			return result;
		}
		String xml = context.getPageXML() == null ? "" : context.getPageXML();
		if (xml.length() > 0) {
			pageId = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement().getAttribute("id");
		}
		return xml;
	}

	/** What the host does with a finished wizard's result. */
	private String finish() throws Exception {
		String registry = RegistryCommands.finish(provider, context, subject);
		if (registry != null) {
			return registry;
		}
		Map<String, Object> data = context.getData();
		if (data.containsKey(AuthzConfigCommands.SERVICE_ID)) {
			return AuthzConfigCommands.finish(data);
		}
		if (data.containsKey(AuthzUiProvider.POLICY_DATA)) {
			return PolicyEditorCommands.finish(data, subject);
		}
		if (data.containsKey(URL)) {
			String id = subject != null ? subject : "target" + (targets.size() + 1);
			targets.put(id, (String) data.get(URL));
			return "finished: distribution target " + id + " kept with URL " + targets.get(id);
		}
		if (data.get(SERVICE_ROOT) instanceof IServiceScopePointVO) {
			IServiceScopePointVO service = (IServiceScopePointVO) data.get(SERVICE_ROOT);
			String id = ManagerFactory.getServiceManager().createService(service).getId();
			return "finished: service " + id + " stored with name " + service.getName() + ", description "
					+ service.getDescription();
		}
		log.fine(kind + " finished with data " + data.keySet());
		return "finished: " + kind + " " + new TreeMap<String, Object>(data);
	}

	private UIContext wizard() {
		if (provider == null) {
			throw new IllegalStateException("no wizard is open");
		}
		return context;
	}

	private static String rest(String[] args) {
		return String.join(" ", Arrays.copyOfRange(args, 1, args.length));
	}
}
