package com.ibm.tspm.filenet.policy.authz.core.data;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * The AuthzDataType class defines an AuthzDataType object.
 * This object connects an XSD data type URI to a name key.
 */
public class AuthzDataType implements Serializable {
	
	private static final long serialVersionUID = 4349267300594702722L;
	public static final String AuthzDataType_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String AuthzDataType_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(AuthzDataType.class.getName());

	// the URI of the datatype
	protected String dataTypeURI;
	// The NLS key for the data type name
	protected String dataTypeNameKey;
	
	public String getDataTypeNameKey() {
		return dataTypeNameKey;
	}

	public void setDataTypeNameKey(String dataTypeNameKey) {
		this.dataTypeNameKey = dataTypeNameKey;
	}

	/**
	 * Empty constructor. Instances are created through AuthzFactory.
	 */
	protected AuthzDataType() {

	}

	/**
	 * Return the DataTypeURI for the new DataType.
	 * 
	 * @return the DataTypeURI
	 */
	public String getDataTypeURI() {
		return this.dataTypeURI;
	}

	/**
	 * Set the DataTypeURI for the new DataType.
	 * 
	 * @param uri
	 *            the string that represents the dataTypeURI
	 */
	public void setDataTypeURI(String uri) {
		this.dataTypeURI = uri;
	}

	/**
	 * Compare this object with another object to see if they are equal.
	 * 
	 * @param o
	 *            the other object.
	 * 
	 * @return true if they are equal, false otherwise
	 */
	@Override
	public boolean equals(Object o) {
		// Only dataTypeURI is compared; the name key is ignored. A null URI on this object throws
		// NullPointerException here.
		if (o instanceof AuthzDataType) {
			return this.getDataTypeURI().equals(((AuthzDataType) o).getDataTypeURI());
		}
		// Reached only when o is not an AuthzDataType, so identity equality is always false here,
		// including for null.
		return super.equals(o);
	}

	/**
	 * Return a hash code based on the dataTypeURI, consistent with equals.
	 * 
	 * @return the hash code
	 */
	@Override
	public int hashCode() {
		return (this.dataTypeURI == null) ? 0 : this.dataTypeURI.hashCode();
	}

}
