/*
 * Stand-in for the application server's WS-Security callback handler (not rebuilt): it
 * supplies a user-name token's user and password; as the stand-in's WS-Security adds nothing to a message, nothing asks it.
 */
package com.ibm.websphere.wssecurity.callbackhandler;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

/**
 * A callback handler that supplies a user-name token's user and password.
 */
public class UNTGenerateCallbackHandler implements CallbackHandler {

	/**
	 * Keeps nothing: no callback reaches it.
	 */
	public UNTGenerateCallbackHandler(String user, String password, boolean addNonce, boolean addTimestamp) {
	}

	/** @param callbacks callbacks, none handled */
	public void handle(Callback[] callbacks) {
	}
}
