/*
 * Stand-in for the Hummingbird DM server's full-text index: evaluates a full-text criterion as
 * the bridge writes it (words, "quoted phrases", <AND>, <OR>, <NOT>, parentheses) over the text
 * of a document: its name, abstract and the content of its latest version, when its document
 * type is full-text indexed.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FullText
{
	private static final Pattern TOKEN = Pattern.compile("<AND>|<OR>|<NOT>|\\(|\\)|\"[^\"]*\"|[^\\s()<\"]+");

	private final List tokens = new ArrayList();
	private int pos;
	private String text;

	FullText(String criterion)
	{
		Matcher m = TOKEN.matcher(criterion);
		while (m.find())
			tokens.add(m.group());
	}

	/** 1 when the document matches, 0 when not (or when its type is not indexed). */
	int score(DMLibrary library, int docNumber) throws SQLException
	{
		List r = library.rows("SELECT P.DOCNAME, P.ABSTRACT, T.FULL_TEXT FROM DOCSADM.PROFILE P"
			+ " LEFT OUTER JOIN DOCSADM.DOCUMENTTYPES T ON T.TYPE_ID = P.DOCUMENTTYPE WHERE P.DOCNUMBER = ?", docNumber);
		if (r.isEmpty() || !"Y".equals(((Map) r.get(0)).get("FULL_TEXT")))
			return 0;
		Map p = (Map) r.get(0);
		StringBuffer b = new StringBuffer().append(p.get("DOCNAME")).append(' ').append(p.get("ABSTRACT"));
		java.sql.PreparedStatement ps = library.getConnection().prepareStatement(
			"SELECT CONTENT FROM DOCSADM.VERSIONS WHERE DOCNUMBER = ? ORDER BY VERSION DESC");
		ps.setInt(1, docNumber);
		java.sql.ResultSet rs = ps.executeQuery();
		if (rs.next() && rs.getBytes(1) != null)
			b.append(' ').append(new String(rs.getBytes(1), java.nio.charset.StandardCharsets.UTF_8));
		text = b.toString().toLowerCase();
		pos = 0;
		return tokens.isEmpty() || or() ? 1 : 0;
	}

	private String peek()
	{
		return pos < tokens.size() ? (String) tokens.get(pos) : null;
	}

	private boolean or()
	{
		boolean v = and();
		while ("<OR>".equals(peek())) {
			pos++;
			boolean not = "<NOT>".equals(peek());
			if (not)
				pos++;
			boolean w = and();
			v = v | (not ? !w : w);
		}
		return v;
	}

	private boolean and()
	{
		boolean v = term();
		while (peek() != null && !"<OR>".equals(peek()) && !")".equals(peek())) {
			if ("<AND>".equals(peek()))
				pos++;
			boolean not = "<NOT>".equals(peek());
			if (not)
				pos++;
			boolean w = term();
			v = v & (not ? !w : w);
		}
		return v;
	}

	private boolean term()
	{
		String t = peek();
		if (t == null)
			return true;
		pos++;
		if (t.equals("(")) {
			boolean v = or();
			if (")".equals(peek()))
				pos++;
			return v;
		}
		if (t.equals("<NOT>"))
			return !term();
		if (t.startsWith("\""))
			t = t.substring(1, t.length() - 1);
		return Pattern.compile("(^|\\W)" + Pattern.quote(t.toLowerCase()) + "(\\W|$)").matcher(text).find();
	}
}
