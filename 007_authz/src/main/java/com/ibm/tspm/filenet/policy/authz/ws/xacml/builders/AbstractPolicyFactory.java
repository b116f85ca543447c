package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.IXACMLConfiguration;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationFactory;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyCreator;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyParser;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * Abstract Policy Factory
 */
public abstract class AbstractPolicyFactory
{
	public static final String AbstractPolicyFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	public static final String AbstractPolicyFactory_java_copyright =
	 	"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
		"5724-S24\n" + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

	public static final Logger log = Logger.getLogger(AbstractPolicyFactory.class.getName());
	
	/**
	 * Configuration Properties for In Memory Policy Repository
	 */
	
	/**
	 * Policy Repository Provider Key in Configuration File
	 */
	public static final String XACML_REPOSITORY_PROVIDER_KEY = "com.ibm.sec.authz.xacml.internal.repository.PolicyRepositoryFactory.provider"; //$NON-NLS-1$
	
	/**
	 * Policy Repository Provider Value for In-Memory Values
	 */
	public static final String XACML_IN_MEMORY_PROVIDER_VALUE = "com.ibm.sec.authz.xacml.internal.repository.MemoryRepository";	 //$NON-NLS-1$
	
	/**
	 * XACML Configuration Name
	 */
	public static final String XACML_CONFIG_NAME = "tspm"; //$NON-NLS-1$
	
	/**
	 * XACML Specific Configuration to use for the Factory
	 */
	protected IXACMLConfiguration xacmlConfig = null;
	
	/**
	 * XACML Policy Factory to be used by this policy
	 */
	protected XACMLPolicyFactory xacmlFactory = null;
	
	/**
	 * Helper for parsing the policy
	 */
	protected XACMLPolicyParser xacmlParser = null;
	
	/**
	 * Helper for creating the policy
	 */
	protected XACMLPolicyCreator xacmlCreator = null;
	
	
	
	/**
	 * Constructor
	 */
	public AbstractPolicyFactory()
	{
		// The default setup sets only the repository provider key, pointing it at the in-memory
		// repository. The configuration, parser and creator all receive this same single-entry
		// Properties object.
		Properties cfgProps = new Properties();
		cfgProps.setProperty(XACML_REPOSITORY_PROVIDER_KEY, 
			                 XACML_IN_MEMORY_PROVIDER_VALUE);
		init(cfgProps);
	}
	
	/**
	 * Constructor which takes a property set
	 */
	public AbstractPolicyFactory(Properties configProperties)
	{
		// The caller's properties are used as given, and no in-memory provider default is added.
		// To keep the in-memory repository, the caller must set XACML_REPOSITORY_PROVIDER_KEY
		// itself.
		init(configProperties);
	}
	
	/**
	 * Helper method to init the properties
	 * @param configProperties
	 */
	public void init(Properties configProperties)
	{
		// The same Properties object feeds the configuration, parser and creator, so they see one
		// set of settings. The configuration name is always XACML_CONFIG_NAME. Calling init again
		// replaces all four helpers, including any creator passed to setXacmlCreator.
		this.xacmlConfig = XACMLConfigurationFactory.getFactory().newConfiguration(AbstractPolicyFactory.XACML_CONFIG_NAME, configProperties);
		this.xacmlFactory = new XACMLPolicyFactory();
		this.xacmlParser = new XACMLPolicyParser(configProperties);
		this.xacmlCreator = new XACMLPolicyCreator(configProperties);
	}
	
	/**
	 * Retrieve the XACML Policy Factory
	 * @return
	 */
	public XACMLPolicyFactory getXacmlFactory()
	{
		return this.xacmlFactory;
	}
	
	/**
	 * Retrieve the XACML Config
	 * @return
	 */
	public IXACMLConfiguration getXacmlConfig()
	{
		return this.xacmlConfig;
	}
	
	/**
	 * Retrieve the XACML POLICY Parser
	 * @return
	 */
	public XACMLPolicyParser getXacmlParser()
	{
		return this.xacmlParser;
	}
	
	/**
	 * Retrieve the XACML Policy Creator
	 * @return
	 */
	public XACMLPolicyCreator getXacmlCreator()
	{
		return this.xacmlCreator;
	}
	
	/**
	 * Set the XACML Policy Creator
	 * @param xacmlCreator
	 */
	public void setXacmlCreator(XACMLPolicyCreator xacmlCreator)
	{
		// Only the creator is replaced. The configuration and parser keep the properties from
		// init, and a later init call overwrites this creator.
		this.xacmlCreator = xacmlCreator;
	}

}
