/*
 * Builds and serves one shared registry of XACML data types and the functions that apply to them,
 * each keyed by URI. getInstance creates the single instance on first use and runs init, which
 * fills all the maps. init creates eight data types, a separate map of one-and-only functions, and
 * the binary equal, ordering and is-in functions. It passes each binary function through
 * addDataTypeAndFunction, which indexes it by function URI and appends it to its data type's list.
 * The getters then read those maps; the registry does not change after init unless a caller
 * changes a map or list it was handed.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzDataType;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class provides a mapping from data types to the
 * functions that apply to them.
 */
public class AuthzFunctionMap {

    public  static final String AuthzFunctionMap_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public  static final String AuthzFunctionMap_java_copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n" + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /** Logger instance. */
    public static final Logger log =
        Logger.getLogger(AuthzFunctionMap.class.getName());

    /**
     * Data type URI to data type. It is filled only by the direct puts in init;
     * addDataTypeAndFunction never adds to it, so getDataTypes returns just the eight types
     * created there.
     */
    protected Map<String, AuthzDataType> dataTypes = new HashMap<String, AuthzDataType>();
    /**
     * Function URI to function, for getFunction. Only functions passed through
     * addDataTypeAndFunction are here, so the one-and-only functions are not.
     */
    protected Map<String, AuthzFunction> functions;
    /**
     * Data type URI to its functions, in registration order. After init the string list holds six
     * entries (equal, greater-than-or-equal, greater-than, less-than, less-than-or-equal, is-in),
     * and the boolean and anyURI lists hold two (equal, is-in).
     */
    protected Map<String, List<AuthzFunction>> dataType2FunctionMap;
    /**
     * Data type URI to the single one-and-only function for that type, kept apart from the other
     * two function maps.
     */
    protected Map<String, AuthzFunction> datatypeOneAndOnlyOneFunctionMap = new HashMap<String, AuthzFunction>();

    /**
     * Set once by getInstance and then reused for every later call.
     */
    private static AuthzFunctionMap instance = null;

    /**
     * Private, so getInstance is the only way to get an instance. Two maps are built here and two
     * where they are declared, so all four exist before init runs.
     */
    private AuthzFunctionMap() {
        super();
        dataType2FunctionMap = new HashMap<String, List<AuthzFunction>>();
        functions = new HashMap<String, AuthzFunction>();
    }
    
    /**
     * AuthzFunctionMap: getInstance
     * @return the shared, initialized instance
     */
    public static synchronized AuthzFunctionMap getInstance()
    {
        // The method is synchronized on the class, so two threads cannot both see null here and
        // build two registries.
        if (AuthzFunctionMap.instance == null)
        {
            AuthzFunctionMap.instance = new AuthzFunctionMap();

            // The instance is assigned before init fills it, but other callers block on the class
            // lock until this call returns, so they only see it after init has finished.
            AuthzFunctionMap.instance.init();            
        }
        return AuthzFunctionMap.instance;
    }

