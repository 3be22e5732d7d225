/*
 * Checks that JintegraLicenseManager refuses both to initialise and to create a licence when none
 * is present; a NoClassDefFoundError during initialise counts as a refusal too.
 */
package com.dorrotor.license;

import static org.junit.Assert.fail;

import org.junit.Test;

public class LicenseCheckTest
{
	/** What the licence tool does first: with no licence present, reading it and making the
	 *  licence both refuse. */
	@Test
	public void withoutLicenceTheCheckRefuses()
	{
		JintegraLicenseManager manager = new JintegraLicenseManager();
		try {
			manager.initialize();
			fail("a licence was read although none is present");
		} catch (LicenseException expected) {
		} catch (NoClassDefFoundError expected) {
		}
		try {
			manager.createLicense();
			fail("a licence was made although none was read");
		} catch (LicenseException expected) {
		}
	}
}
