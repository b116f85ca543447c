/*
 * Stand-in for the host's obfuscation manager (not rebuilt): AES-GCM under a fixed host key.
 */
package com.ibm.tspm.components.obfuscate;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ibm.tspm.api.IObfuscateManager;
import com.ibm.tspm.datamodel.exception.TSPMException;

/**
 * Encrypts a text as {@value #PREFIX} followed by the Base64 of a random 12-byte nonce and the
 * AES-GCM cipher text.
 */
public class ObfuscateManager implements IObfuscateManager {

	/** What an encrypted text starts with. */
	public static final String PREFIX = "{aes}";

	private static final ObfuscateManager instance = new ObfuscateManager();

	private final SecretKeySpec key = new SecretKeySpec("tspm-host-key-01".getBytes(StandardCharsets.US_ASCII),
			"AES");
	private final SecureRandom random = new SecureRandom();

	/** @return the one obfuscation manager */
	public static ObfuscateManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public boolean isEncrypted(String text) {
		return text != null && text.startsWith(PREFIX);
	}

	/** {@inheritDoc} */
	public String encrypt(String text) throws TSPMException {
		try {
			byte[] nonce = new byte[12];
			random.nextBytes(nonce);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return PREFIX + Base64.getEncoder()
					.encodeToString(ByteBuffer.allocate(12 + sealed.length).put(nonce).put(sealed).array());
		} catch (GeneralSecurityException e) {
			throw new TSPMException(e);
		}
	}

	/** {@inheritDoc} */
	public String decrypt(String text) throws TSPMException {
		if (!isEncrypted(text)) {
			throw new TSPMException("not an encrypted text");
		}
		try {
			byte[] all = Base64.getDecoder().decode(text.substring(PREFIX.length()));
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
			return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new TSPMException(e);
		}
	}
}
