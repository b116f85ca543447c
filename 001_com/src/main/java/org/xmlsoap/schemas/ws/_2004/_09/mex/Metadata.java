package org.xmlsoap.schemas.ws._2004._09.mex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The reply to GetMetadata: its metadata sections.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "metadataSection"
})
@XmlRootElement(name = "Metadata")
public class Metadata {

    @XmlElement(name = "MetadataSection")
    protected List<MetadataSection> metadataSection;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the live list of sections.
     * @return the sections, never null
     */
    public List<MetadataSection> getMetadataSection() {
        if (metadataSection == null) {
            metadataSection = new ArrayList<MetadataSection>();
        }
        return this.metadataSection;
    }

    /**
     * Gets the attributes not bound to a field.
     * @return the live map of other attributes
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
