/*
 * Builds service and policy-attachment-point (PAP) value objects for a registry from XML Schema
 * metadata, which it fetches over HTTP from a remote metadata servlet using Basic authentication.
 * listServices fetches one application's model, and getData writes it to a local ".xsd" file.
 * traverseSchema loads that file with the Eclipse XSD library and creates a root service from the
 * first complex type. validateServices fetches each stored service's model again with
 * fullHierarchy set. That makes createPAPs add a PAP for each nested element typed in the schema,
 * linked under the root, with properties gathered from the type and its base types. Base types
 * from other schemas are downloaded and cached for a short time by getApplicationData, so several
 * methods share temporary files in the working directory and the global EMF registration of the
 * "xsd" extension.
 */
package com.ibm.tspm.filenet.serviceregistry;

import com.ibm.misc.BASE64Encoder;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.registry.IServiceDefinitionRegistry;
import com.ibm.tspm.datamodel.vo.IClassificationVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.ServiceVOFactory;
import com.ibm.tspm.filenet.serviceregistry.FileNetServiceConstants;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDInclude;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Logs in to the FileNet Metadata servlet and retrieves the information about FileNet.
 */
public class FilenetServiceDefinitionRegistry implements IServiceDefinitionRegistry {
	
	public static final Logger log = Logger.getLogger(FilenetServiceDefinitionRegistry.class.getName());
	
	NodeList stateValLst = null;
	List<String> folderNameValLst = new ArrayList<String>();	
	List<String> classificationValLst = new ArrayList<String>();
		
	 /**
	 * Creates the filenet service collection value object.
	 * 
	 * @param String
	 * @param IServiceDefinitionRegistryVO
	 * @return IServiceScopePointVO
	 */
	private IServiceScopePointVO createFileNetServiceCollectionVO(String name,
			String id, IServiceDefinitionRegistryVO registry) {
		log.info("Creating the filenet service collection value object.");
		IServiceScopePointVO toReturn = ServiceVOFactory
				.createServiceScopePointVO();
		toReturn.setPluginId("com.ibm.tspm.filenet.service");
		toReturn.setExtensionId("com.ibm.tspm.filenet.service.FilenetCollection");
		toReturn.setPluginPointId("com.ibm.tspm.filenet.service.serverPoint");
		toReturn.setDescription("This is sample description");
		toReturn.setName(name);

		// A null registry leaves the source registry id unset instead of failing.
		if (registry != null) {
			toReturn.setSourceRegistryId(registry.getId());
		}

		Map<String, String> params = new HashMap<String, String>();

		// Pairs actionkey[i] with actions[i] by index, so actions must have at least as many
		// entries as actionkey or this loop throws ArrayIndexOutOfBoundsException; a repeated key
		// keeps the later action.
		for (int iter = 0; iter < FileNetServiceConstants.actionkey.length; iter++) {
			params.put(FileNetServiceConstants.actionkey[iter],
					FileNetServiceConstants.actions[iter]);
		}
		// traverseSchema later adds ServiceType, Namespace, URL and applicationName to the map it
		// reads back through getAttributeMap.
		toReturn.setAttributeMap(params);
		return toReturn;
	}

	 /**
	 * Creates the filenet policy attatchment point value object.
	 * 
	 * @param String
	 * @param String
	 * @return IPolicyAttachmentPointVO
	 */
	private IPolicyAttachmentPointVO createFileNetPolicyAttachmentPointVO(
			String name, String id) {
		log.info("Creating the filenet policy attatchment point value object.");
		IPolicyAttachmentPointVO pap = ServiceVOFactory
				.createPolicyAttachmentPointVO();
		pap.setPluginPointId("com.ibm.tspm.filenet.service");
		pap.setPluginId("com.ibm.tspm.filenet.service");
		pap.setExtensionId("com.ibm.tspm.filenet.service.FilenetCollection");
		// PAPs are marked "new" and, unlike root services, get no source registry id; createPAPs
		// adds properties and Namespace to this map afterwards.
		pap.setModificationState("new");
		pap.setDescription("This is sample description");
		pap.setName(name);

		Map<String, String> params = new HashMap<String, String>();
		for (int iter = 0; iter < FileNetServiceConstants.actionkey.length; iter++) {
			params.put(FileNetServiceConstants.actionkey[iter],
					FileNetServiceConstants.actions[iter]);
		}
		pap.setAttributeMap(params);
		return pap;
	}
	
