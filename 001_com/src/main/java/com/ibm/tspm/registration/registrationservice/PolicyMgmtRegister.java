/*
 * Builds the JAX-WS client for the registration service. A static block resolves the WSDL location
 * once; the no-argument constructor pairs it with a fixed service name, while the other
 * constructor takes both from the caller. Callers then use getRegistrationServiceSOAP to get a
 * typed RegistrationService proxy.
 */
package com.ibm.tspm.registration.registrationservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * JAX-WS client for the PolicyMgmtRegister service.
 */
@WebServiceClient(name = "PolicyMgmtRegister", targetNamespace = "http://registration.tspm.ibm.com/RegistrationService/", wsdlLocation = "META-INF/wsdl/TSPMRegistrationService.wsdl")
public class PolicyMgmtRegister extends Service {

    private final static URL POLICYMGMTREGISTER_WSDL_LOCATION;

    static {
        URL url = null;
        try {
            url = new URL("file:./META-INF/wsdl/TSPMRegistrationService.wsdl");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Assigned here in every case, so the final field is null when the URL fails to parse.
        POLICYMGMTREGISTER_WSDL_LOCATION = url;
    }

    public PolicyMgmtRegister(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PolicyMgmtRegister() {
        // This namespace and local name must match the service declared in the WSDL.
        super(POLICYMGMTREGISTER_WSDL_LOCATION, new QName("http://registration.tspm.ibm.com/RegistrationService/", "PolicyMgmtRegister"));
    }

    /**
     * 
     * @return
     *     returns RegistrationService
     */
    @WebEndpoint(name = "RegistrationServiceSOAP")
    public RegistrationService getRegistrationServiceSOAP() {
        // The base Service builds a proxy bound to the RegistrationServiceSOAP port of this
        // service.
        return super.getPort(new QName("http://registration.tspm.ibm.com/RegistrationService/", "RegistrationServiceSOAP"), RegistrationService.class);
    }

}
