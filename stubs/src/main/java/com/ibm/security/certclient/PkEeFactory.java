/*
 * Stand-in for the vendor JDK's end-entity factory: holds the DN of the CA that requests
 * are meant for.
 */
package com.ibm.security.certclient;

/**
 * Settings of end-entity certificate requests.
 */
public class PkEeFactory {

	private static String caDN;

	/** @param dn the DN of the CA that requests go to */
	public static void setCA_DN(String dn) {
		caDN = dn;
	}

}
