// Stand-in for the Stellent (Outside In) HTML export engine, as called by
// com.tallalin.vbr.ejb.view.StandardHTMLConverter: converts one document to HTML.
// Plain text, HTML, RTF and the raster images the JDK reads are really converted;
// any other input is refused with SCCERR_NOFILTER.
package com.stellent.scd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

public class Export
{
	private final Properties _options;

	public Export(Properties options)
	{
		_options = options;
	}

	/**
	 * Converts inputPath into outputPath in the given format ("FI_HTML" and the like: only HTML
	 * output is written). A timeout of zero or less means no limit.
	 */
	public ExportStatusCode convert(String inputPath, String outputPath, String outputFormat, long timeout)
	{
		if (outputFormat == null || !outputFormat.toUpperCase().endsWith("HTML"))
			return ExportStatusCode.SCCERR_BADOUTPUTFORMAT;
		long start = System.currentTimeMillis();
		byte[] data;
		try {
			data = Files.readAllBytes(new File(inputPath).toPath());
		} catch (IOException e) {
			return ExportStatusCode.SCCERR_FILEOPENFAILED;
		}
		String html;
		try {
			html = toHtml(new File(inputPath), data);
		} catch (Exception e) {
			return ExportStatusCode.SCCERR_FILEOPENFAILED;
		}
		if (html == null)
			return ExportStatusCode.SCCERR_NOFILTER;
		if (timeout > 0 && System.currentTimeMillis() - start > timeout * 1000L)
			return ExportStatusCode.SCCERR_TIMEOUT;
		try {
			Files.write(new File(outputPath).toPath(), html.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return ExportStatusCode.SCCERR_FILECREATEFAILED;
		}
		return ExportStatusCode.SCCERR_OK;
	}

	/** The HTML for the input, or null when its type is not one this engine reads. */
	private String toHtml(File input, byte[] data) throws Exception
	{
		String head = new String(data, 0, Math.min(data.length, 512), StandardCharsets.ISO_8859_1).trim();
		if (head.startsWith("{\\rtf")) {
			RTFEditorKit rtf = new RTFEditorKit();
			Document doc = rtf.createDefaultDocument();
			rtf.read(new ByteArrayInputStream(data), doc, 0);
			StringWriter out = new StringWriter();
			new HTMLEditorKit().write(out, doc, 0, doc.getLength());
			return out.toString();
		}
		if (ImageIO.read(new ByteArrayInputStream(data)) != null) {
			// The image stays beside the page, which refers to it by name.
			return page(input.getName(), "<img src=\"" + escape(input.getName()) + "\" alt=\"\">");
		}
		String text = decodeText(data);
		if (text == null)
			return null;
		String lower = head.toLowerCase();
		if (lower.startsWith("<!doctype html") || lower.startsWith("<html"))
			return text;
		return page(input.getName(), "<pre>" + escape(text) + "</pre>");
	}

	/** The bytes as text, or null when they are not text (invalid UTF-8 or control characters). */
	private static String decodeText(byte[] data)
	{
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT)
				.decode(java.nio.ByteBuffer.wrap(data)).toString();
		} catch (CharacterCodingException e) {
			return null;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < ' ' && c != '\n' && c != '\r' && c != '\t' && c != '\f')
				return null;
		}
		return text;
	}

	private static String page(String title, String body)
	{
		return "<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>"
			+ body + "</body></html>\n";
	}

	private static String escape(String s)
	{
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '&': b.append("&amp;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
}
