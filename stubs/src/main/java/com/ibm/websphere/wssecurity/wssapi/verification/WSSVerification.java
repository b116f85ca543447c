/*
 * Stand-in for the application server's WS-Security API (not rebuilt): A signature check of an inbound message; checks nothing here.
 */
package com.ibm.websphere.wssecurity.wssapi.verification;

/**
 * A signature check of an inbound message; checks nothing here.
 */
public interface WSSVerification {
}
