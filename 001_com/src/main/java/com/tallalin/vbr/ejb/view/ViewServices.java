package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.ViewServicesCreationException;
import com.tallalin.vbr.configuration.ViewServicesConfig;

import java.rmi.RemoteException;
import java.util.Locale;

import javax.ejb.EJBObject;

/**
 * Remote interface of the view services bean.
 */
public interface ViewServices extends EJBObject
{   
    /**
     * Converts a source file to another format.
     * <p>
     * @param inputFileName the name of the input file
     * @param inputType the type of file to input.
     * @param outputType the type of file to output.
     * @param inputFileData the array of binary data contained in the 
     *     input file
     * @param configuration the view services configuration to 
     *     use with this request.
     * @param printDebugInfo flag indicating whether the component can 
     *     maintain debug information of the session             
     * @param locale the Locale for localization.
     * @return a ContentZip file containing the converted content.
     * @exception VeniceBridgeException Thrown if there is a problem with the 
     *     configuration data or there is a problem with this Tallalin Bridge / 
     *     View Services instance.
     * @exception RemoteException remote exception
     * @exception FactoryClassNotFoundException Thrown if classes could not be
     *     found for view services.
     * @exception FactoryClassNotFactoryException Thrown if a factory class
     *     is not an instance of the factory for the service.
     * @exception ViewServicesCreationException Thrown if there is a problem 
     *     creating view services components.
     * @exception ConversionException Thrown if there is a problem converting
     *     the file.
     */
    ContentZip convertContent(String inputFileName,
        String inputType, String outputType, byte[] inputFileData,
        ViewServicesConfig configuration,
        boolean printDebugInfo, Locale locale)
        throws VeniceBridgeException,
        RemoteException,
        FactoryClassNotFoundException,
        FactoryClassNotFactoryException,
        ViewServicesCreationException,
        ConversionException;

    /**
     * Returns true if the requested view service can be performed
     * for the given input and output types.
     * <p>
     * @param inputType the given input file type
     * @param outputType the given output file type
     * @param configuration the view services configuration to 
     *     use with this request
     * @param locale the Locale for localization.
     * @return true if the given document type can be processed to the
     *     given output type.
     * @exception VeniceBridgeException Thrown if there is a problem with the 
     *     configuration data or there is a problem with this Tallalin Bridge
     *     instance.
     * @exception RemoteException remote exception
     */
    boolean getCanProcessContent(String inputType, String outputType, 
                ViewServicesConfig configuration,
                Locale locale)
                throws VeniceBridgeException, RemoteException;

    /**
     * Process the file at the given filename, and output a zip of that file 
     * in the given outputType.
     *<P>
     * @param inputFileName the file to process
     * @param inputType raster file type to process.
     * @param outputType the type of output file.
     * @param scale scaling factor in which to transform the document. 
     * @param brightness brightness setting to apply.
     * @param rotation angle of rotation in degrees.
     * @param inputFileData the array of binary data contained in the input 
     *     file
     * @param configuration the view services configuration to 
     *     use with this request.
     * @param printDebugInfo flag indicating whether the component can 
     *     maintain debug information of the session             
     * @param locale the Locale for localization.
     * @return a ContentZip file containing the processed content.
     * @exception VeniceBridgeException Thrown if there is a problem with the 
     *     configuration data or there is a problem with this Tallalin Bridge / 
     *     View Services instance.
     * @exception RemoteException remote exception
     * @exception FactoryClassNotFoundException Thrown if classes could not be
     *     found for view services.
     * @exception FactoryClassNotFactoryException Thrown if a factory class
     *     is not an instance of the factory for the service.
     * @exception ViewServicesCreationException Thrown if there is a problem 
     *     creating view services components.
     * @exception ProcessImageException Thrown if there is a problem processing
     *     the file.
     */
    ContentZip processContent(String inputFileName,
        String inputType, String outputType, float scale, int brightness, int rotation, byte[] inputFileData,
        ViewServicesConfig configuration,
        boolean printDebugInfo, Locale locale)
        throws VeniceBridgeException,
        RemoteException,
        FactoryClassNotFoundException,
        FactoryClassNotFactoryException,
        ViewServicesCreationException,
        ProcessImageException;
             
}
