/*
 * Collects rule parameter definitions that Eclipse extensions declare on the xacmlAttribute
 * extension point, and serves them alongside the parameters the rule parameter manager holds.
 * getInstance creates one shared retriever, or a test subclass when a system property asks for it.
 * The private constructor fills attributeMap once: it walks every extension and configuration
 * element, turns each element into an AttributeEntry and then into a configured rule parameter VO,
 * keyed by alias. Lookups check attributeMap first and fall back to the manager, so an alias
 * declared by an extension shadows a manager-held parameter with the same name. The on-the-fly
 * methods write new parameters through the manager and never touch attributeMap.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.tspm.api.IRuleParameterManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.DataTypeUtil;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.RuleParameterVOFactory;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Retriever for rule parameters. Looks up and returns attribute definitions
 * declared from Eclipse extensions.
 */
public class RuleParameterRetriever {

	private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	private static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
			+ "5724-S24\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2008, 2009. All Rights Reserved.\n" //$NON-NLS-1$
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

	private static final Logger log = Logger.getLogger(
			RuleParameterRetriever.class.getName());

	/**
	 * Set lazily by getInstance and then reused; it is never reset, so the command-line test
	 * property is only read on the first call.
	 */
	private static RuleParameterRetriever instance;

	/**
	 * Holds name -> IConfiguredRuleParameterVO mappings built from the
	 * attribute extensions when the retriever is created.
	 */
	protected Map<String, IConfiguredRuleParameterVO> attributeMap = null;

	/**
	 * The map must exist before loading, because loadAttributeEntries clears and fills it and
	 * would hit a null field otherwise.
	 */
	private RuleParameterRetriever() {
		attributeMap = new HashMap<String, IConfiguredRuleParameterVO>();
		loadAttributeEntries();
	}

	/**
	 * Leaves attributeMap null and loads no extensions, so a subclass built this way must assign
	 * attributeMap itself before any lookup, listing or isConfigurableAttribute call.
	 */
	protected RuleParameterRetriever(String string) {

	}

	/**
	 * Lazy creation with no locking. Boolean.parseBoolean returns false for a missing property, so
	 * unless the property is "true" (in any case) the extension-backed retriever is built.
	 */
	public static RuleParameterRetriever getInstance() {
		if (instance == null) {
			boolean isCmdLineTest = Boolean.parseBoolean(System
					.getProperty("com.ibm.tspm.filenet.policy.authz.cmdline.test"));
			if (isCmdLineTest) {
				instance = new TestObjectManagers.TestRuleParameterRetriever();
			} else {
				instance = new RuleParameterRetriever();
			}
		}
		return instance;
	}

	/**
	 * Builds an empty configured VO and attaches the rule parameter the manager holds under
	 * attributeAlias. It then asks the manager to create that configuration for service and
	 * returns the manager's result. A failed name lookup propagates as TSPMException before
	 * anything is created.
	 */
	public IConfiguredRuleParameterVO addServiceAttributeOnTheFly(
			String attributeAlias, String attributeDataType,
			IStructurePointVO service) throws TSPMException {
		IRuleParameterManager am = ManagerFactory.getRuleParameterManager();
		IConfiguredRuleParameterVO aavo = RuleParameterVOFactory
				.createConfiguredRuleParameterVO();
		IRuleParameterVO rpvo = ManagerFactory.getRuleParameterManager()
				.getRuleParameterByName(attributeAlias);
		aavo.setRuleParameter(rpvo);

		return am.createConfiguredRuleParameter(aavo, service);
	}

	/**
	 * Creates a new global rule parameter through the manager, named by the alias, with an empty
	 * description.
	 */
	public void addGlobalAttributeOnTheFly(String attributeAlias,
			String attributeDataType) throws TSPMException {
		IRuleParameterManager attrMgr = ManagerFactory
				.getRuleParameterManager();
		IRuleParameterVO attr = RuleParameterVOFactory.createRuleParameterVO();

		attr.setName(attributeAlias);
		// The URI is mapped to a generic data type, and that type's toString form is stored, not
		// the URI itself.
		String genericDataType = DataTypeUtil.fromDataTypeUri(attributeDataType)
				.toString();
		attr.setDataType(genericDataType);
		attr.setDescription(""); //$NON-NLS-1$

		attrMgr.createRuleParameter(attr);
	}