    /**
     * initialize
     */
    protected void init()
    {
        
        // Create the default XACML data types.
        AuthzDataType dt_String  = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#string", "XACML_STRING_DATA_TYPE_NAME_KEY");
        // The second argument is a label key, not a display string. Each type's URI is read back
        // through getDataTypeURI when it is stored below.
        AuthzDataType dt_Boolean = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#boolean", "XACML_BOOLEAN_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_Integer = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#integer", "XACML_INTEGER_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_Double  = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#double", "XACML_DOUBLE_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_Time    = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#time", "XACML_TIME_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_Date    = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#date", "XACML_DATE_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_DateTime= AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#dateTime", "XACML_DATETIME_DATA_TYPE_NAME_KEY");
        AuthzDataType dt_URI     = AuthzFactory.createAuthzDataType("http://www.w3.org/2001/XMLSchema#anyURI", "XACML_ANYURI_DATA_TYPE_NAME_KEY");
            
        // Keys come from each object's own getDataTypeURI, so a type's key always matches the URI
        // it reports.
        dataTypes.put(dt_String.getDataTypeURI(), dt_String);  
        dataTypes.put(dt_Boolean.getDataTypeURI(), dt_Boolean);
        dataTypes.put(dt_Integer.getDataTypeURI(), dt_Integer);
        dataTypes.put(dt_Double.getDataTypeURI(), dt_Double);
        dataTypes.put(dt_Time.getDataTypeURI(), dt_Time);
        dataTypes.put(dt_Date.getDataTypeURI(), dt_Date);
        dataTypes.put(dt_DateTime.getDataTypeURI(), dt_DateTime);
        dataTypes.put(dt_URI.getDataTypeURI(), dt_URI);
       
        // one and only one functions
        AuthzFunction af_String_BagToOne  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-one-and-only", "string one and only",1);
        // These take 1 as the last argument, where the binary functions below take 2.
        AuthzFunction af_Boolean_BagToOne = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:boolean-one-and-only", "boolean one and only",1);
        AuthzFunction af_Integer_BagToOne = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-one-and-only", "integer one and only",1);
        AuthzFunction af_Double_BagToOne  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-one-and-only", "double one and only",1);
        AuthzFunction af_Time_BagToOne    = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-one-and-only", "time one and only",1);
        AuthzFunction af_Date_BagToOne    = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-one-and-only", "date one and only",1);
        AuthzFunction af_DateTime_BagToOne= AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-one-and-only", "date time one and only",1);
        AuthzFunction af_URI_BagToOne     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:anyURI-one-and-only", "uri one and only",1);
        
        // Keys here are literal strings rather than getDataTypeURI values. They must match the
        // URIs used at creation, or a lookup by a data type's URI finds nothing.
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#string",af_String_BagToOne );
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#boolean",af_Boolean_BagToOne);
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#integer",af_Integer_BagToOne);
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#double" ,af_Double_BagToOne );
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#time"   ,af_Time_BagToOne );
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#date"   ,af_Date_BagToOne );
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#dateTime",af_DateTime_BagToOne );
        datatypeOneAndOnlyOneFunctionMap.put("http://www.w3.org/2001/XMLSchema#anyURI" ,af_URI_BagToOne );
        
        // EqualsFunction
        AuthzFunction af_String_Equals  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-equal", "EQUAL_LABEL",2);
        AuthzFunction af_Boolean_Equals = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:boolean-equal", "EQUAL_LABEL",2);
        AuthzFunction af_Integer_Equals = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-equal", "EQUAL_LABEL",2);
        AuthzFunction af_Double_Equals  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-equal", "EQUAL_LABEL",2);
        AuthzFunction af_Time_Equals    = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-equal", "EQUAL_LABEL",2);
        AuthzFunction af_Date_Equals    = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-equal", "EQUAL_LABEL",2);
        AuthzFunction af_DateTime_Equals= AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-equal", "EQUAL_LABEL",2);
        AuthzFunction af_URI_Equals     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:anyURI-equal", "EQUAL_LABEL",2);
        
        // Registration order fixes list order: equal is added first, so it is the first entry of
        // every data type's list.
        addDataTypeAndFunction(dt_String, af_String_Equals);
        addDataTypeAndFunction(dt_Boolean, af_Boolean_Equals);
        addDataTypeAndFunction(dt_Integer, af_Integer_Equals);
        addDataTypeAndFunction(dt_Double, af_Double_Equals);
        addDataTypeAndFunction(dt_Time, af_Time_Equals);
        addDataTypeAndFunction(dt_Date, af_Date_Equals);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_Equals);
        addDataTypeAndFunction(dt_URI, af_URI_Equals);
        
        // GreaterThanOrEqualFunction
        AuthzFunction af_String_GreaterThanOrEqual   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
        // No boolean or anyURI version is created here or in the next three groups, so those two
        // types get no ordering functions.
        AuthzFunction af_Integer_GreaterThanOrEqual  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Double_GreaterThanOrEqual   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Time_GreaterThanOrEqual     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Date_GreaterThanOrEqual     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_DateTime_GreaterThanOrEqual = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-greater-than-or-equal", "GREATER_THAN_OR_EQUAL_LABEL", 2);
          
