package example;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import com.ibm.cic.agent.core.api.MemoryProfile;
import com.ibm.tspm.filenet.installer.actions.TspmFilenetInstallerActions;
import com.ibm.tspm.installer.invoke.tasks.MarshalTipProperties;

/**
 * The installer's part, and no more: runs the installer actions of 006 and 016 the way the
 * installer would, and prints what they report.
 * <pre>
 * InstallerHost 006 install|uninstall &lt;installDir&gt; &lt;archive&gt;
 * InstallerHost 016 &lt;profileInstallLocation&gt; [user.key=value ...] &lt;action&gt; &lt;tipInstallLocation&gt; &lt;rollback|-&gt; [key value ...]
 * </pre>
 * For 016 the leading words holding '=' are the profile's user data; the rest are the action's
 * arguments. The profile's user data is printed after the run.
 */
public class InstallerHost {

	private static final Logger log = Logger.getLogger(InstallerHost.class.getName());

	static final String USAGE = "usage: InstallerHost 006 install|uninstall <installDir> <archive>\n"
			+ "   or: InstallerHost 016 <profileInstallLocation> [user.key=value ...] <action> <tipInstallLocation> <rollback|-> [key value ...]";

	private InstallerHost() {
	}

	/**
	 * Runs one installer action from the command line.
	 *
	 * @param args the part (006 or 016), then its arguments
	 */
	public static void main(String[] args) {
		PrintWriter out = new PrintWriter(System.out);
		try {
			run(args, out);
		} catch (Exception e) {
			out.flush();
			System.err.println(e.getMessage());
			System.exit(1);
		}
		out.flush();
	}

	/**
	 * Runs one installer action.
	 *
	 * @param args the part (006 or 016), then its arguments
	 * @param out the writer handed to the action, where the user data is printed too
	 * @return the profile the 016 action ran with, or null for 006
	 * @throws Exception when the action fails
	 */
	public static MemoryProfile run(String[] args, PrintWriter out) throws Exception {
		if (args.length > 0 && args[0].equals("006")) {
			new TspmFilenetInstallerActions().run(Arrays.copyOfRange(args, 1, args.length), out);
			out.println();
			return null;
		}
		if (args.length < 2 || !args[0].equals("016")) {
			throw new IllegalArgumentException(USAGE);
		}
		MemoryProfile profile = new MemoryProfile(args[1]);
		int i = 2;
		for (; i < args.length && args[i].contains("="); i++) {
			int eq = args[i].indexOf('=');
			profile.setUserData(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		log.fine("Invoking MarshalTipProperties for profile " + args[1]);
		new MarshalTipProperties().run(() -> profile, Arrays.copyOfRange(args, i, args.length), out);
		out.println();
		for (Map.Entry<String, String> e : profile.getUserData().entrySet()) {
			out.println(e.getKey() + "=" + e.getValue());
		}
		return profile;
	}
}