	/**
	 * An alias declared by an extension wins: the cached VO is returned whatever service is
	 * passed. Otherwise the manager resolves the alias for that service. NoSuchServiceException
	 * becomes a null result, while any other TSPMException reaches the caller.
	 */
	public IConfiguredRuleParameterVO getServiceAttributeInfo(
			String attributeAlias, IStructurePointVO service)
			throws TSPMException {
		if (attributeMap.containsKey(attributeAlias)) {
			return attributeMap.get(attributeAlias);
		}
		IRuleParameterManager am = ManagerFactory.getRuleParameterManager();
		try {
			return am.getConfiguredRuleParameterByName(attributeAlias, service);
		} catch (NoSuchServiceException e) {
			return null;
		}
	}

	/**
	 * Returns true for every alias that no extension declared, including aliases the manager does
	 * not know either.
	 */
	public boolean isConfigurableAttribute(String attributeAlias) {
		return !attributeMap.containsKey(attributeAlias);
	}

	/**
	 * Builds a new list on each call. When includeGlobalAttrs is true, the manager's global
	 * parameters come first, each wrapped in a configured VO whose id and attribute id both take
	 * the parameter's id. The extension-declared VOs follow in HashMap order. A TSPMException from
	 * the manager is only logged through throwing, and then no further global parameters are
	 * added.
	 */
	public List<IConfiguredRuleParameterVO> listAttributes(
			boolean includeGlobalAttrs) {
		List<IConfiguredRuleParameterVO> toRet = new ArrayList<IConfiguredRuleParameterVO>();

		List<IRuleParameterVO> globalAttrs = null;
		if (includeGlobalAttrs) {
			IRuleParameterManager am = ManagerFactory
					.getRuleParameterManager();
			try {
				globalAttrs = am.listRuleParameters();
				for (IRuleParameterVO globalAttr : globalAttrs) {
					IConfiguredRuleParameterVO iaavo = RuleParameterVOFactory
							.createConfiguredRuleParameterVO();
					iaavo.setAttributeId(globalAttr.getId());
					iaavo.setId(globalAttr.getId());
					iaavo.setRuleParameter(globalAttr);

					if (log.isLoggable(Level.FINEST)) {
						log.finest("Adding global rule param with name " //$NON-NLS-1$
								+ iaavo.getName() + " and type " //$NON-NLS-1$
								+ iaavo.getDataType()
								+ " to return rule parameter list"); //$NON-NLS-1$
					}
					toRet.add(iaavo);
				}
			} catch (TSPMException e) {
				log.throwing(getClass().getName(), "listAttributes", e); //$NON-NLS-1$
			}
		}

		// The cached VOs themselves go into the list, so a caller that changes one changes the
		// entry every later lookup returns.
		toRet.addAll(attributeMap.values());
		return toRet;
	}

	/**
	 * Reads the fixed extension point from the platform registry and loads its extensions in the
	 * order the registry returns them. Clearing first means a repeated call rebuilds the map
	 * instead of adding to it.
	 */
	private void loadAttributeEntries() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint("com.ibm.tspm.filenet.policy.authz.core.xacmlAttribute"); //$NON-NLS-1$

		if (log.isLoggable(Level.FINE)) {
			log.fine("Extension point[" + point.getUniqueIdentifier() + "] has [" //$NON-NLS-1$ //$NON-NLS-2$
					+ point.getExtensions().length + "] extensions"); //$NON-NLS-1$
		}

