package com.ibm.tspm.filenet.service.policy.authz;

import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.ActionAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ActionMatch;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.sec.authz.xacml.policy.ResourceAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FileNetAuthzResourceTargetProvider creates the resources and actions
 * to denote the policy attachment point for FileNet
 * 
 *
 */
public class FileNetAuthzResourceTargetProvider implements IAuthzResourceTargetProvider
{
    // attribute datatypes
    public static final String XML_SCHEMA_STRING_TYPE_URI = "http://www.w3.org/2001/XMLSchema#string"; //$NON-NLS-1$
    public static final String XML_SCHEMA_ANY_URI_TYPE_URI = "http://www.w3.org/2001/XMLSchema#anyURI"; //$NON-NLS-1$
    			
    // supported attribute id values 
    public static final String XACML_SUBJECT_ROLE_URN = "urn:oasis:names:tc:xacml:2.0:subject:role"; //$NON-NLS-1$
    public static final String XACML_SUBJECT_ID_URN = "urn:oasis:names:tc:xacml:1.0:subject:subject-id"; //$NON-NLS-1$
    public static final String XACML_GROUP_ID_URN = "urn:oasis:names:tc:xacml:1.0:subject:group-id"; //$NON-NLS-1$     
    public static final String XACML_RESOURCE_ID_URN = "urn:oasis:names:tc:xacml:1.0:resource:resource-id"; //$NON-NLS-1$ 
    
    
    /**
     * The collection constant uses the "site" path segment and the site constant uses "web"; these
     * strings, not the constant names, become the attribute ids.
     */
    public static final String XACML_FILENET_SITE_COLLECTION_ID_URN = "http://tspm.ibm.com/filenet/site/id"; //$NON-NLS-1$
    public static final String XACML_FILENET_SITE_ID_URN = "http://tspm.ibm.com/filenet/web/id"; //$NON-NLS-1$    
    public static final String XACML_FILENET_LIST_ID_URN = "http://tspm.ibm.com/filenet/list/id";//$NON-NLS-1$
    public static final String XACML_FILENET_ITEM_ID_URN = "http://tspm.ibm.com/filenet/item/id";//$NON-NLS-1$
    
    public static final String XACML_FILENET_SITE_COLLECTION_TITLE_URN = "http://tspm.ibm.com/filenet/site/title"; //$NON-NLS-1$
    public static final String XACML_FILENET_SITE_TITLE_URN = "http://tspm.ibm.com/filenet/web/title"; //$NON-NLS-1$
    public static final String XACML_FILENET_LIST_TITLE_URN = "http://tspm.ibm.com/filenet/list/title";//$NON-NLS-1$
    public static final String XACML_FILENET_ITEM_TITLE_URN = "http://tspm.ibm.com/filenet/item/title";//$NON-NLS-1$
     
    public static final String XACML_ACTION_ID_URN = "urn:oasis:names:tc:xacml:1.0:action:action-id"; //$NON-NLS-1$               
    
    public static final String XACML_FILENET_ACTION_ID_URN = "http://tspm.ibm.com/filenet/action"; //$NON-NLS-1$
    
    public static final String FILENET_SERVICE_NAMESPACE="FILENETSERVICE";//$NON-NLS-1$ //$NON-NLS-1$
    
    /** reference to the XACMLPolicyFactory */
    protected XACMLPolicyFactory xacmlFactory = null;

    /**
     * Constructor
     */
    public FileNetAuthzResourceTargetProvider()
    {
        // Each provider owns its own factory, which every create method below goes through.
        xacmlFactory = new XACMLPolicyFactory();
    }

    /**
     * Create a ResourceMatch object for the input data
     * 
     * @param ApplyFunctionId
     * @param attrValDataType
     * @param attrValObj
     * @param radDataType
     * @param radAttrId
     * @return a ResourceMatch object
     */
    protected ResourceMatch createResourceMatch(String ApplyFunctionId, String attrValDataType, Object attrValObj,
            String radDataType, String radAttrId) throws FunctionNotFoundException
    {
        Apply apply = xacmlFactory.createApply(ApplyFunctionId);
        
        // The value object is paired with attrValDataType as given, so callers must pass a value
        // whose form agrees with that type.
        AttributeValue attrValue = new AttributeValue(attrValDataType, attrValObj);
        
        // This designator is what selects the request attribute (radAttrId, radDataType) that the
        // Apply function compares with attrValue.
        ResourceAttributeDesignator rsrcAttrDesignator = xacmlFactory.createResourceAttributeDesignator(radAttrId, radDataType);

        return xacmlFactory.createResourceMatch(apply, attrValue, rsrcAttrDesignator);
    }
    
