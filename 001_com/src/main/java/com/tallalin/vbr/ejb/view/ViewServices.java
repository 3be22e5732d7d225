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
     * @param mimeType the mime type of the input file
     * @param fileName the name of the input file
     * @param contentName the name of the content, for messages
     * @param content the array of binary data contained in the 
     *     input file
     * @param configuration the view services configuration to 
     *     use with this request.
     * @param zipped true if content is a zip holding fileName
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
    ContentZip convertContent(String mimeType,
        String fileName, String contentName, byte[] content,
        ViewServicesConfig configuration,
        boolean zipped, Locale locale)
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
     * @param mimeType the given input file type
     * @param fileName the given input file name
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
    boolean getCanProcessContent(String mimeType, String fileName, 
                ViewServicesConfig configuration,
                Locale locale)
                throws VeniceBridgeException, RemoteException;

    /**
     * Process the file at the given filename, and output a zip of that file 
     * in the given outputType.
     *<P>
     * @param mimeType raster file type to process.
     * @param fileName the file to process
     * @param contentName the name of the content, for messages
     * @param scale scaling factor in which to transform the document. 
     * @param rotation angle of rotation in degrees.
     * @param filter brightness filter to apply (0 to 5).
     * @param content the array of binary data contained in the input 
     *     file
     * @param configuration the view services configuration to 
     *     use with this request.
     * @param zipped true if content is a zip holding fileName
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
    ContentZip processContent(String mimeType,
        String fileName, String contentName, float scale, int rotation, int filter, byte[] content,
        ViewServicesConfig configuration,
        boolean zipped, Locale locale)
        throws VeniceBridgeException,
        RemoteException,
        FactoryClassNotFoundException,
        FactoryClassNotFactoryException,
        ViewServicesCreationException,
        ProcessImageException;
             
}
