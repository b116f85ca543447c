package com.ibm.tspm.common.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.impl.PDTRegistrationPropertiesHelper;
import com.ibm.tspm.common.registration.util.PropertiesUtil;

class ResponseFileTest {

	@Test
	void passwordLinesObfuscatedInPlaceAndReadBack(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("pdt.properties");
		// The spaces around = in the admin password line check that the key text is kept as
		// written. Only the two password lines may change.
		Files.write(file, List.of("# admin of the policy server", "tspm-was-admin-id=admin",
				"tspm-was-admin-password = s3cret", "pdt-keystore-password=ks-pw"));
		PDTRegistrationPropertiesHelper helper = new PDTRegistrationPropertiesHelper(file.toString());
		assertEquals("s3cret", helper.getProperty("tspm-was-admin-password"));
		assertEquals("ks-pw", helper.getProperty("pdt-keystore-password"));

		List<String> lines = Files.readAllLines(file);
		assertEquals("# admin of the policy server", lines.get(0));
		assertEquals("tspm-was-admin-id=admin", lines.get(1));
		assertTrue(lines.get(2).startsWith("tspm-was-admin-password ="));
		Properties onDisk = new Properties();
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			onDisk.load(in);
		}
		assertTrue(PropertiesUtil.isObfuscated(onDisk.getProperty("tspm-was-admin-password")));
		assertEquals("ks-pw", PropertiesUtil.decode(onDisk.getProperty("pdt-keystore-password")));

		String rewritten = Files.readString(file);
		assertEquals("s3cret", new PDTRegistrationPropertiesHelper(file.toString()).getProperty("tspm-was-admin-password"));
		assertEquals(rewritten, Files.readString(file));
	}

	@Test
	void missingResponseFileIsRefused(@TempDir Path dir) {
		assertThrows(TSPMRegistrationException.class,
				() -> new PDTRegistrationPropertiesHelper(dir.resolve("none.properties").toString()));
	}
}
