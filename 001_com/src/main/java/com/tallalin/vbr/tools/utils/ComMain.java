/*
 * Passes a program id (first argument, else "vbrjvm") to Jvm.register, then blocks the main thread
 * for 100 minutes.
 */
package com.tallalin.vbr.tools.utils;

import com.lantelio.jintegra.Jvm;

public class ComMain {
	
	public static void main(String[] args) throws Exception {
		String vmProgId = "vbrjvm";
		if (args.length > 0) {
			vmProgId = args[0];
		}
		System.out.println("Registering JVM: " +vmProgId);
		Jvm.register(vmProgId);
		Thread.sleep (100 * 60 * 1000); //sleep 100 minutes
	}

}
