package com.lantelio.java2com;

import java.io.IOException;
import java.io.PushbackReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a settings file: elements written as XML tags, with attributes in double quotes and
 * text content. The whole document is read when the reader is made; root() gives its top element.
 */
class SettingsReader
{
	/** One element of the settings file. */
	static class Element
	{
		String name;
		Hashtable attributes = new Hashtable();
		Vector children = new Vector();
		StringBuffer text = new StringBuffer();

		String attribute(String key, String dflt)
		{
			String v = (String) attributes.get(key);
			return v == null ? dflt : v;
		}
	}

	private final PushbackReader in;
	private final Element root;

	SettingsReader(PushbackReader in) throws IOException
	{
		this.in = in;
		skipProlog();
		root = readElement();
	}

	Element root()
	{
		return root;
	}

	private int read() throws IOException
	{
		return in.read();
	}

	private int peek() throws IOException
	{
		int c = in.read();
		if (c >= 0)
			in.unread(c);
		return c;
	}

	private void skipSpace() throws IOException
	{
		while (peek() >= 0 && Character.isWhitespace((char) peek()))
			read();
	}

	/** Skips white space, an <?xml ...?> declaration and comments before the root element. */
	private void skipProlog() throws IOException
	{
		while (true) {
			skipSpace();
			expect('<');
			int c = peek();
			if (c == '?' || c == '!') {
				while ((c = read()) >= 0 && c != '>')
					;
				continue;
			}
			in.unread('<');
			return;
		}
	}

	private void expect(char ch) throws IOException
	{
		int c = read();
		if (c != ch)
			throw new IOException(Messages.translate(Messages.CHAR_EXPECTED, String.valueOf(ch)));
	}

	private String readName() throws IOException
	{
		StringBuffer b = new StringBuffer();
		int c;
		while ((c = peek()) >= 0 && (Character.isLetterOrDigit((char) c) || c == '_' || c == '-' || c == '.' || c == ':'))
			b.append((char) read());
		if (b.length() == 0)
			throw new IOException(Messages.NAME_EXPECTED);
		return b.toString();
	}

	private Element readElement() throws IOException
	{
		expect('<');
		Element e = new Element();
		e.name = readName();
		while (true) {
			skipSpace();
			int c = peek();
			if (c == '/') {
				read();
				expect('>');
				return e;
			}
			if (c == '>') {
				read();
				break;
			}
			String key = readName();
			skipSpace();
			expect('=');
			skipSpace();
			expect('"');
			StringBuffer v = new StringBuffer();
			while ((c = read()) >= 0 && c != '"')
				v.append((char) c);
			e.attributes.put(key, unescape(v.toString()));
		}
		while (true) {
			int c = read();
			if (c < 0)
				throw new IOException(Messages.translate(Messages.CHAR_EXPECTED, "<"));
			if (c != '<') {
				e.text.append((char) c);
				continue;
			}
			if (peek() == '/') {
				read();
				String end = readName();
				if (!end.equals(e.name))
					throw new IOException(Messages.translate(Messages.CLOSE_TAG_NAME_NOT_MATCHED, e.name, end));
				skipSpace();
				expect('>');
				return e;
			}
			if (peek() == '!') {
				while ((c = read()) >= 0 && c != '>')
					;
				continue;
			}
			in.unread('<');
			e.children.addElement(readElement());
		}
	}

	static String unescape(String s)
	{
		return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
