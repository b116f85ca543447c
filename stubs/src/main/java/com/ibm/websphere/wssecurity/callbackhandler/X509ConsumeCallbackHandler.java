/*
 * Stand-in for the application server's WS-Security callback handler (not rebuilt): it
 * supplies the key or certificate that decrypts or verifies; as the stand-in's WS-Security adds nothing to a message, nothing asks it.
 */
package com.ibm.websphere.wssecurity.callbackhandler;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

/**
 * A callback handler that supplies the key or certificate that decrypts or verifies.
 */
public class X509ConsumeCallbackHandler implements CallbackHandler {

	/**
	 * Keeps nothing: no callback reaches it.
	 */
	public X509ConsumeCallbackHandler(String storeRef, String storePath, String storeType, char[] storePassword, String alias, char[] keyPassword, String keyName) {
	}

	/** @param callbacks callbacks, none handled */
	public void handle(Callback[] callbacks) {
	}
}
