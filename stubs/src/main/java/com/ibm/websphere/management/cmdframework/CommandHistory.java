/*
 * Stand-in for the application server's admin command history (not rebuilt): a command is
 * executed with it as without it.
 */
package com.ibm.websphere.management.cmdframework;

/**
 * The history that executed commands are kept in.
 */
public class CommandHistory {
}
