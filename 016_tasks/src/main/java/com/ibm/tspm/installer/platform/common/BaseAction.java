package com.ibm.tspm.installer.platform.common;

import com.ibm.cic.agent.core.api.IInvokeContext;

import java.io.PrintWriter;
import java.util.logging.Logger;

/**
 * Base of the custom actions that the installer invokes. It keeps the writer the installer
 * hands in for the action's progress and log output.
 */
public abstract class BaseAction {

	private static final Logger log = Logger.getLogger(BaseAction.class.getName());

	private PrintWriter writer;

	/**
	 * An action with no writer yet.
	 */
	protected BaseAction() {
	}

	/**
	 * Sets the writer the action reports to.
	 *
	 * @param writer the installer's progress and log writer
	 */
	public void setLogger(PrintWriter writer) {
		log.finer("Action output goes to the installer's writer.");
		this.writer = writer;
	}

	/**
	 * @return the writer given to {@link #setLogger(PrintWriter)}
	 */
	public PrintWriter getWriter() {
		return writer;
	}

	/**
	 * The installer's entry point.
	 *
	 * @param context what the installer hands in, with the installation profile
	 * @param args the action's arguments
	 * @param progressMonitor the installer's progress and log writer
	 * @throws Exception when the action fails
	 */
	public abstract void run(IInvokeContext context, String[] args, PrintWriter progressMonitor) throws Exception;
}
