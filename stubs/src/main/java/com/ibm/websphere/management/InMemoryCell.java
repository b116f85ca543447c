/*
 * Part of the stand-in for the application server (not rebuilt): the in-memory cell that the
 * admin client, the config service and the cluster commands work on. It is read once from
 * the file named by the system property "websphere.cell", else from cell.properties beside
 * this class: the cell's name, version, install root, profile and SOAP port, an optional
 * deployment manager, the servers with their nodes and ports, and the clusters with their
 * members. From that it holds the runtime MBeans (Server, FileBrowser, JVM, ClusterMgr) and
 * the configuration objects (Cell, Node, Server, ServerEntry, NamedEndPoint, EndPoint).
 */
package com.ibm.websphere.management;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.wlm.ClusterData;
import com.ibm.websphere.management.wlm.ClusterMemberData;

/**
 * The cell of the application-server stand-in.
 */
public final class InMemoryCell {

	/** Key of a configuration object's type. */
	public static final String TYPE = "_Websphere_Config_Data_Type";
	/** Key of a configuration object's display name. */
	public static final String NAME = "_Websphere_Config_Data_Display_Name";
	/** Key of a configuration object's id, its path in the configuration. */
	public static final String ID = "_Websphere_Config_Data_Id";

	private static InMemoryCell cell;

	private final Properties data = new Properties();
	private final String name;
	private final Map<ObjectName, Map<String, Object>> mbeans = new LinkedHashMap<ObjectName, Map<String, Object>>();
	private final Map<ObjectName, Map<String, Object>> config = new LinkedHashMap<ObjectName, Map<String, Object>>();
	private final Map<String, List<String>> clusters = new LinkedHashMap<String, List<String>>();
	private ObjectName serverMBean;

	/** @return the cell, read on first use */
	public static synchronized InMemoryCell get() {
		if (cell == null) {
			cell = new InMemoryCell();
		}
		return cell;
	}

	private InMemoryCell() {
		String file = System.getProperty("websphere.cell");
		try (InputStream in = file != null ? new FileInputStream(file)
				: InMemoryCell.class.getResourceAsStream("cell.properties")) {
			data.load(in);
			name = data.getProperty("cell");
			String dmgrNode = data.getProperty("dmgr.node");
			if (dmgrNode != null) {
				process("dmgr", dmgrNode, "DeploymentManager", "DEPLOYMENT_MANAGER");
				mbean("name=ClusterMgr,type=ClusterMgr,process=dmgr,node=" + dmgrNode);
			}
			for (String server : list("servers")) {
				process(server, data.getProperty(server + ".node"), dmgrNode != null ? "ManagedProcess"
						: "UnManagedProcess", "APPLICATION_SERVER");
			}
			for (String cluster : list("clusters")) {
				clusters.put(cluster, list(cluster + ".members"));
			}
		} catch (IOException | JMException | RuntimeException e) {
			throw new IllegalStateException("Cell description not readable: " + (file != null ? file
					: "cell.properties"), e);
		}
	}

	private List<String> list(String key) {
		String value = data.getProperty(key, "").trim();
		return new ArrayList<String>(value.isEmpty() ? List.of() : Arrays.asList(value.split("\\s*,\\s*")));
	}

