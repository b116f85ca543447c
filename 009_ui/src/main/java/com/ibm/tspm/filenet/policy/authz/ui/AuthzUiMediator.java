package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.components.distribution.DistributionManager;
import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.DataTypeUtil;
import com.ibm.tspm.datamodel.vo.DataTypes;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.policy.authz.core.AuthzFunctionMap;
import com.ibm.tspm.filenet.policy.authz.core.AuthzValidator;
import com.ibm.tspm.filenet.policy.authz.core.ResultRetriever;
import com.ibm.tspm.filenet.policy.authz.core.RoleRetriever;
import com.ibm.tspm.filenet.policy.authz.core.RuleParameterRetriever;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzDataType;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFunction;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.pages.PersonalNamespaceContext;
import com.ibm.tspm.filenet.policy.authz.ui.pages.RulesPage;
import com.ibm.tspm.filenet.policy.authz.ui.utils.UIAuthzUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The mediator of the policy editor. A new one is made for each request, so everything it keeps
 * between requests lives in the context data: the edited policy as {@link UiPolicy#toXML()}, its
 * snapshot, the role selection, the roles and attributes the user defined and the search state.
 * When the wizard finishes, the policy is put into the context data under
 * {@link AuthzUiProvider#POLICY_DATA} as AuthzPolicy XML, where the policy factory reads it.
 */
public class AuthzUiMediator extends PluginUiMediator {

  private static final Logger log = Logger.getLogger(AuthzUiMediator.class.getName());

  /** Request parameter naming the stored policy that is modified. */
  public static final String POLICY_ID = "POLICY_ID";
  /** Request parameters naming the services the policy is created for. */
  public static final String ACTIONS_LIST_ID = "ACTIONS_LIST_ID";

  private static final String UI_POLICY_KEY = "AUTHZ_UI_POLICY";
  private static final String SAVED_POLICY_KEY = "AUTHZ_SAVED_POLICY";
  private static final String ROLE_SELECTION_KEY = "AUTHZ_ROLE_SELECTION";
  private static final String USER_ROLES_KEY = "AUTHZ_USER_DEFINED_ROLES";
  private static final String USER_ATTRIBUTES_KEY = "AUTHZ_USER_DEFINED_ATTRIBUTES";
  private static final String SEARCH_STRING_KEY = "AUTHZ_SEARCH_STRING";
  private static final String SEARCH_CATEGORY_KEY = "AUTHZ_SEARCH_CATEGORY";
  private static final String SEARCH_SUBCATEGORY_KEY = "AUTHZ_SEARCH_SUBCATEGORY";
  private static final String SEARCH_RESULTS_KEY = "AUTHZ_SEARCH_RESULTS";
  private static final String SEARCH_SELECTION_KEY = "AUTHZ_SEARCH_SELECTION";
  private static final String NEW_PARAMETER_NAME_KEY = "AUTHZ_NEW_PARAMETER_NAME";
  private static final String NEW_PARAMETER_TYPE_KEY = "AUTHZ_NEW_PARAMETER_TYPE";
  private static final String USE_SEARCH_RESULTS_KEY = "AUTHZ_USE_SEARCH_RESULTS";
  private static final String SEARCH_TYPE_KEY = "SEARCH_TYPE_KEY";
  private static final String RETURN_TYPE = "RETURN_TYPE";

  private static final String ANY_USER = "ROLE_ANY_USER";
  private static final String AUTHENTICATED = "ROLE_AUTHENTICATED";
  private static final String SPECIFY = "ROLE_SPECIFY_KEY";

  /** Relation texts of resource rows and their ids. */
  private static final String[][] OPERATORS = { { "=", "EQ" }, { "!=", "NE" }, { ">", "GT" }, { "<", "LT" },
      { ">=", "GE" }, { "<=", "LE" } };

  private UiPolicy policy;

  /**
   * @param context the request's context
   */
  public AuthzUiMediator(UIContext context) {
    super(context);
  }

  /** Reads the edited policy from the context data. */
  public void initData() {
    getUiPolicyObject();
  }

  /** Writes the edited policy back into the context data. */
  public void storeData() {
    if (policy != null) {
      try {
        uiData.put(UI_POLICY_KEY, policy.toXML());
      } catch (XMLException e) {
        log.log(Level.SEVERE, "The edited policy cannot be kept", e);
      }
    }
  }

  /** Puts the policy, as AuthzPolicy XML, where the policy factory reads it. */
  public void doFinal() {
    try {
      uiData.put(AuthzUiProvider.POLICY_DATA, new UIAuthzUtil().getAuthzPolicy(getUiPolicyObject()).toXML());
    } catch (XMLException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * @param key a key of the context data
   * @return its value, null when there is none
   */
  public Object getPageData(String key) {
    return uiData.get(key);
  }

  // ---------------------------------------------------------------- reply control

  /** @return the kind of reply this request asks for, null for the full page */
  public String getReturnType() {
    Map<String, String> special = getSpecialActionParameters();
    return special == null ? null : special.get(RETURN_TYPE);
  }

  /** @param returnType the kind of reply this request asks for */
  public void setReturnType(String returnType) {
    if (getSpecialActionParameters() == null) {
      setSpecialActionParameters(new LinkedHashMap<String, String>());
    }
    getSpecialActionParameters().put(RETURN_TYPE, returnType);
  }

  /** @return the open search dialog's kind */
  public String getSearchType() {
    return (String) uiData.get(SEARCH_TYPE_KEY);
  }

  // ---------------------------------------------------------------- the policy

  /**
   * The edited policy: the one kept in the context data; else, on the first request, the stored
   * policy named by the POLICY_ID parameter, or a new one.
   *
   * @return the edited policy
   */
  public UiPolicy getUiPolicyObject() {
    if (policy == null) {
      try {
        String xml = (String) uiData.get(UI_POLICY_KEY);
        String policyId = getParamValue(getUiParameters(), POLICY_ID);
        if (xml != null) {
          policy = UiPolicy.fromXML(xml);
        } else if (policyId != null && policyId.length() > 0) {
          IPolicyVO stored = PolicyManager.getInstance().getPolicyById(policyId);
          policy = new UIAuthzUtil().getUiPolicy(AuthzPolicy.fromXML(stored.getPolicyData()));
        } else {
          policy = new UiPolicy();
        }
      } catch (TSPMException e) {
        throw new IllegalStateException(e);
      }
    }
    return policy;
  }

  /** @return the rules of the edited policy (live) */
  public List<UiRule> getPolicyRules() {
    return getUiPolicyObject().getRules();
  }

  /** @return the policy-level resources (live) */
  public List<UiResource> getResources() {
    return getUiPolicyObject().getResources();
  }

  /** Keeps a snapshot of the edited policy, for a cancelled rule edit. */
  public void savePolicyData() {
    try {
      uiData.put(SAVED_POLICY_KEY, getUiPolicyObject().toXML());
    } catch (XMLException e) {
      log.log(Level.SEVERE, "The policy snapshot cannot be kept", e);
    }
  }

  /** @return a copy of the last snapshot, null when there is none */
  public UiPolicy getSavedPolicyData() {
    String xml = (String) uiData.get(SAVED_POLICY_KEY);
    try {
      return xml == null ? null : UiPolicy.fromXML(xml);
    } catch (XMLException e) {
      log.log(Level.SEVERE, "The policy snapshot cannot be read", e);
      return null;
    }
  }

  /**
   * @param from a rule's index
   * @param to its new index
   */
  public void moveRule(int from, int to) {
    getUiPolicyObject().moveRule(from, to);
  }

  // ---------------------------------------------------------------- attributes

  /**
   * Adds a global attribute, unless one of that name is known.
   *
   * @param name the attribute's name
   * @param dataTypeUri its XML Schema type
   */
  public void addAttributeToDB(String name, String dataTypeUri) {
    try {
      addGlobalAttribute(name, dataTypeUri);
    } catch (TSPMException e) {
      log.log(Level.WARNING, "Attribute " + name + " cannot be added", e);
    }
  }

  /** Adds a global attribute, unless one of that name is known; a failure is thrown. */
  private void addGlobalAttribute(String name, String dataTypeUri) throws TSPMException {
    if (!hostAttributeTypes().containsKey(name)) {
      RuleParameterRetriever.getInstance().addGlobalAttributeOnTheFly(name, dataTypeUri);
    }
  }

  /** The host's attributes: name to XML Schema type. */
  private Map<String, String> hostAttributeTypes() {
    Map<String, String> types = new LinkedHashMap<String, String>();
    for (IConfiguredRuleParameterVO attribute : RuleParameterRetriever.getInstance().listAttributes(true)) {
      String type = attribute.getDataType();
      if (type != null && !type.contains("#")) {
        type = DataTypeUtil.toDataTypeUri(DataTypes.valueOf(type));
      }
      types.put(attribute.getName(), type);
    }
    return types;
  }

  /** The known attributes (the host's and the user-defined ones): name to XML Schema type. */
  private Map<String, String> attributeTypes() {
    Map<String, String> types = hostAttributeTypes();
    types.putAll(userDefinedAttributes());
    return types;
  }

  @SuppressWarnings("unchecked")
  private Map<String, String> userDefinedAttributes() {
    Map<String, String> attributes = (Map<String, String>) uiData.get(USER_ATTRIBUTES_KEY);
    if (attributes == null) {
      attributes = new LinkedHashMap<String, String>();
      uiData.put(USER_ATTRIBUTES_KEY, attributes);
    }
    return attributes;
  }

  /**
   * @param id an attribute's id (its name)
   * @return its XML Schema type, null when it is unknown
   */
  public String getAttributeTypeById(String id) {
    return id == null ? null : attributeTypes().get(id);
  }

  /**
   * @param id an attribute's id
   * @return its name
   */
  public String getAttributeNameById(String id) {
    return id;
  }

  /**
   * @param id an attribute's id
   * @param dataType an XML Schema type
   * @return its name when it has that type, else null
   */
  public String getAttributeNameByIdAndType(String id, String dataType) {
    return dataType != null && dataType.equals(getAttributeTypeById(id)) ? id : null;
  }

  /** @return the ids of the known attributes */
  public List<String> getAttributeIds() {
    return new ArrayList<String>(attributeTypes().keySet());
  }

  /** @return the ids of the attributes a condition may use */
  public List<String> getSelectableAttributeIds() {
    return getAttributeIds();
  }

  /** @return the known attributes: id to name */
  public Map<String, String> getAttributeIdNameMap() {
    Map<String, String> names = new LinkedHashMap<String, String>();
    for (String id : attributeTypes().keySet()) {
      names.put(id, id);
    }
    return names;
  }

  /** @return the names of the attributes the user defined in this wizard */
  public List<String> getUserDefinedAttributeNames() {
    return new ArrayList<String>(userDefinedAttributes().keySet());
  }

  /**
   * An attribute the user defined; it is added to the host when the policy is saved.
   *
   * @param id its id
   * @param name its name
   * @param dataType its XML Schema type
   */
  public void addUserDefinedAttribute(String id, String name, String dataType) {
    userDefinedAttributes().put(name, dataType);
  }

  /**
   * @param attrId an attribute's id
   * @param dataType the type the condition expects
   * @return whether the attribute is known with that type
   */
  public boolean validateAttribute(String attrId, String dataType) {
    String type = getAttributeTypeById(attrId);
    return type != null && (dataType == null || dataType.length() == 0 || type.equals(dataType));
  }

  /**
   * @param value a literal value
   * @param dataType its XML Schema type
   * @return whether the value is a valid value of that type
   */
  public boolean validateValue(String value, String dataType) {
    return value != null && validator().validateAttributeValue(dataType, value);
  }

  /**
   * @param dataType an XML Schema type
   * @return the value a new field of that type shows
   */
  public String getDefaultValue(String dataType) {
    return validator().getDefaultValue(dataType);
  }

  private AuthzValidator validator() {
    AuthzValidator validator = new AuthzValidator();
    validator.setLocale(getLocale());
    return validator;
  }

  /**
   * @param dataType an XML Schema type
   * @return the URIs of the comparison functions of that type
   */
  public List<String> getOperatorUrisForAttribute(String dataType) {
    List<String> uris = new ArrayList<String>();
    if (dataType != null) {
      for (AuthzFunction function : AuthzFunctionMap.getInstance().getFunctionsForDataType(dataType)) {
        uris.add(function.getFunctionURI());
      }
    }
    return uris;
  }

  /**
   * @param uri a comparison function's URI
   * @return its label
   */
  public String getOperatorNameByUri(String uri) {
    AuthzFunction function = uri == null ? null : AuthzFunctionMap.getInstance().getFunction(uri);
    return function == null ? uri : getLabel(function.getFunctionName());
  }

  /** @return the ways a rule's conditions combine */
  public List<UiKeyValue> getConditionCombinationOptions() {
    List<UiKeyValue> options = new ArrayList<UiKeyValue>();
    options.add(new UiKeyValue("COMBINE_ALL_CONDITIONS_KEY", getLabel("COMBINE_ALL_CONDITIONS_KEY")));
    options.add(new UiKeyValue("COMBINE_ANY_CONDITIONS_KEY", getLabel("COMBINE_ANY_CONDITIONS_KEY")));
    return options;
  }

  /** @return the ids of a rule's results */
  public List<String> getResultIds() {
    return ResultRetriever.getInstance().listResultOptions();
  }

  /**
   * @param id a result's id
   * @return its label
   */
  public String getResultNameById(String id) {
    String key = ResultRetriever.getInstance().getResultNameKeyMap().get(id);
    return key == null ? id : getLabel(key);
  }

  /** @return the XML Schema types, by label */
  public List<String> getDataTypeIdsSortedByName() {
    Map<String, String> byName = new java.util.TreeMap<String, String>();
    for (AuthzDataType type : AuthzFunctionMap.getInstance().getDataTypes()) {
      byName.put(getLabel(type.getDataTypeNameKey()), type.getDataTypeURI());
    }
    return new ArrayList<String>(byName.values());
  }

  /**
   * @param id an XML Schema type
   * @return its label
   */
  public String getDataTypeNameById(String id) {
    for (AuthzDataType type : AuthzFunctionMap.getInstance().getDataTypes()) {
      if (type.getDataTypeURI().equals(id)) {
        return getLabel(type.getDataTypeNameKey());
      }
    }
    return id;
  }

  /**
   * @param ruleIdx a rule's index
   * @param condIdx a condition's index in it
   * @param attrId the attribute the condition tests
   */
  public void setConditionParameter(int ruleIdx, int condIdx, String attrId) {
    getPolicyRules().get(ruleIdx).getConditionAt(condIdx).updateVar1(attrId, getAttributeTypeById(attrId));
  }

  // ---------------------------------------------------------------- external rules

  /** @return the ids (aliases) of the external rules the runtime distribution targets offer */
  public List<String> getExternalRules() {
    Set<String> rules = new LinkedHashSet<String>();
    for (String pdtId : getRtssPdtIds()) {
      rules.addAll(getExternalRulesForPdt(pdtId));
    }
    return new ArrayList<String>(rules);
  }

  /**
   * @param id an external rule's id
   * @return its name
   */
  public String getExternalRuleNameById(String id) {
    return id;
  }

  /**
   * @param pdtId a distribution target's id
   * @return the ids of its external rules
   */
  public List<String> getExternalRulesForPdt(String pdtId) {
    IPolicyDistributionTargetVO target = pdtId == null ? null
        : DistributionManager.getInstance().getPolicyDistributionTargetById(pdtId);
    return target == null ? new ArrayList<String>() : new ArrayList<String>(target.getExternalRules());
  }

  /** @return the ids of the runtime security service distribution targets, which hold external rules */
  public List<String> getRtssPdtIds() {
    List<String> ids = new ArrayList<String>();
    for (IPolicyDistributionTargetVO target : DistributionManager.getInstance().listPolicyDistributionTargets()) {
      if (RulesPage.RTSS_PDT_TYPE.equals(target.getExtensionId())) {
        ids.add(target.getId());
      }
    }
    return ids;
  }

  /**
   * @param id a distribution target's id
   * @return its name
   */
  public String getPdtNameById(String id) {
    return id;
  }

  /**
   * @param ruleIdx a rule's index
   * @param condIdx a condition's index in it
   * @param alias the external rule the condition calls
   */
  public void setConditionFunctionAlias(int ruleIdx, int condIdx, String alias) {
    getPolicyRules().get(ruleIdx).getConditionAt(condIdx).setFunctionAlias(alias);
  }

  // ---------------------------------------------------------------- search state

  /** @return the search keyword */
  public String getSearchString() {
    return (String) uiData.get(SEARCH_STRING_KEY);
  }

  /** @param value the search keyword */
  public void setSearchString(String value) {
    uiData.put(SEARCH_STRING_KEY, value);
  }

  /** @return what the search is by */
  public String getSearchCategory() {
    return (String) uiData.get(SEARCH_CATEGORY_KEY);
  }

  /** @param value what the search is by */
  public void setSearchCategory(String value) {
    uiData.put(SEARCH_CATEGORY_KEY, value);
  }

  /** @return the data type or target searched in */
  public String getSearchSubcategory() {
    return (String) uiData.get(SEARCH_SUBCATEGORY_KEY);
  }

  /** @param value the data type or target searched in */
  public void setSearchSubcategory(String value) {
    uiData.put(SEARCH_SUBCATEGORY_KEY, value);
  }

  /** @return the search results, null before a search */
  @SuppressWarnings("unchecked")
  public List<String> getSearchResults() {
    return (List<String>) uiData.get(SEARCH_RESULTS_KEY);
  }

  /** @param results the search results */
  public void setSearchResults(List<String> results) {
    uiData.put(SEARCH_RESULTS_KEY, results);
  }

  /** @return the result chosen */
  public String getSelectionFromSearch() {
    return (String) uiData.get(SEARCH_SELECTION_KEY);
  }

  /** @param value the result chosen */
  public void setSelectionFromSearch(String value) {
    uiData.put(SEARCH_SELECTION_KEY, value);
  }

  /** @return the name of the new parameter */
  public String getNewParameterName() {
    return (String) uiData.get(NEW_PARAMETER_NAME_KEY);
  }

  /** @param value the name of the new parameter */
  public void setNewParameterName(String value) {
    uiData.put(NEW_PARAMETER_NAME_KEY, value);
  }

  /** @return the data type of the new parameter */
  public String getNewParameterDataType() {
    return (String) uiData.get(NEW_PARAMETER_TYPE_KEY);
  }

  /** @param value the data type of the new parameter */
  public void setNewParameterDataType(String value) {
    uiData.put(NEW_PARAMETER_TYPE_KEY, value);
  }

  /** @return whether a search result is used rather than a new parameter */
  public boolean isUseSearchResults() {
    return !Boolean.FALSE.equals(uiData.get(USE_SEARCH_RESULTS_KEY));
  }

  /** @param value whether a search result is used rather than a new parameter */
  public void setUseSearchResults(boolean value) {
    uiData.put(USE_SEARCH_RESULTS_KEY, Boolean.valueOf(value));
  }

  /** Forgets the search, and that a search dialog is open. */
  public void clearSearch() {
    for (String key : new String[] { SEARCH_STRING_KEY, SEARCH_CATEGORY_KEY, SEARCH_SUBCATEGORY_KEY,
        SEARCH_RESULTS_KEY, SEARCH_SELECTION_KEY, NEW_PARAMETER_NAME_KEY, NEW_PARAMETER_TYPE_KEY,
        USE_SEARCH_RESULTS_KEY, SEARCH_TYPE_KEY }) {
      uiData.remove(key);
    }
  }

  // ---------------------------------------------------------------- services and resources

  /**
   * The services the policy is for: the points a stored policy is attached to, and the services
   * named by ACTIONS_LIST_ID parameters.
   */
  private List<String> serviceIds() throws TSPMException {
    Set<String> ids = new LinkedHashSet<String>();
    String policyId = getParamValue(getUiParameters(), POLICY_ID);
    if (policyId != null && policyId.length() > 0) {
      List<IPolicyAssociationVO> associations = PolicyManager.getInstance().getPolicyById(policyId)
          .getPolicyAssociations();
      for (IPolicyAssociationVO association : associations) {
        ids.add(association.getPolicyAttachPointId());
      }
    }
    for (String name : getUiParameters().keySet()) {
      if (name.startsWith(ACTIONS_LIST_ID + ":")) {
        ids.add(name.substring(ACTIONS_LIST_ID.length() + 1));
      }
    }
    return new ArrayList<String>(ids);
  }

  /**
   * @return the one service the policy is for, null when there is none or more than one
   * @throws TSPMException when it cannot be read
   */
  public IPolicyAttachmentPointVO getRootService() throws TSPMException {
    List<String> ids = serviceIds();
    return ids.size() == 1 ? ServiceManager.getInstance().getPolicyAttachmentPointById(ids.get(0)) : null;
  }

  /** @return how many services the policy is for */
  public int getNoOfServicesAttached() {
    try {
      return serviceIds().size();
    } catch (TSPMException e) {
      log.log(Level.WARNING, "The policy's services cannot be read", e);
      return 0;
    }
  }

  /** @return the namespace prefix of the service's XML (its "Namespace" attribute) */
  public String getNamespace() {
    try {
      IPolicyAttachmentPointVO root = getRootService();
      return root == null ? null : (String) root.getAttributeMap().get("Namespace");
    } catch (TSPMException e) {
      log.log(Level.WARNING, "The policy's service cannot be read", e);
      return null;
    }
  }

  /**
   * @param name an entity's name
   * @return the point of that name below the service, null when there is none
   */
  public IPolicyAttachmentPointVO getPapByName(String name) {
    try {
      return find(getRootService(), name);
    } catch (TSPMException e) {
      log.log(Level.WARNING, "The policy's service cannot be read", e);
      return null;
    }
  }

  private static IPolicyAttachmentPointVO find(IStructurePointVO point, String name) {
    if (point == null || point.getChildPoints() == null) {
      return null;
    }
    for (IStructurePointVO child : point.getChildPoints()) {
      if (child.getName().equals(name)) {
        return (IPolicyAttachmentPointVO) child;
      }
      IPolicyAttachmentPointVO found = find(child, name);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * @param resource a resource
   * @param element one of its rows
   * @return whether the row's entity is a direct child of the row above (of the service, for
   *         the first row)
   */
  public boolean parentSelected(UiResource resource, UiResourceElement element) {
    IStructurePointVO parent;
    try {
      parent = element.getIndex() == 0 ? getRootService()
          : getPapByName(resource.getResourceElements().get(element.getIndex() - 1).getName());
    } catch (TSPMException e) {
      return false;
    }
    if (parent != null && parent.getChildPoints() != null) {
      for (IStructurePointVO child : parent.getChildPoints()) {
        if (child.getName().equals(element.getName())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * @param operatorId a relation's id
   * @return its text, e.g. "="
   */
  public String getOperator(String operatorId) {
    for (String[] operator : OPERATORS) {
      if (operator[1].equals(operatorId)) {
        return operator[0];
      }
    }
    return operatorId;
  }

  /**
   * @param operatorText a relation's text
   * @return its id
   */
  public String getOperatorId(String operatorText) {
    for (String[] operator : OPERATORS) {
      if (operator[0].equals(operatorText)) {
        return operator[1];
      }
    }
    return operatorText;
  }

  /**
   * The values a resource row's property may take: the any value, "*", then each value the
   * property has in the service's folder metadata, once, in document order. The folders are
   * selected by the XPath of the rows above (their values as conditions, "*" as none) and the
   * row's own entity; the metadata is read with the credentials of the registry the service was
   * discovered in.
   *
   * @param metadataUrl where the service's metadata is served, null when it has none
   * @param values receives the values
   * @param resource the resource
   * @param row the row
   * @throws IOException when the metadata cannot be read
   */
  public void findElements(URL metadataUrl, List<String> values, UiResource resource, int row) throws IOException {
    values.add("*");
    UiResourceElement element = resource.getResourceElements().get(row);
    if (metadataUrl == null || element.getName().length() == 0 || element.getProperty().length() == 0) {
      return;
    }
    String ns = resource.getNamespace() + ":";
    StringBuilder xpath = new StringBuilder("//" + ns + resource.getRootService());
    for (UiResourceElement above : resource.getResourceElements().subList(0, row + 1)) {
      xpath.append(above.getParentSelected() ? "/" : "//").append(ns).append(above.getName());
      if (above != element && !"*".equals(above.getPropertyValue())) {
        xpath.append('[').append(above.getProperty()).append("/currentValue").append(above.getOperator())
            .append(xpathLiteral(above.getPropertyValue())).append(']');
      }
    }
    xpath.append('/').append(element.getProperty()).append("/currentValue");
    URLConnection connection = metadataUrl.openConnection();
    String[] credentials = registryCredentials();
    if (credentials != null) {
      connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
          .encodeToString((credentials[0] + ":" + credentials[1]).getBytes(StandardCharsets.UTF_8)));
    }
    try (InputStream in = connection.getInputStream()) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      Document metadata = factory.newDocumentBuilder().parse(in);
      XPath evaluator = XPathFactory.newInstance().newXPath();
      PersonalNamespaceContext namespaces = new PersonalNamespaceContext();
      namespaces.setMediator(this);
      evaluator.setNamespaceContext(namespaces);
      NodeList nodes = (NodeList) evaluator.evaluate(xpath.toString(), metadata, XPathConstants.NODESET);
      for (int i = 0; i < nodes.getLength(); i++) {
        String value = nodes.item(i).getTextContent().trim();
        if (!values.contains(value)) {
          values.add(value);
        }
      }
    } catch (ParserConfigurationException | SAXException | XPathExpressionException e) {
      throw new IOException("The metadata at " + metadataUrl + " cannot be read with " + xpath, e);
    }
  }

  /** The value as an XPath string literal. */
  private static String xpathLiteral(String value) {
    if (value.indexOf('\'') < 0) {
      return "'" + value + "'";
    }
    if (value.indexOf('"') < 0) {
      return "\"" + value + "\"";
    }
    return "concat('" + value.replace("'", "',\"'\",'") + "')";
  }

  /** The user and password of the registry the service was discovered in, null when there is none. */
  private String[] registryCredentials() {
    try {
      IPolicyAttachmentPointVO root = getRootService();
      if (root instanceof IServiceScopePointVO) {
        for (IServiceDefinitionRegistryVO registry : ManagerFactory.getRegistryManager()
            .listServiceDefinitionRegistries()) {
          if (registry.getId().equals(((IServiceScopePointVO) root).getSourceRegistryId())) {
            return new String[] { (String) registry.getAttrs().get("filenetRegistryUserId"),
                (String) registry.getAttrs().get("filenetRegistryUserPwd") };
          }
        }
      }
    } catch (TSPMException e) {
      log.log(Level.WARNING, "The service's registry cannot be read", e);
    }
    return null;
  }

  // ---------------------------------------------------------------- roles and actions

  /** @return the roles the policy is for (live) */
  public List<UiRole> getAssignedRoles() {
    return getUiPolicyObject().getRoles();
  }

  /** @param roles the roles the policy is for */
  public void setAssignedRoles(List<UiRole> roles) {
    getUiPolicyObject().setRoles(roles);
  }

  /** @return the names of the roles the policy is for */
  public List<String> listAssignedRoles() {
    List<String> names = new ArrayList<String>();
    for (UiRole role : getAssignedRoles()) {
      names.add(role.getName());
    }
    return names;
  }

  /**
   * @return the options of the role selection: a prompt, every role, creating a role, any user
   *         and any authenticated user
   * @throws TSPMException when the roles cannot be read
   */
  public List<UiKeyValue> getRoleOptions() throws TSPMException {
    List<UiKeyValue> options = new ArrayList<UiKeyValue>();
    options.add(new UiKeyValue(SPECIFY, getLabel(SPECIFY)));
    for (String role : listRoles()) {
      options.add(new UiKeyValue(role, role));
    }
    for (String role : getUserDefinedRoles()) {
      options.add(new UiKeyValue(role, role));
    }
    options.add(new UiKeyValue("ROLE_CREATE_NEW_KEY", getLabel("ROLE_CREATE_NEW_KEY")));
    options.add(new UiKeyValue(ANY_USER, getLabel(ANY_USER)));
    options.add(new UiKeyValue(AUTHENTICATED, getLabel(AUTHENTICATED)));
    return options;
  }

  /** @return the option chosen in the role selection */
  public String getRoleSelectionKey() {
    String key = (String) uiData.get(ROLE_SELECTION_KEY);
    return key != null ? key : getUiPolicyObject().getSubjectType();
  }

  /**
   * The option chosen in the role selection; any user or any authenticated user is the policy's
   * subject, any other option means the assigned roles.
   *
   * @param key the option chosen
   */
  public void setRoleSelectionKey(String key) {
    uiData.put(ROLE_SELECTION_KEY, key);
    getUiPolicyObject().setSubjectType(ANY_USER.equals(key) || AUTHENTICATED.equals(key) ? key : SPECIFY);
  }

  /** @return the roles the user created in this wizard (a copy) */
  @SuppressWarnings("unchecked")
  public List<String> getUserDefinedRoles() {
    List<String> roles = (List<String>) uiData.get(USER_ROLES_KEY);
    return roles == null ? new ArrayList<String>() : new ArrayList<String>(roles);
  }

  /** @param roles the roles the user created in this wizard */
  public void setUserDefinedRoles(List<String> roles) {
    uiData.put(USER_ROLES_KEY, new ArrayList<String>(roles));
  }

  /**
   * @return the names of the host's roles
   * @throws TSPMException when they cannot be read
   */
  public List<String> listRoles() throws TSPMException {
    List<String> names = new ArrayList<String>();
    for (IRoleVO role : RoleRetriever.getInstance().listRoles()) {
      names.add(role.getName());
    }
    return names;
  }

  /**
   * Adds the roles and attributes the user defined in this wizard to the host.
   *
   * @throws TSPMException when one cannot be added
   */
  public void createUserDefinedValues() throws TSPMException {
    List<String> known = listRoles();
    for (String role : getUserDefinedRoles()) {
      if (!known.contains(role)) {
        RoleRetriever.getInstance().addRoleOnTheFly(role, "authz");
      }
    }
    for (Map.Entry<String, String> attribute : userDefinedAttributes().entrySet()) {
      addGlobalAttribute(attribute.getKey(), attribute.getValue());
    }
  }

  /** @return the actions the policy is for (live) */
  public List<String> getActions() {
    return getUiPolicyObject().getActions();
  }

  /** @param actions the actions the policy is for */
  public void setActions(List<String> actions) {
    getUiPolicyObject().setActions(actions);
  }
}
