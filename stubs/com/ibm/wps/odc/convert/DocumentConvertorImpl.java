// Stand-in for com.ibm.wps.odc.convert.DocumentConvertorImpl (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.odc.convert;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Finds a convertor for a pair of MIME types, for the conversions the JDK can do: any type to
 * itself (a copy); text, HTML and RTF to text/plain (their text) or text/html (that text escaped
 * inside a pre element; HTML stays as it is); and each image type javax.imageio reads to each one
 * it writes. Any other pair has no convertor.
 */
public class DocumentConvertorImpl {
    private boolean _initialized = false;

    public void init(Object config) { _initialized = true; }

    public DocumentConvertor getConvertor(String fromMimeType, String toMimeType) throws ConvertorException {
        if (!_initialized)
            throw new ConvertorException("convertor not initialized");
        final String from = fromMimeType == null ? "" : fromMimeType.toLowerCase();
        final String to = toMimeType == null ? "" : toMimeType.toLowerCase();
        if (from.equals(to))
            return (in, out) -> write(out, read(in));
        if (isText(from) && to.equals("text/plain"))
            return (in, out) -> write(out, text(from, read(in)).getBytes(StandardCharsets.UTF_8));
        if (isText(from) && to.equals("text/html"))
            return (in, out) -> {
                byte[] html = from.equals("text/html") ? read(in) : ("<html><body><pre>" + escape(text(from, read(in))) + "</pre></body></html>").getBytes(StandardCharsets.UTF_8);
                write(out, html);
            };
        if (ImageIO.getImageReadersByMIMEType(from).hasNext() && ImageIO.getImageWritersByMIMEType(to).hasNext())
            return (in, out) -> image(from, to, read(in), out);
        throw new ConvertorException("no convertor from " + fromMimeType + " to " + toMimeType);
    }

    private static boolean isText(String mimeType) { return mimeType.startsWith("text/") || mimeType.equals("application/rtf"); }

    /** The text of a text, HTML or RTF document. */
    private static String text(String mimeType, byte[] content) throws ConvertorException {
        EditorKit kit = mimeType.equals("text/html") ? new HTMLEditorKit() : mimeType.endsWith("/rtf") ? new RTFEditorKit() : null;
        if (kit == null)
            return new String(content, StandardCharsets.UTF_8);
        try {
            Document document = kit.createDefaultDocument();
            if (kit instanceof HTMLEditorKit)
                document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            kit.read(new ByteArrayInputStream(content), document, 0);
            return document.getText(0, document.getLength()).trim();
        } catch (Exception e) {
            throw new ConvertorException("cannot read the " + mimeType + " document", e);
        }
    }

    private static String escape(String text) { return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static void image(String from, String to, byte[] content, OutputStream out) throws ConvertorException {
        try {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByMIMEType(from);
            ImageReader reader = readers.next();
            BufferedImage image;
            try {
                reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(content)));
                image = reader.read(0);
            } finally {
                reader.dispose();
            }
            ImageWriter writer = ImageIO.getImageWritersByMIMEType(to).next();
            if (image.getColorModel().hasAlpha() && !writer.getOriginatingProvider().canEncodeImage(image)) {
                // formats without transparency (JPEG, BMP) get the image on a white ground
                BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = opaque.createGraphics();
                g.drawImage(image, 0, 0, Color.WHITE, null);
                g.dispose();
                image = opaque;
            }
            javax.imageio.stream.ImageOutputStream stream = ImageIO.createImageOutputStream(out);
            try {
                writer.setOutput(stream);
                writer.write(image);
            } finally {
                writer.dispose();
                stream.close();
            }
        } catch (IOException | RuntimeException e) {
            throw new ConvertorException("cannot convert the " + from + " image to " + to, e);
        }
    }

    private static byte[] read(InputStream in) throws ConvertorException {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ConvertorException("conversion failed", e);
        }
    }

    private static void write(OutputStream out, byte[] bytes) throws ConvertorException {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new ConvertorException("conversion failed", e);
        }
    }
}