	 /**
	 * Extracts the XML data from the stream and caches it locally.
	 * Returns the service from data.
	 * 
	 * @param InputStream
	 * @param List<IServiceScopePointVO> 
	 * @param boolean 
	 * @param IServiceScopePointVO 
	 * @param IServiceDefinitionRegistryVO
	 * @param String
	 * @return IServiceScopePointVO
	 */
	public IServiceScopePointVO getData(InputStream is, List<IServiceScopePointVO> toReturn, boolean fullHierarchy,
			IServiceScopePointVO service, IServiceDefinitionRegistryVO registry, URL dataURL, String url, String applicationName)
			throws TransformerException, IOException, SAXException, ParserConfigurationException {
		
		// The metadata goes to a file in the working directory named after the application, e.g.
		// application "Claims" gives "Claims.xsd"; traverseSchema loads this path, so the file
		// must exist until getService returns.
		String fileName = applicationName.concat(".xsd");
		try {
			/* Opening the doc builder factory and parsing the xml. */
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed metadata.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();

			/* Transforming the xml in string form. */
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			// Serializes the parsed DOM back to indented text without an XML declaration; this
			// text, not the raw stream, becomes the schema file the XSD library loads.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");

			doc.getDocumentElement().normalize();

			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();
			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);
			// written stays false if out.write or out.close throws, so the finally block removes a
			// partial file before the exception reaches the catch blocks below.
			boolean written = false;
			try {
				out.write(xmlString);
				// Close the output stream
				out.close();
				written = true;
			} finally {
				fstream.close();
				if (!written) {
					new File(fileName).delete();
				}
			}
			// The file name is passed as the schema location; the last argument, also ending in
			// ".xsd", is what traverseSchema stores as the applicationName attribute, which
			// validateServices later strips back to the bare name.
			IServiceScopePointVO servicetoReturn= getService(doc, toReturn, fullHierarchy, service, registry, fileName,
			dataURL, url, applicationName.concat(".xsd"));//function call	getService()
			// The cached file is removed only after getService returns; getService turns its
			// checked exceptions into a null result, so those do not skip this deletion.
			File f1 = new File(applicationName.concat(".xsd"));
			f1.delete();
			return servicetoReturn;

		} catch (TransformerException e) {
			log.log(Level.FINE, "Exception occured during the transformation process", e);
			throw e;
		} catch (SAXException e) {
			log.log(Level.FINE, "SAXException has occured.", e);
			throw e;
		} catch (IOException e) {
			log.log(Level.FINE, "Failure/interruption of I/O operations.", e);
			throw e;
		} catch (ParserConfigurationException e) {
			log.log(Level.FINE, "Configuration error has occured.", e);
			throw e;
		}
	}
	 /**
	 * Create, return the required service.
	 * 
	 * @param Document
	 * @param List<IServiceScopePointVO>
	 * @param boolean
	 * @param IServiceScopePointVO
	 * @param IServiceDefinitionRegistryVO
	 * @param String
	 * @return IServiceScopePointVO
	 */
	 private IServiceScopePointVO getService(Document doc,List<IServiceScopePointVO> toReturn, boolean fullHierarchy,
		IServiceScopePointVO serviceToMatch, IServiceDefinitionRegistryVO registry, String XMLData, URL dataURL, 
		String url, String applicationName){
		log.info("Creating Service....");
		IServiceScopePointVO service = null; 
	try {
		// In list mode (no service to match) the root service is added to toReturn and null is
		// returned; in match mode the matched root is returned and toReturn is not touched for it.
		if (serviceToMatch == null)
		{
			traverseSchema(XMLData, fullHierarchy, registry, serviceToMatch, toReturn, dataURL, url, applicationName);
			return null;
				
		}
		else
		{
	 		service=traverseSchema(XMLData, fullHierarchy, registry, serviceToMatch, toReturn, dataURL, url, applicationName); 
	 		return service;
		}
		
	} catch (XPathExpressionException e) {
		log.logp(Level.SEVERE, this.getClass().getName(), "traverseSchema", "Error in an XPath expression.", e);
	} catch (ParserConfigurationException e) {
		log.logp(Level.SEVERE, this.getClass().getName(), "traverseSchema", "Configuration error has occured.", e);
	} catch (SAXException e) {
		log.logp(Level.SEVERE, this.getClass().getName(), "traverseSchema", "SAXException has occured.", e);
	} catch (IOException e) {
		log.logp(Level.SEVERE, this.getClass().getName(), "traverseSchema", "Failure/interruption of I/O operations.", e);
	}
	return null;
}
	
	 /**
	 * Traverses the xml Schema, create the services and policy attachment points.
	 * 
	 * @param String
	 * @param boolean
	 * @param IServiceDefinitionRegistryVO
	 * @param IServiceScopePointVO
	 * @param List<IServiceScopePointVO>
	 * @param URL
	 * @param String
	 * @return IServiceScopePointVO
	 */
	private IServiceScopePointVO traverseSchema(String target, boolean fullHierarchy, IServiceDefinitionRegistryVO registry, 
			IServiceScopePointVO serviceToMatch, List<IServiceScopePointVO> toReturn, URL dataURL, String url, String applicationName) 
					throws XPathExpressionException, IOException, ParserConfigurationException, SAXException{
		log.info("Traversing the schema to create the service & policy attatchment points.");
		IServiceScopePointVO service = null;
		Map <String, String>	nameTypeMap = new HashMap<String, String>();	
		boolean matchFound = false;
		String name = null;
		// Registers the XSD resource factory for the "xsd" extension in the global EMF registry so
		// loadSchema can open the cached file; each call replaces the previous registration.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(
				"xsd", new XSDResourceFactoryImpl());
		name = new String();
		try {
			XSDSchema schema = loadSchema(target);
			XSDElementDeclaration element = null;
			String targetNamespace = schema.getTargetNamespace();
			NamedNodeMap nodeMap = schema.getElement().getAttributes();
			// The prefix bound to the target namespace, looked up through the schema element's
			// first attribute node, is the string that createPAPs and getServiceProperties use to
			// tell local types ("prefix:Name") from external ones.
			String targetNS = nodeMap.item(0).lookupPrefix(targetNamespace);
			EList elements = schema.getSchema().getContents();
			List<Object> lstXSinclude = new ArrayList<Object>();
			List lstXSelement = new ArrayList();
			List lstXScomplexType = new ArrayList();
			// Sorts the top-level schema components into includes, element declarations and
			// complex types; any other kind of component is dropped.
			for(int g = 0 ; g < elements.size(); g++)
			{
				if(elements.get(g) instanceof XSDInclude)
					lstXSinclude.add(elements.get(g));
				else if(elements.get(g) instanceof XSDElementDeclaration)
					lstXSelement.add(elements.get(g));
				else if(elements.get(g) instanceof XSDComplexTypeDefinition)
					lstXScomplexType.add(elements.get(g));
			}

			int counter =0;
			int counter1 = 0;
			
			Iterator iter = lstXSelement.iterator();
			// Maps each complex type's local name to the top-level element declared with it, e.g.
			// <xs:element name="Folder" type="tns:FolderType"/> gives FolderType -> Folder; if two
			// elements share a type, the later one wins.
			while (iter.hasNext()) {
				element = (XSDElementDeclaration) iter.next();
				String type = element.getType().getName();
				name = element.getName();
				nameTypeMap.put(type, name);
			}
			
			XSDComplexTypeDefinition complexType = null;
			List UUIDs = new ArrayList();
			Iterator iter1 = lstXScomplexType.iterator();
			while (iter1.hasNext()) {
				complexType = (XSDComplexTypeDefinition) iter1.next();
				String complexname = complexType.getName();
				String metadataURL = url + "/TSPMAdapterMetadataServlet";
				// Only the first complex type in schema order can become the root: list mode sets
				// counter1 after it, and match mode sets counter after the first pass whether or
				// not it matched. With FolderType then DocType mapped to Folder and Doc, list mode
				// adds one service named Folder, and match mode with a service named Doc finds
				// nothing and returns null.
				if (counter == 0) {
					if (serviceToMatch == null) {
						if (counter1 == 0) {
							service = createFileNetServiceCollectionVO(nameTypeMap.get(complexname),
									 nameTypeMap.get(complexname), registry);
							service.getAttributeMap().put("ServiceType",
									"folder");
							service.getAttributeMap()
									.put("Namespace", targetNS);
							// URL holds the servlet address without a query, and applicationName
							// holds the name with ".xsd" exactly as received.
							service.getAttributeMap().put("URL", metadataURL);
							service.getAttributeMap().put("applicationName",
									applicationName);
							toReturn.add(service);
							log.info("Root Service created successfully");
						
							counter1 = 1;
						}
					} else {

						if (!matchFound) {
							// Matching is by name: the stored service's name must equal the
							// element name mapped from the first complex type.
							if (serviceToMatch.getName().compareTo(
									nameTypeMap.get(complexname)) == 0) {
								matchFound = true;
								service = createFileNetServiceCollectionVO(nameTypeMap.get(complexname),
										 nameTypeMap.get(complexname), registry);
								service.getAttributeMap().put("ServiceType",
										"folder");
								service.getAttributeMap().put("Namespace",
										targetNS);
								service.getAttributeMap().put("URL",
										metadataURL);
								service.getAttributeMap().put("applicationName",
										applicationName);
								log.info("Root Service created successfully");
							}
						}						
						counter = 1;
					}
				}
				// Once the root has matched, every complex type, the first one included, adds
				// PAPs, because matchFound never resets. In list mode it stays false, so
				// listServices never builds PAPs and never reaches getApplicationData with its
				// null dataURL.
				if (fullHierarchy == true && matchFound == true) {
					createPAPs(complexType, nameTypeMap.get(complexname), target.toString(),
							lstXScomplexType, nameTypeMap, toReturn, service, dataURL, targetNS, UUIDs, registry);
				}
			}
		return service;
		} catch (XPathExpressionException e) {
			log.log(Level.FINE, "Error in an XPath expression.", e);
			throw e;
		} catch (ParserConfigurationException e) {
			log.log(Level.FINE, "Configuration error has occured.", e);
			throw e;
		} catch (SAXException e) {
			log.log(Level.FINE, "SAXException has occured.", e);
			throw e;
		} catch (IOException e) {
			log.log(Level.FINE, "Failure/interruption of I/O operations.", e);
			throw e;
		}
	}	
	
	 /**
	 * Loads the file schema.
	 * 
	 * @param String
	 * @return XSDSchema
	 */	
	private XSDSchema loadSchema(String schemaURL) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
			log.info("loading the schema for "+schemaURL+"....");
			// Uses a new ResourceSet on each call, so earlier loads are not reused; location
			// tracking is turned on, and getResource with true loads the file at once.
			ResourceSet resourceSet = new ResourceSetImpl();
			resourceSet.getLoadOptions().put(XSDResourceImpl.XSD_TRACK_LOCATION, Boolean.TRUE);         
			URI uri = URI.createDeviceURI(schemaURL);         
			XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource(uri, true);
			// Returns the schema of the first XSD resource found in the set, or logs and returns
			// null when there is none.
			for (Iterator resources = resourceSet.getResources().iterator(); resources.hasNext();) {             
				Resource resource = (Resource) resources.next();             
				if (resource instanceof XSDResourceImpl) {
					XSDResourceImpl xsdResource = (XSDResourceImpl) resource; 
					return xsdResource.getSchema();
				}         
			}
			log.severe("loadSchemaUsingResourceSet(" + schemaURL + ") did not contain any schemas!");
			return null;     
			
		}
	
	 /**
	 * Creates the Policy attachment points.
	 * 
	 * @param XSDComplexTypeDefinition
	 * @param String
	 * @param String
	 * @param List
	 * @param Map<String, String>
	 * @param List<IServiceScopePointVO>
	 * @param IServiceScopePointVO
	 * @param URL
	 * @param String
	 * @param List
	 * @param IServiceDefinitionRegistryVO
	 */	
	private void createPAPs(XSDComplexTypeDefinition xsd_new, String complexname, String filename, 
	List complex_new, Map<String, String> nameTypeMap, List<IServiceScopePointVO> toReturn, IServiceScopePointVO service, 
	URL data1, String targetNS, List UUIDs, IServiceDefinitionRegistryVO registry){
		log.info("Creating Policy attachment points.");
		IPolicyAttachmentPointVO folderPap =  null;
		// Searches the whole DOM subtree of the complex type by the literal tag name "xs:element".
		// Nested elements at every depth are found, but only when the schema uses the xs prefix.
		NodeList list = xsd_new.getElement().getElementsByTagName("xs:element");

		for(int i =0 ; i < list.getLength(); i++){
			Element nam = (Element) list.item(i);   
			if (nam.hasAttributes()) {
				ArrayList<String> properties = new ArrayList<String>(); 
				String propertiesString = "" ;
                String nameElement 		= nam.getAttribute("name");
                String typeElement 		= nam.getAttribute("type");
				// Only elements typed in this schema (type starting with the target prefix) become
				// PAPs. For example, name="Doc" type="tns:DocType" yields PAP Doc, while an
				// xs:string element is skipped here and shows up instead as a property of its
				// enclosing type.
				if (typeElement.startsWith(targetNS)) {
						folderPap = createFileNetPolicyAttachmentPointVO(
								nameElement, nameElement);
						// Hangs the PAP under the node named complexname, the element name of the
						// enclosing complex type, searched in service's tree; if no such node
						// exists, the PAP stays unlinked and cannot be reached from the result.
						setParentLinksUsingList(toReturn, folderPap, complexname, service);//setParentLinksUsingList
						getServiceProperties(typeElement, properties,
								complex_new, nameTypeMap, targetNS, data1, registry);

                    // Joins with commas and no trailing comma, e.g. [xs:string:Title, xs:int:Size]
                    // becomes "xs:string:Title,xs:int:Size"; an empty list gives "".
                    for(int j = 0; j < properties.size(); j++) {
                        propertiesString += properties.get(j)
                                            + (j == properties.size()-1 ? "" : ",");
                    }
                    folderPap.getAttributeMap().put("properties", propertiesString);
					log.info("The properties of Policy attachment point \""+ folderPap.getName() +"\" added to its attribute map successfully");
                    folderPap.getAttributeMap().put("Namespace", targetNS);
				}
            }
	 	}
	}
	
	 /**
	 * Acquires the Service properties.
	 * 
	 * @param String
	 * @param ArrayList<String>
	 * @param List
	 * @param Map<String, String>
	 * @param String
	 * @param URL
	 * @param IServiceDefinitionRegistryVO
	 */	
	private void getServiceProperties(String type, ArrayList<String> properties,
			List complex_new, Map<String, String> nameTypeMap, String targetNS, URL data1, IServiceDefinitionRegistryVO registry) {
		log.info("Acquiring the Service properties.");
		XSDComplexTypeDefinition complexType = null;
		// Only complex types whose "prefix:name" equals type are read. Each adds its nested
		// elements typed outside this schema as "type:name", e.g. type="xs:string" name="Title"
		// gives "xs:string:Title".
		Iterator iter = complex_new.iterator();
		while(iter.hasNext()) {
			complexType = (XSDComplexTypeDefinition) iter.next();
			String complexname = complexType.getName();
			if(type.equals(targetNS+":"+complexname))
			{
				NodeList list = complexType.getElement()
						.getElementsByTagName("xs:element");
				for (int i = 0; i < list.getLength(); i++) {
					Element nam = (Element) list.item(i);
					if (nam.hasAttributes()) {
                        String nameProperty 		= nam.getAttribute("name");
                        String typeProperty 		= nam.getAttribute("type");
						if (!typeProperty.startsWith(targetNS)) {
							nameProperty = typeProperty.concat(":"
									+ nameProperty);
							properties.add(nameProperty);
						}
					}
				}
				// A local base type's properties are appended by recursion after the type's own,
				// and the extension lookup is skipped. Otherwise addExtensionValues fetches the
				// base type's fields from its own schema. For Doc extends tns:Base, and Base
				// extends ext:Item, the list holds Doc's fields, then Base's, then Item's.
				if (complexType.getBaseType().getQName().startsWith(targetNS)) {
					getServiceProperties(complexType.getBaseType().getQName(),properties, 
							complex_new, nameTypeMap,targetNS, data1, registry);
					continue;
				}
				addExtensionValues(complexType, properties, data1, registry);
			}
		}
	}
	
	private void addExtensionValues(XSDComplexTypeDefinition complexType,
			ArrayList<String> properties, URL data1, IServiceDefinitionRegistryVO registry) {
		log.info("Acquiring the application specific service properties.");
		Map <String, String>	applicationDataMap = new HashMap<String, String>();
		String[]	values	=	null;
		// Only types with an explicit derivation method look outside this schema; the base type's
		// target namespace serves as both the file name and the application name given to
		// getApplicationData.
		if (complexType.isSetDerivationMethod()) {
			applicationDataMap = getApplicationData(complexType.getBaseType().getTargetNamespace(), data1, registry);
			// Looks up the comma list stored under the base type's local name. A missing entry,
			// because the download or parse failed or the type is not in that schema, adds
			// nothing.
			String valuesString = applicationDataMap.get(complexType.getBaseType().getName());
			if (valuesString != null) {
				// Entries are added in stored order; an empty stored string splits into one empty
				// entry, which is added as well.
				values 				= valuesString.split(",");
				for(int i=0 ; i<values.length ; i++){
					properties.add(values[i]);
				}
			}
			log.info("Fetched the application specific service properties.");
		}
	}
	
	 /**
	 * Acquires the application data.
	 * 
	 * @param String
	 * @param URL
	 * @param IServiceDefinitionRegistryVO
	 * @return Map<String, String>
	 */	
	private Map<String, String> getApplicationData(String filename, URL dataURL, IServiceDefinitionRegistryVO registry ) {
		Map <String, String>	typeValueMap = new HashMap<String, String>();		
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(
				"xsd", new XSDResourceFactoryImpl());
		// Takes the text before the first ".xsd" as the application name, e.g. "Item.xsd" gives
		// "Item"; a name without ".xsd" is used whole.
		String[] data = filename.split("\\.xsd");
		try{
			// dataURL must end in "application=", as validateServices builds it, so appending the
			// name completes the query.
			dataURL = new URL(dataURL+data[0]);
			File f1 = new File(filename);
			// Downloads only when no file of that name exists in the working directory; a file
			// already there is used as it is.
			if(!f1.exists()){
				// Builds "user:password" from the registry attributes and sends it Base64-encoded
				// in a Basic Authorization header; a missing attribute becomes the text "null".
				String userNamePassword = (String) registry.getAttrs().get(
						"filenetRegistryUserId")
						+ ":"
						+ (String) registry.getAttrs().get(
								"filenetRegistryUserPwd");
				HttpsURLConnection.setDefaultAllowUserInteraction(true);
			
				URLConnection urlConn = dataURL.openConnection();
				urlConn.setRequestProperty("Authorization", "Basic "
						+ new BASE64Encoder().encode(userNamePassword.getBytes()));
				urlConn.setDoInput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			
				InputStream input = urlConn.getInputStream();
				// The stream is closed even when cacheData fails; that failure then reaches the
				// catch blocks below.
				try {
					cacheData(input, filename);
				} finally {
					input.close();
				}
			}
			XSDSchema schema = loadSchema(filename);
			EList	elements 		= 	schema.getSchema().getContents();
			List include_new = new ArrayList();
			List elements_new = new ArrayList();
			List complex_new = new ArrayList();
			for(int g = 0 ; g < elements.size(); g++)
			{
				if(elements.get(g) instanceof XSDInclude)
					include_new.add(elements.get(g));
				else if(elements.get(g) instanceof XSDElementDeclaration)
					elements_new.add(elements.get(g));
				else if(elements.get(g) instanceof XSDComplexTypeDefinition)
					complex_new.add(elements.get(g));
			}
			XSDComplexTypeDefinition complexType = null;
			Iterator iter = complex_new.iterator();
			// Stores an entry for every complex type in the downloaded schema, keyed by its local
			// name, which addExtensionValues looks up by the base type's name.
			while(iter.hasNext()){
				complexType = (XSDComplexTypeDefinition) iter.next();
				String complexname = complexType.getName();
				data(complexType, complexname, filename, complex_new, typeValueMap);
			}
			// Deletes the schema file whether it was downloaded here or already present, unless an
			// exception skipped this line.
			f1.delete();
			log.info("Retrieved the application data to get the application specific properties.");
		} catch (XPathExpressionException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "loadSchema", "Error in an XPath expression.");
		} catch (ParserConfigurationException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "cacheData/loadSchema", "Configuration error has occured.");
		} catch (SAXException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "cacheData/loadSchema", "SAXException has occured.");
		} catch (IOException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "cacheData/loadSchema", "Failure/interruption of I/O operations.");
		} catch (TransformerException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "cacheData", "Exception occured during the transformation process.");
		}
	return typeValueMap;
	}
	
	private Map<String, String> data(
			XSDComplexTypeDefinition xsd_new, String complexname,
			String filename, List complex_new, Map<String, String> typeValueMap) {
		NodeList list = xsd_new.getElement()
				.getElementsByTagName("xs:element");
		ArrayList<String> properties = new ArrayList<String>();
		String propertiesString = "" ;
		// Unlike getServiceProperties, this records every nested element that has attributes,
		// local types included, as "type:name"; a missing type attribute reads as "" in DOM and
		// gives ":name".
		for (int i = 0; i < list.getLength(); i++) {
			Element nam = (Element) list.item(i);
			if (nam.hasAttributes()) {
                String name 		= nam.getAttribute("name");
                String dataType 		= nam.getAttribute("type");
				name = dataType.concat(":"
						+ name);
				properties.add(name);
			}
		}

        for(int l = 0;l < properties.size(); l++) {
            propertiesString += properties.get(l) + (l == properties.size()-1 ? "" : ",");
        }
        // A later complex type with the same name overwrites the earlier entry; the map passed in
        // is also returned, and getApplicationData ignores that return value.
        typeValueMap.put(complexname, propertiesString);
		return typeValueMap;
	}
	
	private void cacheData(InputStream is, String fileName) throws ParserConfigurationException, IOException, SAXException, TransformerException {
		// Parses and re-serializes the downloaded schema the same way getData does, then writes it
		// to fileName, which getApplicationData loads and later deletes.
		try {
			/* Opening the doc builder factory and parsing the xml. */
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed metadata.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			
			/* Transforming the xml in string form. */
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");

			doc.getDocumentElement().normalize();

			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();
			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(xmlString);
			// Close the output stream
			out.close();
			fstream.close();
		} catch (ParserConfigurationException e) {
			log.log(Level.FINE, "Configuration error has occured.", e);
			throw e;
		} catch (SAXException e) {
			log.log(Level.FINE, "SAXException has occured.", e);
			throw e;
		} catch (IOException e) {
			log.log(Level.FINE, "Failure/interruption of I/O operations.", e);
			throw e;
		} catch (TransformerException e) {
			log.log(Level.FINE, "Exception occured during the transformation process.", e);
			throw e;
		}
	}
	
	private IStructurePointVO findMatchingNode(IStructurePointVO node,
			String nodeId) {
		IStructurePointVO retNode = null;

		// Depth-first pre-order search by name: the node itself is tested first, then each child
		// subtree in list order. The first hit is returned, or null when no node in the tree has
		// that name.
		if (!node.getName().equals(nodeId)) { // does the current node match?
			List<IStructurePointVO> children = node.getChildPoints(); // get
																		// child
																		// nodes
			Iterator childIterator = children.iterator();

			while (childIterator.hasNext()) { // for all child nodes
				IStructurePointVO child = (IStructurePointVO) childIterator
						.next();
				IStructurePointVO testNode = findMatchingNode(child, nodeId); // test
																				// child
																				// for
																				// match,
																				// passing
																				// on
																				// the
																				// id
				if (testNode != null) {
					retNode = testNode; // set return node
					break; // break iteration, we got it
				}
			}
		} else {
			retNode = node;
		}

		return retNode;
	}


	private void setParentLinksUsingService(IStructurePointVO service,
			IServiceScopePointVO node) {
		log.info("Setting the parent link of \""+ service.getName() + "\" to \""+node.getName()+"\" using service.");
		// Links in both directions and creates either list on first use; there is no duplicate
		// check, so linking the same pair twice records it twice.
		if (service.getParentPoints() == null) {
			service.setParentPoints(new ArrayList<IStructurePointVO>());
		}
		service.getParentPoints().add(node);

		if (node.getChildPoints() == null) {
			node.setChildPoints(new ArrayList<IStructurePointVO>());
		}
		node.getChildPoints().add(service);
	}

	private void setParentLinksUsingPap(IStructurePointVO service,
			IStructurePointVO papNode) {
		log.info("Setting the parent link of \""+ service.getName() + "\" to \""+ papNode.getName() + "\" using Pap.");
		// Same two-way linking as setParentLinksUsingService, but the parent may be any structure
		// point, such as a PAP found by findMatchingNode.
		if (service.getParentPoints() == null) {
			service.setParentPoints(new ArrayList<IStructurePointVO>());
		}
		service.getParentPoints().add(papNode);

		if (papNode.getChildPoints() == null) {
			papNode.setChildPoints(new ArrayList<IStructurePointVO>());
		}
		papNode.getChildPoints().add(service);
		;
	}

	/**
	 * Links the point to its parent, searching below the given parent service
	 * or, when that is null, in all services of the list.
	 */
	private void setParentLinksUsingList(List<IServiceScopePointVO> toReturn,
			IStructurePointVO service, String nodeId,
			IServiceScopePointVO parentService) {
		// With a parent service, only its tree is searched: first its own name, then its
		// descendants. createPAPs always passes a non-null service, so toReturn may be null on
		// that path.
		if (parentService != null) {
			if (parentService.getName().equals(nodeId)) {
				setParentLinksUsingService(service, parentService);
			} else {
				IStructurePointVO policyPointNode = findMatchingNode(
						parentService, nodeId);
				if (policyPointNode != null) {
					setParentLinksUsingPap(service, policyPointNode);
				}
			}
		} else {// we're in list mode. search for parent in all services
			// List mode compares each service's id, not its name, with nodeId, then searches that
			// service's tree by name. It stops at the first service that yields a parent; if none
			// does, nothing is linked.
			for (int iter = 0; iter < toReturn.size(); iter++) {
				IServiceScopePointVO node = toReturn.get(iter);
				if (node.getId().equals(nodeId)) {
					setParentLinksUsingService(service, node);
					break;
				} else {
					IStructurePointVO policyPointNode = findMatchingNode(node,
							nodeId);
					if (policyPointNode != null) { // we found it!
						setParentLinksUsingPap(service, policyPointNode);
						break;
					}
				}
			}
		}
	}

	public List<IClassificationVO> listClassifications(IServiceDefinitionRegistryVO arg0,
			IServiceScopePointVO arg1) throws TSPMException {
// No classifications are offered; each call returns a new empty list.
return new ArrayList<IClassificationVO>();
}

	public List<IRoleVO> listRoles(IServiceDefinitionRegistryVO arg0,
			IServiceScopePointVO arg1) throws TSPMException {
	// No roles are offered; each call returns a new empty list.
	return new ArrayList<IRoleVO>();
	}

	public List<IServiceScopePointVO> listServices(
			IServiceDefinitionRegistryVO registry, String arg1)
			throws TSPMException {
		InputStream is = null;
		List<IServiceScopePointVO> toReturn = null;
		String userNamePassword = (String) registry.getAttrs().get(
				"filenetRegistryUserId")
				+ ":"
				+ (String) registry.getAttrs().get(
						"filenetRegistryUserPwd");
		try {

			HttpsURLConnection.setDefaultAllowUserInteraction(true);

			String url = (String) registry.getAttrs().get(
					"filenetSiteURL");

			// Requests the application's model, e.g. application "Claims" appends
			// "?data=model&application=Claims" to the servlet path; the name is appended as given.
			URL applicationURL = new URL(url
					+ "/TSPMAdapterMetadataServlet?data=model&application="+arg1);

			URLConnection urlConn = applicationURL.openConnection();
			urlConn.setRequestProperty("Authorization", "Basic "
					+ new BASE64Encoder().encode(userNamePassword.getBytes()));
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);

			is = urlConn.getInputStream();
			
			toReturn = new ArrayList<IServiceScopePointVO>();
			
			// List mode: no service to match, no hierarchy and a null dataURL, so getData only
			// adds the root service to toReturn.
			getData(is, toReturn, false, null, registry, null, url, arg1); //Actual call function getData()
			
			is.close();
		} catch (MalformedURLException e) {
			log.log(Level.FINE, "Exception occured while forming the URL."+ e);
		} catch (ParserConfigurationException e) {
			log.log(Level.FINE, "Configuration error has occured.", e);
		} catch (SAXException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "getData", "SAXException has occured.");
		} catch (IOException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "getData", "Failure/interruption of I/O operations.");
		} catch (TransformerException e) {
			log.logp(Level.SEVERE, this.getClass().getName(), "getData", "Exception occured during the transformation process.");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.log(Level.FINE, "Failure/interruption of I/O operations.", e);
				}
			}
		}
		// Returns null if the failure came before the list was created (bad URL or connection
		// error); otherwise returns the list, which is empty if parsing failed.
		return toReturn;
	}

	public IServiceScopePointVO retrieveService(
			IServiceDefinitionRegistryVO registry, IServiceScopePointVO service)
			throws TSPMException {
		log.info("Retrieving the service.");
		// Returns the given service unchanged; no lookup is made.
		return service;
	}

	public List<IServiceScopePointVO> validateServices(IServiceDefinitionRegistryVO registry,
			List<? extends IPolicyAttachmentPointVO> services) throws TSPMException {
												log.info("Validating the services.");
		List<IServiceScopePointVO> lstServices = new ArrayList<IServiceScopePointVO>();
		IServiceScopePointVO toReturn = null;
		for (int i = 0; i < services.size(); i++) {
			// Each service is handled separately: an exception for one is logged, and the loop
			// moves on to the next.
			try {
				String url = (String) registry.getAttrs().get(
						"filenetSiteURL");
				String applicationName = (String) services.get(i).getAttributeMap().get("applicationName");
				// traverseSchema stored applicationName with ".xsd", e.g. "Claims.xsd"; the part
				// before it, "Claims", names the model to fetch.
				String data[] = applicationName.split("\\.xsd");
				URL applicationURL = new URL(
						url + "/TSPMAdapterMetadataServlet?data=model&application="+data[0]);
				String userNamePassword = (String) registry.getAttrs().get(
						"filenetRegistryUserId")
						+ ":"
						+ (String) registry.getAttrs().get(
								"filenetRegistryUserPwd");
				URLConnection urlConn = applicationURL.openConnection();
				urlConn.setRequestProperty("Authorization", "Basic "
						+ new BASE64Encoder().encode(userNamePassword
								.getBytes()));
				urlConn.setDoInput(true);
				urlConn.setUseCaches(false);
				DataInputStream input = new DataInputStream(urlConn
						.getInputStream());
				try {
					// This base URL ends in "application=", so getApplicationData can append the
					// names of other schemas when base types come from elsewhere.
					URL dataURL = new URL(
							url + "/TSPMAdapterMetadataServlet?data=model&application=");
					// Match mode with the full hierarchy: toReturn is null because the matched
					// root is returned, not listed, and the cast requires each entry to also be a
					// service scope point.
					toReturn = getData(input, null, true,
							(IServiceScopePointVO) services.get(i),
							registry, dataURL, url, data[0]); //Actual call function getData()
					// A null result means no match or a failure already logged; such services are
					// left out of the returned list.
					if (toReturn != null) {
						lstServices.add(toReturn);
					}
				} finally {
					input.close();
				}
			} catch (IOException e) {
				log.log(Level.FINE, "Failure/interruption of I/O operations"
						+ e);
			} catch (ParserConfigurationException e) {
				log.log(Level.FINE, "Configuration error has occured." + e);
			} catch (SAXException e) {
				log.log(Level.FINE, "SAXException has occured." + e);
			} catch (TransformerException e) {
				log.log(Level.FINE, "Exception occured during the transformation process." + e);
			}
		}

		return lstServices;
	}
}
