/*
 * Stand-in for the application server's WS-Security API (not rebuilt): A security token of a message; adds nothing here.
 */
package com.ibm.websphere.wssecurity.wssapi.token;

/**
 * A security token of a message; adds nothing here.
 */
public interface SecurityToken {
}
