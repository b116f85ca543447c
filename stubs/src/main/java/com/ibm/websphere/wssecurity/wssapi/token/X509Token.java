/*
 * Stand-in for the application server's WS-Security API (not rebuilt): An X.509 token.
 */
package com.ibm.websphere.wssecurity.wssapi.token;

/**
 * An X.509 token.
 */
public interface X509Token extends SecurityToken {
}
