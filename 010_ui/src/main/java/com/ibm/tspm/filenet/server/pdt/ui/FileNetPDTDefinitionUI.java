/*
 * Builds and validates a one-field URL form backed by a FileNetPDTMediator. createUi prefills the
 * field from the mediator's URL and, if the last processInput saw a blank value, adds an error
 * message. processInput reads the URL_ID request parameter through the mediator and stores any
 * non-blank value back into it. It then marks the context finished only when the input is
 * complete. The error flag lives on the instance, so it affects the form only when processInput
 * runs before createUi on the same object.
 */
package com.ibm.tspm.filenet.server.pdt.ui;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ContainerType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileNetPDTDefinitionUI {

    public static final String FileNetPDTDefinitionUI_java_sourceCodeID = "$Id:$";

    public static final String FileNetPDTDefinitionUI_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-S24\n" +
        "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

    private static final String CLASS_NAME = FileNetPDTDefinitionUI.class.getName();	
    public final static Logger log = Logger.getLogger(CLASS_NAME);
    
    FileNetPDTMediator mediator = null;
    
    /**
     * Set by processInput on blank input and read by createUi; it starts false, so a new instance
     * shows no error.
     */
    boolean URLError = false;

    public FileNetPDTDefinitionUI(FileNetPDTMediator mediator) {
        this.mediator = mediator;
    }
    
    /**
     * Creates the UI container.
     *
     * @param context the UI context
     * @return an UI container with the URL text field.
     */
    public ContainerType createUi(UIContext context) {
        
        BindingFactory bindingFactory = BindingFactory.eINSTANCE;
        ContainerType uiContainer = bindingFactory.createContainerType();

        LabelType labelType = bindingFactory.createLabelType();
        labelType.setLabel("Create/Update FileNet Target.");
        uiContainer.getComponent().add(labelType);
        
        SimpleLayoutType sLayout = bindingFactory.createSimpleLayoutType();
        
        TextFieldType urlField = bindingFactory.createTextFieldType();       
        urlField.setId("URL_ID");
        urlField.setLabel("URL");
        // The value may be null when the data model held no URL_ID entry.
        urlField.setValue(mediator.getURL());
        urlField.setRequired(true);

        // The message box is added to the layout before the field, so the error renders above it.
        if (URLError) {
            urlField.setError(true);
            MessagesType messageBox = bindingFactory.createMessagesType();    
            MessageType message = bindingFactory.createMessageType();
            message.setId("URLErrorMsg");
            message.setLabel("You must enter the valid URL.");
            message.setSeverity(MessageSeverityType.ERROR_LITERAL);
            messageBox.getEntries().add(message);
            sLayout.getComponent().add(messageBox);
        }
        
        sLayout.getComponent().add(urlField);
             
        uiContainer.getComponent().add(sLayout);
        return uiContainer;
    }
    
    /**
     * Processes input text field into the data model.
     * 
     * @param context The UI context
     * @return <b>True</b> if all values have been input. <b>False</b> otherwise.
     */
    public boolean processInput(UIContext context) {
    	final String METHOD_NAME = "processInput";
        // Defaults to true, so a request without a URL_ID parameter counts as complete and leaves
        // URLError unchanged.
        boolean isComplete = true;
        Map<String, String[]> parameters = context.getParameters();
        
        mediator.dumpParameters(context);
         
        String urlValue = null;
        if (mediator.parameterExists(parameters, "URL_ID")) {
            urlValue = mediator.getParameterValue(parameters, "URL_ID");
            
            // getParameterValue trims the value, so whitespace-only input such as "  " becomes ""
            // and is rejected here.
            if (urlValue.equals("")) {
                isComplete = false;
                URLError = true;
                log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "URL field is empty.");
            } else {
                URLError =false;
                mediator.setURL(urlValue);
            }
        }

        // The framework gets the same completion verdict as the caller.
        context.setFinished(isComplete);
        return isComplete;
    }
}
