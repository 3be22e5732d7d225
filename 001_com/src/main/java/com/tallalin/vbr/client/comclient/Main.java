package com.tallalin.vbr.client.comclient;

import com.lantelio.jintegra.Jvm;

public class Main
{
	/**
	 * Starts a JVM.  A single parameter is accepted, the output ID to use for
	 * the JVM.
	 */
	public static void main(String[] args) throws Exception
	{
		String outputID = "vbrjvm";
		if (args.length > 0)
		{
			outputID = args[0];
		}
		System.out.println("Registering JVM: " + outputID);
		Jvm.register(outputID);  // register a JVM with given outputID (a.k.a. "id" or "JavaVM name")
		// Keeps the main thread alive for 100 minutes (1000 * 100 * 60 = 6,000,000 ms) after
		// registering, then main returns.
		Thread.sleep(1000*100*60); // 6 million milliseconds
	}
}
