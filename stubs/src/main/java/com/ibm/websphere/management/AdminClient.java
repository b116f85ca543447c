/*
 * Stand-in for the application server's admin client (not rebuilt): only a handle
 * that the command manager is asked for.
 */
package com.ibm.websphere.management;

/**
 * A connection to the application server's administration.
 */
public interface AdminClient {
}
