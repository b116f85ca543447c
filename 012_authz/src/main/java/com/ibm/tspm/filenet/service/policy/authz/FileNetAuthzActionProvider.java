package com.ibm.tspm.filenet.service.policy.authz;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzActionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * FileNetAuthzActionProvider gives the actions of a FileNet service: the values
 * of the ACTION_ attributes the service registry puts on the points it builds
 * 
 *
 */
public class FileNetAuthzActionProvider implements IAuthzActionProvider
{
    /** Logger */
    private static final Logger log = Logger.getLogger(FileNetAuthzActionProvider.class.getName());

    /** prefix of the attribute names that hold the point's actions */
    public static final String ACTION_ATTR_PREFIX = "ACTION_"; //$NON-NLS-1$

    /**
     * Returns the values of the point's ACTION_ attributes, ordered by attribute name;
     * an empty list for a point that carries no attributes.
     * 
     * @param structurePoint
     * @return the action names of the point
     */
    public List<String> getActions(IStructurePointVO structurePoint)
    {
        List<String> toReturn = new ArrayList<String>();
        if (structurePoint instanceof IPolicyAttachmentPointVO
                && ((IPolicyAttachmentPointVO) structurePoint).getAttributeMap() != null)
        {
            Map<String, String> attributes = new TreeMap<String, String>(((IPolicyAttachmentPointVO) structurePoint).getAttributeMap());
            for (Map.Entry<String, String> attribute : attributes.entrySet())
            {
                if (attribute.getKey().startsWith(ACTION_ATTR_PREFIX))
                {
                    toReturn.add(attribute.getValue());
                }
            }
        }
        log.fine("Actions of " + structurePoint.getName() + ": " + toReturn); //$NON-NLS-1$ //$NON-NLS-2$
        return toReturn;
    }
}
