// Stand-in for com.ibm.wps.odc.convert.DocumentConvertor (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.odc.convert;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a document from one MIME type to another.
 */
public interface DocumentConvertor {
    void doConversion(InputStream in, OutputStream out) throws ConvertorException;
}
