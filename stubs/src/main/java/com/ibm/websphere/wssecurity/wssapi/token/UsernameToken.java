/*
 * Stand-in for the application server's WS-Security API (not rebuilt): A user-name token.
 */
package com.ibm.websphere.wssecurity.wssapi.token;

/**
 * A user-name token.
 */
public interface UsernameToken extends SecurityToken {
}
