/*
 * Keeps one Locale per thread; setting null makes getActiveLocale fall back to the JVM default
 * locale again.
 */
package com.tallalin.vbr.client;

import java.util.Locale;

/**
 * The locale of the client a server thread is working for. Messages built on that thread
 * (exception texts, formatted numbers) use it; where none was set, the default locale.
 */
public class ClientLocale
{
	/**
	 * Each thread sees only its own value, and a value stays on a reused pooled thread until it is
	 * set again.
	 */
	private static final ThreadLocal _activeLocale = new ThreadLocal();

	public static void setActiveLocale(Locale locale)
	{
		_activeLocale.set(locale);
	}

	public static Locale getActiveLocale()
	{
		Locale locale = (Locale) _activeLocale.get();
		return (locale != null) ? locale : Locale.getDefault();
	}
}
