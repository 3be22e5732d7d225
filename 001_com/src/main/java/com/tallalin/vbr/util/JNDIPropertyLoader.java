package com.tallalin.vbr.util;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Category;

/**
 * This class loads JNDI properties from a servlet and its servlet
 * descriptor.
 */
public class JNDIPropertyLoader
{
    protected static final Category _cat =
        Category.getInstance(JNDIPropertyLoader.class);


    // Init parameter for as jndi name
    public static final String VBR_AS_JNDI_NAME = "vbr.as.jndi.name";

    // Init parameter for as is remote or local
    public static final String VBR_AS_EXTERNAL = "vbr.as.external";


    // Property prefix for properties that are part of JNDI
    protected static final String JNDI_PROP_PREFIX = "vbr.jndi.";

    /**
     * Loads JNDI related properties from the servlet config's init parameters.
     */
    public static Properties loadProperties(ServletConfig config)
    {
        _cat.debug("loadProperties: begin");

        // Create the target Properties object
        Properties props = new Properties();

        // Read the as jndi name
        String jndiName = config.getInitParameter(VBR_AS_JNDI_NAME);
        // The value is trimmed before storing, while the debug line shows it untrimmed.
        if (jndiName != null)
        {
            props.setProperty(VBR_AS_JNDI_NAME, jndiName.trim());
            _cat.debug("loadProperties: '"+VBR_AS_JNDI_NAME+"' = '"+jndiName+"'");
        }


        // Read the remote jndi flag
        String isRemote = config.getInitParameter(VBR_AS_EXTERNAL);
        // Extra vbr.jndi.* parameters are copied only when this flag equals 'true' in any case.
        // The test uses the untrimmed value.
        if (isRemote != null)
        {
            props.setProperty(VBR_AS_EXTERNAL, isRemote.trim());
            _cat.debug("loadProperties: '"+VBR_AS_EXTERNAL+"' = '"+isRemote+"'");
        }

        // Read any extra JNDI props if needed
        if ("true".equalsIgnoreCase(isRemote))
        {
            // Get all of the init parameter names
            Enumeration params = config.getInitParameterNames();
            while (params.hasMoreElements())
            {
                // Retrieve each init parameter
                String paramName = (String)params.nextElement();

                // If the param is a JNDI parameter...
                if (paramName.startsWith(JNDI_PROP_PREFIX))
                {
                    // Extract the property name (sans the prefix)
                    String propName = paramName.substring(JNDI_PROP_PREFIX.length());
                    // The prefix is stripped and the value stored untrimmed, e.g.
                    // 'vbr.jndi.java.naming.provider.url' becomes 'java.naming.provider.url'.
                    String paramValue = config.getInitParameter(paramName);

                    // Set the property value
                    props.setProperty(propName, paramValue);

                    _cat.debug("loadProperties: '"+propName+"' = '"+paramValue+"'");
                }
            }
        }

        _cat.debug("loadProperties: end");

        return props;
    }


    /**
     * Loads JNDI related properties from this servlet's properties.
     */
    public static Properties loadProperties(HttpServlet servlet)
    {
        // HttpServlet extends GenericServlet, so this cast always succeeds.
        return loadProperties(((GenericServlet) servlet).getServletConfig());
    }


}
