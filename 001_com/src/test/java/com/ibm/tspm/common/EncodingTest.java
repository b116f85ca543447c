package com.ibm.tspm.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.tspm.common.b64.BASE64Utility;
import com.ibm.tspm.common.obfuscate.DoEncodeObfuscation;
import com.ibm.tspm.common.obfuscate.des.DoDesObfuscation;

class EncodingTest {

	@Test
	void base64WithAndWithoutLineBreaks() throws Exception {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		// 100 bytes make 34 three-byte groups, so 136 characters. The wrapping form must break
		// after the first 76 characters with CRLF. Removing every CRLF must give exactly the
		// unwrapped form, and decode must accept both.
		String lines = BASE64Utility.encode(data);
		String flat = BASE64Utility.encode(data, false);
		assertEquals(76, lines.indexOf("\r\n"));
		assertFalse(flat.contains("\n"));
		assertEquals(flat, lines.replace("\r\n", ""));
		assertArrayEquals(data, BASE64Utility.decode(lines));
		assertArrayEquals(data, BASE64Utility.decode(flat));
		// "Man" is one whole three-byte group, so no padding is added. "TWE=" holds two bytes and
		// one pad character.
		assertEquals("TWFu", BASE64Utility.encode("Man".getBytes(), false));
		assertEquals("Ma", new String(BASE64Utility.decode("TWE=")));
		assertNull(BASE64Utility.encode(null));
	}

	@Test
	void encodeObfuscation() {
		String encoded = DoEncodeObfuscation.encode("s3cret!");
		assertTrue(DoEncodeObfuscation.isEncoded(encoded));
		assertFalse(DoEncodeObfuscation.isEncoded("s3cret!"));
		assertFalse(encoded.contains("s3cret"));
		assertEquals("s3cret!", DoEncodeObfuscation.decode(encoded));
		// Encoding an already encoded value returns it unchanged, and decoding plain text returns
		// it as is. Both calls can therefore be applied to values of either kind.
		assertEquals(encoded, DoEncodeObfuscation.encode(encoded));
		assertEquals("plain", DoEncodeObfuscation.decode("plain"));
	}

	@Test
	void desObfuscationWithKeyFromKeystore(@TempDir Path home) throws Exception {
		KeyStore store = KeyStore.getInstance("JCEKS");
		store.load(null, null);
		store.setKeyEntry("obf", KeyGenerator.getInstance("DES").generateKey(), "pw".toCharArray(), null);
		try (FileOutputStream out = new FileOutputStream(home.resolve(".keystore").toFile())) {
			store.store(out, "pw".toCharArray());
		}
		String userHome = System.getProperty("user.home");
		// user.home points at the temporary directory only while getInstance reads the key, and is
		// restored in finally so later tests see the real home. The static encrypt and decrypt
		// calls after it are expected to keep using that key.
		System.setProperty("user.home", home.toString());
		try {
			DoDesObfuscation.getInstance("obf", "pw".toCharArray(), "JCEKS");
		} finally {
			System.setProperty("user.home", userHome);
		}
		String cipher = DoDesObfuscation.encrypt("hello world");
		assertTrue(cipher.startsWith(DoDesObfuscation.CIPHER_PREFIX));
		// A longer plain text must give a different cipher text, and the prefix marks a value as
		// DES-encrypted.
		assertNotEquals(cipher, DoDesObfuscation.encrypt("hello world!"));
		assertEquals("hello world", DoDesObfuscation.decrypt(cipher));
	}
}
