/*
 * Turns one command line into calls on the registration library and returns a printable result.
 * run switches on the first word and either answers itself or hands the remaining words to one of
 * two helpers. keystore works on a key store opened from a path and password. was reaches an admin
 * server through a SOAP connector on localhost. Several was subcommands can share one port,
 * separated by --, and their results are joined by newlines.
 */
package example;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.tspm.common.b64.BASE64Utility;
import com.ibm.tspm.common.obfuscate.DoEncodeObfuscation;
import com.ibm.tspm.common.obfuscate.des.DoDesObfuscation;
import com.ibm.tspm.common.registration.DefaultCertificateHandler;
import com.ibm.tspm.common.registration.impl.PDTKeyStore;
import com.ibm.tspm.common.registration.impl.PDTRegistrationPropertiesHelper;
import com.ibm.tspm.common.registration.util.CertRequest;
import com.ibm.tspm.common.registration.websphere.AdminClientProperties;
import com.ibm.tspm.common.registration.websphere.AdminTaskRunner;
import com.ibm.tspm.common.registration.websphere.TSPMAdminClientFactory;
import com.ibm.tspm.common.registration.websphere.WebSphereUtils;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;

/**
 * The example of 001's library: each subcommand makes the calls of one job on the
 * command-line input and prints the result.
 * <pre>
 * b64 encode|encode-nolines|decode TEXT
 * obf encode|decode|isencoded TEXT
 * des encrypt|decrypt ALIAS PASSWORD STORETYPE TEXT   (secret key in ~/.keystore)
 * response FILE                                       (obfuscates the file's password lines)
 * keystore FILE PASSWORD generate|refresh NAME DAYS | save ALIAS CERTFILE | delete ALIAS | cn ALIAS | signer HOST PORT
 * certreq NAME DAYS
 * was PORT discover | createuser UID PW | exists UID | search UID | deleteuser UNIQUENAME
 *   | task COMMAND [NAME=VALUE | STEP.NAME=VALUE ...]   (several, separated by --)
 * </pre>
 */
public class RegistrationLibExample {

