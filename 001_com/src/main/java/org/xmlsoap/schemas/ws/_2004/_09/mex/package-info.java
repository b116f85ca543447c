/**
 * The WS-MetadataExchange messages, bound in the mex namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2004/09/mex", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.xmlsoap.schemas.ws._2004._09.mex;
