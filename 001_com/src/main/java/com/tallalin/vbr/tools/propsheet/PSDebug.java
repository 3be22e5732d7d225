/*
 * Gates debug output behind one static flag, so println forwards to DebugMsg only after
 * setDebug(true).
 */
package com.tallalin.vbr.tools.propsheet;

import com.tallalin.vbr.tools.utils.DebugMsg;

public class PSDebug {
	
	private static boolean _debug = false;
	
	/** PSDebug's version of println */
	public static void println(String msg) {
		if (_debug == true)
			DebugMsg.println(msg);
	}
	
	public static void setDebug(boolean bool) {
		_debug = bool;
		// Runs after the assignment, so this message prints only when debug is switched on.
		println("PSDebug: debug is on");
	}
}
