package example;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.tspm.common.utils.config.AdminTaskRunner;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;

/**
 * Example of 004: runs admin commands through AdminTaskRunner against the
 * application server stand-in's in-memory cell.
 * <pre>
 * &lt;command&gt; [name=value...] [-- &lt;command&gt; [name=value...]]...
 * </pre>
 */
public class ConfigExample {

	/**
	 * @param args the commands with their parameters
	 * @throws Exception when the runner cannot be made
	 */
	public static void main(String[] args) throws Exception {
		AdminTaskRunner runner = new AdminTaskRunner(AdminClientFactory.createAdminClient(connection()));
		Session session = new Session();
		String command = null;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i <= args.length; i++) {
			if (i == args.length || args[i].equals("--")) {
				if (command != null) {
					try {
						System.out.println(command + ": " + runner.runCommand(session, command, params));
					} catch (Exception e) {
						System.out.println(command + " failed: " + e.getMessage());
					}
				}
				command = null;
				params = new LinkedHashMap<String, Object>();
			} else if (command == null) {
				command = args[i];
			} else {
				int eq = args[i].indexOf('=');
				if (eq < 0) {
					System.out.println(command + ": parameter without '=' skipped: " + args[i]);
				} else {
					params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
				}
			}
		}
	}

	/** The stand-in cell's SOAP connector, on this machine. */
	private static Properties connection() {
		Properties props = new Properties();
		props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
		props.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
		props.setProperty(AdminClient.CONNECTOR_PORT, "8879");
		return props;
	}
}