	/** Adds a process's runtime MBeans and its configuration objects. */
	private void process(String process, String node, String processType, String serverType) throws JMException {
		String at = ",process=" + process + ",node=" + node;
		ObjectName serverName = mbean("name=" + process + ",type=Server,j2eeType=J2EEServer,mbeanIdentifier="
				+ process + ",processType=" + processType + ",version=" + data.getProperty("version") + at);
		Map<String, Object> server = mbeans.get(serverName);
		server.put("name", process);
		server.put("cellName", name);
		server.put("nodeName", node);
		server.put("processType", processType);
		if (serverMBean == null) {
			serverMBean = serverName;
		}
		mbeans.get(mbean("name=FileBrowser,type=FileBrowser,spec=1.0" + at)).put("WASHome", data.getProperty("profile"));
		mbeans.get(mbean("name=JVM,type=JVM,j2eeType=JVM,mbeanIdentifier=JVM,J2EEServer=" + process + at))
				.put("was.install.root", data.getProperty("installRoot"));
		String cellPath = "cells/" + name;
		if (config.isEmpty()) {
			config("Cell", name, cellPath);
		}
		String nodePath = cellPath + "/nodes/" + node;
		if (resolve("Node=" + node).length == 0) {
			config("Node", node, nodePath);
		}
		config("Server", process, nodePath + "/servers/" + process);
		Map<String, Object> entry = config("ServerEntry", process, nodePath + "|serverindex.xml#ServerEntry_" + process);
		entry.put("serverType", serverType);
		entry.put("serverName", process);
		ArrayList<ObjectName> endpoints = new ArrayList<ObjectName>();
		for (String port : list(process + ".ports")) {
			String[] nameAndPort = port.split(":");
			String id = nodePath + "|serverindex.xml#" + process + "_" + nameAndPort[0];
			Map<String, Object> endPoint = config("EndPoint", nameAndPort[0], id + "_EndPoint");
			endPoint.put("host", "*");
			endPoint.put("port", Integer.valueOf(nameAndPort[1]));
			Map<String, Object> named = config("NamedEndPoint", nameAndPort[0], id);
			named.put("endPointName", nameAndPort[0]);
			named.put("endPoint", objectName(id + "_EndPoint"));
			endpoints.add(objectName(id));
		}
		entry.put("specialEndpoints", endpoints);
	}

	private ObjectName mbean(String keys) throws MalformedObjectNameException {
		ObjectName name = new ObjectName("WebSphere:cell=" + this.name + "," + keys);
		mbeans.put(name, new LinkedHashMap<String, Object>());
		return name;
	}

	private Map<String, Object> config(String type, String displayName, String id) throws MalformedObjectNameException {
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		config.put(new ObjectName("Websphere:" + TYPE + "=" + type + "," + NAME + "=" + displayName + "," + ID + "=" + id),
				attributes);
		return attributes;
	}

	/** The configuration object with that id. */
	private ObjectName objectName(String id) {
		return config.keySet().stream().filter(n -> id.equals(n.getKeyProperty(ID))).findFirst().get();
	}

	/** @return the port of the cell's SOAP connector */
	String soapPort() {
		return data.getProperty("soapPort");
	}

	/** @return a client connected to the cell */
	AdminClient client() {
		return new AdminClient() {
			public ObjectName getServerMBean() {
				return serverMBean;
			}

			public Set<ObjectName> queryNames(ObjectName pattern, QueryExp query) {
				Set<ObjectName> found = new LinkedHashSet<ObjectName>();
				synchronized (InMemoryCell.this) {
					for (ObjectName name : mbeans.keySet()) {
						if (pattern == null || pattern.apply(name)) {
							found.add(name);
						}
					}
				}
				return found;
			}

			public Object getAttribute(ObjectName name, String attribute) throws JMException {
				Map<String, Object> attributes = attributes(mbeans, name);
				if (!attributes.containsKey(attribute)) {
					throw new AttributeNotFoundException(attribute + " of " + name);
				}
				return attributes.get(attribute);
			}

			public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
					throws JMException {
				Map<String, Object> attributes = attributes(mbeans, name);
				if ("retrieveClusters".equals(operation)) {
					List<ClusterData> all = new ArrayList<ClusterData>();
					for (String cluster : clusterNames()) {
						all.add(cluster(cluster));
					}
					return all.toArray(new ClusterData[0]);
				}
				if ("retrieveCluster".equals(operation)) {
					return clusters.containsKey(params[0]) ? cluster(String.valueOf(params[0])) : null;
				}
				String attribute = operation.startsWith("get") && (params == null || params.length == 0)
						? operation.substring(3) : "getProperty".equals(operation) ? String.valueOf(params[0]) : null;
				if (attribute != null && !attributes.containsKey(attribute)) {
					attribute = Character.toLowerCase(attribute.charAt(0)) + attribute.substring(1);
				}
				if (attribute == null || !attributes.containsKey(attribute)) {
					throw new ReflectionException(new NoSuchMethodException(operation), operation + " on " + name);
				}
				return attributes.get(attribute);
			}
		};
	}

