package com.tallalin.vbr.ejb;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.StringUtils;

import java.util.Properties;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Common functionality for enterprise session beans used by the VBR API. 
 * Common functions include:
 * <ul>
 * <li>Assign and hold instance identifier
 * <li>Holds container environment properties for the bean
 * <li>Logs standard EJB lifecycle events
 * </ul>
 */
public class BaseSessionBean implements SessionBean {

    /**
     * Zero until baseEjbCreate assigns it, so log entries written before that carry instance ID 0.
     */
    private long _instanceID;						// Instance ID assigned to this instance.

    /**
     * Null until setSessionContext succeeds, and it stays null if getEnvironment throws.
     */
    private Properties _oldStyleProperties = null;	// The Environment properties this bean has (not certain they are set until setSessionContext() is called).

    //////////////////////////////////////////////////////////////////////////
    /**
     * Returns the instance ID for this session bean.
     * Used primarily for logging purposes.
     * @See DebugLog
     *
     * @return Unique ID assigned to this session bean.
     */
    protected long getInstanceID() {
        return this._instanceID;
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * A utility method to retieve environment variables. This method checks
     * the environment that the bean is configured to run in. Specifically it
     * checks the following (in this order):
     * - the ejb-jar.xml env items.
     * - the environment properties of the session context.
     * - the system properties.
     * If the attribute is not found then a null value is returned.
     * See the setSessionContext() method for a discussion concerning when this method
     * is safe to call from.
     *
     * @param attr environment attribute.
     * @return string of the environment attribute or null if not found.
     */
    protected String getEnvironmentString(String attr) {
        Context envContext = null;
        String attrValue = null;

        // Check ejb-jar.xml env items (priority 1)
        try {
            // Any NamingException, including one for an attribute that is not bound, falls through
            // to the next source rather than failing the call.
            envContext = (Context)new InitialContext().lookup("java:comp/env");
            attrValue = (String) envContext.lookup(attr);
        } catch (NamingException ne) {
            attrValue = null;
        }

        // Check the session context environment properties (priority 2)
        if (attrValue == null && this._oldStyleProperties != null) {
            attrValue = this._oldStyleProperties.getProperty(attr);       
        }
        // Finally, check and the system properties (priority 3)...
        if (attrValue == null) {
        	// Null when none of the three sources has the attribute.
        	return System.getProperty(attr);
        } else {
        	return attrValue;
        }
    }
    //////////////////////////////////////////////////////////////////////////
    /**
     * Session bean specific code to be executed as part of the ejbCreate method.
     */
    public void baseEjbCreate() throws ConfigurationException {
        // Check to make sure that we can get the Initial context successfully
        InitialContext ic = null;
        try {
            ic = new InitialContext(); // pass null props thus using environment...
            if (ic == null)
                throw new ConfigurationException(
                    "BaseSessionBean: No initial context available"
                    );
        } catch (NamingException ne) {
            // A naming failure aborts creation here, so the instance ID below is not assigned and
            // stays zero.
            throw new ConfigurationException(
                "BaseSessionBean: No initial context available " +
                ne.getClass().getName() +
                ne.getMessage()
                );
        }
        // Assigned only after the initial context check passes.
        this._instanceID = DebugLog.getNewInstanceID(); // new instance constructed
    }
    //////////////////////////////////////////////////////////////////////////
    public void ejbRemove() {
        // Lifecycle events are logged at severity 0; caught exceptions use 1.
        log( 0, "bean destruction" );
    }
    //////////////////////////////////////////////////////////////////////////
    public void ejbActivate() {
        log( 0, "bean activation" );
    }
    //////////////////////////////////////////////////////////////////////////
    public void ejbPassivate() {
        log( 0, "bean passivation" );
    }
    //////////////////////////////////////////////////////////////////////////
    /**
     * Save away the Environment properties. The environment properties are not
     * guaranteed to be ready until the setSessionContext() is called.
     */
    public void setSessionContext( SessionContext context ) {
        try {
            // A RuntimeException from getEnvironment, or from a null context, is swallowed and
            // leaves the second lookup source absent instead of failing bean setup.
            EJBContext ctx = context;
            this._oldStyleProperties = ctx.getEnvironment();
        } catch (RuntimeException e) {
            // Do nothing. Old style properties must be null.
        }
    }
    //////////////////////////////////////////////////////////////////////////
    /**
     * Use this method to log information about new objects that are being instantiated.
     * The logged information will contain extra information about the object
     * and logging severity.
     *
     * @param severity How severe is this message.
     * @param message Information you want to associate with this log entry.
     */
    protected void log(int severity, String message) {
        // Uses whatever _instanceID holds at call time, which is zero before baseEjbCreate.
        DebugLog.log(_instanceID, this.getClass(), severity, message);
    }
    //////////////////////////////////////////////////////////////////////////
    /**
     * Use this method to log exceptions that have been caught
     * The logged information will contain the exception, and other information about the object
     *
     * @param message Information you want to associate with this exception.
     */
    protected void logException(String message, Throwable t){

        // Fixed severity 1, the same level the bridge factory uses for its error entries.
        DebugLog.log(_instanceID, this.getClass(), 1, message + " - exception caught: " + t.toString() );

    }
    //////////////////////////////////////////////////////////////////////////
    // Log levels: 0 = debug, 1 = error, 2 = warning
    protected void logError(ResourceEntry entry) {
        DebugLog.log(_instanceID, this.getClass(), 1, entry);
    }

    protected void logError(ResourceEntry entry, Object[] parms) {
        DebugLog.log(_instanceID, this.getClass(), 1, entry, parms);
    }

    protected void logError(String errorText) {
        DebugLog.log(_instanceID, this.getClass(), 1, errorText);
    }

    /**
     * The user-facing text is logged at error level. The nested stack trace goes to debug level, and
     * only when the exception has one.
     */
    protected void logError(VeniceBridgeException vbe) {
        logError(vbe.toLoggingString());
        String stackTraceString = vbe.getNestedStackTrace();
        if (stackTraceString != null) {
            logDebug("Exception Details : " + stackTraceString);
        }
    }

    protected void logError(VeniceBridgeRuntimeException vbre) {
        logError(vbre.toLoggingString());
        String stackTraceString = vbre.getNestedStackTrace();
        if (stackTraceString != null) {
            logDebug("Exception Details : " + stackTraceString);
        }
    }

    protected void logDebug(String debugText) {
        DebugLog.log(_instanceID, this.getClass(), 0, debugText);
    }

    protected void logDebug(Throwable t) {
        // The full stack trace of t is written at debug level, not error level.
        DebugLog.log(_instanceID, this.getClass(), 0, "Exception Details : " + StringUtils.getStackTrace(t));
    }

    protected void logWarning(ResourceEntry entry) {
        DebugLog.log(_instanceID, this.getClass(), 2, entry);
    }

    protected void logWarning(ResourceEntry entry, Object[] parms) {
        DebugLog.log(_instanceID, this.getClass(), 2, entry, parms);
    }
}
