/*
 * Stand-in for the application server's WS-Security callback handler (not rebuilt): it
 * supplies the key and certificate that sign or encrypt; as the stand-in's WS-Security adds nothing to a message, nothing asks it.
 */
package com.ibm.websphere.wssecurity.callbackhandler;

import java.security.cert.CertStore;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

/**
 * A callback handler that supplies the key and certificate that sign or encrypt.
 */
public class X509GenerateCallbackHandler implements CallbackHandler {

	/**
	 * Keeps nothing: no callback reaches it.
	 */
	public X509GenerateCallbackHandler(String storeRef, String storePath, String storeType, char[] storePassword, String alias, char[] keyPassword, String keyName, List<CertStore> certStores) {
	}

	/** @param callbacks callbacks, none handled */
	public void handle(Callback[] callbacks) {
	}
}
