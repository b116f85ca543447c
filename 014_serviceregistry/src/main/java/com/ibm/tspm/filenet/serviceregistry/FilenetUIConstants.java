package com.ibm.tspm.filenet.serviceregistry;

/**
 * The class defining common constants used in different UI pages
 *
 */
public class FilenetUIConstants {
	/**
	 * Create action string
	 */
	public static final String CREATE_ACTION = "CREATE";

	/**
	 * Modify action string
	 */
	public static final String MODIFY_ACTION = "MODIFY";

	/**
	 * List action string
	 */
	public static final String LIST_ACTION = "LIST";


	/**
	 * Query String for the Service Registry extended Query API
	 */
	
	public static final String SERVICE_REGISTRY_API_QUERY_PARAMETER = "QUERY";

	/**
	 * Page ID for identifying FileNet creation panel
	 */
	public static final String CREATE_FILENET_PAGE_ID = "CREATE_FILENET_REGISTRY";
	
	/**
	 * Page ID for identifying FileNet modify panel		
	 */
	public static final String MODIFY_FILENET_PAGE_ID = "MODIFY_FILENET_PAGE_ID";

	/**
	 * Page ID for identifying FileNet list sites panel		
	 */
	public static final String FILENET_LIST_SITES_PAGE_ID = "FILENET_LIST_SITES_PAGE_ID";

	/**
	 * Parameter representing Filenet Site collection name 
	 */
	public static final String NAME_PARAM = "NAME_PARAM";

	/**
	 * Parameter representing Site collection description
	 */
	public static final String DESC_PARAM = "DESC_PARAM";


	/**
	 * The name of the registry type
	 */
	public static final String FILENET_REGISTRY_TYPE = "Filenet Administration";
	
	/**
	 * The Id of the plugin that contributed the FileNet administration extension
	 */
	public static final String FILENET_REGISTRY_BASE_PLUGIN_ID = "com.ibm.tspm.filenet.serviceregistry";

	/**
	 * The extension ID of the FileNet administration extension
	 */
	public static final String FILENET_REGISTRY_CENTRAL_ADMIN_EXTENSION_ID = FILENET_REGISTRY_BASE_PLUGIN_ID + ".FilenetAdministration";

	/**
	 * The FileNet registry ID
	 */
	public static final String FILENET_REGISTRY_ID = "com.ibm.tspm.filenet.serviceregistry";

	/**
	 * FileNet registry name key
	 */
	public static final String FILENET_REGISTRY_NAME_KEY = "filenetRegistryName";

	/**
	 * FileNet registry description key
	 */
	public static final String FILENET_REGISTRY_DESCRIPTION_KEY = "filenetRegistryDescription";

	/**
	 * FileNet registry userId key
	 */
	public static final String FILENET_REGISTRY_USERID_KEY = "filenetRegistryUserId";

	/**
	 * FileNet registry userpwd key
	 */
	public static final String FILENET_REGISTRY_USERPWD_KEY = "filenetRegistryUserPwd";

	/**
	 * FileNet registry userpwdconf key
	 */
	public static final String FILENET_REGISTRY_USERPWD_CONF_KEY = "filenetRegistryUserPwdConf";

	/**
	 * FileNet query site url key
	 */
	public static final String FILENET_QUERY_SPSITE_URL_KEY = "filenetSiteURL";
	
}