	/**
	 * @param args the subcommand and its input
	 * @throws Exception when the call fails
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(run(args));
	}

	static String run(String[] a) throws Exception {
		switch (a[0]) {
		case "b64":
			// Only decode decodes; any other mode encodes the UTF-8 bytes, passing true only for
			// encode, so encode-nolines passes false.
			return a[1].equals("decode") ? new String(BASE64Utility.decode(a[2]), StandardCharsets.UTF_8)
					: BASE64Utility.encode(a[2].getBytes(StandardCharsets.UTF_8), a[1].equals("encode"));
		case "obf":
			// Any mode other than encode or decode, not only isencoded, prints the isEncoded
			// result.
			return a[1].equals("encode") ? DoEncodeObfuscation.encode(a[2]) : a[1].equals("decode")
					? DoEncodeObfuscation.decode(a[2]) : String.valueOf(DoEncodeObfuscation.isEncoded(a[2]));
		case "des":
			// getInstance runs first with the alias, the store password and the store type, and
			// its result is not kept. The static call that follows acts on a[5], and any mode but
			// encrypt decrypts.
			DoDesObfuscation.getInstance(a[2], a[3].toCharArray(), a[4]);
			return a[1].equals("encrypt") ? DoDesObfuscation.encrypt(a[5]) : DoDesObfuscation.decrypt(a[5]);
		case "response":
			PDTRegistrationPropertiesHelper helper = new PDTRegistrationPropertiesHelper(a[1]);
			// The file's text comes first, then one read: line for each property whose name
			// contains password, matched case-sensitively, in no set order.
			StringBuilder out = new StringBuilder(new String(Files.readAllBytes(Paths.get(a[1])), StandardCharsets.UTF_8));
			for (String key : helper.getProperties().stringPropertyNames()) {
				if (key.contains("password")) {
					out.append("read: ").append(key).append('=').append(helper.getProperty(key)).append('\n');
				}
			}
			return out.toString();
		case "keystore":
			return keystore(new PDTKeyStore(a[1], a[2].toCharArray()), Arrays.copyOfRange(a, 3, a.length));
		case "certreq":
			return new CertRequest().genCertReq(a[1], Integer.parseInt(a[2]));
		case "was":
			StringBuilder results = new StringBuilder();
			// For was 9080 exists u1 -- search u1, the group [2,4) runs at i = 4 and from moves to
			// 5. The loop reaches i == a.length, so the last group [5,7) still runs.
			for (int from = 2, i = 2; i <= a.length; i++) {
				if (i == a.length || a[i].equals("--")) {
					// from is 2 only for the first group, so every later result starts on a new
					// line.
					results.append(from == 2 ? "" : "\n").append(was(a[1], Arrays.copyOfRange(a, from, i)));
					from = i + 1;
				}
			}
			return results.toString();
		default:
			throw new IllegalArgumentException("Unknown subcommand " + a[0]);
		}
	}

	static String keystore(PDTKeyStore store, String[] a) throws Exception {
		switch (a[0]) {
		case "generate":
			return String.valueOf(store.generateCertificates(a[1], Integer.parseInt(a[2])));
		case "refresh":
			return String.valueOf(store.refreshCertificate(a[1], store.getCertificate(a[1]), Integer.parseInt(a[2])));
		case "save":
			try (FileInputStream in = new FileInputStream(a[2])) {
				store.saveCertificate(CertificateFactory.getInstance("X.509").generateCertificate(in), a[1]);
			}
			// save and delete write the store back; generate and refresh here do not call
			// storeKeystore.
			store.storeKeystore();
			return "saved " + a[1];
		case "delete":
			store.deleteEntry(a[1]);
			store.storeKeystore();
			return "deleted " + a[1];
		case "cn":
			return PDTKeyStore.getCN((X509Certificate) store.getCertificate(a[1]));
		case "signer":
			store.retrieveSignerFromPort(a[1], Integer.parseInt(a[2]), new DefaultCertificateHandler());
			// The certificate is then read with the host name as alias; with none there,
			// String.valueOf gives null.
			return String.valueOf(store.getCertificate(a[1]));
		default:
			throw new IllegalArgumentException("Unknown keystore subcommand " + a[0]);
		}
	}

	static String was(String port, String[] a) throws Exception {
		Properties props = new Properties();
		// These properties reach every user, port and admin-client call below; the shared settings
		// get the same port and security off first.
		props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
		props.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
		props.setProperty(AdminClient.CONNECTOR_PORT, port);
		AdminClientProperties acp = AdminClientProperties.getInstance(true);
		acp.setSoapPort(port);
		acp.setUsingSecurity(false);
		WebSphereUtils utils;
		switch (a[0]) {
		case "discover":
			utils = WebSphereUtils.getInstance(acp, true);
			return "cell=" + utils.getCellName() + " node=" + utils.getNodeName() + " server=" + utils.getServerName()
					+ " version=" + utils.getServerVersion() + " dmgr=" + utils.getDmgrName() + "\nprofile="
					+ utils.getProfilePath() + " (" + utils.getProfileName() + ") installRoot=" + utils.getWasHome()
					+ "\nports=" + utils.getAllPorts(props, utils.getNodeName(), utils.getServerName())
					+ "\nserversAndClusters=" + Arrays.toString(utils.getServerAndClusterNames());
		case "task":
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Map<String, Object>> steps = new HashMap<String, Map<String, Object>>();
			// For task create n=a s1.size=3, n=a goes to params and s1.size=3 goes to steps as s1
			// -> {size=3}. Names split at their first dot, pairs at their first =.
			for (String pair : Arrays.copyOfRange(a, 2, a.length)) {
				String[] nameValue = pair.split("=", 2);
				int dot = nameValue[0].indexOf('.');
				(dot < 0 ? params : steps.computeIfAbsent(nameValue[0].substring(0, dot), s -> new HashMap<String, Object>()))
						.put(nameValue[0].substring(dot + 1), nameValue[1]);
			}
			AdminTaskRunner runner = AdminTaskRunner.getInstance(TSPMAdminClientFactory.createAdminClient(props));
			// The four-argument runCommand is used only when some pair named a step.
			return String.valueOf(steps.isEmpty() ? runner.runCommand(new Session(), a[1], params)
					: runner.runCommand(new Session(), a[1], params, steps));
		}
		utils = WebSphereUtils.getInstance(acp, false);
		switch (a[0]) {
		case "createuser":
			utils.createUser(props, a[1], a[2]);
			return String.valueOf(utils.searchUser(props, a[1]));
		case "exists":
			return String.valueOf(utils.existsUser(props, a[1]));
		case "search":
			return String.valueOf(utils.searchUser(props, a[1]));
		case "deleteuser":
			utils.deleteUser(props, a[1]);
			// A unique name such as uid=u1,o=example is reduced to u1 for the check; other forms
			// are checked unchanged.
			return String.valueOf(utils.existsUser(props, a[1].replaceFirst("^uid=([^,]*),.*", "$1")));
		default:
			throw new IllegalArgumentException("Unknown was subcommand " + a[0]);
		}
	}
}