		attributeMap.clear();
		IExtension[] extensions = point.getExtensions();
		for (IExtension extension : extensions) {
			loadAttributeEntry(extension, point);
		}
	}

	/**
	 * Each configuration element becomes one AttributeEntry and one map entry. getAttribute
	 * returns null for any attribute an element leaves out, and those nulls are carried into the
	 * entry unchanged.
	 */
	private void loadAttributeEntry(IExtension extension,
			IExtensionPoint point) {

		IConfigurationElement[] elements = extension
				.getConfigurationElements();
		for (IConfigurationElement element : elements) {
			AttributeEntry ae = new AttributeEntry();
			ae.setExtensionId(element.getDeclaringExtension()
					.getUniqueIdentifier());
			ae.setPluginId(element.getDeclaringExtension()
					.getNamespaceIdentifier());
			ae.setAlias(element
					.getAttribute(AttributeEntry.ATTRIBUTE_ALIAS));
			ae.setDisplayKey(element
					.getAttribute(AttributeEntry.ATTRIBUTE_DISPLAY_NAME_KEY));
			ae.setAttributeId(element
					.getAttribute(AttributeEntry.ATTRIBUTE_ATTRIBUTE_ID));
			ae.setDataTypeURI(element
					.getAttribute(AttributeEntry.ATTRIBUTE_DATATYPE_URI));
			ae.setIssuer(element
					.getAttribute(AttributeEntry.ATTRIBUTE_ISSUER));
			ae.setRequestSection(element
					.getAttribute(AttributeEntry.ATTRIBUTE_REQUEST_SECTION));

			if (log.isLoggable(Level.FINE)) {
				log.fine("Found attribute [" + ae //$NON-NLS-1$
						+ "] that extends extension point[" //$NON-NLS-1$
						+ point.getUniqueIdentifier() + "]"); //$NON-NLS-1$
			}

			//
			// create a IConfiguredRuleParameterVO and add it to the map
			//
			IConfiguredRuleParameterVO attrVO = buildAttributeVO(ae);
			// The map key is the alias, which is what the lookups use. A later element with the
			// same alias replaces an earlier one.
			attributeMap.put(ae.getAlias(), attrVO);
		}
	}

	/**
	 * Builds a configured rule parameter from an extension entry.
	 */
	private IConfiguredRuleParameterVO buildAttributeVO(AttributeEntry entry) {
		IConfiguredRuleParameterVO attr = RuleParameterVOFactory.createConfiguredRuleParameterVO();
		// The id joins the declaring extension id and the alias with an underscore; for example,
		// extension "x.attrs" with alias "role" gives "x.attrs_role".
		attr.setId(entry.getExtensionId() + "_" + entry.getAlias()); //$NON-NLS-1$
		attr.setAttributeId(entry.getAttributeId());

		IRuleParameterVO rpvo = null;
		// If no rule parameter with the alias can be found, a placeholder
		// rule parameter is built from the extension entry.
		try {
			// Any TSPMException from this lookup, not only a missing name, sends the code into the
			// placeholder branch below.
			rpvo = ManagerFactory.getRuleParameterManager()
					.getRuleParameterByName(entry.getAlias());
		} catch (TSPMException e) {
			if (log.isLoggable(Level.FINEST)) {
				log.fine("No rule parameter found with name: " //$NON-NLS-1$
						+ entry.getAlias()
						+ ". Constructing placeholder rule parameter."); //$NON-NLS-1$
			}
			// The placeholder's data type comes from the entry's data type URI. Its name is the
			// alias unless a display key is present.
			rpvo = RuleParameterVOFactory.createRuleParameterVO();
			rpvo.setDataType(DataTypeUtil.fromDataTypeUri(entry.getDataTypeURI())
					.toString());
			String attrName = entry.getAlias();
			// A non-empty display key is looked up in the label bundle for the JVM default locale,
			// with the key itself as the fallback text. So a missing translation names the
			// parameter after the key, not the alias.
			if (entry.getDisplayKey() != null
					&& !entry.getDisplayKey().isEmpty()) {
				log
						.finest("Entry display key is non-null; getting rule parameter name " //$NON-NLS-1$
								+ "from it"); //$NON-NLS-1$
				String label = MsgUtil
						.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", //$NON-NLS-1$
								entry.getDisplayKey(), // key
								entry.getDisplayKey(), // defaultText
								Locale.getDefault());
				attrName = label;
			}
			rpvo.setName(attrName);
			if (log.isLoggable(Level.FINEST)) {
				log.finest("Placeholder rule parameter has name " //$NON-NLS-1$
						+ rpvo.getName() + "; data type " //$NON-NLS-1$
						+ rpvo.getDataType());
			}
		}
		attr.setRuleParameter(rpvo);
		// A missing issuer is stored as an empty string. The request section becomes the category
		// unchanged, including when it is null.
		attr.setIssuer((entry.getIssuer() == null) ? "" : entry.getIssuer()); //$NON-NLS-1$
		attr.setCategory(entry.getRequestSection());
		if (log.isLoggable(Level.FINEST)) {
			log.finest("Built configured rule parameter with name " //$NON-NLS-1$
					+ attr.getName() + "; type " + attr.getDataType()); //$NON-NLS-1$
		}

		return attr;

	}

	/**
	 * Holds the values read from one configuration element. The ATTRIBUTE_ constants are the
	 * element attribute names that loadAttributeEntry reads. pluginId and extensionId come from
	 * the declaring extension rather than from the element.
	 */
	private class AttributeEntry {
		private static final String PolicyTypeEntry_java_sourceCodeID = "$Id: @(#)81    1.1  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.core/src/com/ibm/tspm/osgi/policy/authz/core/RuleParameterRetriever.java, tspm.policy.authz, tspm700  3/23/08  08:28:21 $"; //$NON-NLS-1$

		private static final String PolicyTypeEntry_java_copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
				+ "5724-S24\n" //$NON-NLS-1$
				+ "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" //$NON-NLS-1$
				+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
				+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

		public static final String ATTRIBUTE_ALIAS = "alias"; //$NON-NLS-1$

		public static final String ATTRIBUTE_ATTRIBUTE_ID = "attributeId"; //$NON-NLS-1$

		public static final String ATTRIBUTE_ISSUER = "issuer"; //$NON-NLS-1$

		public static final String ATTRIBUTE_DATATYPE_URI = "dataTypeURI"; //$NON-NLS-1$

		public static final String ATTRIBUTE_REQUEST_SECTION = "requestSection"; //$NON-NLS-1$

		public static final String ATTRIBUTE_DISPLAY_NAME_KEY = "displayKey"; //$NON-NLS-1$

		private String pluginId = null;

		private String extensionId = null;

		private String alias;

		private String displayKey;

		private String attributeId;

		private String issuer;

		private String dataTypeURI;

		private String requestSection;

		/**
		 * @param extensionId
		 *            the extensionId to set
		 */
		public void setExtensionId(String extensionId) {
			this.extensionId = extensionId;
		}

		/**
		 * @param pluginId
		 *            the pluginId to set
		 */
		public void setPluginId(String pluginId) {
			this.pluginId = pluginId;
		}

		protected AttributeEntry() {
			super();
		}

		/**
		 * @return the pluginId
		 */
		public String getPluginId() {
			return pluginId;
		}

		/**
		 * @return the extensionId
		 */
		public String getExtensionId() {
			return extensionId;
		}

		/**
		 * @return the alias
		 */
		public String getAlias() {
			return alias;
		}

		/**
		 * @param alias
		 *            the alias to set
		 */
		public void setAlias(String alias) {
			this.alias = alias;
		}

		/**
		 * @return the attributeId
		 */
		public String getAttributeId() {
			return attributeId;
		}

		/**
		 * @param attributeId
		 *            the attributeId to set
		 */
		public void setAttributeId(String attributeId) {
			this.attributeId = attributeId;
		}

		/**
		 * @return the dataTypeURI
		 */
		public String getDataTypeURI() {
			return dataTypeURI;
		}

		/**
		 * @param dataTypeURI
		 *            the dataTypeURI to set
		 */
		public void setDataTypeURI(String dataTypeURI) {
			this.dataTypeURI = dataTypeURI;
		}

		/**
		 * @return the issuer
		 */
		public String getIssuer() {
			return issuer;
		}

		/**
		 * @param issuer
		 *            the issuer to set
		 */
		public void setIssuer(String issuer) {
			this.issuer = issuer;
		}

		/**
		 * @return the requestSection
		 */
		public String getRequestSection() {
			return requestSection;
		}

		/**
		 * @param requestSection
		 *            the requestSection to set
		 */
		public void setRequestSection(String requestSection) {
			this.requestSection = requestSection;
		}

		/**
		 * @return the displayKey
		 */
		public String getDisplayKey() {
			return displayKey;
		}

		/**
		 * @param displayKey
		 *            the displayKey to set
		 */
		public void setDisplayKey(String displayKey) {
			this.displayKey = displayKey;
		}
	}

}
