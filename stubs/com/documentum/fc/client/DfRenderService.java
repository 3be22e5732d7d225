// Stand-in for the rendition server of a docbase (the auto-render service whose inbox is
// dm_autorender_win31): not a DFC type. It serves the rendition requests queued to it at once.
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Renders the text content of a document: a request whose message names ps_pdf gets a PDF
 * rendition (format pdf) and one naming zip_html a zipped HTML page (format zip_html). A request
 * for content that is not text, or of another kind, stays in the queue.
 */
final class DfRenderService {
    static final String QUEUE = "dm_autorender_win31";

    private DfRenderService() { }

    /** Serves queue item q (of the render queue) for the object it names; true when it was served. */
    static boolean serve(DfSession session, DfPersistentObject q) throws DfException {
        String message = q.getString("message");
        IDfPersistentObject item = session.getObject(q.getId("item_id"));
        if (!(item instanceof DfSysObject)) return false;
        DfSysObject doc = (DfSysObject) item;
        IDfFormat format = doc.getFormat();
        if (doc.getPageCount() == 0 || !format.getMIMEType().startsWith("text/")) return false;
        String text = new String(doc.getContent().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        if (message.indexOf("ps_pdf") >= 0) doc.addRendition(pdf(text), "pdf");
        else if (message.indexOf("zip_html") >= 0) doc.addRendition(zippedHtml(doc.getObjectName(), text), "zip_html");
        else return false;
        doc.save();
        q.put("delete_flag", Boolean.TRUE);
        q.put("task_state", "finished");
        q.save();
        return true;
    }

    /** A one-page PDF showing the lines of text in Courier. */
    static byte[] pdf(String text) {
        StringBuilder stream = new StringBuilder("BT /F1 10 Tf 50 800 Td 12 TL\n");
        // Unlike a real rendition server's PDF renderer, this stub never wraps or paginates: every
        // line of the text goes on this one page, however long the text is.
        String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            stream.append('(').append(line).append(") Tj T*\n");
        }
        stream.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int i = 0; i < offsets.length; i++) pdf.append(String.format("%010d 00000 n \n", Integer.valueOf(offsets[i])));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** A zip holding one HTML page with the text. */
    static byte[] zippedHtml(String name, String text) throws DfException {
        String html = "<html><head><title>" + escape(name) + "</title></head><body><pre>" + escape(text) + "</pre></body></html>";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(name.replaceAll("\\.[^.]*$", "") + ".html"));
            zip.write(html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new DfException("Cannot zip the HTML rendition: " + e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
