package com.lantelio.jintegra;

/** Build configuration of the runtime. */
final class Config
{
	static final String versionInfo = "1.5.5";
	static final String bannerText = "Pure Java COM bridge runtime, version " + versionInfo;

	/** Whether activation sends the full RemoteActivation request (with all the optional parts). */
	static boolean useFullRemoteActivation()
	{
		return Boolean.getBoolean("com.lantelio.jintegra.fullRemoteActivation");
	}
}
