/*
 * Stand-in for the application server's admin command manager (not rebuilt). Commands
 * run against an in-memory cell: its user registry holds the users that createUser,
 * deleteUser and searchUsers work on, and createCluster (a task command whose step
 * clusterConfig names the cluster) adds a cluster to InMemoryCell. An unknown command or
 * a missing required parameter gives a failed result.
 */
package com.ibm.websphere.management.cmdframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.InMemoryCell;
import com.ibm.websphere.management.Session;

/**
 * Creates admin commands for an admin client.
 */
public abstract class CommandMgr {

	private static final Logger log = Logger.getLogger(CommandMgr.class.getName());

	/** Realm suffix of the unique names of the cell's users. */
	private static final String REALM = ",o=defaultWIMFileBasedRealm";

	/** The users of the in-memory cell: unique name to attributes. */
	private static final Map<String, Map<String, Object>> USERS = new LinkedHashMap<String, Map<String, Object>>();

	/**
	 * @param client the admin client
	 * @return a command manager working on that client's cell
	 */
	public static CommandMgr getClientCommandMgr(AdminClient client) {
		return new CommandMgr() {
		};
	}

	/**
	 * @param name the command name
	 * @return a new command of that name
	 */
	public AdminCommand createCommand(String name) {
		return "createCluster".equals(name) ? new ClusterCommand(name) : new CellCommand(name);
	}

	/** The task command createCluster: its step clusterConfig takes clusterName. */
	static class ClusterCommand extends CellCommand implements TaskCommand {
		final CellCommand clusterConfig = new CellCommand("clusterConfig");

		ClusterCommand(String name) {
			super(name);
		}

		public String[] listCommandSteps() {
			return new String[] { clusterConfig.getName() };
		}

		public CommandStep getCommandStep(String step) {
			return clusterConfig.getName().equals(step) ? clusterConfig : null;
		}

		Object run() {
			String cluster = clusterConfig.required("clusterName");
			InMemoryCell.get().createCluster(cluster);
			return cluster;
		}
	}

	/** A command run against the in-memory cell. */
	static class CellCommand implements AdminCommand, CommandStep {
		final String name;
		final Map<String, Object> params = new HashMap<String, Object>();
		Object target;
		CommandResult result;

		CellCommand(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setConfigSession(Session session) {
		}

		public void setTargetObject(Object target) {
			this.target = target;
		}

		public void setParameter(String name, Object value) {
			params.put(name, value);
		}

		public CommandResult getCommandResult() {
			return result;
		}

		public void execute() {
			try {
				result = success(run());
			} catch (Exception e) {
				log.fine(name + " failed: " + e.getMessage());
				result = failure(e);
			}
		}

		public void execute(CommandHistory history) {
			execute();
		}

		/** The parameter's value as text, failing when it is missing. */
		String required(String param) {
			Object value = params.get(param);
			if (value == null || String.valueOf(value).length() == 0) {
				throw new IllegalArgumentException("Command " + name + ": missing parameter " + param);
			}
			return String.valueOf(value);
		}

		Object run() {
			synchronized (USERS) {
				if ("createUser".equals(name)) {
					String unique = "uid=" + required("uid") + REALM;
					required("password");
					if (USERS.containsKey(unique)) {
						throw new IllegalStateException("User " + params.get("uid") + " already exists");
					}
					USERS.put(unique, new HashMap<String, Object>(params));
					return unique;
				}
				if ("deleteUser".equals(name)) {
					String unique = required("uniqueName");
					if (USERS.remove(unique) == null) {
						throw new IllegalStateException("No user " + unique);
					}
					return unique;
				}
				if ("searchUsers".equals(name)) {
					Object uid = params.get("uid");
					Pattern match = Pattern.compile(uid == null ? ".*"
							: ("\\Q" + uid + "\\E").replace("*", "\\E.*\\Q"));
					List<String> found = new ArrayList<String>();
					for (Map.Entry<String, Map<String, Object>> user : USERS.entrySet()) {
						if (match.matcher(String.valueOf(user.getValue().get("uid"))).matches()) {
							found.add(user.getKey());
						}
					}
					return found;
				}
			}
			throw new IllegalArgumentException("Unknown command " + name);
		}
	}

	static CommandResult success(final Object value) {
		return new CommandResult() {
			public boolean isSuccessful() { return true; }
			public Object getResult() { return value; }
			public Throwable getException() { return null; }
		};
	}

	static CommandResult failure(final Throwable cause) {
		return new CommandResult() {
			public boolean isSuccessful() { return false; }
			public Object getResult() { return null; }
			public Throwable getException() { return cause; }
		};
	}
}
