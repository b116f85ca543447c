package com.ibm.tspm.filenet.policy.authz;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.IXACMLConfiguration;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Version;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyAuthor;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyPack;
import com.ibm.tspm.datamodel.vo.IEffectivePolicyDataVO;
import com.ibm.tspm.datamodel.vo.IExportedPolicyDataVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.impl.ExportedPolicyDataVOFactory;
import com.ibm.tspm.datamodel.vo.impl.PolicyVOFactory;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.IPolicyBuilder;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.PolicyBuilderFactory;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.PolicyFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * <P>XACML implementation of the policy author extension point.
 * </p>
 */

public class XACMLPolicyAuthor implements IPolicyAuthor {

	private static final Logger log=Logger.getLogger(XACMLPolicyAuthor.class.getName());
    
	/**
	 * Generates an incremental version that follows the <i>YYYYMMDD.HHMMSSMMM</i> pattern.
	 * @return the incremented version.
	 */
	public static Version generateVersion() {
		
		// Every field is zero-padded to a fixed width, so comparing two versions as strings gives
		// the same order as comparing the times they encode. Two calls within the same millisecond
		// give equal versions.
		Calendar c = Calendar.getInstance();
		String yearMonthDay = Integer.toString(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, so the month value 2 becomes "03".
		String monthString = Integer.toString(c.get(Calendar.MONTH)+1);
		if(monthString.length() == 1) {
			monthString = "0" + monthString;
		}
		yearMonthDay += monthString;
		String dayString = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		if(dayString.length() == 1) {
			dayString = "0" + dayString;
		}
		yearMonthDay += dayString;
		
		String hourString = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
		if(hourString.length() == 1) {
			hourString = "0" + hourString;
		}
		String minuteString = Integer.toString(c.get(Calendar.MINUTE));
		if(minuteString.length() == 1) {
			minuteString = "0" + minuteString;
		}
		hourString += minuteString;
		String secondString = Integer.toString(c.get(Calendar.SECOND));
		if(secondString.length() == 1) {
			secondString = "0" + secondString;
		}
		hourString += secondString;
		String milliString = Integer.toString(c.get(Calendar.MILLISECOND));
		// Milliseconds need three digits, so this is a loop rather than a single check: 7 becomes
		// "007" and 45 becomes "045".
		while(milliString.length() < 3) {
			milliString = "0" + milliString;
		}
		hourString += milliString;
		
		// The result has the shape YYYYMMDD.HHMMSSmmm and uses the JVM's default time zone.
		yearMonthDay += "." + hourString;
		
		return new Version(yearMonthDay);
	}

	/**
	 * Builds or retrieves the resource effective policies targeted at all properly configured scopes in the policy pack and DOES NOT 
	 * import the created effective policy into WAS/DB.
	 * 
	 * @return the list of effective polcies.
	 * @see IPolicyAuthor#getEffectivePoliciesToDistribute(IPolicyPack)
	 */
	public List<IEffectivePolicyDataVO> getEffectivePoliciesToDistribute(IPolicyPack allPoliciesForService) throws TSPMException {
		List<IEffectivePolicyDataVO> effectivePolicies = new ArrayList<IEffectivePolicyDataVO>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();	
		IPolicyBuilder policyBuilder = PolicyBuilderFactory.getPolicyFactory(allPoliciesForService);
		try {
			//TODO: Pass in structure point VO here?
			List<PolicySet> policies = policyBuilder.buildCompleteEffectivePolicy(allPoliciesForService);
			// This assumes the pack targets a service scope point. Any other point type throws
			// ClassCastException, which is not caught below.
			IServiceScopePointVO svc = (IServiceScopePointVO)allPoliciesForService.getTargetStructurePointVO();
			IXACMLConfiguration config = policyBuilder.getXacmlConfig();
			for(PolicySet policy : policies) {
				// One buffer is reused for every policy. Resetting it keeps each exported document
				// limited to its own policy set.
				out.reset();
				
				// We need to give the policy the correct version.  The version in the policy will be the "effective", which
				// isn't really corrrect.
				policy.setVersion(XACMLPolicyAuthor.generateVersion());
				// The export is looked up by identifier only, so the policy set with its new
				// version is stored first.
				config.storePolicySet(policy);
				config.exportXACML(policy.getIdentifier(), out);
				// Every effective policy is tied to the same service point and decoded as UTF-8
				// XML.
				effectivePolicies.add(PolicyVOFactory.createEffectivePolicyDataVO("text/xml", "xml", policy.getIdentifier(), out.toString("UTF-8"), svc));
			}
			out.close();
		} catch(XACMLConfigurationException e1) {
			throw new PolicyException(e1);	
		} catch (UnsupportedEncodingException e) {
			throw new PolicyException(e);	
		} catch (AlgorithmNotFoundException e) {
			throw new PolicyException(e);
		} catch (TSPMException e) {
			log.fine("Unexpected exception "+e);
			throw e;
		} catch (IOException e) {
			throw new PolicyException(e);
		}
		
		return effectivePolicies;
	}
	/**
	 * @see IPolicyAuthor#exportPolicy(IPolicyVO)
	 */
	public IExportedPolicyDataVO exportPolicy(IPolicyVO policy) throws TSPMException {
		IExportedPolicyDataVO retVal = null;
		try {
			IPolicyBuilder builder = new PolicyFactory(); 
			// To export the policy represented by the VO to an unconfigured XACML document
			PolicySet polSet = builder.buildUnconfiguredPolicy(policy);
			// When the builder yields no policy set, nothing is exported and null is returned.
			if(polSet != null) {
				IXACMLConfiguration config = builder.getXacmlConfig();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				
				// We need to give the policy the correct version.  The version in the policy will be the "effective", which
				// isn't really corrrect.
				polSet.setVersion(XACMLPolicyAuthor.generateVersion());
				config.storePolicySet(polSet);
				config.exportXACML(polSet.getIdentifier(), out);
				retVal = ExportedPolicyDataVOFactory.createExportedPolicyDataVO("text/xml", "xml", polSet.getIdentifier(), out.toString("UTF-8"));
				out.close();
				// Every exported authorization policy gets this fixed base file name.
				retVal.setBaseFileName("Authorization_Policy");
			}
		} catch(XACMLConfigurationException e) {
			throw new PolicyException(e);
		} catch(IOException e) {
			throw new PolicyException(e);
		}
		return retVal;
	}
	
	
}
