/*
 * Looks up a public no-argument unreferenced() by reflection and invokes it; a missing method is
 * ignored, any other failure is only logged as a notice.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Method;

/** Tells an exported object that COM holds no more references to it, by calling its public
 *  unreferenced() method when it has one. */
final class UnreferencedNotifier
{
	static void notifyUnreferenced(Object target)
	{
		// A null target is silently ignored.
		if (target == null)
			return;
		try {
			Method m = target.getClass().getMethod("unreferenced", new Class[0]);
			m.invoke(target, new Object[0]);
		} catch (NoSuchMethodException e) {
			// nothing to tell
		} catch (Exception e) {
			Log.logNotice(ErrorMessages.translate(ErrorMessages.UNREFERENCED_NOTIFIER_GOT_EXCEPTION, e));
		}
	}
}