    /**
     * Create an ActionMatch object for the input data
     * 
     * @return an ActionMatch object
     */
    protected ActionMatch createActionMatch(String ApplyFunctionId, String attrValDataType, Object attrValObj,
            String actAttrDesigDataType, String actAttrDesigAttrId) throws FunctionNotFoundException
    { 
        Apply apply = xacmlFactory.createApply(ApplyFunctionId);

        AttributeValue attrVal = new AttributeValue(attrValDataType, attrValObj);

        ActionAttributeDesignator actAttrDesig = xacmlFactory.createActionAttributeDesignator(actAttrDesigAttrId,
                actAttrDesigDataType);

        return xacmlFactory.createActionMatch(apply, attrVal, actAttrDesig);
    }

    /**
     * Create an action object from the supplied ActionMatch objects 
     * @param matches
     * @return an action object from the supplied ActionMatch objects
     */
    protected Action createAction(List<ActionMatch> matches)
    {
        Action action = xacmlFactory.createAction();
        // Matches are added in list order. An empty list gives an Action with no matches.
        for (Iterator<ActionMatch> it = matches.iterator(); it.hasNext();)
        {
            action.addMatch(it.next());
        }
        return action;
    }
    
   
    /**
     * Creates a list of com.ibm.sec.authz.xacml.policy.Resource objects from the
     * attachment point for the rule
     * 
     * @param target
     * @return List of com.ibm.sec.authz.xacml.policy.Resource objects
     */
    public List<Resource> createResources(IPolicyAttachmentPointVO target) throws TSPMException
    {       
    	List<Resource> toReturn = new ArrayList<Resource>();
        try
        {  
                // The checked XACML and URI exceptions are wrapped as PolicyException, while a
                // TSPMException from the helper passes through unchanged.
                createCustomTargetResources(toReturn, target);            
        }
        catch (FunctionNotFoundException fnfe)
        {          
            throw new PolicyException(fnfe);
        }
        catch (URISyntaxException fnfe)
        {          
            throw new PolicyException(fnfe);
        }
        return toReturn;
    }

    

    /**
     * @param resources
     * @param target
     */
    private void createCustomTargetResources(List<Resource> resources, IPolicyAttachmentPointVO target)
            throws URISyntaxException, TSPMException, FunctionNotFoundException
    {
        
        // Only the attachment point's name goes into the policy, compared by exact string-equal
        // against the request's resource-id, so a request must carry the same name character for
        // character; rule ids use getId instead (getTargetNameForRuleIds).
        String dataField = target.getName();           
        List<ResourceMatch> matches = new ArrayList<ResourceMatch>();             
        ResourceMatch match = createResourceMatch("urn:oasis:names:tc:xacml:1.0:function:string-equal", XML_SCHEMA_STRING_TYPE_URI, dataField,
                XML_SCHEMA_STRING_TYPE_URI, XACML_RESOURCE_ID_URN);

        matches.add(match);
        resources.add(createResource(matches));
       
    }

    /**
     * Create a com.ibm.sec.authz.xacml.policy.Resource object from the supplied ResourceMatch list
     * @param matches
     * @return a com.ibm.sec.authz.xacml.policy.Resource object from the supplied ResourceMatch list
     */
    protected Resource createResource(List<ResourceMatch> matches)
    {
        Resource rsrc = xacmlFactory.createResource();
        // Matches are added in list order. An empty list gives a Resource with no matches.
        for (Iterator<ResourceMatch> it = matches.iterator(); it.hasNext();)
        {
            rsrc.addMatch(it.next());
        }
        return rsrc;
    }

    /**
     * 
     * @param target
     * @param selectedActions
     * @return the list of TARGET actions for the selected actions
     */
    public List<Action> createActions(IPolicyAttachmentPointVO target, List<String> selectedActions) throws TSPMException
    {
       
        List<Action> toReturn = new ArrayList<Action>();
        
            // Each selected action becomes its own Action holding a single match, so the resulting
            // actions are alternatives rather than a combined condition. An empty list yields an
            // empty result, and a null list throws NullPointerException here.
            Iterator<String> actionIt = selectedActions.iterator();
            while (actionIt.hasNext())
            {
                String action = actionIt.next();
            
                try
                {
                    List<ActionMatch> actMatches = new ArrayList<ActionMatch>();             
                    ActionMatch match = createActionMatch("urn:oasis:names:tc:xacml:1.0:function:string-equal", XML_SCHEMA_STRING_TYPE_URI,
                            action, XML_SCHEMA_STRING_TYPE_URI, XACML_ACTION_ID_URN);                                    
                    actMatches.add(match); 
             
                    Action actionToAdd = createAction(actMatches);
                    if (actMatches.size() > 0)
                    {                   
                        toReturn.add(actionToAdd);                                           
                    }               
                }
                catch (FunctionNotFoundException fnfe)
                {              
                    // The first failure aborts the whole call, and no partial list is returned.
                    throw new PolicyException(fnfe);
                    
                }
            }
          
            return toReturn;
    }

	public String getTargetNameForRuleIds(IPolicyAttachmentPointVO target)
			throws TSPMException {
		return target.getId();
	}

	@Override
	public String getServiceNamespace(IStructurePointVO service)
			throws TSPMException {
		// The same namespace is returned whatever service is passed, so the argument is never
		// read.
		return FILENET_SERVICE_NAMESPACE;
	}

}
