/*
 * Turns a ResourceEntry into text. It loads the bundle for the active locale through the entry's
 * class loader, formats the message with MessageFormat when parameters are given, and adds the key
 * in front for log output. A missing bundle or key never throws; the key and its parameters stand
 * in for the text.
 */
package com.tallalin.vbr.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.tallalin.vbr.client.ClientLocale;

/**
 * Looks up the text of a ResourceEntry in its bundle and fills in its parameters.
 * The bundle is read in the client's active locale (ClientLocale).
 * A message missing from its bundle is given as its key, followed by the parameters.
 */
public class ResourceLoader
{
	public static String getResource(ResourceEntry entry)
	{
		return getResource(entry, null);
	}

	public static String getResource(ResourceEntry entry, Object[] params)
	{
		String text;
		try
		{
			// Both a missing bundle and a missing key throw MissingResourceException, so both end
			// up in the fallback below.
			text = ResourceBundle.getBundle(entry.getBundleName(), ClientLocale.getActiveLocale(),
				entry.getClassLoader()).getString(entry.getKey());
		}
		catch (MissingResourceException e)
		{
			// Example: key "err.open" with parameters {"a.txt", 3} gives "err.open a.txt, 3", and
			// with no parameters just "err.open".
			StringBuffer sb = new StringBuffer(entry.getKey());
			for (int i = 0; params != null && i < params.length; i++)
			{
				sb.append(i == 0 ? " " : ", ").append(params[i]);
			}
			return sb.toString();
		}
		// Without parameters the text is returned as stored; quotes and braces are only treated as
		// MessageFormat syntax when parameters are passed.
		return (params == null) ? text : MessageFormat.format(text, params);
	}

	public static String getLoggingResource(ResourceEntry entry)
	{
		return getLoggingResource(entry, null);
	}

	public static String getLoggingResource(ResourceEntry entry, Object[] params)
	{
		String text = getResource(entry, params);
		// Fallback text already starts with the key, so it is kept as is; otherwise "Cannot open"
		// for key "err.open" becomes "err.open: Cannot open".
		return text.startsWith(entry.getKey()) ? text : entry.getKey() + ": " + text;
	}
}
