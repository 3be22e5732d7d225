// Stand-in for com.ibm.wps.odc.convert.DocumentConvertorImpl (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.odc.convert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Finds a convertor for a pair of MIME types. Known here: any type to itself (a copy), and text
 * types to text/plain (a copy) or text/html (the text escaped inside a pre element).
 */
public class DocumentConvertorImpl {
    private boolean _initialized = false;

    public void init(Object config) { _initialized = true; }

    public DocumentConvertor getConvertor(String fromMimeType, String toMimeType) throws ConvertorException {
        if (!_initialized)
            throw new ConvertorException("convertor not initialized");
        String from = fromMimeType == null ? "" : fromMimeType.toLowerCase();
        String to = toMimeType == null ? "" : toMimeType.toLowerCase();
        if (from.equals(to) || (from.startsWith("text/") && to.equals("text/plain")))
            return (in, out) -> copy(in, out);
        if (from.startsWith("text/") && to.equals("text/html"))
            return (in, out) -> {
                try {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    String html = "<html><body><pre>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre></body></html>";
                    out.write(html.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new ConvertorException("conversion failed", e);
                }
            };
        throw new ConvertorException("no convertor from " + fromMimeType + " to " + toMimeType);
    }

    private static void copy(InputStream in, OutputStream out) throws ConvertorException {
        try {
            in.transferTo(out);
        } catch (IOException e) {
            throw new ConvertorException("conversion failed", e);
        }
    }
}
