/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): the common base of its plain
 * beans. Each bean keeps the properties that were set, in the order they were first set; lists
 * are plain BasicELists, so one component may sit in two lists.
 */
package com.ibm.tspm.dynamicui.binding;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A component of a page.
 */
public abstract class ComponentType {

	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/**
	 * @return the properties that were set, and the lists, in the order they were first set
	 */
	public Map<String, Object> getProperties() {
		return properties;
	}

	/**
	 * Sets a property.
	 *
	 * @param name its name
	 * @param value its value
	 */
	protected void set(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * @param name a property's name
	 * @return its value, null when not set
	 */
	protected Object get(String name) {
		return properties.get(name);
	}

	/**
	 * @param name a list's name
	 * @return the list, made empty on first use
	 */
	@SuppressWarnings("rawtypes")
	protected EList list(String name) {
		return (EList) properties.computeIfAbsent(name, n -> new BasicEList<Object>());
	}

	/**
	 * @param id the id
	 */
	public void setId(String id) {
		set("id", id);
	}

	/**
	 * @return the id, null when not set
	 */
	public String getId() {
		return (String) get("id");
	}

	/**
	 * @param label the label
	 */
	public void setLabel(String label) {
		set("label", label);
	}

	/**
	 * @return the label, null when not set
	 */
	public String getLabel() {
		return (String) get("label");
	}

	/**
	 * @param enabled whether it can be used
	 */
	public void setEnabled(boolean enabled) {
		set("enabled", enabled);
	}

	/**
	 * @param required whether a value is required
	 */
	public void setRequired(boolean required) {
		set("required", required);
	}

	/**
	 * @param addActionListener whether using it submits the page with its id as command action
	 */
	public void setAddActionListener(boolean addActionListener) {
		set("addActionListener", addActionListener);
	}

	/**
	 * @param renderingHints hints for the renderer
	 */
	public void setRenderingHints(String renderingHints) {
		set("renderingHints", renderingHints);
	}

	/**
	 * @param error whether it is shown as in error
	 */
	public void setError(boolean error) {
		set("error", error);
	}

	/**
	 * @return whether it is shown as in error
	 */
	public boolean isError() {
		return Boolean.TRUE.equals(get("error"));
	}
}
