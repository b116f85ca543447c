/*
 * Stand-in for the installer framework's custom-action context (the installer is not rebuilt).
 */
package com.ibm.cic.agent.core.api;

/**
 * What the installer hands to a custom action it invokes.
 */
public interface IInvokeContext {

	/** @return the installation profile the action runs for */
	IProfile getProfile();
}