	private synchronized Map<String, Object> attributes(Map<ObjectName, Map<String, Object>> objects, ObjectName name)
			throws InstanceNotFoundException {
		Map<String, Object> attributes = objects.get(name);
		if (attributes == null) {
			throw new InstanceNotFoundException(String.valueOf(name));
		}
		return attributes;
	}

	private synchronized List<String> clusterNames() {
		return new ArrayList<String>(clusters.keySet());
	}

	private synchronized ClusterData cluster(String cluster) throws MalformedObjectNameException {
		ClusterData data = new ClusterData();
		data.clusterName = cluster;
		data.clusterObjectName = new ObjectName("WebSphere:cell=" + name + ",name=" + cluster + ",mbeanIdentifier="
				+ cluster + ",type=Cluster,process=dmgr");
		List<ClusterMemberData> members = new ArrayList<ClusterMemberData>();
		for (String member : clusters.get(cluster)) {
			ClusterMemberData memberData = new ClusterMemberData();
			memberData.memberName = member;
			members.add(memberData);
		}
		data.clusterMembers = members.toArray(new ClusterMemberData[0]);
		return data;
	}

	/**
	 * Adds an empty cluster.
	 * @param cluster its name
	 * @throws IllegalStateException when the cell has no deployment manager or has that cluster
	 */
	public synchronized void createCluster(String cluster) {
		if (data.getProperty("dmgr.node") == null) {
			throw new IllegalStateException("Cell " + name + " has no deployment manager for clusters");
		}
		if (clusters.containsKey(cluster)) {
			throw new IllegalStateException("Cluster " + cluster + " already exists");
		}
		clusters.put(cluster, new ArrayList<String>());
	}

	/**
	 * @param path containment path such as "Node=node1" (the last Type=name pair is looked up)
	 * @return the configuration objects of that type and name
	 */
	public synchronized ObjectName[] resolve(String path) {
		String[] last = path.substring(path.lastIndexOf(':') + 1).split("=", 2);
		List<ObjectName> found = new ArrayList<ObjectName>();
		for (ObjectName name : config.keySet()) {
			if (last[0].equals(name.getKeyProperty(TYPE)) && last.length > 1 && last[1].equals(name.getKeyProperty(NAME))) {
				found.add(name);
			}
		}
		return found.toArray(new ObjectName[0]);
	}

	/**
	 * @param scope a configuration object whose children are searched, or null for all
	 * @param pattern an ObjectName pattern
	 * @return the matching configuration objects
	 */
	public synchronized ObjectName[] queryConfigObjects(ObjectName scope, ObjectName pattern) {
		String within = scope == null ? null : scope.getKeyProperty(ID);
		List<ObjectName> found = new ArrayList<ObjectName>();
		for (ObjectName name : config.keySet()) {
			String id = name.getKeyProperty(ID);
			if ((within == null || id.startsWith(within + "/") || id.startsWith(within + "|"))
					&& (pattern == null || pattern.apply(name))) {
				found.add(name);
			}
		}
		return found.toArray(new ObjectName[0]);
	}

	/**
	 * @param object a configuration object
	 * @param attribute an attribute's name
	 * @return its value
	 * @throws JMException when there is no such object or attribute
	 */
	public Object getConfigAttribute(ObjectName object, String attribute) throws JMException {
		Map<String, Object> attributes = attributes(config, object);
		if (!attributes.containsKey(attribute)) {
			throw new AttributeNotFoundException(attribute + " of " + object);
		}
		return attributes.get(attribute);
	}
}
