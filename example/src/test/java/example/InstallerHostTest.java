/*
 * Runs the installer's two actions, chosen by the first argument, through InstallerHost.run in a
 * fresh temporary folder for each test, and checks the files, configuration text and profile user
 * data they leave. For the archive action, filenet lays out an install folder, a profile found
 * through a properties file, a plug-ins configuration with three empty relation components and a
 * one-entry archive. The other action is run through tip, which builds its argument list, and load
 * reads back the properties files it writes under the tip folder.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.cic.agent.core.api.MemoryProfile;

/** The installer actions of 006 and 016, run through InstallerHost. */
class InstallerHostTest {

	/**
	 * JUnit gives each test a new empty folder, so no files carry over between tests.
	 */
	@TempDir
	Path dir;

	private final StringWriter out = new StringWriter();

	/**
	 * Every run in a test shares the one writer, so the output of repeated runs accumulates in
	 * out.
	 */
	private MemoryProfile run(String... args) throws Exception {
		return InstallerHost.run(args, new PrintWriter(out));
	}

	/** Sets up an install folder, a profile with the plug-ins configuration, and an archive. */
	private Path filenet(String entry) throws Exception {
		Files.createDirectories(dir.resolve("install/etc"));
		// The host finds the profile folder through profilePath, so files for the profile land
		// under dir/prof.
		Files.writeString(dir.resolve("install/etc/queried.app.svr.properties"), "profilePath=" + dir.resolve("prof"));
		Path xmi = dir.resolve("prof/config/tspm/etc/com.ibm.tspm.servicePluginsConf.xmi");
		Files.createDirectories(xmi.getParent());
		// Each relation component starts with empty properties, so any keyMultiValuePair found
		// later was added by the install.
		Files.writeString(xmi, "<xmi:XMI xmlns:xmi=\"http://www.omg.org/XMI\">"
				+ "<components componentName=\"ServiceTypeID-WorksWith-PolicyTypeIDs\"><properties/></components>"
				+ "<components componentName=\"ServiceTypeID-WorksWith-ServiceDefRegIDs\"><properties/></components>"
				+ "<components componentName=\"PDTTypeID-CanStore-PolicyTypeIDs\"><properties/></components></xmi:XMI>");
		// The archive holds a single entry named by the caller, which lets a test supply a path
		// that climbs out of the target folder.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dir.resolve("plugin.zip")))) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("<plugin/>".getBytes());
		}
		return xmi;
	}

	private String[] filenetArgs(String action) {
		// Arguments in order: action code, install or uninstall, install folder, archive.
		return new String[] {"006", action, dir.resolve("install").toString(), dir.resolve("plugin.zip").toString()};
	}

	private static final String PLUGIN = "com.ibm.tspm.filenet.plugin/plugin.xml";

	@Test
	void filenetInstallUnzipsAndAddsTheRelations() throws Exception {
		Path xmi = filenet(PLUGIN);
		run(filenetArgs("install"));
		// The archive is unpacked twice: under the install folder and under the profile found
		// through profilePath.
		assertTrue(Files.isRegularFile(dir.resolve("install/config/eclipse/plugins/" + PLUGIN)));
		assertTrue(Files.isRegularFile(dir.resolve("prof/config/tspm/eclipse/plugins/" + PLUGIN)));
		String conf = Files.readString(xmi);
		// Counts occurrences by splitting on the text: "aXbXc".split("X") gives three pieces, so
		// two occurrences. This holds because the document ends with the closing tag, since a
		// trailing empty piece would be dropped.
		assertEquals(2, conf.split("keyName=\"com.ibm.tspm.filenet.service.FilenetCollection\"").length - 1);
		assertTrue(conf.contains("<keyValues>com.ibm.tspm.filenet.serviceregistry.FilenetAdministration</keyValues>"));
		assertTrue(conf.contains("keyName=\"com.ibm.tspm.filenet.server.pdt\""));
		// The policy type value is expected under two relations.
		assertEquals(2, conf.split("<keyValues>com.ibm.tspm.filenet.policy.authz.xacml</keyValues>").length - 1);
	}

	@Test
	void filenetUninstallRemovesFilesAndRelations() throws Exception {
		Path xmi = filenet(PLUGIN);
		run(filenetArgs("install"));
		run(filenetArgs("uninstall"));
		assertFalse(Files.exists(dir.resolve("install/config/eclipse/plugins/com.ibm.tspm.filenet.plugin")));
		assertFalse(Files.exists(dir.resolve("prof/config/tspm/eclipse/plugins/com.ibm.tspm.filenet.plugin")));
		// Uninstall removes every relation pair the install added, leaving the components empty
		// again.
		assertFalse(Files.readString(xmi).contains("keyMultiValuePair"));
	}

	@Test
	void filenetInstallRefusesAnEntryOutsideThePluginsFolder() throws Exception {
		// Unpacked under install/config/eclipse/plugins, this entry would resolve to
		// install/config/evil.txt.
		Path xmi = filenet("../../evil.txt");
		Exception e = assertThrows(Exception.class, () -> run(filenetArgs("install")));
		assertTrue(e.getMessage().contains("outside of the target directory"));
		assertFalse(Files.exists(dir.resolve("install/config/evil.txt")));
		// When unpacking fails, the relations are not added to the configuration.
		assertFalse(Files.readString(xmi).contains("keyMultiValuePair"));
	}

	private MemoryProfile tip(String action, String rollback, String pwd, String... userData) throws Exception {
		String tip = dir.resolve("tip").toString();
		// Arguments in order: action code, profile folder, any key=value user data, then the
		// action, the tip folder, the rollback flag ("-" for none) and the key/value pairs.
		List<String> args = new ArrayList<String>(Arrays.asList("016", dir.resolve("prof").toString()));
		args.addAll(Arrays.asList(userData));
		args.addAll(Arrays.asList(action, tip, rollback, "tip.adminUser", "admin", "tip.adminUserPwd", pwd,
				"tip.installLocation", tip, "tip.consolePort", "16310"));
		return run(args.toArray(new String[0]));
	}

	private Properties load(String file) throws Exception {
		Properties props = new Properties();
		// Paths are relative to the tip folder that tip passes as install location.
		try (FileInputStream in = new FileInputStream(dir.resolve("tip").resolve(file).toFile())) {
			props.load(in);
		}
		return props;
	}

	@Test
	void tipInstallWritesTheFilesAndExposesTheUserData() throws Exception {
		String tip = dir.resolve("tip").toString();
		// The user data gives the profile path from which the client trust store and script paths
		// are built.
		MemoryProfile profile = tip("install", "-", "secret", "user.tipProfilePath=" + tip + "/profiles/TIPProfile",
				"user.tipInstallLocation=" + tip);
		assertEquals("16310", load("etc/tip.properties").getProperty("tip.consolePort"));
		Properties client = load("etc/tip.admin.client.properties");
		assertEquals("16313", client.getProperty("port"));
		assertEquals(tip + "/profiles/TIPProfile/etc/trust.p12", client.getProperty("javax.net.ssl.trustStore"));
		assertEquals("16323", load("rsp/tip-install.rsp").getProperty("IAGLOBAL_CSIV2_SSL_SERVERAUTH_LISTENER_ADDRESS"));
		assertEquals("secret", load("rsp/tip-uninstall.rsp").getProperty("IALOCAL_WASPassword"));
		// The script path is compared in canonical form.
		assertEquals(new File(tip + "/profiles/TIPProfile/bin/wsadmin.sh").getCanonicalPath(),
				profile.getUserData("user.tipWsAdminScript"));
		assertEquals(dir.resolve("prof") + "/bin/AdminAppTasks.py", profile.getUserData("user.adminAppTasksScript"));
		assertEquals("", profile.getUserData("user.platformQuote"));
		assertEquals(tip + "/systemApps/isclite.ear/com.ibm.tspm.console.war",
				profile.getUserData("user.tspmConsoleWarFileLocationFwdSlashes"));
		// Only the presence of this entry in the printed output is checked, not its value.
		assertTrue(out.toString().contains("user.escapedQuote="));
	}

	@Test
	void tipUninstallUpdatesTheFilesInPlace() throws Exception {
		tip("install", "-", "secret");
		// Appends a key the host never writes; finding it after uninstall shows the file was
		// updated in place, not rewritten.
		Files.writeString(dir.resolve("tip/etc/tip.properties"), "kept=yes\n", java.nio.file.StandardOpenOption.APPEND);
		tip("uninstall", "-", "changed");
		Properties props = load("etc/tip.properties");
		assertEquals("yes", props.getProperty("kept"));
		assertEquals("changed", props.getProperty("tip.adminUserPwd"));
		assertEquals("changed", load("etc/tip.admin.client.properties").getProperty("password"));
		assertEquals("changed", load("rsp/tip-uninstall.rsp").getProperty("IALOCAL_WASPassword"));
		// The install response file keeps the first password; only the other files take the new
		// one.
		assertEquals("secret", load("rsp/tip-install.rsp").getProperty("IALOCAL_WASPassword"));
	}

	@Test
	void tipRollbackTakesTheProfileFolderFromTipProperties() throws Exception {
		tip("install", "-", "secret");
		// The second call passes rollback and no user data, so the profile path has to come from
		// the tip.properties written by the first install.
		MemoryProfile profile = tip("install", "rollback", "secret");
		String profileDir = new File(dir.resolve("tip") + "/profiles/TIPProfile").getCanonicalPath();
		assertEquals(profileDir, profile.getUserData("user.tipProfilePath"));
		assertEquals(profileDir + "/bin/wsadmin.sh", profile.getUserData("user.tipWsAdminScript"));
	}

	@Test
	void tipPostActionUnsetsThePassword() throws Exception {
		// Minimal call: profile folder, one user data entry and the post action, with no further
		// arguments.
		MemoryProfile profile = run("016", dir.toString(), "user.tipAdminUserPwd=secret", "post_install");
		// After the post action the entry's value is its own key instead of the password.
		assertEquals("user.tipAdminUserPwd", profile.getUserData("user.tipAdminUserPwd"));
	}

	@Test
	void tipRefusesTooFewArguments() {
		Exception e = assertThrows(Exception.class,
				() -> run("016", dir.toString(), "install", dir.toString(), "-", "tip.adminUser", "admin"));
		assertTrue(e.getMessage().startsWith("Too few args passed into"));
		assertFalse(Files.exists(dir.resolve("etc")));
	}
}
