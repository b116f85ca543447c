/*
 * String constants that name the FileNet service plug-in and its extension points, attribute keys,
 * XML element tags, a service-type key, and two index-matched action arrays.
 */
package com.ibm.tspm.filenet.serviceregistry;

public class FileNetServiceConstants {
	public static final String FILENET_SERVICE_PLUGIN_ID 			= "com.ibm.tspm.filenet.service";
	public static final String FILENET_SERVICE_EXTENSION_ID 		= FILENET_SERVICE_PLUGIN_ID+".FilenetCollection";
	/**
	 * Unlike the neighbouring point IDs, this one is prefixed with the registry plug-in ID rather
	 * than FILENET_SERVICE_PLUGIN_ID.
	 */
	public static final String FILENET_SERVER_POINT_ID				= "com.ibm.tspm.filenet.serviceregistry.serverPoint";
	public static final String FILENET_WEB_APPLICATION_POINT_ID		= FILENET_SERVICE_PLUGIN_ID+".webApplicationPoint";
	public static final String FILENET_SITE_COLLECTION_POINT_ID		= FILENET_SERVICE_PLUGIN_ID+".siteCollectionPoint";
	public static final String FILENET_SITE_POINT_ID				= FILENET_SERVICE_PLUGIN_ID+".sitePoint";
	public static final String FILENET_LIST_POINT_ID				= FILENET_SERVICE_PLUGIN_ID+".listPoint";
	public static final String FILENET_UUID_ATTR_ID					= "FILENET_UUID_ID";
	public static final String FILENET_URL_ATTR_ID					= "FILENET_URL_ID";
	public static final String FILENET_XML_FOLDER_TAG				= "folder";
	public static final String FILENET_XML_HIERARCHY_TAG			= "hierarchy";
	public static final String FILENET_XML_CLASSIFICATIONTYPES_TAG 	= "classificationtypes";
	public static final String FILENET_XML_NAME_TAG					= "name";
	public static final String FILENET_XML_ID_TAG					= "id";
	public static final String FILENET_XML_PARENTID_TAG				= "parentid";
	public static final String FILENET_XML_PARENTNAME_TAG 			= "parentname";
	public static final String FILENET_XML_FILE_TAG					= "file";
	/**
	 * Same value as FILENET_XML_ID_TAG ("id"), so file and folder IDs share one element name;
	 * FILENET_XML_FILENAME_TAG likewise equals FILENET_XML_NAME_TAG.
	 */
	public static final String FILENET_XML_FILEID_TAG 				= "id";
	public static final String FILENET_XML_CLASSIFICATION_TAG 		= "classification";
	public static final String FILENET_XML_FILENAME_TAG 			= "name";
	public static final String FILENET_XML_DESCRIPTION				= "This is sample description";
	public static final String FILENET_XML_PATH_TAG 				= "path";
	public static final String FILENET_SERVICE_TYPE_KEY				= "ServiceType";
	/**
	 * Entries line up by index with actions, e.g. actionkey[1] "ACTION_DELETE" pairs with
	 * actions[1] "DELETE"; reordering either array alone breaks that pairing.
	 */
	public static final String[] actionkey							= {"ACTION_VIEW", "ACTION_DELETE", "ACTION_EDIT", "ACTION_CREATE"};
	public static final String[] actions							= {"VIEW", "DELETE", "EDIT", "CREATE"};
}
