/*
 * Stand-in for the host's data-model value object IPolicyVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.List;
import java.util.Map;

/**
 * A stored policy: its data is the policy type's own text.
 */
public interface IPolicyVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);

	/** @return the policy text */
	String getPolicyData();

	/** @param policyData the policy text */
	void setPolicyData(String policyData);

	/** @return the plug-in that owns the policy type */
	String getPluginId();

	/** @param pluginId the plug-in that owns the policy type */
	void setPluginId(String pluginId);

	/** @return the policy type id */
	String getExtensionId();

	/** @param extensionId the policy type id */
	void setExtensionId(String extensionId);

	/** @return the points the policy is attached to */
	List<IPolicyAssociationVO> getPolicyAssociations();
	/** @return what the host shows of the policy in its tables (e.g. role name to "ROLE") */
	Map<String, String> getReportableData();

	/** @param reportableData what the host shows of the policy in its tables */
	void setReportableData(Map<String, String> reportableData);

	/** @return the ids of the roles the policy uses */
	List<String> getRoles();

	/** @param roles the ids of the roles the policy uses */
	void setRoles(List<String> roles);

	/** @return the ids of the rule parameters the policy uses */
	List<String> getRuleParameters();

	/** @param ruleParameters the ids of the rule parameters the policy uses */
	void setRuleParameters(List<String> ruleParameters);
}
