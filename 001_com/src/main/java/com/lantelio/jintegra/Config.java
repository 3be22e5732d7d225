/*
 * Holds the version strings and reads two system properties on every call, so a changed property
 * takes effect at the next activation.
 */
package com.lantelio.jintegra;

/** Build configuration of the runtime. */
final class Config
{
	static final String versionInfo = "1.5.5";
	static final String bannerText = "Pure Java COM bridge runtime, version " + versionInfo;

	/** Whether activation sends the full RemoteActivation request (with all the optional parts). */
	static boolean useFullRemoteActivation()
	{
		// Boolean.getBoolean is true only when the property is set to "true" in any case; unset or
		// any other value gives false.
		return Boolean.getBoolean("com.lantelio.jintegra.fullRemoteActivation");
	}

	/** System property naming the port of the activation endpoint (IRemoteActivation). */
	static final String ACTIVATION_PORT = "com.lantelio.jintegra.activationPort";

	/** Port of the activation endpoint: the endpoint mapper's port 135 unless the property names another. */
	static int getActivationPort()
	{
		// A missing or non-numeric value falls back to 135.
		return Integer.getInteger(ACTIVATION_PORT, 135).intValue();
	}
}
