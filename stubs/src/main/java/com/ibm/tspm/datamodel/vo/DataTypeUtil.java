/*
 * Stand-in for the host's data-type helper (not rebuilt): maps XML Schema data-type URIs to the
 * generic data types and back.
 */
package com.ibm.tspm.datamodel.vo;

/**
 * Maps data-type URIs to {@link DataTypes}.
 */
public final class DataTypeUtil {

	private static final String XS = "http://www.w3.org/2001/XMLSchema#";

	private DataTypeUtil() {
	}

	/**
	 * @param uri an XML Schema data-type URI, e.g. http://www.w3.org/2001/XMLSchema#dateTime
	 * @return its generic type; ANY for a URI outside XML Schema's simple types listed
	 */
	public static DataTypes fromDataTypeUri(String uri) {
		for (DataTypes type : DataTypes.values()) {
			if (type != DataTypes.ANY && toDataTypeUri(type).equals(uri)) {
				return type;
			}
		}
		return DataTypes.ANY;
	}

	/**
	 * @param type a generic type
	 * @return its XML Schema URI (ANY gives xs:anyType)
	 */
	public static String toDataTypeUri(DataTypes type) {
		switch (type) {
		case DATETIME:
			return XS + "dateTime";
		case ANY:
			return XS + "anyType";
		default:
			return XS + type.name().toLowerCase();
		}
	}
}
