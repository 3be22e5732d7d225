/*
 * Serializable bean describing logging setup: trace, warning and error switches that default to
 * on, stdout, stderr and server destinations that default to off, a server URL, an include-IP
 * flag, and extra properties kept as raw text and parsed only when requested.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.VeniceBridgeRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Properties;

public class LoggingInfo implements Serializable {

    static final long serialVersionUID = 658124837201481158L;

    protected boolean _traceLogging = true;
    protected boolean _warningLogging = true;
    protected boolean _errorLogging = true;

    protected boolean _logToStdout = false;
    protected boolean _logToStderr = false;
    protected boolean _logToServer = false;

    /**
     * Default points at an RMI registry on the local host, port 1250.
     */
    protected String _loggingServerURL = "rmi://localhost:1250/LoggingServer";

    /**
     * Stored exactly as set; getAdditionalProperties parses it into a new Properties object on
     * every call, so edits to that returned object are not saved back.
     */
    protected String _additionalProps = null; // properties as text (NL as delimiters)
    
    protected boolean _includeIP = false;

    public boolean getIsTraceLoggingEnabled() {
        return _traceLogging;
    }

    public void setIsTraceLoggingEnabled(boolean enabled) {
        _traceLogging = enabled;
    }

    public boolean getIsWarningLoggingEnabled() {
        return _warningLogging;
    }

    public void setIsWarningLoggingEnabled(boolean enabled) {
        _warningLogging = enabled;
    }

    public boolean getIsErrorLoggingEnabled() {
        return _errorLogging;
    }

    public void setIsErrorLoggingEnabled(boolean enabled) {
        _errorLogging = enabled;
    }

    public boolean getStdoutLogging() {
        return _logToStdout;
    }

    public void setStdoutLogging(boolean enabled) {
        _logToStdout = enabled;
    }

    public boolean getStderrLogging() {
        return _logToStderr;
    }

    public void setStderrLogging(boolean enabled) {
        _logToStderr = enabled;
    }

    public boolean getServerLogging() {
        return _logToServer;
    }

    public void setServerLogging(boolean enabled) {
        _logToServer = enabled;
    }

    public void setServerLoggingURL(String loggingServerURL) {
        _loggingServerURL = loggingServerURL;
    }

    public String getServerLoggingURL() {
        return _loggingServerURL;
    }

    public void setAdditionalPropertiesAsText(String props) {
        _additionalProps = props;
    }

    /**
     * Returns null when no text was set; otherwise the text's bytes are read with Properties.load,
     * one key=value pair per line, so "a=1" and "b=2" on separate lines give a→1 and b→2.
     */
    public Properties getAdditionalProperties() {
        if (_additionalProps == null) return null;
        byte[] buffer = _additionalProps.getBytes();
        Properties props = new Properties();
        try {
            props.load(new ByteArrayInputStream(buffer));
        }
        catch (Exception e) {
            throw new VeniceBridgeRuntimeException("Unable to read additional logging properties. Exception: " + e, e);
        }
        return props;
    }

    public String getAdditionalPropertiesAsText() {
        return _additionalProps;
    }

    public boolean getIncludeIP() {
        return _includeIP;
    }

    public void setIncludeIP(boolean includeIP) {
        _includeIP = includeIP;
    }

    public String toString() {
        // Lists every flag and the URL but not the additional properties text.
        return
            "LoggingInfo: traceLogging=" + _traceLogging + ", warningLogging=" + _warningLogging +
            ", errorLogging=" + _errorLogging + ", logToStdout=" + _logToStdout +
            ", logToStderr=" + _logToStderr + ", logToServer=" + _logToServer +
            ", loggingServerURL=" + _loggingServerURL + ", includeIP=" + _includeIP;
    }
}