        // Each call appends to a list that already exists from the equal step, so the existing-key
        // branch of addDataTypeAndFunction is taken.
        addDataTypeAndFunction(dt_String,   af_String_GreaterThanOrEqual);
        addDataTypeAndFunction(dt_Integer,  af_Integer_GreaterThanOrEqual);
        addDataTypeAndFunction(dt_Double,   af_Double_GreaterThanOrEqual);
        addDataTypeAndFunction(dt_Time,     af_Time_GreaterThanOrEqual);
        addDataTypeAndFunction(dt_Date,     af_Date_GreaterThanOrEqual);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_GreaterThanOrEqual);
        
        // GreaterThan function
        AuthzFunction af_String_GreaterThan   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-greater-than", "GREATER_THAN_LABEL", 2);
        AuthzFunction af_Integer_GreaterThan  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-greater-than", "GREATER_THAN_LABEL", 2);
        AuthzFunction af_Double_GreaterThan   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-greater-than", "GREATER_THAN_LABEL", 2);
        AuthzFunction af_Time_GreaterThan     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-greater-than", "GREATER_THAN_LABEL", 2);
        AuthzFunction af_Date_GreaterThan     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-greater-than", "GREATER_THAN_LABEL", 2);
        AuthzFunction af_DateTime_GreaterThan = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-greater-than", "GREATER_THAN_LABEL", 2);
          
        addDataTypeAndFunction(dt_String,   af_String_GreaterThan);
        addDataTypeAndFunction(dt_Integer,  af_Integer_GreaterThan);
        addDataTypeAndFunction(dt_Double,   af_Double_GreaterThan);
        addDataTypeAndFunction(dt_Time,     af_Time_GreaterThan);
        addDataTypeAndFunction(dt_Date,     af_Date_GreaterThan);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_GreaterThan);
        
        // LessThan Function
        AuthzFunction af_String_LessThan   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-less-than", "LESS_THAN_LABEL", 2);
        AuthzFunction af_Integer_LessThan  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-less-than", "LESS_THAN_LABEL", 2);
        AuthzFunction af_Double_LessThan   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-less-than", "LESS_THAN_LABEL", 2);
        AuthzFunction af_Time_LessThan     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-less-than", "LESS_THAN_LABEL", 2);
        AuthzFunction af_Date_LessThan     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-less-than", "LESS_THAN_LABEL", 2);
        AuthzFunction af_DateTime_LessThan = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-less-than", "LESS_THAN_LABEL", 2);
          
        addDataTypeAndFunction(dt_String,   af_String_LessThan);
        addDataTypeAndFunction(dt_Integer,  af_Integer_LessThan);
        addDataTypeAndFunction(dt_Double,   af_Double_LessThan);
        addDataTypeAndFunction(dt_Time,     af_Time_LessThan);
        addDataTypeAndFunction(dt_Date,     af_Date_LessThan);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_LessThan);
        
        // LessThanOrEqual Function
        AuthzFunction af_String_LessThanOrEqual   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Integer_LessThanOrEqual  = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Double_LessThanOrEqual   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Time_LessThanOrEqual     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_Date_LessThanOrEqual     = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
        AuthzFunction af_DateTime_LessThanOrEqual = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-less-than-or-equal", "LESS_THAN_OR_EQUAL_LABEL", 2);
          
        addDataTypeAndFunction(dt_String,   af_String_LessThanOrEqual);
        addDataTypeAndFunction(dt_Integer,  af_Integer_LessThanOrEqual);
        addDataTypeAndFunction(dt_Double,   af_Double_LessThanOrEqual);
        addDataTypeAndFunction(dt_Time,     af_Time_LessThanOrEqual);
        addDataTypeAndFunction(dt_Date,     af_Date_LessThanOrEqual);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_LessThanOrEqual);
        
        // Contains Function, expressed through the xx-is-in functions with a
        // multi-valued second operand and reversed operand order.
        AuthzFunction af_String_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:string-is-in", "CONTAINS_LABEL", 2);
                // These two settings are applied before registration and on the same object that
                // is stored, so any reader of the maps sees them.
                af_String_Contains.setTakesMultiValueOperand(1, true);
                af_String_Contains.setReverseOperands(true);
        AuthzFunction af_Boolean_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:boolean-is-in", "CONTAINS_LABEL", 2);  
                af_Boolean_Contains.setTakesMultiValueOperand(1, true);
                af_Boolean_Contains.setReverseOperands(true);
        AuthzFunction af_Integer_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:integer-is-in", "CONTAINS_LABEL", 2);
                af_Integer_Contains.setTakesMultiValueOperand(1, true);
                af_Integer_Contains.setReverseOperands(true);
        AuthzFunction af_Double_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:double-is-in", "CONTAINS_LABEL", 2);
                af_Double_Contains.setTakesMultiValueOperand(1, true);
                af_Double_Contains.setReverseOperands(true);
        AuthzFunction af_Time_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:time-is-in", "CONTAINS_LABEL", 2);
                af_Time_Contains.setTakesMultiValueOperand(1, true);
                af_Time_Contains.setReverseOperands(true);
        AuthzFunction af_Date_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:date-is-in", "CONTAINS_LABEL", 2);
                af_Date_Contains.setTakesMultiValueOperand(1, true);
                af_Date_Contains.setReverseOperands(true);
        AuthzFunction af_DateTime_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:dateTime-is-in", "CONTAINS_LABEL", 2);
                af_DateTime_Contains.setTakesMultiValueOperand(1, true);
                af_DateTime_Contains.setReverseOperands(true);
        AuthzFunction af_URI_Contains   = AuthzFactory.createAuthzFunction("urn:oasis:names:tc:xacml:1.0:function:anyURI-is-in", "CONTAINS_LABEL", 2);
                af_URI_Contains.setTakesMultiValueOperand(1, true);
                af_URI_Contains.setReverseOperands(true);
       
        // Registered last, so is-in is the final entry of every type's list. For boolean and
        // anyURI it directly follows equal.
        addDataTypeAndFunction(dt_String, af_String_Contains);
        addDataTypeAndFunction(dt_Boolean, af_Boolean_Contains);
        addDataTypeAndFunction(dt_Integer, af_Integer_Contains);
        addDataTypeAndFunction(dt_Double, af_Double_Contains);
        addDataTypeAndFunction(dt_Time, af_Time_Contains);
        addDataTypeAndFunction(dt_Date, af_Date_Contains);
        addDataTypeAndFunction(dt_DateTime, af_DateTime_Contains);
        addDataTypeAndFunction(dt_URI, af_URI_Contains);
         
    }
    
    /**
     * addDataTypeAndFunction: add data type and function.
     */
    protected void addDataTypeAndFunction(AuthzDataType adt, AuthzFunction af)
    {
        // The first function stored under a URI is kept. A later function with the same URI does
        // not replace it here, but it is still appended to the type list below.
        if (!functions.containsKey(af.getFunctionURI()))
        {
            functions.put(af.getFunctionURI(), af);
        }
        // Lists are created on first use. For example, the first call for string creates an empty
        // list and adds equal to it, and the next call for string finds the key and appends
        // greater-than-or-equal.
        if (dataType2FunctionMap.containsKey(adt.getDataTypeURI()))
        {
            dataType2FunctionMap.get(adt.getDataTypeURI()).add(af);
        }
        else
        {
            // The new list is stored first and then fetched back to add the function, so the
            // stored list and the one added to are the same object.
            dataType2FunctionMap.put(adt.getDataTypeURI(), new ArrayList<AuthzFunction>());
            dataType2FunctionMap.get(adt.getDataTypeURI()).add(af);
        }
    }
    
    /**
     * AuthzFunctionMap: getFunctionsForDataType
     * @param dataTypeURI the data type URI
     * @return the functions for the data type, or null if none are registered
     */
    public List<AuthzFunction> getFunctionsForDataType(String dataTypeURI)
    {
        // Returns the stored list itself, not a copy, so changes made by a caller appear for every
        // user of the shared instance. It returns null for a URI that has no registered functions,
        // for example any URI other than the eight types set up in init.
        return dataType2FunctionMap.get(dataTypeURI);
    }
    
    /**
     * getDatatypeOneAndOnlyOneFunctionMap
     * @return the map from data type URI to its one-and-only function
     */
    public Map<String, AuthzFunction> getDatatypeOneAndOnlyOneFunctionMap()
    {
        // Hands out the field itself, so a caller that puts or removes entries changes the map for
        // every user of the shared instance.
        return this.datatypeOneAndOnlyOneFunctionMap;
    }
    
    /**
     * AuthzFunctionMap: getDataTypes
     * @return a new list of the known data types
     */
    public List<AuthzDataType> getDataTypes()
    {
        // A fresh list is built on each call, so callers may change it freely. Its order follows
        // HashMap iteration, not the order in which the types were created.
        List<AuthzDataType> toRet = new ArrayList<AuthzDataType>();
        toRet.addAll(dataTypes.values());
        return toRet;
    }
    
    /**
     * AuthzFunctionMap: getFunction
     * @param functionURI the function URI
     * @return the function, or null if unknown
     */
    public AuthzFunction getFunction(String functionURI)
    {
        // Returns null for any URI not registered through addDataTypeAndFunction, which includes
        // every one-and-only function URI; those are found only through
        // getDatatypeOneAndOnlyOneFunctionMap.
        return this.functions.get(functionURI);
    }
}
