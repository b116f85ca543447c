/*
 * Drives the registration tool end to end against a local registration server started once for the
 * class on a free port. Each test writes a response file into its own temporary directory. It runs
 * an operation with canned answers on standard input and a handler that records callbacks. It then
 * checks the PDT keystore, the rewritten response file, and what the server reports holding. The
 * last test starts the tool's main in a separate JVM to check exit codes and messages.
 */
package com.ibm.tspm.common.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.impl.PDTKeyStore;
import com.ibm.tspm.registration.server.RegistrationServer;

/** Runs TSPMRegisterPDT against the registration-service stand-in on a loopback port. */
class TSPMRegisterPDTTest {

	/**
	 * Shared by every test, so registrations from one test remain in holdings for the others.
	 */
	private static RegistrationServer server;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, read back through getPort. The publiccert test
		// expects this name back as the server certificate's common name.
		server = new RegistrationServer(0, "policy server", new PrintStream(PrintStream.nullOutputStream()));
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * Defaults come first and the extra lines last. Properties keeps the last value of a repeated
	 * key, so extras such as pdt-name=pdt two or an empty pdt-pluginid override the defaults.
	 * Every call overwrites the same pdt.properties in the directory.
	 */
	private static String responseFile(Path dir, String... extra) throws Exception {
		List<String> lines = new ArrayList<String>(List.of("# PDT under test", "pdt-name=pdt1",
				"pdt-was-host=pdthost.example", "pdt-pluginid=com.example.pdt", "pdt-extensionid=com.example.pdt.ext",
				"pdt-keystore-location=" + dir.resolve("pdt.jks"), "pdt-keystore-password=kspass",
				"tspm-was-host=127.0.0.1", "tspm-was-service-port=" + server.getPort(), "tspm-was-admin-id=admin",
				"tspm-was-admin-password=adminpw"));
		lines.addAll(List.of(extra));
		Path file = dir.resolve("pdt.properties");
		Files.write(file, lines);
		return file.toString();
	}

	/** Records the handler callbacks and the properties they are handed. */
	static class RecordingHandler implements TSPMRegistrationHandler {
		final List<String> calls = new ArrayList<String>();
		RegistrationProperties properties;

		public void initializeHandler(String[] args, RegistrationOptions options) {
		}

		public void preAction(String operation, RegistrationProperties props) {
			calls.add("pre " + operation);
		}

		public void postAction(String operation, RegistrationProperties props, IPDTKeystore keystore) {
			calls.add("post " + operation);
			properties = props;
		}

		public void abortAction(String operation, RegistrationProperties props, IPDTKeystore keystore) {
			calls.add("abort " + operation);
		}
	}

	/**
	 * System.in is replaced only for the run and restored in finally, so a prompt reads the given
	 * answer. The handler is set before run so that every callback is recorded.
	 */
	private static RecordingHandler run(String answer, String... args) throws Exception {
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
		try {
			TSPMRegisterPDT register = new TSPMRegisterPDT(args);
			RecordingHandler handler = new RecordingHandler();
			register.setCustomHandler(handler);
			register.run();
			return handler;
		} finally {
			System.setIn(stdin);
		}
	}

	@Test
	void publiccertIsShownForAcceptanceAndStored(@TempDir Path dir) throws Exception {
		String file = responseFile(dir, "pdt-autogenerate-cert=false");
		// Answering n, or just Enter, declines the certificate. The handler gets abort instead of
		// post, and the keystore has nothing under the server's alias.
		assertEquals(List.of("pre publiccert", "abort publiccert"), run("n\n", "-o", "publiccert", "-f", file).calls);
		assertEquals(List.of("pre publiccert", "abort publiccert"), run("\n", "-o", "publiccert", "-f", file).calls);
		assertNull(new PDTKeyStore(dir.resolve("pdt.jks").toString(), "kspass".toCharArray()).getCertificate("policy server"));

		// With y the server certificate is stored under its common name. postAction receives the
		// server's CN and a lower-cased DN.
		RecordingHandler handler = run("y\n", "-o", "publiccert", "-f", file);
		assertEquals(server.getCertificate(), new PDTKeyStore(dir.resolve("pdt.jks").toString(), "kspass".toCharArray())
				.getCertificate("policy server"));
		assertEquals("policy server", handler.properties.getProperty("tspm-server-cn"));
		assertEquals("cn=policy server,ou=product,o=example,c=us", handler.properties.getProperty("tspm-server-dn"));
	}

