package com.lantelio.spi;

/** A product licence: check tells whether the product may run. */
public interface License
{
	/**
	 * Checks the licence. licenseType names the kind of check, data receives its details.
	 * Returns true when the check passes.
	 */
	boolean check(boolean flag, StringBuffer licenseType, StringBuffer data);
}
