/*
 * Checks the PDT keystore: a self-signed certificate with a fixed subject, reading its common
 * name, and refreshing it with the same key. It also checks saving and deleting entries across
 * reloads, and fetching a server's certificate over TLS, stored only when the caller's callback
 * accepts it.
 */
package com.ibm.tspm.common.registration.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDTKeyStoreTest {

	private static final char[] PW = "store-pw".toCharArray();

	@Test
	void generateRefreshSaveDeleteAndCN(@TempDir Path dir) throws Exception {
		String path = dir.resolve("pdt.jks").toString();
		PDTKeyStore store = new PDTKeyStore(path, PW);
		// The file must exist right after generation. The subject gets fixed OU, O and C parts,
		// and the certificate verifies with its own public key, so it is self-signed.
		X509Certificate cert = (X509Certificate) store.generateCertificates("pdt1", 30);
		assertTrue(Files.exists(dir.resolve("pdt.jks")));
		assertEquals("CN=pdt1,OU=tivoli,O=ibm,C=us", cert.getSubjectX500Principal().getName());
		cert.verify(cert.getPublicKey());
		assertEquals("pdt1", PDTKeyStore.getCN(cert));
		// The escaped comma stays part of the name, and getCN lower-cases it: Doe\, John gives
		// doe, john.
		assertEquals("doe, john", PDTKeyStore.getCN((X509Certificate) store.generateCertificates("Doe\\, John", 30)));

		// Refresh keeps the key pair but issues a new serial. With 60 days against the first 30,
		// the end date moves later.
		X509Certificate renewed = (X509Certificate) store.refreshCertificate("pdt1", cert, 60);
		assertEquals(cert.getPublicKey(), renewed.getPublicKey());
		assertNotEquals(cert.getSerialNumber(), renewed.getSerialNumber());
		assertTrue(renewed.getNotAfter().after(cert.getNotAfter()));

		PDTKeyStore reloaded = new PDTKeyStore(path, PW);
		// After reload the renewed certificate sits under the alias plus _public. The plain alias
		// still holds the key entry with the same public key.
		assertEquals(renewed, reloaded.getCertificate("pdt1_public"));
		assertEquals(renewed.getPublicKey(), reloaded.getCertificate("pdt1").getPublicKey());
		reloaded.saveCertificate(cert.getEncoded(), "old");
		reloaded.deleteEntry("pdt1_public");
		// storeKeystore runs before the fresh load, which must then show the saved entry and the
		// deleted one gone.
		reloaded.storeKeystore();
		PDTKeyStore last = new PDTKeyStore(path, PW);
		assertEquals(cert, last.getCertificate("old"));
		assertNull(last.getCertificate("pdt1_public"));
	}

	@Test
	void retrieveSignerFromPortStoresAcceptedServerCertificate(@TempDir Path dir) throws Exception {
		PDTKeyStore serverStore = new PDTKeyStore(dir.resolve("server.jks").toString(), PW);
		X509Certificate serverCert = (X509Certificate) serverStore.generateCertificates("signer", 30);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(serverStore.getKeyStore(), PW);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// The backlog of 2 matches the two connection attempts. The accepting thread serves
		// exactly two handshakes, one for each retrieveSignerFromPort call.
		try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 2,
				InetAddress.getLoopbackAddress())) {
			Thread accept = new Thread(() -> {
				for (int i = 0; i < 2; i++) {
					try (SSLSocket socket = (SSLSocket) server.accept()) {
						socket.startHandshake();
					} catch (Exception e) {
						// the client ends the handshake: it does not trust the certificate yet
					}
				}
			});
			accept.start();
			String path = dir.resolve("pdt.jks").toString();
			PDTKeyStore store = new PDTKeyStore(path, PW);
			// With the callback refusing, nothing is stored. An accepted certificate is stored
			// under the host string as passed.
			store.retrieveSignerFromPort("127.0.0.1", server.getLocalPort(), c -> false);
			assertFalse(store.getKeyStore().containsAlias("127.0.0.1"));

			X509Certificate[] offered = new X509Certificate[1];
			store.retrieveSignerFromPort("127.0.0.1", server.getLocalPort(), c -> {
				offered[0] = c;
				return true;
			});
			// join waits at most ten seconds for the accepting thread, so a stuck handshake cannot
			// block the run indefinitely.
			accept.join(10000);
			assertEquals(serverCert, offered[0]);
			assertEquals(serverCert, new PDTKeyStore(path, PW).getCertificate("127.0.0.1"));
		}
	}
}
