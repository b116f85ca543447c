package org.xmlsoap.schemas.ws._2004._09.mex;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference to metadata held elsewhere: the children of an endpoint reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataReference")
public class MetadataReference {

    @XmlAnyElement(lax = true)
    protected List<Object> any = new ArrayList<Object>();
}