	@Test
	void certexchangeThenRefreshReissuesAndServerHoldsIt(@TempDir Path dir) throws Exception {
		String file = responseFile(dir);
		run("", "-o", "certexchange", "-f", file, "-a");
		String onDisk = Files.readString(Paths.get(file));
		assertTrue(onDisk.contains("pdt-keystore-password={com.ibm.tspm.common.obfuscate}"));
		assertTrue(onDisk.startsWith("# PDT under test"));
		assertFalse(onDisk.contains("kspass") || onDisk.contains("adminpw"));
		X509Certificate first = (X509Certificate) new PDTKeyStore(dir.resolve("pdt.jks").toString(),
				"kspass".toCharArray()).getCertificate("pdt1");
		assertTrue(server.holdings().contains("certificate pdt1: CN=pdt1, OU=tivoli, O=ibm, C=us serial "
				+ first.getSerialNumber() + "\n"));

		// refresh is reported to the handler as certexchange. It reissues the certificate with the
		// same public key but a new serial, and the server then holds that new serial.
		assertEquals(List.of("pre certexchange", "post certexchange"), run("", "-o", "refresh", "-f", file, "-a").calls);
		X509Certificate second = (X509Certificate) new PDTKeyStore(dir.resolve("pdt.jks").toString(),
				"kspass".toCharArray()).getCertificate("pdt1");
		assertNotEquals(first.getSerialNumber(), second.getSerialNumber());
		assertEquals(first.getPublicKey(), second.getPublicKey());
		assertTrue(server.holdings().contains("certificate pdt1: CN=pdt1, OU=tivoli, O=ibm, C=us serial "
				+ second.getSerialNumber() + "\n"));
	}

	@Test
	void registerThenUnregister(@TempDir Path dir) throws Exception {
		String file = responseFile(dir, "pdt-name=pdt two");
		run("", "-o", "register", "-f", file, "-a");
		// The server records port 9080, 3652 valid days and the default locale, even though the
		// response file sets none of them.
		assertTrue(server.holdings().contains("registered pdt two: PDTHost=pdthost.example PDTPort=9080"
				+ " PDTPluginId=com.example.pdt PDTExtensionId=com.example.pdt.ext Certificate=CN=pdt two, OU=tivoli,"
				+ " O=ibm, C=us ValidDays=3652 PDTLocale=" + Locale.getDefault() + "\n"), server.holdings());

		run("", "-o", "unregister", "-f", file);
		assertFalse(server.holdings().contains("registered pdt two"));
		TSPMRegistrationException again = assertThrows(TSPMRegistrationException.class,
				() -> run("", "-o", "unregister", "-f", file));
		assertEquals("PDT pdt two is not registered", again.getMessage());
	}

	@Test
	void programmaticRunCallsTheHandler(@TempDir Path dir) throws Exception {
		RegistrationOptions options = new RegistrationOptions();
		options.setOption("publiccert");
		options.setProperty(RegistrationOptions.ACCEPT_CERT, "true");
		RegistrationProperties properties = new RegistrationProperties();
		properties.load(new ByteArrayInputStream(Files.readAllBytes(Paths.get(responseFile(dir, "pdt-name=pdt3")))));
		// This constructor takes options and properties instead of command-line arguments. run()
		// performs the operation set in the options, run(String) performs another one, and the
		// handler sees both in order.
		TSPMRegisterPDT register = new TSPMRegisterPDT(options, properties);
		RecordingHandler handler = new RecordingHandler();
		register.setCustomHandler(handler);
		register.run();
		register.run("register");
		assertEquals(List.of("pre publiccert", "post publiccert", "pre register", "post register"), handler.calls);
		assertTrue(server.holdings().contains("registered pdt3:"));
	}

	/**
	 * Runs main in a fresh JVM with this test's class path, with stderr merged into stdout. The
	 * result is "exit <code>" followed by the output, so one pattern checks both.
	 */
	private static String main(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java")
				.toString(), "-cp", System.getProperty("java.class.path"), TSPMRegisterPDT.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return "exit " + process.waitFor() + "\n" + output;
	}

	@Test
	void mistakesAreRefusedWithTheirMessage(@TempDir Path dir) throws Exception {
		String file = responseFile(dir);
		// A missing -o or -f must end with exit code 255 and an unknown operation with 1; the
		// texts are those of RegistrationMessages.
		assertTrue(main("-f", file).matches("(?s)exit 255\n.*No operation was given \\(-o\\)\\..*"));
		assertTrue(main("-o", "register").matches("(?s)exit 255\n.*No response file was given \\(-f\\)\\..*"));
		assertTrue(main("-o", "bogus", "-f", file).matches("(?s)exit 1\n.*Unknown operation: bogus.*"));
		// An empty pluginid counts as missing. A non-numeric interval is reported with both the
		// property name and the bad value.
		String noPlugin = responseFile(dir, "pdt-pluginid=");
		assertTrue(main("-o", "register", "-f", noPlugin).contains("The required property pdt-pluginid is missing."));
		String badInterval = responseFile(dir, "pdt-certificate-interval=ten");
		assertTrue(main("-o", "certexchange", "-f", badInterval)
				.contains("The property pdt-certificate-interval must be a number of days, not ten."));
	}
}
