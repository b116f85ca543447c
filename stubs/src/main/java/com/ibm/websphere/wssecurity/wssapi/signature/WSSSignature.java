/*
 * Stand-in for the application server's WS-Security API (not rebuilt): A signature part of an outbound message; adds nothing here.
 */
package com.ibm.websphere.wssecurity.wssapi.signature;

/**
 * A signature part of an outbound message; adds nothing here.
 */
public interface WSSSignature {
}
