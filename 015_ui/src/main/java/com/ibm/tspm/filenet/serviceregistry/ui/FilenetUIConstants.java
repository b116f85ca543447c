package com.ibm.tspm.filenet.serviceregistry.ui;

/**
 * Just a set of constants that belong to the FileNet Service Registry UI
 * project
 */

public class FilenetUIConstants {

    // Action names
    /** UI action name for the creation of a Service Registry */
    public static final String CREATE_ACTION = "CREATE";

    /** UI action name for the modification of a Service Registry */
    public static final String MODIFY_ACTION = "MODIFY";
    
    /** UI action name for listing sites from query criteria */
    public static final String LIST_ACTION = "LIST";

    /** UI parameter name for the query criteria */
    public static final String SERVICE_REGISTRY_API_QUERY_PARAMETER = "QUERY";
    
    /**
     * The id of the UI page when creating Service Registry
     */
    public static final String CREATE_FILENET_PAGE_ID = "CREATE_FILENET_REGISTRY";
    
    /**
     * The id of the UI page when modifying Service Registry
     */
    public static final String MODIFY_FILENET_PAGE_ID = "MODIFY_FILENET_PAGE_ID";
    
    /**
     * The id of the UI page when selectg applications to discover services
     */
    public static final String FILENET_LIST_SITES_PAGE_ID = "FILENET_LIST_SITES_PAGE_ID";
    
    /** UI parameter name for the name parameter */
    public static final String NAME_PARAM = "NAME_PARAM";
    
    /** UI parameter name for the description parameter */
    public static final String DESC_PARAM = "DESC_PARAM";

    // Service Registry type
    /**
     * The string identifying the FileNet Service Registry type: "FileNet
     * Administration".
     */
    public static final String FILENET_REGISTRY_TYPE = "FileNet Administration";

    /**
     * The id of the Filenet Service Definition Registry
     */
    public static final String FILENET_REGISTRY_BASE_PLUGIN_ID =
            "com.ibm.tspm.filenet.serviceregistry";

    /**
     * The ID of the Filenet Service Registry Central Admin extension.
     */
    public static final String FILENET_REGISTRY_CENTRAL_ADMIN_EXTENSION_ID = "com.ibm.tspm.filenet.serviceregistry.FilenetAdministration";

    /**
     * The key for retreaving the Filenet Service Registry Name from the model
     * data
     */
    public static final String FILENET_REGISTRY_NAME_KEY = "filenetRegistryName";

    /**
     * The key for retreaving the Filenet Service Registry Description from the
     * model data
     */
    public static final String FILENET_REGISTRY_DESCRIPTION_KEY = "filenetRegistryDescription";

    /**
     * Key for retreaving the Filenet Service Registry admin userid from the
     * model data
     */
    public static final String FILENET_REGISTRY_USERID_KEY = "filenetRegistryUserId";

    /**
     * The key for retreaving the Filenet Service Registry password from the
     * model data
     */
    public static final String FILENET_REGISTRY_USERPWD_KEY = "filenetRegistryUserPwd";

    /**
     * The key for retreaving the Filenet Service Registry confirm password from
     * the model data
     */
    public static final String FILENET_REGISTRY_USERPWD_CONF_KEY = "filenetRegistryUserPwdConf";

    /**
     * The key for retreaving the site URL from the model data
     */
    public static final String FILENET_QUERY_SPSITE_URL_KEY = "filenetSiteURL";

    /**
     * The id of the UI page when creating a Service Registry
     */
    public static final String FILENET_NEW_PAGE_ID = "FILENET_NEW_PAGE_ID";

}
