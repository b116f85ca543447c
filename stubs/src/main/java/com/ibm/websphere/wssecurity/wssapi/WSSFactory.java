/*
 * Stand-in for the application server's WS-Security API (not rebuilt): the factory of tokens,
 * signatures, encryptions and contexts. Everything it hands out accepts its settings and adds
 * nothing to the message, and checks nothing on the reply.
 */
package com.ibm.websphere.wssecurity.wssapi;

import java.lang.reflect.Proxy;

import javax.security.auth.callback.CallbackHandler;

import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.X509Token;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

/**
 * Makes the WS-Security parts of a message exchange.
 */
public class WSSFactory {

	private WSSFactory() {
	}

	/**
	 * @return a factory
	 * @throws WSSException never in this stand-in
	 */
	public static WSSFactory getInstance() throws WSSException {
		return new WSSFactory();
	}

	/** An object of the type whose methods all do nothing. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(WSSFactory.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "toString".equals(method.getName()) ? type.getSimpleName()
						: method.getReturnType() == boolean.class ? Boolean.FALSE
						: method.getReturnType() == int.class ? Integer.valueOf(System.identityHashCode(proxy)) : null));
	}

	/** @return a generation context */
	public WSSGenerationContext newWSSGenerationContext() {
		return nothing(WSSGenerationContext.class);
	}

	/** @return a consuming context */
	public WSSConsumingContext newWSSConsumingContext() {
		return nothing(WSSConsumingContext.class);
	}

	/**
	 * @param <T> the token type
	 * @param type the token type
	 * @param handler supplies the token's data
	 * @return a token
	 * @throws WSSException never in this stand-in
	 */
	public <T extends SecurityToken> T newSecurityToken(Class<T> type, CallbackHandler handler) throws WSSException {
		return nothing(type);
	}

	/**
	 * @param token the signing token
	 * @return a signature
	 */
	public WSSSignature newWSSSignature(SecurityToken token) {
		return nothing(WSSSignature.class);
	}

	/**
	 * @param token the encrypting token
	 * @return an encryption
	 */
	public WSSEncryption newWSSEncryption(SecurityToken token) {
		return nothing(WSSEncryption.class);
	}

	/**
	 * @param type the token type
	 * @param handler supplies the checking certificate
	 * @return a verification
	 * @throws WSSException never in this stand-in
	 */
	public WSSVerification newWSSVerification(Class<X509Token> type, CallbackHandler handler) throws WSSException {
		return nothing(WSSVerification.class);
	}

	/**
	 * @param type the token type
	 * @param handler supplies the decrypting key
	 * @return a decryption
	 * @throws WSSException never in this stand-in
	 */
	public WSSDecryption newWSSDecryption(Class<X509Token> type, CallbackHandler handler) throws WSSException {
		return nothing(WSSDecryption.class);
	}
}
