package com.ibm.tspm.registration.registrationservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import org.xmlsoap.schemas.ws._2004._09.mex.GetMetadata;
import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;

/**
 * JAX-WS service endpoint interface for the registration service.
 */
@WebService(name = "RegistrationService", targetNamespace = "http://registration.tspm.ibm.com/RegistrationService/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface RegistrationService {


    /**
     * 
     * @param getMetadata1
     * @return
     *     returns org.xmlsoap.schemas.ws._2004._09.mex.Metadata
     */
    @WebMethod(operationName = "GetMetadata", action = "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request")
    @WebResult(name = "Metadata", targetNamespace = "http://schemas.xmlsoap.org/ws/2004/09/mex", partName = "body")
    public Metadata getMetadata(
        @WebParam(name = "GetMetadata", targetNamespace = "http://schemas.xmlsoap.org/ws/2004/09/mex", partName = "body")
        GetMetadata getMetadata1);

}
