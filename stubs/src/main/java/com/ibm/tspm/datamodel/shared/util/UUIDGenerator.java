/*
 * Stand-in for the host's id helper UUIDGenerator (not rebuilt): hands on to java.util.UUID.
 */
package com.ibm.tspm.datamodel.shared.util;

import java.util.UUID;

/**
 * Makes unique ids.
 */
public final class UUIDGenerator {

	private UUIDGenerator() {
	}

	/** @return a new random UUID in its usual text form */
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
}
