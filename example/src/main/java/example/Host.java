package example;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The host's part, and no more: a console program that starts the plug-ins. It starts
 * every plug-in part's Activator with a stand-in BundleContext, loads every plugin.xml
 * on the class path into an Eclipse extension registry (non-OSGi mode), then reads
 * commands from standard input, one a line, and prints what comes back.
 */
public class Host {

	private static final Logger log = Logger.getLogger(Host.class.getName());

	/** The Activators of the plug-in parts. */
	static final String[] ACTIVATORS = {
		"com.ibm.tspm.filenet.policy.authz.core.Activator",
		"com.ibm.tspm.filenet.policy.authz.Activator",
		"com.ibm.tspm.filenet.policy.authz.ui.Activator",
		"com.ibm.tspm.filenet.server.pdt.ui.Activator",
		"com.ibm.tspm.filenet.service.ui.Activator",
		"com.ibm.tspm.filenet.serviceregistry.Activator",
		"com.ibm.tspm.filenet.serviceregistry.ui.Activator",
	};

	/** A host command: takes the words after its name, gives the text to print. */
	public interface Command {
		/**
		 * @param args the words after the command name
		 * @return what to print
		 * @throws Exception when the command fails
		 */
		String run(String[] args) throws Exception;
	}

	private static final Object TOKEN = new Object();
	private static IExtensionRegistry registry;

	private final Map<String, Command> commands = new TreeMap<String, Command>();
	private final List<BundleActivator> started = new ArrayList<BundleActivator>();

	/** A host with its commands. */
	public Host() {
		command("help", args -> String.join(" ", commands.keySet()));
		new WizardCommands(this);
		new PolicyCommands(this);
		new PolicyEditorCommands(this);
		new RegistryCommands(this);
		new AuthzCommands(this);
		new AuthzConfigCommands(this);
	}

	/**
	 * Adds a command.
	 *
	 * @param name the command's name
	 * @param command what it does
	 */
	public void command(String name, Command command) {
		commands.put(name, command);
	}

	/**
	 * Starts every Activator in the build and loads the plug-in registry.
	 *
	 * @param out where to say what started
	 * @throws Exception when an Activator fails to start
	 */
	public void start(PrintStream out) throws Exception {
		loadRegistry();
		BundleContext context = (BundleContext) Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("toString")) {
						return "host bundle context";
					}
					return method.getReturnType().equals(boolean.class) ? Boolean.FALSE : null;
				});
		for (String name : ACTIVATORS) {
			BundleActivator activator = (BundleActivator) Class.forName(name).getDeclaredConstructor().newInstance();
			activator.start(context);
			started.add(activator);
			out.println("started " + name);
		}
	}

	/**
	 * Stops the started Activators, last first.
	 *
	 * @param out where to say what stopped
	 * @throws Exception when one fails to stop
	 */
	public void stop(PrintStream out) throws Exception {
		Collections.reverse(started);
		for (BundleActivator activator : started) {
			activator.stop(null);
			out.println("stopped " + activator.getClass().getName());
		}
		started.clear();
	}

	/** Loads every plugin.xml on the class path into the extension registry, once a JVM. */
	static synchronized IExtensionRegistry loadRegistry() throws Exception {
		if (registry != null) {
			return registry;
		}
		registry = RegistryFactory.createRegistry(null, TOKEN, TOKEN);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		for (URL url : Collections.list(Host.class.getClassLoader().getResources("plugin.xml"))) {
			String id;
			try (InputStream in = url.openStream()) {
				id = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement().getAttribute("id");
			}
			try (InputStream in = url.openStream()) {
				registry.addContribution(in, ContributorFactorySimple.createContributor(id), false,
						url.toString(), null, TOKEN);
			}
			log.fine("loaded " + id + " from " + url);
		}
		return registry;
	}

	/**
	 * Runs one command line.
	 *
	 * @param line the command and its words, separated by spaces
	 * @return what to print
	 */
	public String execute(String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.get(words[0]);
		if (command == null) {
			return "unknown command: " + words[0];
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		try {
			return command.run(args);
		} catch (Exception e) {
			return "error: " + e;
		}
	}

	/**
	 * Starts the plug-ins, then runs the commands read from standard input.
	 *
	 * @param args unused
	 * @throws Exception when the plug-ins fail to start
	 */
	public static void main(String[] args) throws Exception {
		Host host = new Host();
		host.start(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.replaceFirst("(^|\\s)#.*", "").trim();
			if (line.length() > 0) {
				System.out.println(host.execute(line));
			}
		}
		host.stop(System.out);
	}
}
